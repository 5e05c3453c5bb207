/*
 * Shows promotions full-screen as a grid of cells, each with an optional product image read from
 * external storage plus description and price text styled from shared preferences. At start a
 * background thread fills the static promotion list. After that, either a repeating fetch timer or
 * each UDP datagram on a configured port fetches the XML list again, optionally writing base64
 * images to disk, and hands the new list to the main thread through replacePromodatalist. A second
 * timer posts messages to handler1, which rebuilds the whole layout and advances a rotating start
 * index kept in preferences as masterindx, so successive redraws page through the list. The
 * volatile flags paused and gettingsaninfo keep each timer from acting while the other's work is
 * in progress, and handler2 shows fetch errors as toasts.
 */
package beltavel.apps.promosan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import beltavel.apps.beans.PromoObj;
import net.iharder.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Timers, handlers, the socket and the animations belong to each instance; only the promotion list
 * and the scratch object promoObj1 are static, so they outlive an instance.
 */
public class Promotions extends Activity {

	/**
	 * Static, and changed and read on the main thread alone: the fetching threads hand their new
	 * lists to replacePromodatalist. Redraws read it by index after the bounds check on masterindx.
	 */
	private static List<PromoObj> Promodatalist = new ArrayList<PromoObj>();
	/**
	 * Scratch holder for the record being parsed by a fetch; each parsed record is assigned here
	 * and then added to that fetch's local list.
	 */
	private static PromoObj promoObj1;
	/**
	 * Upper bound of the imganimindx cycle; it must match the number of image effect cases (1..5).
	 */
	private int maxanims = 5;
	/**
	 * Formats prices in US dollars whatever the device locale, so 12.5 becomes $12.50; addcurr and
	 * setcurr both use it.
	 */
	NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
	/**
	 * Reloaded at each redraw, so a changed setting takes effect at the next refresh tick; prefed
	 * is reused to store masterindx after every cell.
	 */
	SharedPreferences pref;
	SharedPreferences.Editor prefed;
	private String imgpath;
	private String codefile;
	/**
	 * Grid size from the promocolumns and promorows settings; vancho and valtura are the format 1
	 * cell width and height in pixels.
	 */
	private int columns;
	private int rows;
	private int valtura;
	private int vancho;
	// linearlayout para todos
	LinearLayout linearLayout1;
	// dimensiones pantalla
	DisplayMetrics displayMetrics;
	/**
	 * Screen area for the grid in pixels; format 1 shrinks it to 99% when promodividers, which
	 * also turns on the grid's default margins, is set.
	 */
	float pxHeight, pxWidth;
	/**
	 * columns × rows, so a 3 × 2 grid draws 6 cells per redraw.
	 */
	int totalviews;
	/**
	 * Each Timer runs its task on its own background thread, which is why the tasks post messages
	 * to the handlers instead of touching views.
	 */
	private Timer tGetDataFromSan, tRefreshScreen;
	private Handler handler1, handler2;
	/**
	 * Working copy of the rotating start index; the value stored in preferences under masterindx
	 * is re-read before every cell and written back after it.
	 */
	private int masterindx = 0;
	String imagenBase64;
	byte[] decodedString;
	/**
	 * Written by the fetch threads and the main thread and read by the refresh timer thread, hence
	 * volatile; it is true from onCreate until the first list has been requested.
	 */
	private volatile boolean gettingsaninfo = false;
	/**
	 * True between onStart and onStop; public static so it can be read without an instance.
	 */
	public static boolean active = false;
	private volatile boolean paused = false;
	/**
	 * Opened by the UDP thread; onDestroy closes it, which makes the blocked receive throw and
	 * lets that thread end.
	 */
	private DatagramSocket dsUDP;
	// animation definitions
	private AlphaAnimation anim1, anim11;
	private ScaleAnimation anim2, anim3, anim4, anim12, anim13, anim14;
	private RotateAnimation anim15;
	/**
	 * Selects the header and footer effect and moves through 1, 2, 3, 4 once per redraw, so every
	 * cell in one redraw uses the same text effect.
	 */
	private int animindx = 1;
	private Animation slideLeft, slideRight;
	/**
	 * imganimindx selects the image effect and advances per image; the other pairs are the format
	 * 2 header, footer and cell sizes in pixels.
	 */
	private int imganimindx, valtura1, vancho1, valtura3, vancho3, valturacelda, vanchocelda;
	

	@Override
	public void onStart() {
		super.onStart();
		active = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		active = false;
	}

	/**
	 * However the screen ends, its timers stop, and closing the UDP socket ends the server's
	 * thread and frees the port for the next instance.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tGetDataFromSan != null)
			tGetDataFromSan.cancel();
		if (tRefreshScreen != null)
			tRefreshScreen.cancel();
		if (dsUDP != null)
			dsUDP.close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since the framework rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.promotions);
		FullScreencall();
		linearLayout1 = findViewById(R.id.linearLayout1);
		active = true;		
		// check orientation
		pref = getSharedPreferences("beltavel.apps.promosan_preferences", MODE_PRIVATE);
		// Any stored value other than the exact string HORIZONTAL gives portrait.
		if (pref.getString("orientation", "HORIZONTAL")
				.equals("HORIZONTAL")) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// el siguiente código hace que aparezcan los botones en la pantalla para VRS antiguas.		
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// Forcing this private framework flag to false makes the device count as having no
			// hardware menu key; any reflection failure is ignored and the device's own value
			// stays.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			
		}

		// The static list outlives the activity instance, so it is emptied here. A thread refills
		// it, since the main thread may not wait on the network; the refresh timer posts no
		// redraw until then, and the first one follows the fetch.
		Promodatalist.clear();

		// load image files from SAN
		gettingsaninfo = true;
		// Both the list swap posted inside GetSanPromoList and this runOnUiThread block come from
		// the same thread in that order, so they run in that order on the main thread and the
		// first redraw already sees the new list. Both run after onCreate returns, by which time
		// handler1 has been assigned.
		new Thread(new Runnable() {
			public void run() {
				GetSanPromoList();
				runOnUiThread(new Runnable() {
					public void run() {
						gettingsaninfo = false;
						handler1.sendEmptyMessage(0);
					}
				});
			}
		}).start();
		// iniciar def para animaciones
		anim1 = new AlphaAnimation(0.0f, 1.0f);
		anim1.setFillAfter(true);
		anim1.setRepeatCount(0);
		anim1.setDuration(3000);
		// Squeezes the width from full to zero about the centre, then back again through one
		// REVERSE repeat, taking 2 × 1500 ms.
		anim2 = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		anim2.setFillAfter(true);
		anim2.setRepeatCount(1);
		anim2.setRepeatMode(Animation.REVERSE);
		anim2.setDuration(1500);

		// Grows the width from zero to full over 3 s, pivoting on the left edge.
		anim3 = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, .0f, Animation.RELATIVE_TO_SELF,
				1.0f);
		anim3.setFillAfter(true);
		anim3.setRepeatCount(0);
		anim3.setDuration(3000);
		// Grows both axes from zero to full about the centre over 3 s.
		anim4 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		anim4.setFillAfter(true);
		anim4.setRepeatCount(0);
		anim4.setDuration(3000);
		// image animations
		anim11 = new AlphaAnimation(0.0f, 1.0f);
		anim11.setFillAfter(true);
		anim11.setRepeatCount(0);
		anim11.setDuration(4000);

		anim12 = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		anim12.setFillAfter(true);
		anim12.setRepeatCount(1);
		anim12.setRepeatMode(Animation.REVERSE);
		anim12.setDuration(1500);
		anim13 = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, .0f, Animation.RELATIVE_TO_SELF,
				1.0f);
		anim13.setFillAfter(true);
		anim13.setRepeatCount(0);
		anim13.setDuration(3000);
		anim14 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		anim14.setFillAfter(true);
		anim14.setRepeatCount(0);
		anim14.setDuration(3000);
		// One full turn about the centre in 500 ms; the linear interpolator keeps the speed
		// constant.
		anim15 = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim15.setInterpolator(new LinearInterpolator());
		anim15.setFillAfter(true);
		anim15.setRepeatCount(0);
		anim15.setDuration(500);
		// Image effects start at 1 and advance per image unless the imgeffect setting pins one.
		imganimindx = 1;
		
		// redraws the promotions screen
		handler1 = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message message) {
				// Set while the screen is rebuilt from the shared list. The fetch timer checks it
				// only when it fires, and skips that cycle.
				paused = true;
				pref = getSharedPreferences(
						"beltavel.apps.promosan_preferences",
						MODE_PRIVATE);
				// Format 1 repeats the header and footer inside every cell. Format 2 draws them
				// once, above and below the grid. Any other value leaves the screen as it is,
				// though the flags and animation index below are still updated.
				switch (checkint(pref.getString("promoformat", "1"))) {
				case 1:
					// With an empty list the break inside this block is skipped, and the code
					// after the block clears the screen.
					if (Promodatalist.size() > 0) {
						displayMetrics = getResources().getDisplayMetrics();
						if (pref.getBoolean("promodividers", true)) {
							pxHeight = (float) (displayMetrics.heightPixels*.99);
							pxWidth = (float) (displayMetrics.widthPixels*.99);
						} else {
							pxHeight = displayMetrics.heightPixels;
							pxWidth = displayMetrics.widthPixels;
						}
						linearLayout1.removeAllViews();
						android.widget.GridLayout gridLayout1 = new android.widget.GridLayout(
								Promotions.this);
						// checkint turns unreadable settings into 0, and a 0 here makes totalviews
						// 0, so no cells are added.
						columns = checkint(pref
								.getString("promocolumns", "1"));
						rows = checkint(pref.getString("promorows",
								"1"));
						// On a 1920 × 1080 screen with dividers on, the area is 1900.8 × 1069.2,
						// so a 2 × 2 grid gets cells of 950 × 534 pixels.
						vancho = (int) (pxWidth / columns);
						valtura = (int) (pxHeight / rows);
						gridLayout1.setColumnCount(columns);
						gridLayout1.setRowCount(rows);
						// Dividers are the black grid background showing through the default
						// margins around each white cell.
						gridLayout1.setUseDefaultMargins(pref.getBoolean("promodividers",true));
						gridLayout1.setBackgroundColor(Color.BLACK);
						linearLayout1.addView(gridLayout1);
						totalviews = columns * rows;
						imgpath = "";
						codefile = "";
						for (int i = 0; i < totalviews; i++) {
							// Reading and clamping the index for every cell means a shorter new
							// list can't be indexed past its end. With 5 promotions in a 2 × 2
							// grid, the first redraw shows 0, 1, 2, 3 and stores 4; the next shows
							// 4, 0, 1, 2 and stores 3.
							masterindx = pref.getInt("masterindx", 0);
							if (masterindx >= Promodatalist.size())
								masterindx = 0;
							/* main layout */
							LinearLayout mainclo = new LinearLayout(
									Promotions.this);
							LinearLayout.LayoutParams paramsmainclo = new android.widget.LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.FILL_PARENT);
							mainclo.setLayoutParams(paramsmainclo);
							mainclo.setBackgroundColor(Color.WHITE);
							/* layout */
							mainclo.setLayoutParams(paramsmainclo);
							/* create a layout to add the product */
							LinearLayout llo1 = new LinearLayout(
									Promotions.this);
							LinearLayout.LayoutParams llo1params = new android.widget.LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.FILL_PARENT);
							llo1.setLayoutParams(llo1params);
							llo1.setOrientation(LinearLayout.HORIZONTAL);
							/* product's image */
							LinearLayout llo2 = null;
							// The promotion code names the image file. With the default imagepath,
							// both imgpath and f name <external storage>/Imgssanpromo/<code>.png;
							// f is only tested for existence, and the bitmap is decoded from
							// imgpath.
							codefile = Promodatalist
									.get(masterindx).getCode();
							imgpath = Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/"
									+ pref.getString("imagepath",
											"Imgssanpromo") + "/"+ codefile+ ".png";
							File f = new File(
									Environment
											.getExternalStorageDirectory()
											.getAbsolutePath()
											+ pref.getString(
													"imagepath",
													"/Imgssanpromo/"),
									codefile + ".png");
							// Without the file the cell gets no image column, and the text column
							// takes the whole width.
							if (f.exists()) {
								llo2 = new LinearLayout(
										Promotions.this);
								LinearLayout.LayoutParams llo2params = new android.widget.LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.FILL_PARENT,
										LinearLayout.LayoutParams.FILL_PARENT);
								// The image and text columns both have weight 1, so they split the
								// cell width evenly.
								llo2params.weight = 1.0f;
								llo2.setLayoutParams(llo2params);
								llo2.setOrientation(LinearLayout.VERTICAL);
								ImageView i1 = new ImageView(
										Promotions.this);
								// decodeFile returns null for a file it can't decode, and the
								// image view then stays empty.
								Bitmap temp = BitmapFactory
										.decodeFile(imgpath);
								i1.setImageBitmap(temp);
								i1.setScaleType(ScaleType.FIT_CENTER);
								// imgfadeineffect turns image effects on. An imgeffect of 1 to 5
								// pins that effect, 0 lets imganimindx cycle, and any larger value
								// starts no effect.
								if (pref.getBoolean("imgfadeineffect", true)){
									if (checkint(pref.getString("imgeffect", "0")) !=0){
										imganimindx = checkint(pref.getString("imgeffect", "0"));
									}								
									switch (imganimindx) {
									case 1:
										i1.startAnimation(anim11);
										break;
									case 2:
										i1.startAnimation(anim12);
										break;
									case 3:
										i1.startAnimation(anim13);
										break;
									case 4:
										i1.startAnimation(anim14);
										break;
									case 5:
										i1.startAnimation(anim15);
										break;
									}
								}
								llo2.addView(i1, llo2params);
								// Advances and wraps from 5 back to 1; three images in one redraw
								// starting at 4 get effects 4, 5 and 1.
								imganimindx = imganimindx + 1;
								if (imganimindx == maxanims + 1)
									imganimindx = 1;
							}
							/* create a layout for the product's details */
							// crear el layout para la descripcion del producto
							LinearLayout llo3 = new LinearLayout(
									Promotions.this);
							LinearLayout.LayoutParams llo3params = new android.widget.LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.FILL_PARENT);
							llo3params.weight = 1.0f;
							llo3.setLayoutParams(llo3params);
							llo3.setOrientation(LinearLayout.VERTICAL);
							/* text for header 1 */
							// Text para el encabezado
							if (pref.getString("promoprefixdesc", "")
									.length() != 0) {
								TextView tv1 = new TextView(Promotions.this);
								tv1.setText(pref.getString("promoprefixdesc",
										""));
								// Size settings must parse as floats, and colour settings must be
								// names or #hex strings that Color.parseColor accepts; neither
								// exception is caught in this handler.
								tv1.setTextSize(Float.valueOf(pref.getString(
										"promoprefixsize", "50")));
								tv1.setTextColor(Color.parseColor(pref.getString(
										"promoprefixcolor", "BLACK")));
								tv1.setBackgroundColor(Color.parseColor(pref
										.getString("promoprefixbackcolor",
												"WHITE")));
								tv1.setTypeface(Typeface.SERIF, Typeface.BOLD);
								tv1.setGravity(Gravity.CENTER);
								switch (animindx) {
								case 1:
									tv1.startAnimation(anim1);
									break;
								case 2:
									tv1.startAnimation(anim2);
									break;
								case 3:
									tv1.startAnimation(anim3);
									break;
								case 4:
									tv1.startAnimation(anim4);
									break;
								}
								llo3.addView(tv1, llo3params);
							}
							/* text for header 2 */
							// encabezado 2
							TextView tv2 = new TextView(Promotions.this);
							// Joins prefix, description and suffix with single spaces, adding no
							// space for an empty prefix or suffix: prefix Oferta, description
							// Arroz and no suffix give Oferta Arroz. length() is called on the
							// prefix and suffix, so they are expected to be non-null.
							String wstr = "";
							if (Promodatalist
									.get(masterindx).getPrefixDesc()
									.length() > 0)
								wstr = Promodatalist
										.get(masterindx)
										.getPrefixDesc() + " ";
							wstr += Promodatalist.get(masterindx).getDesc();
							if (Promodatalist.get(masterindx).getSufixDesc()
									.length() > 0)
								wstr += " "
										+ Promodatalist
												.get(masterindx)
												.getSufixDesc();
							tv2.setText(wstr);
							tv2.setTextColor(Color.parseColor(pref.getString(
									"promodesccolor", "BLACK")));
							tv2.setTextSize(Float.valueOf(pref.getString(
									"promodescsize", "40")));
							tv2.setBackgroundColor(Color.parseColor(pref
									.getString("promodescbackcolor", "WHITE")));
							tv2.setTypeface(Typeface.SERIF, Typeface.BOLD);
							tv2.setGravity(Gravity.CENTER);
							llo3.addView(tv2, llo3params);
							/* text for price */
							TextView tv3 = new TextView(Promotions.this);
							wstr = "";
							if (Promodatalist
									.get(masterindx).getPrefixPrice()
									.length() > 0)
								wstr += Promodatalist
										.get(masterindx)
										.getPrefixPrice();
							// promoprice selects one of five prices: 0 gives getPrice1, up to 4
							// for getPrice5, and other values add no price. Float.valueOf accepts
							// the leading space, so addcurr turns " 12.5" into $12.50, or into an
							// empty string if parsing fails.
							switch (checkint(pref.getString("promoprice",
									"0"))) {
							case 0:
								wstr += addcurr(" "
										+ Promodatalist
												.get(masterindx)
												.getPrice1());
								break;
							case 1:
								wstr += addcurr(" "
										+ Promodatalist
												.get(masterindx)
												.getPrice2());
								break;
							case 2:
								wstr += addcurr(" "
										+ Promodatalist
												.get(masterindx)
												.getPrice3());
								break;
							case 3:
								wstr += addcurr(" "
										+ Promodatalist
												.get(masterindx)
												.getPrice4());
								break;
							case 4:
								wstr += addcurr(" "
										+ Promodatalist
												.get(masterindx)
												.getPrice5());
								break;
							}
							if (Promodatalist.get(masterindx)
									.getSufixPrice().length() > 0)
								wstr += " "
										+ Promodatalist
												.get(masterindx)
												.getSufixPrice();
							tv3.setText(wstr);
							tv3.setTextColor(Color.parseColor(pref.getString(
									"promopricecolor", "BLACK")));
							tv3.setTextSize(Float.valueOf(pref.getString(
									"promopricesize", "70")));
							tv3.setBackgroundColor(Color.parseColor(pref
									.getString("promopricebackcolor", "WHITE")));
							tv3.setTypeface(Typeface.SERIF, Typeface.BOLD);
							tv3.setGravity(Gravity.CENTER);
							llo3.addView(tv3, llo3params);
							/* text for footer */
							// TITULOS PARA LA PARTE FINAL
							if (pref.getString("promosufixdesc",
									"GRACIAS POR SU PREFERENCIA")
									.length() != 0) {
								TextView tv4 = new TextView(Promotions.this);
								tv4.setText(pref.getString("promosufixdesc",
										"GRACIAS POR SU PREFERENCIA"));
								tv4.setTextColor(Color.parseColor(pref.getString(
										"promosufixcolor", "BLACK")));
								tv4.setTextSize(Float.valueOf(pref.getString(
										"promosufixsize", "50")));
								tv4.setBackgroundColor(Color.parseColor(pref
										.getString("promosufixbackcolor",
												"WHITE")));
								tv4.setTypeface(Typeface.SERIF, Typeface.BOLD);
								tv4.setGravity(Gravity.CENTER);
								switch (animindx) {
								case 1:
									tv4.startAnimation(anim1);
									break;
								case 2:
									tv4.startAnimation(anim2);
									break;
								case 3:
									tv4.startAnimation(anim3);
									break;
								case 4:
									tv4.startAnimation(anim4);
									break;
								}
								llo3.addView(tv4, llo3params);
							}
							// The image column is added first, so it sits to the left of the text.
							if (llo2 != null)
								llo1.addView(llo2);
							llo1.addView(llo3);
							mainclo.addView(llo1, paramsmainclo);
							// Each cell is given its computed pixel size directly, so the grid's
							// own spacing is not used to size cells.
							gridLayout1.addView(mainclo, vancho, valtura);
							masterindx++;
							if (masterindx >= Promodatalist.size())
								masterindx = 0;
							// commit writes once per cell; the next redraw resumes from the stored
							// index, and so does a restarted screen.
							prefed = pref.edit();
							prefed.putInt("masterindx", masterindx);
							prefed.commit();
						}
						break;
					}
					// no promotions to show
					linearLayout1.removeAllViews();
					break;
				case 2:
					// header + grid of promotions + footer
					displayMetrics = getResources().getDisplayMetrics();
					pxHeight = displayMetrics.heightPixels;
					pxWidth = displayMetrics.widthPixels;
					// get values for linearlayouts of the screen
					float etgrid = 1; // esta variable indica el espacio para la
										// parte del grid table
					// header
					if (pref.getString("promoprefixdesc", "").length() != 0) {
						// The header and footer sizes are recomputed only when that part is shown,
						// which is also the only time they are read.
						vancho1 = (int) (pxWidth);
						valtura1 = (int) (pxHeight * 0.12);
						etgrid -= 0.12;
					}
					// footer
					if (pref.getString("promosufixdesc",
							"GRACIAS POR SU PREFERENCIA").length() != 0) {
						vancho3 = (int) (pxWidth);
						valtura3 = (int) (pxHeight * 0.12);
						etgrid -= 0.12;
					}
					columns = checkint(pref.getString(
							"promocolumns", "1"));
					rows = checkint(pref.getString("promorows",
							"1"));
					// grid table size
					if (pref.getBoolean("promodividers", true)) {
						// etgrid is the share of height left for the grid, with 12% taken by each
						// of header and footer. With both present on a 1080-pixel screen, each
						// gets 129 pixels and the grid about 820, so two rows with dividers are
						// about 406 pixels each.
						vanchocelda = (int) ((pxWidth / columns)*.99);
						valturacelda = (int) ((pxHeight * etgrid / rows)*.99);
					} else {
						vanchocelda = (int) (pxWidth / columns);
						valturacelda = (int) (pxHeight * etgrid / rows);
					}
						
					// Children are added in the order header, grid, footer; the grid and footer
					// appear only when the list has entries, while the header is shown even when
					// it is empty.
					linearLayout1.removeAllViews();
					/* header */
					if (pref.getString("promoprefixdesc", "").length() != 0) {
						TextView tv1 = new TextView(Promotions.this);
						LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
								vancho1, valtura1);
						tv1.setLayoutParams(llp1);
						tv1.setText(pref.getString("promoprefixdesc", ""));
						tv1.setTextSize(Float.valueOf(pref.getString(
									"promoprefixsize", "50")));
						tv1.setTextColor(Color.parseColor(pref.getString(
								"promoprefixcolor", "BLACK")));
						tv1.setBackgroundColor(Color.parseColor(pref.getString(
								"promoprefixbackcolor", "WHITE")));
						tv1.setTypeface(Typeface.SERIF, Typeface.BOLD);
						tv1.setGravity(Gravity.CENTER);
						switch (animindx)
						{
						case 1:
							tv1.startAnimation(anim1);
							break;
						case 2:
							tv1.startAnimation(anim2);
							break;
						case 3:
							tv1.startAnimation(anim3);
							break;
						case 4:
							tv1.startAnimation(anim4);
							break;
						}
						linearLayout1.addView(tv1);
					}
					if (Promodatalist.size() > 0) {
						// mostrar encabezado del grid y detalles del grid
						GridLayout gridLayout2 = new GridLayout(
								Promotions.this);
						// Re-reads the same settings used above for the cell sizes.
						columns = checkint(pref.getString(
								"promocolumns", "1"));
						rows = checkint(pref.getString("promorows",
								"1"));
						gridLayout2.setColumnCount(columns);
						gridLayout2.setRowCount(rows);
						gridLayout2.setUseDefaultMargins(pref.getBoolean("promodividers",true));
						gridLayout2.setBackgroundColor(Color.BLACK);
						
						totalviews = columns * rows;

						// Uses the same masterindx rotation as format 1, but these cells have no
						// header, footer or white outer layout.
						for (int i = 0; i < totalviews; i++) {
							masterindx = pref.getInt("masterindx", 0);
							if (masterindx >= Promodatalist.size())
								masterindx = 0;
							LinearLayout llo1 = new LinearLayout(
									Promotions.this);
							llo1.setBackgroundColor(Color.WHITE);
							llo1.setOrientation(LinearLayout.HORIZONTAL);
							/* product's image */
							LinearLayout llo2 = null;
							String codefile1 = Promodatalist
									.get(masterindx).getCode();
							String imgpath1 = Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/"
									+ pref.getString(
											"imagepath", "Imgssanpromo")
									+ "/" + codefile1 + ".png";
							File f1 = new File(Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ pref.getString("imagepath",
											"/Imgssanpromo/")
									, codefile1 + ".png");
							if (f1.exists()) {
								llo2 = new LinearLayout(Promotions.this);
								LinearLayout.LayoutParams llo2params = new android.widget.LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.FILL_PARENT,
										LinearLayout.LayoutParams.FILL_PARENT);
								llo2params.weight = 1.0f;
								llo2.setLayoutParams(llo2params);
								llo2.setOrientation(LinearLayout.VERTICAL);
								ImageView i2 = new ImageView(Promotions.this);
								Bitmap temp = BitmapFactory.decodeFile(imgpath1);
								i2.setImageBitmap(temp);
								i2.setScaleType(ScaleType.FIT_CENTER);
								if (pref.getBoolean("imgfadeineffect", true)) {
									if (checkint(pref.getString("imgeffect", "0")) != 0) {
										imganimindx = checkint(pref.getString(
												"imgeffect", "0"));
									}
									switch (imganimindx) {
									case 1:
										i2.startAnimation(anim11);
										break;
									case 2:
										i2.startAnimation(anim12);
										break;
									case 3:
										i2.startAnimation(anim13);
										break;
									case 4:
										i2.startAnimation(anim14);
										break;
									case 5:
										i2.startAnimation(anim15);
										break;
									}
								}
								llo2.addView(i2, llo2params);
								imganimindx = imganimindx + 1;
								if (imganimindx == maxanims + 1)
									imganimindx = 1;
							}
							/* create a layout for the product's details */
							// crear el layout para la descripcion del producto
							LinearLayout llo3 = new LinearLayout(
									Promotions.this);
							LinearLayout.LayoutParams llo3params = new android.widget.LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.FILL_PARENT);
							llo3params.weight = 1.0f;
							llo3.setLayoutParams(llo3params);
							llo3.setOrientation(LinearLayout.VERTICAL);
							/* text for header 2 */
							TextView tv2 = new TextView(Promotions.this);
							String wstr = "";
							if (Promodatalist.get(masterindx)
									.getPrefixDesc().length() > 0)
								wstr = Promodatalist.get(masterindx)
										.getPrefixDesc() + " ";
							wstr += Promodatalist.get(masterindx).getDesc();
							if (Promodatalist.get(masterindx).getSufixDesc()
									.length() > 0)
								wstr += " "
										+ Promodatalist.get(masterindx)
												.getSufixDesc();
							tv2.setText(wstr);
							tv2.setTextColor(Color.parseColor(pref
									.getString("promodesccolor", "BLACK")));
							tv2.setTextSize(Float.valueOf(pref.getString(
									"promodescsize", "40")));
							tv2.setBackgroundColor(Color.parseColor(pref
									.getString("promodescbackcolor", "WHITE")));
							tv2.setTypeface(Typeface.SERIF, Typeface.BOLD);
							tv2.setGravity(Gravity.CENTER);
							llo3.addView(tv2, llo3params);
							/* text for price */
							TextView tv3 = new TextView(Promotions.this);
							wstr = "";
							if (Promodatalist.get(masterindx)
									.getPrefixPrice().length() > 0)
								wstr += Promodatalist.get(
										masterindx).getPrefixPrice();
							switch (checkint(pref.getString(
									"promoprice", "0"))) {
							case 0:
								wstr += addcurr(" "
										+ Promodatalist.get(
												masterindx).getPrice1());
								break;
							case 1:
								wstr += addcurr(" "
										+ Promodatalist.get(
												masterindx).getPrice2());
								break;
							case 2:
								wstr += addcurr(" "
										+ Promodatalist.get(
												masterindx).getPrice3());
								break;
							case 3:
								wstr += addcurr(" "
										+ Promodatalist.get(
												masterindx).getPrice4());
								break;
							case 4:
								wstr += addcurr(" "
										+ Promodatalist.get(
												masterindx).getPrice5());
								break;
							}
							if (Promodatalist.get(masterindx)
									.getSufixPrice().length() > 0)
								wstr += " "
										+ Promodatalist.get(masterindx)
												.getSufixPrice();
							tv3.setText(wstr);
							tv3.setTextColor(Color.parseColor(pref
									.getString("promopricecolor", "BLACK")));
							tv3.setTextSize(Float.valueOf(pref.getString(
									"promopricesize", "70")));
							tv3.setBackgroundColor(Color.parseColor(pref
									.getString("promopricebackcolor", "WHITE")));
							tv3.setTypeface(Typeface.SERIF, Typeface.BOLD);
							tv3.setGravity(Gravity.CENTER);
							llo3.addView(tv3, llo3params);
							if (llo2 != null)
								llo1.addView(llo2);
							llo1.addView(llo3);
							// Cells use the format 2 sizes computed from etgrid.
							gridLayout2.addView(llo1, vanchocelda, valturacelda);
							masterindx++;
							if (masterindx >= Promodatalist.size())
								masterindx = 0;
							prefed = pref.edit();
							prefed.putInt("masterindx", masterindx);
							prefed.commit();
						}
						linearLayout1.addView(gridLayout2);
						/* footer */
						if (pref.getString("promosufixdesc",
								"GRACIAS POR SU PREFERENCIA")
								.length() != 0) {
							TextView tv4 = new TextView(Promotions.this);
							LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(
									vancho3, valtura3);
							tv4.setLayoutParams(llp3);
							tv4.setText(pref.getString("promosufixdesc", "GRACIAS POR SU PREFERENCIA"));
							tv4.setTextColor(Color.parseColor(pref.getString(
									"promosufixcolor", "BLACK")));
							tv4.setTextSize(Float.valueOf(pref.getString(
									"promosufixsize", "50")));
							tv4.setBackgroundColor(Color.parseColor(pref
									.getString("promosufixbackcolor", "WHITE")));
							tv4.setTypeface(Typeface.SERIF, Typeface.BOLD);
							tv4.setGravity(Gravity.CENTER);
							switch (animindx)
							{
							case 1:
								tv4.startAnimation(anim1);
								break;
							case 2:
								tv4.startAnimation(anim2);
								break;
							case 3:
								tv4.startAnimation(anim3);
								break;
							case 4:
								tv4.startAnimation(anim4);
								break;
							}
							linearLayout1.addView(tv4);
						}
					}
					break;
				}
				// Cleared once the rebuild is done. If the fetch timer fired during the rebuild it
				// skipped that cycle and runs again one period later.
				paused = false;
				// purge only removes cancelled tasks from the timer's queue; the repeating refresh
				// task keeps its schedule.
				tRefreshScreen.purge();
				// Text effects go 1 → 2 → 3 → 4 → 1 across redraws.
				animindx++;
				if (animindx == 5)
					animindx = 1;
			}
		};
		// shows error messages from the background threads
		handler2 = new Handler(Looper.getMainLooper()) {
			// The error text arrives as message.obj from the fetch timer task and is shown as a
			// long toast.
			public void handleMessage(Message message) {
				String merror = (String) message.obj;
				Toast.makeText(Promotions.this, merror, Toast.LENGTH_LONG)
						.show();
			}
		};
		// activar el timer para RefresScreen
		StartTimerRefreshScreen();
		/* check for UDP Server, otherwise activar el timer para GetDataFromSAN */
		if (pref.getBoolean("serversocketenable", false)) {
			StartServerUdp(checkint(pref.getString("serversocketport", "7000")));
		} else {
			StartTimerGetDataFromSan();
		}
	}

	// Disparo de reloj de San para obtener información de promociones - Timer
	public void StartTimerGetDataFromSan() {
		// The first run comes after one full period, then one every period of
		// promogetdatafromsantime minutes, so the default 5 gives 300000 ms. A value that parses
		// to 0 or less makes scheduleAtFixedRate throw IllegalArgumentException.
		tGetDataFromSan = new Timer();
		tGetDataFromSan.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// The whole cycle is skipped while a redraw is in progress; paused is set and
				// cleared on the main thread.
				if (!paused) {
					// While true, the refresh timer posts no redraws.
					gettingsaninfo = true;
					// Si or No goes into the request according to getimagesfromsan, and the same
					// setting decides whether images are saved below.
					String img = "No";
					if (pref.getBoolean("getimagesfromsan", false)) img = "Si";					
					// The new list replaces the shown one on the main thread after the request. If
					// the request fails it is empty until a later fetch succeeds, and a format 1
					// redraw then clears the screen.
					List<PromoObj> lista = new ArrayList<PromoObj>();
					/* Call the procedure from SAN */
					String respuesta;
					Document doc;
					// The server setting gets the http scheme prefixed. On success the reply text
					// is read from rutinas_comunicacion.res_xml and parsed as XML.
					if (rutinas_comunicacion.postInfoChec("http://"+pref.getString("server","promoserver.example:6002"),
							img, "0",pref.getString("promosangroup","1"),true, "1")) 
					{
						respuesta = rutinas_comunicacion.res_xml;
						doc = rutinas_comunicacion.XMLfromString(respuesta);
						NodeList nodes = doc
								.getElementsByTagName("Registro");
						// Each Registro element becomes one PromoObj with seven text fields and
						// twenty numbers; getdvalue turns non-numeric number fields into 0.0.
						for (int i = 0; i < nodes.getLength(); i++) {
							Element e = (Element) nodes.item(i);
							promoObj1 = new PromoObj(
									rutinas_comunicacion.getValue(e, "codigo"),
									rutinas_comunicacion
											.getValue(e, "descripcion"),
									rutinas_comunicacion.getValue(e, "mensaje"),
									rutinas_comunicacion
											.getValue(e, "pref_desc"),
									rutinas_comunicacion.getValue(e, "suf_desc"),
									rutinas_comunicacion
											.getValue(e, "pref_precio"),
									rutinas_comunicacion
											.getValue(e, "suf_precio"),
									getdvalue(
											rutinas_comunicacion.getValue(e,
													"precio1"), 0.0d),
									getdvalue(
											rutinas_comunicacion.getValue(e,
													"precio2"), 0.0d),
									getdvalue(
											rutinas_comunicacion.getValue(e,
													"precio3"), 0.0d),
									getdvalue(
											rutinas_comunicacion.getValue(e,
													"precio4"), 0.0d),
									getdvalue(
											rutinas_comunicacion.getValue(e,
													"precio5"), 0.0d),
									getdvalue(
											rutinas_comunicacion.getValue(e,
													"rup_p1"), 0.0d),
									getdvalue(
											rutinas_comunicacion.getValue(e,
													"rup_p2"), 0.0d),
									getdvalue(
											rutinas_comunicacion.getValue(e,
													"rup_p3"), 0.0d),
									getdvalue(
											rutinas_comunicacion.getValue(e,
													"rup_p4"), 0.0d),
									getdvalue(
											rutinas_comunicacion.getValue(e,
													"rup_p5"), 0.0d),
									getdvalue(
											rutinas_comunicacion.getValue(e,
													"apartirde_1"), 0.0d),
									getdvalue(
											rutinas_comunicacion.getValue(e,
													"preciorup_1"), 0.0d),
									getdvalue(
											rutinas_comunicacion.getValue(e,
													"apartirde_2"), 0.0d),
									getdvalue(
											rutinas_comunicacion.getValue(e,
													"preciorup_2"), 0.0d),
									getdvalue(rutinas_comunicacion.getValue(e,
											"apartirde_3"), 0.0d),
									getdvalue(
											rutinas_comunicacion.getValue(e,
													"preciorup_3"), 0.0d),
									getdvalue(
											rutinas_comunicacion.getValue(e,
													"apartirde_4"), 0.0d),
									getdvalue(
											rutinas_comunicacion.getValue(e,
													"preciorup_4"), 0.0d),
									getdvalue(
											rutinas_comunicacion.getValue(e,
													"apartirde_5"), 0.0d),
									getdvalue(rutinas_comunicacion.getValue(e,
											"preciorup_5"), 0.0d)
									);
							lista.add(promoObj1);
							if (pref.getBoolean("getimagesfromsan", false)) {
								if (rutinas_comunicacion.getValue(e, "imagen")
										.length() > 0) {
									// Si hay imagen almacenar en el
									// directorio de imagenes para perfiles
									String extSD = Environment
											.getExternalStorageDirectory()
											.toString();
									// The directory is external storage plus the imagepath setting
									// as stored (default /Imgssanpromo/), and the file name is the
									// code plus .png.
									File imgdir = new File(extSD
											+ pref.getString("imagepath",
													"/Imgssanpromo/"));
									File file = new File(imgdir
											, rutinas_comunicacion
											.getValue(e, "codigo")
											+ ".png");
									// A code whose path resolves outside imgdir, for example one
									// containing ../, gets no file. continue skips only the image,
									// because the promotion is already in lista.
									if (!isInsideDir(imgdir, file))
										continue;
									// The old file is removed before decoding, so a record whose
									// image fails to decode or write has no file afterwards, and
									// its cell shows text only.
									file.delete();// delete if exists
									imagenBase64 = rutinas_comunicacion
											.getValue(e, "imagen");
									// save the decoded image
									if (!imagenBase64.equals("")) {
										try {
											// Base64.decode reports malformed input as
											// IOException, which is caught below; errors while
											// writing are caught and ignored by the inner block.
											decodedString = Base64
													.decode(imagenBase64);
											// write to File
											try {
												FileOutputStream outStream = new FileOutputStream(
														file);
												outStream.write(decodedString);
												outStream
														.flush();
												outStream
														.close();
											} catch (Exception xe) {
											}

										} catch (IOException xe) {
											xe.printStackTrace();
										}
									}
								}
							}
						}
					} else {
						// Display the alert in the main thread
						Message msg = Message.obtain();
						// The failure text is read from rutinas_comunicacion.mensaje, and handler2
						// shows it on the main thread.
						msg.obj = rutinas_comunicacion.mensaje;
						msg.setTarget(handler2);
						msg.sendToTarget();
					}
					replacePromodatalist(lista);
					// Cleared on the timer thread as soon as the swap is posted. A redraw queued
					// ahead of the swap still reads the whole old list, because both run on the
					// main thread.
					gettingsaninfo = false;
					tRefreshScreen.purge();
				}
			}
		}, checkint(pref.getString("promogetdatafromsantime", "5"))
				* (60 * 1000),
				checkint(pref.getString("promogetdatafromsantime", "5"))
						* (60 * 1000)
		);
	}

	// Disparo de reloj de San para refrescar pantalla - Timer
	public void StartTimerRefreshScreen() {
		// The first tick is immediate, then one every promotime seconds, so the default 10 gives
		// 10000 ms; a value that parses to 0 or less makes scheduleAtFixedRate throw.
		tRefreshScreen = new Timer();
		tRefreshScreen.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// No message is sent while a redraw is running or a fetch is pending. A skipped
				// tick is not made up; the next one comes a full period later.
				if (!paused && !gettingsaninfo) {
					// ask the main thread to redraw the screen
					Message message = Message.obtain();
					message.obj = "Refresh Screen";
					message.setTarget(handler1);
					// sends the message
					message.sendToTarget();
				}
			}
		}, 0,
		(checkint(pref.getString("promotime", "10")) * 1000));
	}

	// Leer lista de promociones de SAN; one call at a time, since the start's thread and the UDP
	// thread may both call it
	public synchronized void GetSanPromoList(){
		// Makes the same request and does the same parsing as the fetch timer task. Here a failure
		// is shown through runOnUiThread rather than handler2, and gettingsaninfo is not set, so
		// each caller decides about that flag.
		List<PromoObj> lista = new ArrayList<PromoObj>();
		String img = "No";
		if (pref.getBoolean("getimagesfromsan", false)) img = "Si";
		/* Call the procedure from SAN */
		String respuesta;
		Document doc;
		if (rutinas_comunicacion.postInfoChec("http://"+pref.getString("server","promoserver.example:6002"),img, "0",pref.getString("promosangroup","1"),true, "1")) 
		{
			respuesta = rutinas_comunicacion.res_xml;
			doc = rutinas_comunicacion.XMLfromString(respuesta);
			NodeList nodes = doc
					.getElementsByTagName("Registro");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				promoObj1 = new PromoObj(
						rutinas_comunicacion.getValue(e, "codigo"),
						rutinas_comunicacion
								.getValue(e, "descripcion"),
						rutinas_comunicacion.getValue(e, "mensaje"),
						rutinas_comunicacion
								.getValue(e, "pref_desc"),
						rutinas_comunicacion.getValue(e, "suf_desc"),
						rutinas_comunicacion
								.getValue(e, "pref_precio"),
						rutinas_comunicacion
								.getValue(e, "suf_precio"),
						getdvalue(
								rutinas_comunicacion.getValue(e,
										"precio1"), 0.0d),
						getdvalue(
								rutinas_comunicacion.getValue(e,
										"precio2"), 0.0d),
						getdvalue(
								rutinas_comunicacion.getValue(e,
										"precio3"), 0.0d),
						getdvalue(
								rutinas_comunicacion.getValue(e,
										"precio4"), 0.0d),
						getdvalue(
								rutinas_comunicacion.getValue(e,
										"precio5"), 0.0d),
						getdvalue(
								rutinas_comunicacion.getValue(e,
										"rup_p1"), 0.0d),
						getdvalue(
								rutinas_comunicacion.getValue(e,
										"rup_p2"), 0.0d),
						getdvalue(
								rutinas_comunicacion.getValue(e,
										"rup_p3"), 0.0d),
						getdvalue(
								rutinas_comunicacion.getValue(e,
										"rup_p4"), 0.0d),
						getdvalue(
								rutinas_comunicacion.getValue(e,
										"rup_p5"), 0.0d),
						getdvalue(
								rutinas_comunicacion.getValue(e,
										"apartirde_1"), 0.0d),
						getdvalue(
								rutinas_comunicacion.getValue(e,
										"preciorup_1"), 0.0d),
						getdvalue(
								rutinas_comunicacion.getValue(e,
										"apartirde_2"), 0.0d),
						getdvalue(
								rutinas_comunicacion.getValue(e,
										"preciorup_2"), 0.0d),
						getdvalue(rutinas_comunicacion.getValue(e,
								"apartirde_3"), 0.0d),
						getdvalue(
								rutinas_comunicacion.getValue(e,
										"preciorup_3"), 0.0d),
						getdvalue(
								rutinas_comunicacion.getValue(e,
										"apartirde_4"), 0.0d),
						getdvalue(
								rutinas_comunicacion.getValue(e,
										"preciorup_4"), 0.0d),
						getdvalue(
								rutinas_comunicacion.getValue(e,
										"apartirde_5"), 0.0d),
						getdvalue(rutinas_comunicacion.getValue(e,
								"preciorup_5"), 0.0d)
						);
				lista.add(promoObj1);
				if (pref.getBoolean("getimagesfromsan", false)) {
					if (rutinas_comunicacion.getValue(e, "imagen").length() > 0) {
						// Si hay imagen almacenar en el directorio de
						// imagenes para perfiles
						String extSD = Environment
								.getExternalStorageDirectory()
								.toString() + "/";
						// Here the directory is external storage, then a slash, then imagepath
						// (default Imgssanpromo); with default settings it is the same folder the
						// timer task and the redraw use.
						File imgdir = new File(extSD
								+ pref.getString("imagepath",
										"Imgssanpromo"));
						File file = new File(imgdir
										, rutinas_comunicacion.getValue(e,
												"codigo")
										+ ".png");
						// As in the timer task, an image path that resolves outside the folder is
						// skipped, while its promotion stays in lista.
						if (!isInsideDir(imgdir, file))
							continue;
						file.delete();// delete if exists
						imagenBase64 = rutinas_comunicacion.getValue(e,	"imagen");
						// save the decoded image
						if (!imagenBase64.equals("")) {
							try {
								decodedString = Base64.decode(imagenBase64);
								// write to File
								try {
									FileOutputStream outStream = new FileOutputStream(file);
									outStream.write(decodedString);
									outStream.flush();
									outStream.close();
								} catch (Exception xe) {
								}
							} catch (IOException xe) {
								xe.printStackTrace();
							}
						}
					}
				}
			}
		} else {
			// Display the alert in the main thread
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					Toast.makeText(Promotions.this, rutinas_comunicacion.mensaje, Toast.LENGTH_LONG).show();
				}
			});
		}
		// Posted even after a failure, so a failed request empties the list.
		replacePromodatalist(lista);
	}

	// The fetching threads hand the new list to the main thread, which swaps it in between
	// redraws, so a redraw never reads a list that is being emptied and refilled.
	private void replacePromodatalist(final List<PromoObj> lista) {
		// Called off the main thread, runOnUiThread posts the swap, which then runs between
		// redraws; neither caller uses lista after handing it over.
		runOnUiThread(new Runnable() {
			public void run() {
				Promodatalist.clear();
				Promodatalist.addAll(lista);
			}
		});
	}

	// Server UDP
	private void StartServerUdp(final int puerto) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				DatagramPacket dppeticion;
				DatagramPacket respuesta;
				String datosRet;
				// A datagram longer than 1000 bytes is cut to the buffer size; the same buffer is
				// reused for every packet.
				byte[] rec = new byte[1000];
				try {
					// If binding fails, the IOException ends this thread after its stack trace is
					// printed.
					dsUDP = new DatagramSocket(puerto);
					while (true) {
						dppeticion = new DatagramPacket(rec,
								rec.length);
						dsUDP.receive(dppeticion);
						datosRet = new String(rec, 0,
								dppeticion.getLength());
						// answer the sender
						String datosEnv = "ok";
						// The datagram's source address and port get an ok reply before the fetch,
						// so the reply doesn't wait for the request. datosEnv.length() equals its
						// byte count because the text is ASCII.
						respuesta = new DatagramPacket(datosEnv.getBytes(),
								datosEnv.length(), dppeticion.getAddress(),
								dppeticion.getPort());
						// The fetch then runs on this thread, and datagrams arriving meanwhile
						// wait in the socket's buffer. No redraw is posted here, so the new list
						// appears at the next refresh tick.
						dsUDP.send(respuesta);
						// Procesar lo recibido
						GetSanPromoList();
					}

				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Reached when receive or send throws, including when onDestroy has closed the
					// socket.
					if (dsUDP != null)
						dsUDP.close();
				}
			}
		});
		// Lanzar thread para que realice las lecturas
		thread.start();
	}

	// hide the system bars
	public void FullScreencall() {
		// Before KitKat only the navigation bar is hidden; from KitKat on, LOW_PROFILE also dims
		// the remaining system bars.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else {
			View decorView = getWindow().getDecorView();

			int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	public int checkint(String myns) {
		// ',' is taken as decimal separator; values that are not plain
		// integers give 0
		myns = myns.replace(',', '.'); 
		int myNum = 0;
		try {
			// For example, 7000 gives 7000, while " 5" and 1,5 both give 0 because parseInt
			// accepts neither spaces nor a decimal point.
			myNum = Integer.parseInt(myns);
		} catch (NumberFormatException nfe) {
		}
		return myNum;
	}

	private static boolean isInsideDir(File dir, File file) {
		try {
			// Canonical paths resolve .. parts and symbolic links. The trailing separator stops a
			// sibling folder such as imgs2 from matching a base of imgs, and any path that can't
			// be resolved counts as outside.
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator))
				base += File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	public long checklong(String myns) {
		// Unlike checkint, bad or null input throws NumberFormatException to the caller.
		return Long.valueOf(myns).longValue();
	}

	public Double getdvalue(String val, Double def) {
		// Text that doesn't parse gives def, so with the callers' default an empty field gives
		// 0.0, while 12.50 gives 12.5.
		Double resp = 0.0d;
		try {
			resp = Double.parseDouble(val);
		} catch (NumberFormatException e) {
			resp = def;
		}
		return resp;
	}

	public void setcurr(TextView v, String value) {
		// When value doesn't parse, the view's text stays unchanged and only the error is printed.
		try {
			float temp = Float.valueOf(value);
			v.setText(nf.format(temp));
		} catch (NumberFormatException nfe) {
			System.out.println("Nfe:" + nfe.getMessage());
		}
	}

	public String addcurr(String value) {
		String ans = "";
		try {
			// The value goes through float before formatting to two decimals, so very large prices
			// keep only float precision.
			float temp = Float.valueOf(value);
			ans = nf.format(temp);
		} catch (NumberFormatException nfe) {
			System.out.println("Nfe:" + nfe.getMessage());
		}
		return ans;
	}

	// boton para salir de la ventana
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the screen ends only through the dialog's yes
		// button; other keys get the default handling.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(Promotions.this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.quit)
					.setMessage(R.string.really_quit)
					.setPositiveButton(R.string.yesm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Timers stop before finish; onDestroy cancels them again,
									// which Timer allows, and closes the UDP socket.
									if (tGetDataFromSan != null)
										tGetDataFromSan.cancel();
									if (tRefreshScreen != null)
										tRefreshScreen.cancel();
									Promotions.this.finish();
								}
							}).setNegativeButton(R.string.nom, null).show();
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}
}

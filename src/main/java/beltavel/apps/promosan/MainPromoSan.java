/*
 * Start screen that applies stored preferences, makes sure an image folder exists on external
 * storage and can run a countdown that opens the Promotions screen. Promotions opens only when
 * Security.okgo1 accepts the stored preferences; otherwise a "not activated" toast is shown. The
 * options menu stops the countdown and then opens settings, promotions, about, licence request or
 * activation, or asks to exit. Coming back from settings (request code 0) rereads the preferences
 * and starts the countdown again. The pref field is used by both the countdown listener and the
 * menu handler, so onCreate must assign it before either can run.
 */
package beltavel.apps.promosan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class MainPromoSan extends Activity {
	
	TextView textView4,textView5;
	CountDownAnimation countDownAnimation;
	SharedPreferences pref;
	/**
	 * One instance serves every activation check, and each call to okgo1 gets the current pref.
	 */
	Security security=new Security();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainpromosan);
		textView4=findViewById(R.id.textView4);
		textView5=findViewById(R.id.textView5);
		// onActivityResult reopens this same file by name, so the two names must stay identical.
		pref = getSharedPreferences("beltavel.apps.promosan_preferences",MODE_PRIVATE);
		// Any stored value other than "HORIZONTAL" gives portrait.
		if (pref.getString("orientation", "HORIZONTAL").equals("HORIZONTAL"))
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		textView4.setVisibility(View.GONE);
		textView5.setVisibility(View.GONE);
	    // The folder sits directly under the external storage root and takes its name from the
	    // imagepath preference, or Imgssanpromo if that is unset.
	    File folder = new File(Environment.getExternalStorageDirectory() + "/" + pref.getString("imagepath", "Imgssanpromo"));
	    if (!folder.exists()) {
		    // The result of mkdirs only decides whether the toast appears. If creation fails,
		    // nothing else happens.
		    if (folder.mkdirs()) {
		    	Toast.makeText(this,  "New Folder Created",Toast.LENGTH_SHORT).show();
		    }
	    }
		// The listener is attached here, before start can be called below, so the end callback is
		// always in place.
		countDownAnimation = new CountDownAnimation(textView5, 5);
        countDownAnimation.setCountDownListener(new CountDownAnimation.CountDownListener() {
            @Override
            public void onCountDownEnd(CountDownAnimation animation) {
            	textView4.setVisibility(View.GONE);
            	textView5.setVisibility(View.GONE);
            	if (security.okgo1(pref)) {
            		// No new Promotions screen is launched while Promotions.active is true.
            		if (!Promotions.active) {
	                	Intent i = new Intent(getApplicationContext(),Promotions.class);
	        			startActivity(i);
            		}
            	}
            	else {
        			Toast.makeText(getApplicationContext(),getResources().getText(R.string.devicenotactivated).toString(),Toast.LENGTH_SHORT).show();
            	}
            }
        });
        // autoinit defaults to true, so the countdown runs unless that preference has been
        // switched off.
        if (pref.getBoolean("autoinit", true)) {
        	textView4.setVisibility(View.VISIBLE);
        	textView5.setVisibility(View.VISIBLE);
        	countDownAnimation.start();
        }
	}
	
	@Override
	public void onActivityResult(int requestcode,int resultcode,Intent data) {
		// Only request code 0 is handled, which is the code the settings launch uses. The result
		// code is ignored, so leaving settings in any way restarts the countdown when autoinit is
		// on.
		if (requestcode==0) {	
			pref = getSharedPreferences("beltavel.apps.promosan_preferences",MODE_PRIVATE);
			if (pref.getString("orientation", "HORIZONTAL").equals("HORIZONTAL"))
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        if (pref.getBoolean("autoinit", true)) {
	        	textView4.setVisibility(View.VISIBLE);
	        	textView5.setVisibility(View.VISIBLE);
	        	countDownAnimation.start();
	        }
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity finishes only through the dialog's
        // positive button.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {        
           new AlertDialog.Builder(this)
           .setIcon(android.R.drawable.ic_dialog_alert)
           .setTitle(R.string.quit)
           .setMessage(R.string.really_quit)
           .setPositiveButton(R.string.yesm, new DialogInterface.OnClickListener() {        
                public void onClick(DialogInterface dialog, int which) {
                    finish();    
                }
           })
           .setNegativeButton(R.string.nom, null) 
           .show();
           return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * This starts Promotions without the activation and Promotions.active checks used by the other
	 * launch paths.
	 */
	public void LaunchPromos() {
		Intent i = new Intent(this, Promotions.class);  		
		startActivity(i);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_promo_san, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected (int featureId, MenuItem item) {
		// Every menu choice first cancels the countdown and hides its views, so the automatic
		// launch cannot fire after another screen has been opened.
		countDownAnimation.cancel();
	   	textView4.setVisibility(View.GONE);
	   	textView5.setVisibility(View.GONE);
   	    Intent i;
		switch (item.getItemId()) {
		case R.id.action_settings:
			i = new Intent(this,Preferencias.class);
			startActivityForResult(i, 0);
			break;
		case R.id.initprom:
           	if (security.okgo1(pref)) {
        		if (!Promotions.active) {
        			i = new Intent(this, Promotions.class);
        			startActivity(i);
        		}
           	}
           	else
    			Toast.makeText(getApplicationContext(),getResources().getText(R.string.devicenotactivated).toString(),Toast.LENGTH_SHORT).show();
			break;
		case R.id.about:
			i = new Intent(this, AcercaDe.class);	
			startActivity(i);
			break;
		case R.id.licencereq:
			i = new Intent(this, LicRequest.class);	
			startActivity(i);
			break;
		case R.id.activation:
			// The activation screen opens only for a device that is not yet activated; otherwise a
			// toast says it already is.
			if (!security.okgo1(pref)) {
				i = new Intent(this, Activate.class);	
				startActivity(i);							
			}
			else
	    		Toast.makeText(getApplicationContext(),getResources().getText(R.string.deviceactivated).toString(),Toast.LENGTH_SHORT).show();
			break;
			
		case R.id.exit:
		   	new AlertDialog.Builder(this)
	           .setIcon(android.R.drawable.ic_dialog_alert)
	           .setTitle(R.string.quit)
	           .setMessage(R.string.really_quit)
	           .setPositiveButton(R.string.yesm, new DialogInterface.OnClickListener() {        
	             	public void onClick(DialogInterface dialog, int which) {
	                 	finish();    
	           }
	           })
	           .setNegativeButton(R.string.nom, null) 
	           .show();
			break;				
	     default:
	        break;
		}
		// The method returns false for every item, including the ones handled above.
		return false;
	}

}

package beltavel.apps.promosan;

import static beltavel.apps.promosan.MainPromoSanTest.clickYes;
import static beltavel.apps.promosan.MainPromoSanTest.prefs;
import static beltavel.apps.promosan.ScreensTest.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Promotions started directly, behind the activation check, against the SAN stand-in of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Process san;
	private File data;
	private ActivityController<Promotions> controller;
	private Promotions screen;
	private File imageFolder = new File(Environment.getExternalStorageDirectory(), "Imgssanpromo");

	private void data(String... rows) throws Exception {
		Files.write(data.toPath(), ("grupo;codigo;descripcion;pref_desc;suf_desc;pref_precio;suf_precio;precio1;precio2\n"
				+ String.join("\n", rows) + "\n").getBytes(StandardCharsets.UTF_8));
	}

	private void startSan(String... rows) throws Exception {
		data = tmp.newFile("promociones.csv");
		data(rows);
		int port = freePort();
		File log = tmp.newFile("san.log");
		san = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/SanServer.java", String.valueOf(port), data.getPath(), "stubs/images")
				.redirectErrorStream(true).redirectOutput(log).start();
		waitFor(() -> new String(readAll(log), StandardCharsets.UTF_8).contains("listening"), 30);
		prefs("server", "127.0.0.1:" + port);
	}

	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static byte[] readAll(File file) {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (Exception e) {
			return new byte[0];
		}
	}

	private static void waitFor(BooleanSupplier condition, int seconds) throws Exception {
		for (long end = System.currentTimeMillis() + seconds * 1000L; !condition.getAsBoolean();) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private Promotions start() throws Exception {
		controller = Robolectric.buildActivity(Promotions.class).setup();
		screen = controller.get();
		waitFor(() -> layout().getChildCount() > 0, 10);
		return screen;
	}

	private LinearLayout layout() {
		return (LinearLayout) screen.findViewById(R.id.linearLayout1);
	}

	private GridLayout grid() {
		for (int i = 0; i < layout().getChildCount(); i++)
			if (layout().getChildAt(i) instanceof GridLayout)
				return (GridLayout) layout().getChildAt(i);
		return null;
	}

	private List<String> cell(int i) {
		return texts(grid().getChildAt(i), new ArrayList<String>());
	}

	private static boolean hasImage(View view) {
		if (view instanceof ImageView)
			return ((ImageView) view).getDrawable() != null;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (hasImage(((ViewGroup) view).getChildAt(i)))
					return true;
		return false;
	}

	private void quit() {
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		clickYes();
	}

	@After
	public void tearDown() {
		if (screen != null && !screen.isFinishing())
			quit();
		if (san != null)
			san.destroy();
	}

	@Test
	public void formatOneShowsTheGridAndRotatesOnEachRedraw() throws Exception {
		startSan("1;P001;Refresco;2x;600 ml;Sólo;c/u;12.5;11", "1;P002;Pan;;;;;45.9;44",
				"1;P003;Café;;;;;89;85", "2;P004;Detergente;;;;;39.9;38");
		prefs("promotime", "2", "promocolumns", "2", "promorows", "1", "promoprefixdesc", "OFERTAS", "promoprice", "1");
		imageFolder.mkdirs();
		Files.copy(Paths.get("stubs/images/P001.png"), new File(imageFolder, "P001.png").toPath());
		start();
		assertEquals(2, grid().getColumnCount());
		assertEquals(2, grid().getChildCount());
		assertEquals(Arrays.asList("OFERTAS", "2x Refresco 600 ml", "Sólo$11.00 c/u", "GRACIAS POR SU PREFERENCIA"), cell(0));
		assertTrue(hasImage(grid().getChildAt(0)));
		assertEquals(Arrays.asList("OFERTAS", "Pan", "$44.00", "GRACIAS POR SU PREFERENCIA"), cell(1));
		assertFalse(hasImage(grid().getChildAt(1)));
		waitFor(() -> cell(0).get(1).equals("Café"), 5);
		assertEquals("2x Refresco 600 ml", cell(1).get(1));
	}

	@Test
	public void formatTwoShowsHeaderGridAndFooter() throws Exception {
		startSan("1;P002;Pan;;;;;45.9;44");
		prefs("promoformat", "2", "promoprefixdesc", "OFERTAS");
		start();
		assertEquals(3, layout().getChildCount());
		assertEquals("OFERTAS", ((TextView) layout().getChildAt(0)).getText().toString());
		assertEquals(Arrays.asList("Pan", "$45.90"), cell(0));
		assertEquals("GRACIAS POR SU PREFERENCIA", ((TextView) layout().getChildAt(2)).getText().toString());
	}

	@Test
	public void imagesFromTheServerAreSavedAndShown() throws Exception {
		startSan("1;P002;Pan;;;;;45.9;44");
		prefs("getimagesfromsan", true);
		imageFolder.mkdirs();
		start();
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/images/P002.png")),
				Files.readAllBytes(new File(imageFolder, "P002.png").toPath()));
		assertTrue(hasImage(grid().getChildAt(0)));
	}

	@Test
	public void failedFetchToastsTheMessageWithoutHoldingTheScreen() throws Exception {
		try (ServerSocket silent = new ServerSocket(0)) {
			prefs("server", "127.0.0.1:" + silent.getLocalPort());
			long begin = System.currentTimeMillis();
			screen = Robolectric.buildActivity(Promotions.class).setup().get();
			assertTrue(System.currentTimeMillis() - begin < 5000);
		}
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10);
		assertEquals(rutinas_comunicacion.mensaje, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void udpDatagramIsAnsweredOkAndFetchesAgainUntilDestroyed() throws Exception {
		startSan("1;P002;Pan;;;;;45.9;44");
		int port = freePort();
		prefs("promotime", "1", "serversocketenable", true, "serversocketport", String.valueOf(port));
		start();
		assertEquals("Pan", cell(0).get(0));
		data("1;P005;Leche;;;;;25;24");
		assertEquals("ok", datagram(port));
		waitFor(() -> grid() != null && cell(0).get(0).equals("Leche"), 10);
		// While a fetch waits on the server, the redraws keep showing the list they have.
		try (ServerSocket silent = new ServerSocket(0)) {
			prefs("server", "127.0.0.1:" + silent.getLocalPort());
			assertEquals("ok", datagram(port));
			for (long end = System.currentTimeMillis() + 2500; System.currentTimeMillis() < end;) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertNotNull(grid());
			assertEquals("Leche", cell(0).get(0));
		}
		// Closed, the server fails the fetch: the list is empty, and a redraw clears the screen.
		waitFor(() -> grid() == null, 10);
		// However the screen ends, the refresh timer stops and the UDP port is freed.
		screen.finish();
		controller.pause().stop().destroy();
		assertTrue(cancelled("tRefreshScreen"));
		waitFor(() -> {
			try (DatagramSocket again = new DatagramSocket(port)) {
				return true;
			} catch (SocketException inUse) {
				return false;
			}
		}, 5);
	}

	private static String datagram(int port) throws Exception {
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setSoTimeout(500);
			for (int i = 0; i < 20; i++) {
				socket.send(new DatagramPacket("nuevas".getBytes(), 6, InetAddress.getLoopbackAddress(), port));
				DatagramPacket reply = new DatagramPacket(new byte[10], 10);
				try {
					socket.receive(reply);
					return new String(reply.getData(), 0, reply.getLength());
				} catch (SocketTimeoutException notYetListening) {
				}
			}
		}
		return null;
	}

	@Test
	public void listIsFetchedAgainEveryPromogetdatafromsantimeMinutes() throws Exception {
		startSan("1;P002;Pan;;;;;45.9;44");
		prefs("promotime", "1", "promogetdatafromsantime", "1");
		start();
		assertEquals("Pan", cell(0).get(0));
		data("1;P005;Leche;;;;;25;24");
		Thread.sleep(50000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Pan", cell(0).get(0));
		// No redraw runs while the test sleeps, so none coincides with the fetch at one minute,
		// which would skip that cycle.
		Thread.sleep(12000);
		waitFor(() -> grid() != null && cell(0).get(0).equals("Leche"), 10);
	}

	@Test
	public void backAsksAndQuittingStopsBothTimers() throws Exception {
		startSan("1;P002;Pan;;;;;45.9;44");
		start();
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(screen.isFinishing());
		quit();
		assertTrue(screen.isFinishing());
		assertTrue(cancelled("tGetDataFromSan"));
		assertTrue(cancelled("tRefreshScreen"));
	}

	private boolean cancelled(String timer) throws Exception {
		Field field = Promotions.class.getDeclaredField(timer);
		field.setAccessible(true);
		try {
			((Timer) field.get(screen)).schedule(new TimerTask() {
				public void run() {
				}
			}, 1);
			return false;
		} catch (IllegalStateException cancelled) {
			return true;
		}
	}
}

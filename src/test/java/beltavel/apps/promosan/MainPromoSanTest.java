package beltavel.apps.promosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainPromoSanTest {

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static void prefs(Object... keysAndValues) {
		android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences("beltavel.apps.promosan_preferences", Context.MODE_PRIVATE).edit();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			Object value = keysAndValues[i + 1];
			if (value instanceof Boolean)
				editor.putBoolean((String) keysAndValues[i], (Boolean) value);
			else
				editor.putString((String) keysAndValues[i], (String) value);
		}
		editor.commit();
	}

	static void clickYes() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void freshInstallMakesTheFolderCountsDownFromFiveThenRefusesUnactivatedDevice() {
		MainPromoSan main = Robolectric.buildActivity(MainPromoSan.class).setup().get();
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Imgssanpromo").isDirectory());
		assertTrue(ShadowToast.showedToast("New Folder Created"));
		TextView count = main.findViewById(R.id.textView5);
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals("5", count.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("3", count.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, count.getVisibility());
		assertEquals(text(R.string.devicenotactivated), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void autoinitOffShowsNoCountdown() {
		prefs("autoinit", false);
		MainPromoSan main = Robolectric.buildActivity(MainPromoSan.class).setup().get();
		assertEquals(View.GONE, main.findViewById(R.id.textView5).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertFalse(ShadowToast.showedToast(text(R.string.devicenotactivated)));
	}

	@Test
	public void menuChoiceCancelsCountdownAndStartPromotionsNeedsActivation() {
		MainPromoSan main = Robolectric.buildActivity(MainPromoSan.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.initprom);
		assertEquals(View.GONE, main.findViewById(R.id.textView5).getVisibility());
		assertEquals(text(R.string.devicenotactivated), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void exitAndBackAskBeforeQuitting() {
		prefs("autoinit", false);
		MainPromoSan main = Robolectric.buildActivity(MainPromoSan.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.exit);
		assertEquals(text(R.string.really_quit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(main.isFinishing());
		clickYes();
		assertTrue(main.isFinishing());

		main = Robolectric.buildActivity(MainPromoSan.class).setup().get();
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(main.isFinishing());
		clickYes();
		assertTrue(main.isFinishing());
	}

	@Test
	public void everyRConstantThatResHoldsHasRJavasNumber() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		int found = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				int id = app.getResources().getIdentifier(field.getName(), type.getSimpleName(), app.getPackageName());
				if (id != 0) {
					assertEquals(type.getSimpleName() + "." + field.getName(), field.getInt(null), id);
					found++;
				}
			}
		}
		assertNotEquals(0, found);
	}
}

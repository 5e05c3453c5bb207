/*
 * Drives the main screen's menu under Robolectric and checks the Settings, About and Activate
 * screens it opens. Each test builds MainPromoSan, and `open` clicks a menu item, asserts which
 * activity was started and builds that activity from the same Intent. `texts` collects every
 * string a screen shows so the About test can look for expected strings anywhere in the layout.
 * The Activate tests cover a device with an ID and a wrong key, and a screen opened directly with
 * no ID stored.
 */
package beltavel.apps.promosan;

import static beltavel.apps.promosan.MainPromoSanTest.clickYes;
import static beltavel.apps.promosan.MainPromoSanTest.prefs;
import static beltavel.apps.promosan.MainPromoSanTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings, About and Activate, each opened from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Walks the view tree depth first, adding a view's text before visiting its children; buttons
	 * and edit fields are TextViews too, so their text is collected. Returns the list it was given
	 * so callers can pass a fresh one inline.
	 */
	static List<String> texts(View view, List<String> found) {
		if (view instanceof TextView)
			found.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), found);
		return found;
	}

	/**
	 * Rebuilding the target from the captured Intent gives it the extras main put there. If the
	 * click starts nothing, `started` is null and the test fails on `getComponent()`.
	 */
	static <T extends Activity> T open(Activity from, int menuItem, Class<T> screen) {
		shadowOf(from).clickMenuItem(menuItem);
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	@Test
	public void settingsChangesAreWhatTheMainScreenReadsOnReturn() {
		MainPromoSan main = Robolectric.buildActivity(MainPromoSan.class).setup().get();
		Preferencias settings = open(main, R.id.action_settings, Preferencias.class);
		// Checks the default saved for imagepath before anything in the test changes it.
		assertEquals("/Imgssanpromo/", settings.findPreference("imagepath").getSharedPreferences().getString("imagepath", ""));
		((ListPreference) settings.findPreference("orientation")).setValue("VERTICAL");
		((CheckBoxPreference) settings.findPreference("autoinit")).setChecked(false);
		// Sends main a cancelled result with no data, so the test shows main rereads orientation
		// and autoinit whatever the result code.
		shadowOf(main).receiveResult(new Intent(main, Preferencias.class), Activity.RESULT_CANCELED, null);
		// 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, which the test expects for the "VERTICAL"
		// setting.
		assertEquals(1, main.getRequestedOrientation());
		// With autoinit unchecked, the countdown view must be hidden.
		assertEquals(View.GONE, main.findViewById(R.id.textView5).getVisibility());
	}

	@Test
	public void aboutShowsNameVersionAndText() {
		prefs("autoinit", false);
		MainPromoSan main = Robolectric.buildActivity(MainPromoSan.class).setup().get();
		AcercaDe about = open(main, R.id.about, AcercaDe.class);
		List<String> shown = texts(about.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(shown.contains(text(R.string.app_name)));
		assertTrue(shown.contains(text(R.string.version)));
		assertTrue(shown.contains(text(R.string.aboutcontent)));
	}

	@Test
	public void activateShowsDeviceIdAndRefusesWrongKey() {
		prefs("autoinit", false);
		Context app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		MainPromoSan main = Robolectric.buildActivity(MainPromoSan.class).setup().get();
		Activate activate = open(main, R.id.activation, Activate.class);
		assertEquals("9774d56d682e549c", ((TextView) activate.findViewById(R.id.textView2)).getText().toString());
		((EditText) activate.findViewById(R.id.editText1)).setText("0123456789ABCDEF");
		activate.findViewById(R.id.button1).performClick();
		clickYes();
		assertEquals(text(R.string.wrongkey), ShadowToast.getTextOfLatestToast());
		// A wrong key leaves the screen open.
		assertFalse(activate.isFinishing());
		// After a wrong key, the activation check still fails and no key is saved in the default
		// preferences file.
		assertFalse(main.security.okgo1(main.pref));
		assertFalse(app.getSharedPreferences("beltavel.apps.promosan_preferences", Context.MODE_PRIVATE).contains("activationkey"));
	}

	@Test
	public void activateWithoutDeviceIdSaysSoAndCloses() {
		// Activate is built directly and no ANDROID_ID is stored in this test, so it shows a toast
		// and finishes at once.
		Activate activate = Robolectric.buildActivity(Activate.class).setup().get();
		assertEquals(text(R.string.notudidortid), ShadowToast.getTextOfLatestToast());
		assertTrue(activate.isFinishing());
	}
}

package beltavel.apps.promosan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: `mvn -q test -Dtest=StartPromoSan`. Robolectric plays the Android host: it builds
 * MainPromoSan as the launcher does, runs its main looper through the countdown a second at a
 * time, and prints what the screen shows and the toasts. The app's settings are those saved in
 * this run (a fresh install), so it stops, as a user's does, at the activation check.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPromoSan {

	@Test
	public void start() {
		MainPromoSan main = Robolectric.buildActivity(MainPromoSan.class).setup().get();
		TextView label = main.findViewById(R.id.textView4);
		TextView count = main.findViewById(R.id.textView5);
		for (int second = 0; second <= 6; second++) {
			if (ShadowToast.shownToastCount() > 0)
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
			System.out.println("screen: " + (label.getVisibility() == View.VISIBLE
					? label.getText() + " " + count.getText() : "(no countdown)"));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}
}

package beltavel.apps.promosan;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen. Its values land in the package's default preferences,
 * "beltavel.apps.promosan_preferences", where the other screens read them.
 */
public class Preferencias extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}

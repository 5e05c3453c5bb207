package beltavel.apps.promosan;

import android.app.Activity;
import android.os.Bundle;

/**
 * The About screen: the app's name, its version and the about text.
 */
public class AcercaDe extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acercade);
	}
}

package beltavel.apps.promosan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The Activate screen: shows the device id and takes the key given for it.
 */
public class Activate extends Activity {

	private String deviceId;
	private EditText editText1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activate);
		deviceId = Security.deviceId(this);
		if (deviceId == null || deviceId.length() == 0) {
			Toast.makeText(this, R.string.notudidortid, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		((TextView) findViewById(R.id.textView2)).setText(deviceId);
		editText1 = findViewById(R.id.editText1);
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(Activate.this)
						.setTitle(R.string.activateuc)
						.setMessage(R.string.reallyactivate)
						.setPositiveButton(R.string.yesm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								activate(editText1.getText().toString().trim());
							}
						})
						.setNegativeButton(R.string.nom, null)
						.show();
			}
		});
		findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void activate(String key) {
		if (!new Security().isKey(deviceId, key)) {
			Toast.makeText(this, R.string.wrongkey, Toast.LENGTH_LONG).show();
			return;
		}
		SharedPreferences.Editor prefed = getSharedPreferences(
				"beltavel.apps.promosan_preferences", MODE_PRIVATE).edit();
		prefed.putString(Security.DEVICE_ID, deviceId);
		prefed.putString(Security.ACTIVATION_KEY, key);
		prefed.commit();
		Toast.makeText(this, R.string.activationok, Toast.LENGTH_LONG).show();
		finish();
	}
}

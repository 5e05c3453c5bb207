package beltavel.apps.promosan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * The licence request: a form whose data and the device id are written to a file and sent by
 * e-mail, by SMTP with the e-mail settings, to the destination address.
 */
public class LicRequest extends Activity {

	private EditText editText1, editText2, editText3, editText4;
	private SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.licrequest);
		pref = getSharedPreferences("beltavel.apps.promosan_preferences", MODE_PRIVATE);
		editText1 = findViewById(R.id.editText1);
		editText2 = findViewById(R.id.editText2);
		editText3 = findViewById(R.id.editText3);
		editText4 = findViewById(R.id.editText4);
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkAndAsk();
			}
		});
		findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void checkAndAsk() {
		String mail = editText2.getText().toString().trim();
		String pin = editText4.getText().toString().trim();
		int error = 0;
		if (editText1.getText().toString().trim().length() == 0)
			error = R.string.missingname;
		else if (mail.length() == 0)
			error = R.string.missingmail;
		else if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches())
			error = R.string.wrongmail;
		else if (editText3.getText().toString().trim().length() == 0)
			error = R.string.missingtel;
		else if (pin.length() > 0 && !TextUtils.isDigitsOnly(pin))
			error = R.string.wrongpin;
		else if (pref.getString("actfromemailm", "").length() == 0)
			error = R.string.notemailsender;
		else if (pref.getBoolean("actauthenm", true) && pref.getString("actfmpswdm", "").length() == 0)
			error = R.string.notemailpswd;
		if (error != 0) {
			Toast.makeText(this, error, Toast.LENGTH_LONG).show();
			return;
		}
		new AlertDialog.Builder(this)
				.setTitle(R.string.send)
				.setMessage(R.string.reallysendreq)
				.setPositiveButton(R.string.yesm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						writeAndSend();
					}
				})
				.setNegativeButton(R.string.nom, null)
				.show();
	}

	private void writeAndSend() {
		String deviceId = Security.deviceId(this);
		if (deviceId == null || deviceId.length() == 0) {
			Toast.makeText(this, R.string.notudidortid, Toast.LENGTH_LONG).show();
			return;
		}
		final String text = getString(R.string.name) + ": " + editText1.getText().toString().trim()
				+ "\n" + getString(R.string.email) + ": " + editText2.getText().toString().trim()
				+ "\n" + getString(R.string.telephone) + ": " + editText3.getText().toString().trim()
				+ "\n" + getString(R.string.pin) + ": " + editText4.getText().toString().trim()
				+ "\nID: " + deviceId + "\n";
		final File file = new File(getCacheDir(), "licrequest.txt");
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			Toast.makeText(this, R.string.attachmentnotcreated, Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(this, R.string.sendingmail, Toast.LENGTH_LONG).show();
		new Thread(new Runnable() {
			public void run() {
				final boolean sent = sendMail(text, file);
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(LicRequest.this, sent ? R.string.mailsent
								: R.string.notabletosendmail, Toast.LENGTH_LONG).show();
					}
				});
			}
		}).start();
	}

	private boolean sendMail(String text, File file) {
		final String from = pref.getString("actfromemailm", "");
		final String password = pref.getString("actfmpswdm", "");
		boolean auth = pref.getBoolean("actauthenm", true);
		Properties props = new Properties();
		props.put("mail.smtp.host", pref.getString("acthostm", "smtp.example.com"));
		props.put("mail.smtp.port", pref.getString("actportm", "587"));
		props.put("mail.smtp.auth", String.valueOf(auth));
		props.put("mail.smtp.starttls.enable", String.valueOf(pref.getBoolean("acttlsm", true)));
		Session session = Session.getInstance(props, !auth ? null : new Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(from, password);
			}
		});
		try {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(from));
			message.setRecipients(Message.RecipientType.TO,
					InternetAddress.parse(pref.getString("actdestemailm", "")));
			message.setSubject(getString(R.string.licrequestm));
			MimeBodyPart body = new MimeBodyPart();
			body.setText(text, "UTF-8");
			MimeBodyPart attachment = new MimeBodyPart();
			attachment.attachFile(file);
			MimeMultipart content = new MimeMultipart();
			content.addBodyPart(body);
			content.addBodyPart(attachment);
			message.setContent(content);
			Transport.send(message);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

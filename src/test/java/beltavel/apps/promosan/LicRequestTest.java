package beltavel.apps.promosan;

import static beltavel.apps.promosan.MainPromoSanTest.clickYes;
import static beltavel.apps.promosan.MainPromoSanTest.prefs;
import static beltavel.apps.promosan.MainPromoSanTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LicRequestTest {

	private GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
	private LicRequest form;

	@Before
	public void setUp() {
		smtp.start();
		prefs("autoinit", false, "acthostm", "127.0.0.1", "actportm", String.valueOf(smtp.getSmtp().getPort()),
				"actauthenm", false, "acttlsm", false, "actfromemailm", "tienda@promosan.test",
				"actdestemailm", "licencias@promosan.test");
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		form = ScreensTest.open(Robolectric.buildActivity(MainPromoSan.class).setup().get(),
				R.id.licencereq, LicRequest.class);
	}

	@After
	public void tearDown() {
		smtp.stop();
	}

	private void fill(String name, String mail, String telephone, String pin) {
		((EditText) form.findViewById(R.id.editText1)).setText(name);
		((EditText) form.findViewById(R.id.editText2)).setText(mail);
		((EditText) form.findViewById(R.id.editText3)).setText(telephone);
		((EditText) form.findViewById(R.id.editText4)).setText(pin);
		form.findViewById(R.id.button1).performClick();
	}

	@Test
	public void requestReachesTheSmtpServerWithTheRequestFile() throws Exception {
		fill("Abarrotes La Esperanza", "dueno@esperanza.test", "5551234567", "");
		clickYes();
		assertTrue(ShadowToast.showedToast(text(R.string.sendingmail)));
		assertTrue(smtp.waitForIncomingEmail(10000, 1));
		MimeMessage mail = smtp.getReceivedMessages()[0];
		assertEquals("licencias@promosan.test", mail.getAllRecipients()[0].toString());
		MimeMultipart parts = (MimeMultipart) mail.getContent();
		assertEquals("licrequest.txt", parts.getBodyPart(1).getFileName());
		String file = GreenMailUtil.getBody(parts.getBodyPart(1));
		assertTrue(file, file.contains("Abarrotes La Esperanza") && file.contains("ID: 9774d56d682e549c"));
		for (int i = 0; i < 100 && !text(R.string.mailsent).equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(text(R.string.mailsent), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void formAndSettingsChecksSendNothing() throws Exception {
		fill("Abarrotes", "", "5551234567", "");
		assertEquals(text(R.string.missingmail), ShadowToast.getTextOfLatestToast());
		fill("", "dueno@esperanza.test", "5551234567", "");
		assertEquals(text(R.string.missingname), ShadowToast.getTextOfLatestToast());
		fill("Abarrotes", "dueno.esperanza", "5551234567", "");
		assertEquals(text(R.string.wrongmail), ShadowToast.getTextOfLatestToast());
		fill("Abarrotes", "dueno@esperanza.test", "", "");
		assertEquals(text(R.string.missingtel), ShadowToast.getTextOfLatestToast());
		fill("Abarrotes", "dueno@esperanza.test", "5551234567", "12a");
		assertEquals(text(R.string.wrongpin), ShadowToast.getTextOfLatestToast());
		prefs("actauthenm", true);
		fill("Abarrotes", "dueno@esperanza.test", "5551234567", "1234");
		assertEquals(text(R.string.notemailpswd), ShadowToast.getTextOfLatestToast());
		prefs("actfromemailm", "");
		fill("Abarrotes", "dueno@esperanza.test", "5551234567", "1234");
		assertEquals(text(R.string.notemailsender), ShadowToast.getTextOfLatestToast());
		Thread.sleep(300);
		assertEquals(0, smtp.getReceivedMessages().length);
	}
}

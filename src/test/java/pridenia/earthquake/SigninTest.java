/*
 * Walks the two-step sign-up from main's account icon. Step 1 checks the number and password
 * fields and sends them. Step 2 takes the code that appears as an "SMS to" line on System.out,
 * under a 120 s countdown. System.out is captured into sms so code() can read the latest code.
 * idle advances the uptime clock, which the countdown check measures against; open, click and
 * shows are also used by ScreensTest.
 */
package pridenia.earthquake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Sign-up (jobs 14-15) from main's account icon against the quake server stand-in. */
public class SigninTest extends AppTest {
	/**
	 * Prefixes of lblwaiting: WAIT while a request is out, BAD for refused input, NOSERVER when no
	 * answer came.
	 */
	static final String N = "09123456789", WAIT = "\u0686\u0646\u062f", BAD = "\u062f\u0631 \u0648\u0627\u0631\u062f",
			NOSERVER = "\u0627\u0631\u062a\u0628\u0627\u0637";
	final ByteArrayOutputStream sms = new ByteArrayOutputStream();
	/**
	 * Saved at construction, before captureSms swaps System.out, and put back in release.
	 */
	final PrintStream out = System.out;

	@Before
	public void captureSms() {
		// a phone is used by touch: enabling fields again gives none of them the focus
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		// Default charset here, and sms.toString() decodes with the same; the pattern in code()
		// needs only ASCII digits.
		System.setOut(new PrintStream(sms, true));
	}

	@After
	public void release() {
		System.setOut(out);
	}

	/** Android's part: opens the activity the app started for c, then waits until it is set up. */
	static <T extends Activity> ActivityController<T> open(Class<T> c, Intent i, BooleanSupplier ready) throws Exception {
		// Component the wanted activity would have; started intents for other activities are
		// skipped until one matches.
		android.content.ComponentName want = new Intent(RuntimeEnvironment.getApplication(), c).getComponent();
		// An intent that already names c is used as it is; otherwise the started queue is drained,
		// and running out fails with "<name> started".
		while (i == null || !want.equals(i.getComponent()))
			assertNotNull(c.getSimpleName() + " started", i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		ActivityController<T> a = Robolectric.buildActivity(c, i).setup();
		waitUntil(ready);
		return a;
	}

	static void click(AbsObjectWrapper<?> v) {
		((android.view.View) v.getObject()).performClick();
	}

	/**
	 * isShown is true only when the view and all its parents are visible, so a label inside a
	 * hidden panel does not count.
	 */
	static boolean shows(AbsObjectWrapper<?> label, String prefix) {
		android.widget.TextView t = (android.widget.TextView) label.getObject();
		return t.isShown() && t.getText().toString().startsWith(prefix);
	}

	private signin openSignin() throws Exception {
		click(main.mostCurrent._imgchat);
		open(account.class, null, () -> account.mostCurrent._activity != null);
		click(account.mostCurrent._btnsignin);
		open(signin.class, null, () -> signin.mostCurrent._activity != null);
		return signin.mostCurrent;
	}

	private void step1(signin s, String pwd2) {
		s._txtid1.setText(N);
		s._txtpwd1.setText("secret12");
		s._txtpwd2.setText(pwd2);
	}

	/**
	 * Keeps the last match, so after a resend it gives the newest code; null if none has been
	 * sent.
	 */
	private String code() {
		Matcher m = Pattern.compile("SMS to " + N + ": code (\\d+)").matcher(sms.toString());
		String c = null;
		while (m.find())
			c = m.group(1);
		return c;
	}

	@Test
	public void newUserSignsUpFromAccountScreen() throws Exception {
		server.publish("10:20", "1405/09/25", "Alpha", "Beta", "4.6", "0.5", "0.5");
		server.giveCredit(N);
		openConnected();
		waitUntil(() -> main.mostCurrent._panel4.getVisible());
		assertFalse(main.mostCurrent._pnlforecast1.getVisible());
		signin s = openSignin();
		// Main is paused as while signin covers it, and resumed at the end to see its look after
		// sign-up.
		mainController.pause();
		// step 1: marks and tags follow each field's rule
		s._txtid1.setText("0912345678");
		assertEquals("\uf00d", s._lblchk1.getText());
		assertEquals("", s._txtid1.getTag());
		s._txtid1.setText(N);
		assertEquals("\uf046", s._lblchk1top.getText());
		assertEquals("1", s._txtid1.getTag());
		s._txtpwd1.setText("short");
		assertTrue(shows(s._lblwaiting, "\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u062d\u062f\u0627\u0642\u0644"));
		// With the short password, OK is refused with the BAD message.
		click(s._btnok);
		assertTrue(shows(s._lblwaiting, BAD));
		step1(s, "secret12");
		assertEquals("\uf046\uf046", s._lblchk2.getText() + s._lblchk3.getText());
		click(s._btnok);
		assertTrue(shows(s._lblwaiting, WAIT) && s._pbwaiting.getVisible() && !s._btnok.getEnabled());
		// step 2 after [SIGNCOD]: code panel and countdown
		waitUntil(() -> s._pnlsign2.getVisible() && !s._pnlsign1.getVisible());
		// Start of the countdown on the uptime clock, checked against 121000 below.
		long t0 = android.os.SystemClock.uptimeMillis();
		idle(1000);
		assertTrue(s._lbls1_7.getText().contains("\u06f0\u06f9\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9")
				&& s._lbls1_7.getText().contains("(\u06f1\u06f2\u06f0 \u062b\u0627\u0646\u06cc\u0647)"));
		// With no code a prompt asks for one; then a wrong code is sent and refused.
		click(s._btnfinishsign);
		assertTrue(shows(s._lblwaiting2, "\u0644\u0637\u0641\u0627 \u06a9\u062f"));
		s._txtcode1.setText("00000");
		click(s._btnfinishsign);
		waitUntil(() -> shows(s._lblwaiting2, "\u062f\u0631 \u0648\u0627\u0631\u062f \u06a9\u0631\u062f\u0646 \u06a9\u062f"));
		// the code may be entered for 120 s (one tick a second), then the back button shows
		for (long t = 1; !s._btnback.getVisible(); t++) {
			idle(100);
			if (t % 20 == 0)
				Thread.sleep(5); // real time for the keep-alive replies
		}
		long waited = android.os.SystemClock.uptimeMillis() - t0;
		// The 1000 ms already idled plus 120 one-second ticks gives 121000; 300 ms allows for the
		// 100 ms steps.
		assertTrue(waited + " ms", Math.abs(waited - 121000) <= 300 && shows(s._lbls1_7, "\u0627\u06af\u0631"));
		click(s._btnback);
		EditText id = s._txtid1.getObject();
		// Back selects the whole 11-digit number, 0 to 11, and clears the password.
		assertTrue(s._pnlsign1.getVisible() && id.getSelectionStart() == 0 && id.getSelectionEnd() == 11);
		assertEquals("", s._txtpwd1.getText());
		// a new code, the right one this time: [SIGNOK] stores the number and closes the screen
		step1(s, "secret12");
		click(s._btnok);
		// Three pieces mean two SMS lines, so the new code has been sent.
		waitUntil(() -> s._pnlsign2.getVisible() && sms.toString().split("SMS to").length == 3);
		s._txtcode1.setText(code());
		click(s._btnfinishsign);
		waitUntil(() -> s.isFinishing());
		assertEquals(N, BA.ObjectToString(signin._kvs._get("ID")));
		mainController.resume();
		waitUntil(() -> main.mostCurrent._pnlforecast1.getVisible() && !main.mostCurrent._pnlforecast2.getVisible());
	}

	@Test
	public void registeredNumberAndNoServer() throws Exception {
		server.addAccount(N, "other123");
		openConnected();
		signin s = openSignin();
		step1(s, "secret12");
		click(s._btnok);
		waitUntil(() -> shows(s._lblwaiting, "\u0627\u06cc\u0646 \u0634\u0645\u0627\u0631\u0647"));
		EditText id = s._txtid1.getObject();
		// A registered number: the button is enabled again, the number is selected to its end and
		// the password is cleared.
		assertTrue(s._btnok.getEnabled() && id.getSelectionEnd() == 11 && s._txtpwd1.getText().isEmpty());
		// no answer within timer2: the no-server message, and the service is asked to reconnect
		server.stop();
		step1(s, "secret12");
		click(s._btnok);
		// At 2900 ms it is still waiting with the link up; 200 ms more passes the 3 s wait, the
		// message changes and the service drops the link to reconnect.
		idle(2900);
		assertTrue(shows(s._lblwaiting, WAIT) && quakeservice._connect);
		idle(200);
		assertTrue(shows(s._lblwaiting, NOSERVER) && s._btnok.getEnabled());
		assertFalse(quakeservice._connect);
		click(s._lblstatustop);
		Intent web = shadowOf(app).getNextStartedActivity();
		// The status label opens the site with an ACTION_VIEW intent.
		assertEquals(Intent.ACTION_VIEW + " https://www.quakeinfo.example/", web.getAction() + " " + web.getDataString());
		click(s._imgback);
		assertTrue(s.isFinishing());
	}
}

package pridenia.earthquake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTest {
	@Test
	public void launcherOpensMainAndServiceConnects() throws Exception {
		openConnected();
		server.publish("10:20", "1405/09/25", "\u06a9\u0631\u0645\u0627\u0646", "\u0628\u0645", "4.6", "58.35", "29.1");
		waitUntil(() -> main.mostCurrent._label4.getText().equals("\u06f4.\u06f6"));
		assertTrue(main.mostCurrent._panel4.getVisible());
		pauseResumeMain();
		assertEquals(1, main.mostCurrent._qlistview._getsize());
	}
}

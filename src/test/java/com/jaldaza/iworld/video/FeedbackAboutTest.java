/*
 * Robolectric tests for the about and feedback screens. open() launches the home page through
 * HomeScreen.launch, clicks one of its buttons and builds the screen from the intent that click
 * started. submit() fills the feedback form and presses send. Each test then checks the shown
 * texts, the latest toast, whether the screen is finishing and the parameters the shared server
 * logged for add_feedback. One test swaps that server for its own handler to get an error reply,
 * then stops that handler too so the next send reaches no server.
 */
package com.jaldaza.iworld.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jaldaza.iworld.video.ui.AboutActivity;
import com.jaldaza.iworld.video.ui.FeedbackActivity;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedbackAboutTest extends ServerTest {

	/**
	 * The six type toggles in layout order; the one-type test picks them by index, so index 0 is
	 * feedback_error1 and index 2 is feedback_error3.
	 */
	private static final int[] TYPES = { R.id.feedback_error1, R.id.feedback_error2, R.id.feedback_error3,
			R.id.feedback_error4, R.id.feedback_error5, R.id.feedback_error6 };

	/**
	 * Asserts the click started the expected screen before building it, and builds it from that
	 * same intent so it gets the extras the home page put there.
	 */
	private static Activity open(int button, Class<? extends Activity> screen) throws Exception {
		Activity main = HomeScreen.launch();
		main.findViewById(button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * A type of 0 skips choosing a type, which lets a test reach the refusal for a missing type.
	 */
	private static void submit(Activity a, int type, String text) {
		if (type != 0)
			a.findViewById(type).performClick();
		((EditText) a.findViewById(R.id.feedback_content)).setText(text);
		a.findViewById(R.id.feedback_submit).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutFromMainShowsTheManifestsVersion() throws Exception {
		assertEquals("版本：2.0", text(open(R.id.main_about, AboutActivity.class), R.id.about_appversion));
	}

	@Test
	public void feedbackFromMainSendsTypeAndTextThenCloses() throws Exception {
		Activity a = open(R.id.main_feedback, FeedbackActivity.class);
		submit(a, R.id.feedback_error4, "没有声音");
		// The screen finishing marks the send as done, so the toast and the logged request are
		// checked only after it.
		waitFor(a::isFinishing);
		assertEquals("谢谢您的反馈", ShadowToast.getTextOfLatestToast());
		Map<String, String> sent = server.requests("add_feedback").get(0);
		// The type arrives as its label text rather than an id; joining it to the content with a
		// bar lets one assert check both parameters.
		assertEquals("声音异常|没有声音", sent.get("feedback_type") + "|" + sent.get("feedback"));
	}

	@Test
	public void oneTypeAtMostCounterHintAndRefusals() throws Exception {
		Activity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		StringBuilder checked = new StringBuilder();
		// Clicks index 0, then 2, then 2 again, and records all six states after each click; the
		// expected 100000 001000 000000 shows that checking a second type unchecks the first, and
		// clicking a checked type unchecks it.
		for (int click : new int[] { 0, 2, 2 }) {
			a.findViewById(TYPES[click]).performClick();
			for (int id : TYPES)
				checked.append(((ToggleButton) a.findViewById(id)).isChecked() ? 1 : 0);
			checked.append(' ');
		}
		assertEquals("100000 001000 000000 ", checked.toString());
		// With no content the counter reads 240; after the three-character text it reads 237, so
		// it counts characters left.
		assertEquals("240", text(a, R.id.feedback_count));
		submit(a, 0, "画面卡");
		assertEquals("至少选择一种意见类型", ShadowToast.getTextOfLatestToast());
		assertEquals("237", text(a, R.id.feedback_count));
		assertEquals(View.GONE, a.findViewById(R.id.feedback_hint).getVisibility());
		submit(a, R.id.feedback_error2, "");
		assertEquals("请输入意见内容", ShadowToast.getTextOfLatestToast());
		assertEquals("240", text(a, R.id.feedback_count));
		assertEquals(View.VISIBLE, a.findViewById(R.id.feedback_hint).getVisibility());
		// The sleep plus draining the main looper give any background send time to finish before
		// the test checks that no request was logged and the screen stayed open.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(server.requests("add_feedback").isEmpty());
		assertFalse(a.isFinishing());
	}

	@Test
	public void serverErrorOrNoServerToastsAndStays() throws Exception {
		Activity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// The shared server is stopped so this handler can answer; it replies 200 to every request
		// with errcode 1, and the test expects the reply's errmsg as the toast.
		server.stop();
		HttpServer own = own(x -> {
			byte[] body = "{\"errcode\":\"1\",\"errmsg\":\"反馈太频繁\"}".getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		submit(a, R.id.feedback_error1, "卡");
		waitFor(() -> "反馈太频繁".equals(ShadowToast.getTextOfLatestToast()));
		// With this handler stopped as well, the second send reaches no server and must show the
		// network-failure toast; the screen stays open after both failures.
		own.stop(0);
		a.findViewById(R.id.feedback_submit).performClick();
		waitFor(() -> "网络连接失败，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
	}
}

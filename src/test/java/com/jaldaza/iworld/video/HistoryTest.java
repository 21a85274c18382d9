/*
 * Fills the play history through AppContext.savePlayHistory, opens HistoryActivity and checks the
 * screen against the stored history after every step. shown() folds the header buttons, each row's
 * title, position and delete button, and then the stored movie ids into one string, so one assert
 * covers both the screen and storage. The test goes through opening a row's detail, edit mode,
 * deleting one row, and clearing everything through the confirmation dialog, first cancelling and
 * then confirming.
 */
package com.jaldaza.iworld.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldaza.iworld.video.bean.Movie;
import com.jaldaza.iworld.video.ui.HistoryActivity;
import com.jaldaza.iworld.video.ui.MovieDetailActivity;
import com.jaldaza.iworld.video.widgets.CustomDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HistoryTest extends ServerTest {
	AppContext app = (AppContext) RuntimeEnvironment.getApplication();
	/**
	 * Both fields must be set in the test before shown() runs, since it reads them.
	 */
	Activity a;
	ListView list;

	@Test
	public void historyListsEditsDeletesClearsAndOpensDetail() throws Exception {
		save(101, "甲", 65000);
		save(102, "乙", 3000);
		save(103, "丙", 7000);
		// Saving 101 again does not add a row: shown() expects 101 once, first, at 02:05 (125000
		// ms), with the rest ordered by latest save, 103 then 102.
		save(101, "甲", 125000);
		a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		list = (ListView) f(a, R.id.list);
		assertEquals("播放记录", text(a, R.id.navi_title));
		assertEquals("编辑 - 返回: 甲 观看至 02:05, 丙 观看至 00:07, 乙 观看至 00:03, | 101 103 102 ", shown());

		// Row 1 is the second row, 103, so the detail intent must carry id 103 and its saved
		// position of 7000 ms.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("103 7000", detail.getLongExtra("movie_id", 0) + " " + detail.getIntExtra("play_position", 0));

		// The right button toggles edit mode: its label changes, the clear button appears, the
		// back area hides and every row shows its delete button.
		f(a, R.id.navi_right_btn).performClick();
		assertEquals("完成 清空 -: 甲 观看至 02:05 删除, 丙 观看至 00:07 删除, 乙 观看至 00:03 删除, | 101 103 102 ", shown());
		// Deleting row 1 must drop 103 both from the screen and from storage, which keeps 101 and
		// 102 in order.
		f(list.getAdapter().getView(1, null, list), R.id.history_delete).performClick();
		assertEquals("完成 清空 -: 甲 观看至 02:05 删除, 乙 观看至 00:03 删除, | 101 102 ", shown());
		f(a, R.id.navi_right_btn).performClick();
		assertEquals("编辑 - 返回: 甲 观看至 02:05, 乙 观看至 00:03, | 101 102 ", shown());

		// The previous click left edit mode, so it is entered again before pressing clear.
		f(a, R.id.navi_right_btn).performClick();
		f(a, R.id.navi_left_btn).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof CustomDialog && d.isShowing());
		assertEquals("提示 您确定删除全部历史记录？", text(d, R.id.dialog_title) + " " + text(d, R.id.dialog_message));
		// Cancelling closes the dialog and leaves both the rows and storage unchanged.
		f(d, R.id.dialog_negative).performClick();
		assertFalse(d.isShowing());
		assertEquals("完成 清空 -: 甲 观看至 02:05 删除, 乙 观看至 00:03 删除, | 101 102 ", shown());
		f(a, R.id.navi_left_btn).performClick();
		d = ShadowDialog.getLatestDialog();
		// Confirming empties both the list and storage and leaves edit mode, as the right button
		// shows its normal label again.
		f(d, R.id.dialog_positive).performClick();
		assertFalse(d.isShowing());
		assertEquals("编辑 - 返回: | ", shown());
	}

	void save(long id, String title, int position) {
		Movie m = new Movie();
		m.setMovie_id(id);
		m.setTitle(title);
		app.savePlayHistory(m, position);
	}

	/**
	 * Looks up an id on an Activity, a Dialog or a View, so the helpers work on the screen, the
	 * dialog and list rows alike; any other object fails the View cast.
	 */
	static View f(Object o, int id) {
		return o instanceof Activity ? ((Activity) o).findViewById(id) : o instanceof Dialog ? ((Dialog) o).findViewById(id) : ((View) o).findViewById(id);
	}

	static String text(Object o, int id) {
		return ((TextView) f(o, id)).getText().toString();
	}

	/**
	 * Rows are built fresh through getView(i, null, list), so the string reflects the adapter's
	 * data at call time; for example, "编辑 - 返回: 甲 观看至 02:05, | 101 " means normal mode, one row,
	 * one stored id.
	 */
	String shown() {
		String s = text(a, R.id.navi_right_btn) + (vis(a, R.id.navi_left_layout) ? " " + text(a, R.id.navi_left_btn) : " -")
				+ (vis(a, R.id.navi_back_layout) ? " 返回" : " -") + ":";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View r = list.getAdapter().getView(i, null, list);
			s += " " + text(r, R.id.history_title) + " " + text(r, R.id.history_position) + (vis(r, R.id.history_delete) ? " 删除" : "") + ",";
		}
		s += " | ";
		// After the bar come the stored ids in stored order, which must match the row order before
		// it.
		for (Movie m : app.getPlayHistory().getList())
			s += m.getMovie_id() + " ";
		return s;
	}

	/**
	 * Only VISIBLE counts as shown; GONE and INVISIBLE both read as hidden.
	 */
	static boolean vis(Object o, int id) {
		return f(o, id).getVisibility() == View.VISIBLE;
	}
}

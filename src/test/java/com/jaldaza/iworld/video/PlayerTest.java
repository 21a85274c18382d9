/*
 * One long test drives OOOPlayerActivity on Robolectric's ShadowMediaPlayer. Both stream URLs are
 * registered with a 523000 ms duration and a 500 ms preparation delay, and the create listener
 * keeps each new player in the player field. Playback time moves only when idle() advances the
 * main looper's clock. The steps run in order and depend on each other: start report, surface
 * creation and preparation, playback and saved history, pause and play, stream switching,
 * fullscreen, seeking, detail tabs, then the play report on destroy. v(), bar() and assertTime()
 * read the fields, so they work only after setup.
 */
package com.jaldaza.iworld.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaldaza.iworld.video.bean.Movie;
import com.jaldaza.iworld.video.common.ApiClient;
import com.jaldaza.iworld.video.common.StringUtils;
import com.jaldaza.iworld.video.ui.CommentFragment;
import com.jaldaza.iworld.video.ui.OOOPlayerActivity;
import com.jaldaza.iworld.video.ui.RelatedFragment;
import com.jaldaza.iworld.video.ui.SummaryFragment;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

public class PlayerTest extends ServerTest {
	static final String URL3 = "http://m.example/3.m3u8", URL4 = "http://m.example/4.m3u8";
	OOOPlayerActivity a;
	/**
	 * Set by the create listener, so it always holds the player created last, including after a
	 * stream switch.
	 */
	MediaPlayer player;

	@Test
	public void playerPlaysSwitchesSeeksSavesAndReports() throws Exception {
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		Movie movie = ApiClient.getMovieDetail(app, 101);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL3), new MediaInfo(523000, 500));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL4), new MediaInfo(523000, 500));
		// EMULATE makes calls made in a wrong player state act as a real player would, not throw.
		ShadowMediaPlayer.setCreateListener((p, s) -> {
			player = p;
			s.setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		});
		Intent intent = new Intent(app, OOOPlayerActivity.class).putExtra("movie", movie).putExtra("playUrl3", URL3)
				.putExtra("playUrl4", URL4).putExtra("nodeId", movie.getNode_id()).putExtra("contentId", movie.getContent_id());
		long t0 = System.currentTimeMillis();
		ActivityController<OOOPlayerActivity> c = Robolectric.buildActivity(OOOPlayerActivity.class, intent).setup();
		a = c.get();
		// Starting the activity sends one statistics_order request carrying the movie's ids.
		waitFor(() -> server.requests("statistics_order").size() == 1);
		Map<String, String> q = server.requests("statistics_order").get(0);
		assertEquals("101 p101 n101 c101", q.get("movie_id") + " " + q.get("mproduct_id") + " " + q.get("mnode_id") + " " + q.get("mcontent_id"));

		// The player stays idle until a surface exists; the test then calls surfaceCreated on each
		// callback itself.
		assertEquals(State.IDLE, shadowOf(player).getState());
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(v(R.id.player_videoview))).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks())
			cb.surfaceCreated(holder);
		assertFalse(player.isPlaying());
		// 500 ms is the preparation delay; after it the player is playing URL4, so URL4 is the
		// stream chosen first.
		idle(500);
		assertEquals(DataSource.toDataSource(URL4), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
		// Ten seconds of looper time give a 10 s position on both labels, and the history's first
		// entry holds that position in ms.
		idle(10000);
		assertTime(10);
		assertEquals("00:10", text(v(R.id.player_l_done)));
		Movie saved = app.getPlayHistory().getList().get(0);
		assertEquals("101 10", saved.getMovie_id() + " " + saved.getPlay_position() / 1000);

		// The small and large play buttons share one state, so clicking either must switch both
		// images.
		v(R.id.player_s_ctl).performClick();
		assertFalse(player.isPlaying());
		assertImages(R.drawable.player_s_play, R.drawable.player_l_play);
		v(R.id.player_l_ctl).performClick();
		assertTrue(player.isPlaying());
		assertImages(R.drawable.player_s_pause, R.drawable.player_l_pause);

		v(R.id.player_s_stream_choose).performClick();
		ViewGroup option = (ViewGroup) v(R.id.player_s_stream_option);
		assertEquals("标清 流畅", text(option.getChildAt(0)) + " " + text(option.getChildAt(1)));
		// Option 1 is the stream already playing, so choosing it only hides the options and keeps
		// the same source playing.
		option.getChildAt(1).performClick();
		assertEquals(View.GONE, option.getVisibility());
		assertEquals(DataSource.toDataSource(URL4), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
		v(R.id.player_s_stream_choose).performClick();
		option.getChildAt(0).performClick();
		// Option 0 switches to URL3; during preparation the drag has no effect, so the label stays
		// 00:00 and playback starts from 0, not 7 s.
		a.onProgressChanged((SeekBar) v(R.id.player_s_seekbar), 7, true); // a drag while the stream prepares
		assertEquals(State.PREPARING, shadowOf(player).getState());
		assertEquals(DataSource.toDataSource(URL3), shadowOf(player).getDataSource());
		assertEquals("00:00", text(v(R.id.player_s_done)));
		idle(500);
		assertTrue(player.isPlaying());
		assertTime(0);
		ViewGroup lOption = (ViewGroup) v(R.id.player_l_stream_option);
		// After the switch both chooser buttons show URL3's label while both option lists keep
		// their order.
		assertEquals("标清 标清 流畅 标清 流畅 标清", text(v(R.id.player_s_stream_choose)) + " " + text(v(R.id.player_l_stream_choose)) + " "
				+ text(option.getChildAt(0)) + " " + text(option.getChildAt(1)) + " " + text(lOption.getChildAt(0)) + " " + text(lOption.getChildAt(1)));

		// Fullscreen hides the portrait header and controls, shows the large ones and asks for
		// landscape; taps on the video then hide and show the large controls.
		v(R.id.player_s_fullscreen).performClick();
		assertVisible(View.GONE, View.VISIBLE);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		v(R.id.player_videoview).performClick();
		assertEquals(View.GONE, v(R.id.player_l_controll).getVisibility());
		v(R.id.player_videoview).performClick();
		assertVisible(View.GONE, View.VISIBLE);
		v(R.id.player_l_normalize).performClick();
		assertVisible(View.VISIBLE, View.GONE);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		// Back in portrait a tap leaves the large controls hidden.
		v(R.id.player_videoview).performClick();
		assertEquals(View.GONE, v(R.id.player_l_controll).getVisibility());

		SeekBar bar = (SeekBar) v(R.id.player_l_seekbar);
		// Seekbar progress is in seconds with max 523; a change by the user seeks to 7 s, one not
		// by the user (100) does not seek.
		a.onProgressChanged(bar, 7, true);
		assertTime(7);
		a.onProgressChanged(bar, 100, false);
		assertEquals(7, player.getCurrentPosition() / 1000);
		// Forward jumps 10 s: both seekbars read 17 at once, and the player reaches 17 s once the
		// looper runs the seek.
		v(R.id.player_l_forward).performClick();
		assertEquals("523 17", bar(R.id.player_s_seekbar));
		idle(0);
		assertEquals(17, player.getCurrentPosition() / 1000);
		// Paused here; 51 forwards from 17 s would reach 527 s, so the seek target is capped at
		// the 523000 ms duration.
		v(R.id.player_s_ctl).performClick();
		for (int i = 0; i < 51; i++)
			v(R.id.player_l_forward).performClick();
		assertEquals(523000, shadowOf(player).getPendingSeek());
		v(R.id.player_l_backward).performClick();
		assertEquals("523 513", bar(R.id.player_l_seekbar));
		// From 513 s, 52 backwards would go below zero, so the target is capped at 0.
		for (int i = 0; i < 52; i++)
			v(R.id.player_l_backward).performClick();
		assertEquals(0, shadowOf(player).getPendingSeek());
		idle(0);
		assertEquals(0, player.getCurrentPosition());

		// Movie 101 has no episodes tab; the summary is shown first and each tab click swaps in
		// its fragment.
		assertEquals(View.GONE, v(R.id.movie_detail_tab_tv).getVisibility());
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.movie_detail_content) instanceof SummaryFragment);
		v(R.id.movie_detail_tab_comment).performClick();
		idle(0);
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.movie_detail_content) instanceof CommentFragment);
		v(R.id.movie_detail_tab_related).performClick();
		idle(0);
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.movie_detail_content) instanceof RelatedFragment);

		idle(4000);
		// Destroying the activity sends statistics_movie_play; play_time is compared with real
		// elapsed seconds since t0, because looper time is not wall time.
		c.pause().stop().destroy();
		waitFor(() -> server.requests("statistics_movie_play").size() == 1);
		q = server.requests("statistics_movie_play").get(0);
		int time = Integer.parseInt(q.get("play_time"));
		assertTrue(q.get("movie_id").equals("101") && time >= 0 && time <= (System.currentTimeMillis() - t0) / 1000);
	}

	View v(int id) {
		return a.findViewById(id);
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/**
	 * Advances the main looper's clock by ms and runs what falls due; idle(0) runs only what is
	 * due now.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Waits until both time labels and both seekbars agree with the player; done is elapsed time
	 * and total is "-" plus time left of 523000 ms, so at 10000 ms done reads 00:10 and both bars
	 * read 523 10.
	 */
	void assertTime(int sec) throws Exception {
		waitFor(() -> {
			int p = player.getCurrentPosition();
			String done = StringUtils.displayTimeFromMillis(p), left = "-" + StringUtils.displayTimeFromMillis(523000 - p);
			return (done + left + done + left).equals(text(v(R.id.player_s_done)) + text(v(R.id.player_s_total)) + text(v(R.id.player_l_done))
					+ text(v(R.id.player_l_total))) && bar(R.id.player_s_seekbar).equals(523 + " " + p / 1000) && bar(R.id.player_l_seekbar).equals(523 + " " + p / 1000);
		});
		assertEquals(sec, player.getCurrentPosition() / 1000);
	}

	/**
	 * Max and progress joined by a space, for example 523 17.
	 */
	String bar(int id) {
		return ((SeekBar) v(id)).getMax() + " " + ((SeekBar) v(id)).getProgress();
	}

	/**
	 * Compares the resource ids the two play buttons' images were made from.
	 */
	void assertImages(int s, int l) {
		assertEquals(s, shadowOf(((ImageButton) v(R.id.player_s_ctl)).getDrawable()).getCreatedFromResId());
		assertEquals(l, shadowOf(((ImageButton) v(R.id.player_l_ctl)).getDrawable()).getCreatedFromResId());
	}

	/**
	 * The first ids are the portrait header and controls, the second the fullscreen header,
	 * seekbar row and controls.
	 */
	void assertVisible(int small, int large) {
		for (int id : new int[] { R.id.navi_header, R.id.player_s_controll })
			assertEquals(small, v(id).getVisibility());
		for (int id : new int[] { R.id.player_l_header, R.id.player_l_seekbar_layout, R.id.player_l_controll })
			assertEquals(large, v(id).getVisibility());
	}
}

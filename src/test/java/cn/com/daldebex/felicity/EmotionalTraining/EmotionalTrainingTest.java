/*
 * Exercises the music screens on a simulated network. The setup stores a user id and makes Wi-Fi
 * the active connection. Tests then pick a type, play a track, download it to a cache file, replay
 * it from there and seek. Other tests check the prompt shown off Wi-Fi and walk the older tab and
 * mood-type screens. ShadowMediaPlayer is given each data source's duration in advance, because
 * Robolectric's player has no real media and takes times only from that table. Asynchronous work
 * is waited on by polling with until.
 */
package cn.com.daldebex.felicity.EmotionalTraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.SConstants;
import cn.com.daldebex.felicity.Start;
import cn.com.solmetra.android.dialog.TipsDialog;
import cn.com.solmetra.android.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class EmotionalTrainingTest {
	private final Start s = new Start();
	/**
	 * Taken when the instance is made, after Robolectric has set up the application for this test.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void loginOnWifi() {
		Backend.startWithProxy();
		PreferencesUtil.setString(app, "uid", "1_a7f3");
		PreferencesUtil.setString(app, "userIdss", "1");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Wi-Fi is registered both as the TYPE_WIFI entry and as the active network.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/**
	 * Settles up to 20 times or until the condition holds; it never fails by itself, so the
	 * assertion after each call reports a timeout.
	 */
	private void until(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 20 && !done.getAsBoolean(); i++) s.settle();
	}

	private String text(int id) {
		return ((TextView) s.top().findViewById(id)).getText().toString();
	}

	/**
	 * Returns the tips text of the dialog fragment tagged dialog on the top screen. It returns
	 * null while that fragment or its view does not exist yet. The cast fails if the top screen is
	 * not a FragmentActivity.
	 */
	private TextView tip() {
		TipsDialog d = (TipsDialog) ((FragmentActivity) s.top()).getSupportFragmentManager().findFragmentByTag("dialog");
		return d == null || d.getView() == null ? null : (TextView) d.getView().findViewById(R.id.tipsText);
	}

	@Test
	public void aTypesTrackPlaysIsDownloadedPlaysFromCacheAndIsListedUnderMine() throws Exception {
		String cache = SConstants.music_save_url + "1.mp3";
		// The stream reports 60000 ms and the cache file 30000 ms, so the end time shows which one
		// played: 01:00 for the stream, 00:30 for the cache.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://203.0.113.10/http://203.0.113.10/upload/m1.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cache), new ShadowMediaPlayer.MediaInfo(30000, 0));
		s.launch(new Intent(app, EmotionMainActivity.class));
		s.step("item:gridView=0");
		assertEquals("助眠", text(R.id.titleView));
		s.step("item:listView=1");
		assertEquals("深夜的海", text(R.id.musicName));
		s.step("click:playMusic");
		until(() -> text(R.id.endTime).equals("01:00"));
		assertEquals("01:00", text(R.id.endTime));

		s.step("click:download");
		until(() -> tip() != null);
		((FragmentActivity) s.top()).getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.btnOK).performClick();
		until(() -> tip() != null && tip().getText().toString().startsWith("下载完成"));
		// The cache path built above must now hold data.
		assertTrue(new File(cache).length() > 0);
		// A second download of the same track must bring the already-downloaded tip instead.
		s.step("click:download");
		until(() -> tip() != null && tip().getText().toString().startsWith("该音频已下载完成"));
		assertTrue(tip().getText().toString().startsWith("该音频已下载完成"));
		s.step("click:back");

		s.step("item:listView=1");
		s.step("click:playMusic");
		until(() -> text(R.id.endTime).equals("00:30"));
		assertEquals("00:30", text(R.id.endTime));
		SeekBar bar = (SeekBar) s.find("seekBar");
		// The listener is called directly with progress 20000 ms and fromUser true. The start time
		// should then read 00:2x, for example 00:20.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 20000, true);
		until(() -> text(R.id.startTime).startsWith("00:2"));
		assertTrue(text(R.id.startTime).startsWith("00:2"));
		s.step("click:back");

		s.launch(new Intent(app, EmotionMainActivity.class));
		s.step("click:mine");
		// The search is scoped to myFrame, so the listView inside that container is used rather
		// than another view with the same id.
		ListView mine = (ListView) s.top().findViewById(R.id.myFrame).findViewById(R.id.listView);
		until(() -> mine.getAdapter() != null && mine.getAdapter().getCount() > 2);
		// The track played above is expected at position 1 of the mine list.
		assertEquals("深夜的海", ((TextView) mine.getAdapter().getView(1, null, mine).findViewById(R.id.remen_head_biaoti)).getText().toString());
	}

	@Test
	public void onMobileDataTheAcceptedPromptPlaysWithItsTimes() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marks the Wi-Fi entry disconnected, and play is then expected to show the not-WiFi tip
		// before it starts.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// Both sources get 60000 ms, so 01:00 appears whichever one plays.
		for (String url : new String[] { "http://203.0.113.10/http://203.0.113.10/upload/m1.mp3", SConstants.music_save_url + "1.mp3" })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		s.launch(new Intent(app, EmotionMainActivity.class));
		s.step("item:gridView=0");
		s.step("item:listView=1");
		s.step("click:playMusic");
		assertTrue(tip().getText().toString().startsWith("当前网络状态并非WiFi"));
		((FragmentActivity) s.top()).getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.btnOK).performClick();
		until(() -> text(R.id.endTime).equals("01:00"));
		assertEquals("01:00", text(R.id.endTime));
	}

	@Test
	public void olderTabsSwitchAndAMoodTypeOpensItsListByActionAndPlays() throws Exception {
		// Registers the source string that this screen's player is given.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://203.0.113.10/upload/m1.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		s.launch(new Intent(app, MyEmotionalTrainingMainActivity.class));
		// TabActivity exposes the TabHost, whose current tag tells which tab is selected.
		TabHost tabs = ((android.app.TabActivity) s.top()).getTabHost();
		assertEquals(MyEmotionalTrainingMainActivity.TAB_HOME, tabs.getCurrentTabTag());
		s.step("click:zy_suixin_rbten");
		assertEquals(MyEmotionalTrainingMainActivity.TAB_ZHUBO, tabs.getCurrentTabTag());

		s.launch(new Intent(app, ETMyXinQingFragement.class));
		s.step("click:musictype_head1_musicpic");
		assertTrue(s.top() instanceof MyFenNeiLeiBiaoActivity);
		assertEquals("助眠", text(R.id.title_textView));
		s.step("item:remen_list=1");
		assertEquals("深夜的海", text(R.id.bofangtitle));
		s.step("click:bofanbofan");
		until(() -> text(R.id.bofangjiesu_time).equals("01:00"));
		assertEquals("01:00", text(R.id.bofangjiesu_time));
	}
}

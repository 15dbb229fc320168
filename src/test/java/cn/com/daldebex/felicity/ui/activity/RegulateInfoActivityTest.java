/*
 * Tests the sound player screen: play and its shown duration, download to local storage, a failing
 * download, a seek, the comment flow and stepping past the end of the list with next.
 * openSleepSound gives every test the same start. It clears static playback state, registers fake
 * media so the shadow player can prepare each file, then opens category 6 and picks its first
 * sound.
 */
package cn.com.daldebex.felicity.ui.activity;

import static cn.com.daldebex.felicity.ui.activity.AccountInfoActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.app.MusicDownloadThread;
import cn.com.daldebex.felicity.config.AppConstants;
import cn.com.daldebex.felicity.service.MusicPlayService;
import cn.com.daldebex.felicity.widget.BmListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RegulateInfoActivityTest {

	static Start openSleepSound() throws Exception {
		login("13800000001", "123456");
		DaldebexApp.isPlaying = false;
		// The service instance is static and can outlive a test, so any earlier one is destroyed
		// before playback starts.
		if (MusicPlayService.getInstance() != null) MusicPlayService.getInstance().onDestroy();
		for (int i = 1; i <= 5; i++)
			for (String url : new String[] { "http://203.0.113.10/upload/m" + i + ".mp3", AppConstants.soundDir + "m" + i + ".mp3" })
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Start s = new Start();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), RegulateCateActivity.class).putExtra("extra_musictype", 6));
		s.step("item:listView=1");
		return s;
	}

	@Test
	public void aSoundPlaysSeeksIsDownloadedAndListedUnderMySounds() throws Exception {
		Start s = openSleepSound();
		RegulateInfoActivity a = (RegulateInfoActivity) s.top();
		assertEquals("雨声入眠", a.name.getText().toString());
		s.step("click:btnPlay");
		assertTrue(a.player.getPlayer().isPlaying());
		// A duration of 60000 ms is shown as 01:00.
		assertEquals("01:00", a.timeSum.getText().toString());
		s.step("click:btnDowload");
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
		// The download runs on its own thread, so the test settles up to 100 times until the
		// activity sees it finished.
		for (int i = 0; i < 100 && !a.isDownloaded; i++) s.settle();
		// the finished download's thread ends
		for (int i = 0; i < 100 && downloading(); i++) s.settle();
		assertFalse(downloading());
		// playback goes on from the local file, and its repeated play record is answered as a repeat
		assertEquals("你已经下载过了,请在我的里面查看", a.tipsBarText.getText().toString());
		// Simulates the user dragging the bar to 30000 ms, half the 60000 ms length; the player
		// should then be at or past that point.
		shadowOf(a.seekBar).getOnSeekBarChangeListener().onProgressChanged(a.seekBar, 30000, true);
		s.settle();
		assertTrue(a.player.getCurrentPosition() >= 30000);
		s.launch(new Intent(RuntimeEnvironment.getApplication(), MyRegulateActivity.class));
		ListView list = ((BmListView) s.top().findViewById(R.id.frame1).findViewById(R.id.listView)).getRefreshableView();
		assertEquals("雨声入眠", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name)).getText().toString());
	}

	/**
	 * Looks through every live thread for a MusicDownloadThread, and is true while any of them is
	 * still running.
	 */
	static boolean downloading() {
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof MusicDownloadThread);
	}

	@Test
	public void aDownloadThatCannotConnectIsReportedAsFailed() throws Exception {
		Start s = openSleepSound();
		RegulateInfoActivity a = (RegulateInfoActivity) s.top();
		// Points the download at a source it cannot connect to; the failure text is then polled,
		// as in the success case.
		a.musicUrl = "http://203.0.113.10/upload/gone";
		s.step("click:btnDowload");
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
		for (int i = 0; i < 100 && !"下载失败，请重试".equals(a.tipsBarText.getText().toString()); i++) s.settle();
		assertEquals("下载失败，请重试", a.tipsBarText.getText().toString());
	}

	@Test
	public void aCommentIsSavedAndListed() throws Exception {
		Start s = openSleepSound();
		RegulateInfoActivity a = (RegulateInfoActivity) s.top();
		s.step("click:showEditext");
		CommentActivity c = (CommentActivity) s.top();
		// Saving without a rating keeps the editor open with its rating bar shown.
		s.step("click:btn_right_text");
		assertTrue(c.findViewById(R.id.ratingBar).isShown() && !c.isFinishing());
		c.ratingBar.setRating(4);
		s.step("type:editText=听完睡得很好");
		s.step("click:btn_right_text");
		assertTrue(c.isFinishing());
		// Reloads the comments, and the settle lets the request finish before the adapter is read.
		a.refreshComments(true);
		s.settle();
		assertEquals(1, a.commentAdapter.getCount());
		assertEquals("听完睡得很好", a.commentAdapter.getItem(0).getSummary());
		assertEquals(DaldebexApp.currentUser.getNickName(), a.commentAdapter.getItem(0).getNickName());
	}

	@Test
	public void nextPastTheListLoadsEachFollowingPageOnce() throws Exception {
		Start s = openSleepSound();
		s.step("click:btnPlay");
		// the two sleep sounds, then the one page of all five, then no page is left
		for (int i = 0; i < 8 && !"没有下一首了哦~！".equals(ShadowToast.getTextOfLatestToast()); i++)
			s.step("click:btnNext");
		// Eight clicks cap the loop, so a list that never runs out fails here instead of hanging.
		assertEquals("没有下一首了哦~！", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Drives the daily-article screen through a Start harness against the Backend. Each test stores a
 * uid in preferences, launches the screen, runs scripted steps such as clicks and typing, then
 * checks toasts, list sizes and which screen is on top. The helpers work together: open launches
 * and settles until the list has rows, rows picks the list id from the top screen, and popup
 * clicks an entry in the most recent PopupWindow and settles.
 */
package cn.com.daldebex.felicity.enjoy;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Backend;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.Start;
import cn.com.solmetra.android.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnjoyEveryDayFragmentTest {
	/**
	 * The uid is written before launch so the screen can read it when it starts, then the test
	 * settles at most ten times and stops as soon as the list has rows, so a slow load cannot hang
	 * the test.
	 */
	private Start open(Class<?> c, String uid) throws Exception {
		Backend.startWithProxy();
		PreferencesUtil.setString(RuntimeEnvironment.getApplication(), "uid", uid);
		Start s = new Start();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), c));
		for (int i = 0; i < 10 && rows(s) == 0; i++) s.settle();
		return s;
	}

	private String text(Start s, String id) {
		return ((TextView) s.find(id)).getText().toString();
	}

	private int rows(Start s) {
		// The daily screen's list is called homelist while the other screens reached here use
		// obj_list, so the id is chosen from the class of the top screen.
		return rows(s, s.top() instanceof EnjoyEveryDayFragment ? "homelist" : "obj_list");
	}

	private int rows(Start s, String id) {
		ListAdapter a = ((ListView) s.find(id)).getAdapter();
		// A ListView with header views wraps its adapter in HeaderViewListAdapter, and counting
		// the wrapped adapter leaves headers out, so two data rows under one header still count as
		// 2; no adapter yet counts as 0.
		return a == null ? 0 : a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
	}

	private void popup(Start s, int id) throws Exception {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		(id == 0 ? ((android.view.ViewGroup) p.getContentView()).getChildAt(0) : p.getContentView().findViewById(id)).performClick();
		s.settle();
	}

	@Test
	public void todaysArticleIsFavouritedListedAndRemoved() throws Exception {
		Start s = open(EnjoyEveryDayFragment.class, "1_a7f3");
		assertEquals("和焦虑做朋友", text(s, "article_title_txt"));
		assertEquals("焦虑是身体在提醒你。", text(s, "article_content_txt"));
		// With a logged-in uid the favourite click shows the success toast; the last test repeats
		// it with an empty uid and expects failure.
		s.step("click:favorit_btns");
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		s.step("click:everDay_menu_btn");
		popup(s, R.id.myshoucan_menu_txt);
		assertTrue(s.top() instanceof DnshrineActivity);
		assertEquals("和焦虑做朋友", text(s, "article_title"));
		s.step("click:del_btn");
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		// The article was the only favourite, so deleting it leaves the favourites list with no
		// rows.
		assertEquals(0, rows(s));
	}

	@Test
	public void pastArticleOpensAndOtherArticlesShow() throws Exception {
		Start s = open(EnjoyEveryDayFragment.class, "1_a7f3");
		s.step("click:everDay_menu_btn");
		popup(s, R.id.other_menu_txt);
		// The other-articles list fills after the popup click, so the test settles until obj_list
		// has rows before counting them.
		for (int i = 0; i < 10 && rows(s, "obj_list") == 0; i++) s.settle();
		assertEquals(2, rows(s, "obj_list"));
		s.step("click:everDay_menu_btn");
		popup(s, R.id.history_menu_txt);
		for (int i = 0; i < 10 && rows(s) == 0; i++) s.settle();
		assertTrue(s.top() instanceof EnjoyHistoryFragment);
		assertEquals(2, rows(s));
		// Picks position 2 in obj_list, and the detail screen that opens must show the expected
		// past article once its title has loaded.
		s.step("item:obj_list=2");
		assertTrue(s.top() instanceof EnjoyHistoryDetailFragment);
		for (int i = 0; i < 10 && text(s, "article_title_txt").isEmpty(); i++) s.settle();
		assertEquals("慢下来的力量", text(s, "article_title_txt"));
		assertEquals("生活节奏太快时，停下来深呼吸。", text(s, "article_content_txt"));
		s.step("back");
		// After going back to the history list, searching by a keyword narrows its two rows to
		// one.
		s.step("type:search_edTxt=焦虑");
		s.step("click:search_btn");
		assertEquals(1, rows(s));
	}

	@Test
	public void shareSendsTheArticleBySms() throws Exception {
		Start s = open(EnjoyEveryDayFragment.class, "1_a7f3");
		s.step("click:share_menu_btn");
		// The share dialog is looked up by its tag, and its send_sms view must start a SENDTO
		// intent whose sms_body begins with the article title.
		android.support.v4.app.DialogFragment d = (android.support.v4.app.DialogFragment) ((EnjoyEveryDayFragment) s.top()).getSupportFragmentManager().findFragmentByTag("share_dialog");
		d.getDialog().findViewById(R.id.send_sms).performClick();
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").startsWith("和焦虑做朋友"));
	}

	@Test
	public void likeOnceFeedbackNoteAndFavouriteNeedsLogin() throws Exception {
		Start s = open(EnjoyEveryDayFragment.class, "1_a7f3");
		// A first like raises the count shown on the button, and a second like is refused with a
		// toast, so a user's like counts once.
		s.step("click:peak_up_btn");
		assertEquals("赞2", text(s, "peak_up_btn"));
		s.step("click:peak_up_btn");
		assertEquals("您已赞过", ShadowToast.getTextOfLatestToast());
		s.step("click:freeback_btn");
		popup(s, 0);
		assertEquals("已收到您的反馈：内容太长", ShadowToast.getTextOfLatestToast());
		// Reopening with an empty uid shows that favouriting fails without a login.
		s = open(EnjoyEveryDayFragment.class, "");
		s.step("click:favorit_btns");
		assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());
	}
}

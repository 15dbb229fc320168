/*
 * Tests the user's own posts screen. open() sets five preferences (uid, userIdss, userId, roleId,
 * nickName) and launches MyTiziFragment. The first test writes a post, opens it, replies, hugs it
 * and finds it on the author page and in the user's post list. The second checks expert replies,
 * the nickname prompt that appears when nickName is empty, and the refusals for a missing title,
 * empty content and a repeated hug. The third edits user 2's intro as user 2 and reads it back as
 * user 1.
 */
package cn.com.daldebex.felicity.confide;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import backend.Backend;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.Start;
import cn.com.solmetra.android.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MyTiziFragmentTest {
	private Start open() throws Exception {
		Backend.startWithProxy();
		PreferencesUtil.setString(RuntimeEnvironment.getApplication(), "uid", "1_a7f3");
		PreferencesUtil.setString(RuntimeEnvironment.getApplication(), "userIdss", "1");
		PreferencesUtil.setInt(RuntimeEnvironment.getApplication(), "userId", 1);
		PreferencesUtil.setInt(RuntimeEnvironment.getApplication(), "roleId", 3);
		PreferencesUtil.setString(RuntimeEnvironment.getApplication(), "nickName", "小明");
		Start s = new Start();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), MyTiziFragment.class));
		return s;
	}

	private String text(Start s, String id) {
		return ((TextView) s.find(id)).getText().toString();
	}

	@Test
	public void writesRepliesAndHugsAPostThatShowsUnderMyPostsAndOnMyPage() throws Exception {
		Start s = open();
		s.step("click:confide_xieshudonghuzhu");
		s.step("type:et_title=考试焦虑");
		s.step("type:et_content=明天考试，睡不着");
		s.step("click:but_postings");
		assertEquals("考试焦虑", text(s, "item_title"));
		// Position 2 of shudong_list, header rows included, opens the post just written.
		s.step("item:shudong_list=2");
		assertEquals("考试焦虑", text(s, "posting_title"));
		s.step("type:et_comtent=加油");
		s.step("click:but_postings");
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		s.step("click:posting_baobao");
		// After the hug, the counter reads "1" and the reply appears in the list.
		assertEquals("1", text(s, "zTimes_txt"));
		assertEquals("加油", text(s, "item_content"));
		// Tapping the author picture opens their post list, where the pager's second page is
		// selectable.
		s.step("click:user_pic");
		assertTrue(s.top() instanceof PersonPostinglistActivity);
		assertEquals("考试焦虑", text(s, "item_title"));
		s.step("click:rl_confide_person_tiezi");
		assertEquals(1, ((ViewPager) s.find("confide_person_guidePages")).getCurrentItem());
		s.launch(new Intent(RuntimeEnvironment.getApplication(), MyPostingListActivity.class));
		assertEquals("考试焦虑", text(s, "item_title"));
	}

	@Test
	public void showsExpertRepliesAsksForANicknameAndRefusesMistakes() throws Exception {
		Start s = open();
		s.step("click:zhuangjia_huifu");
		assertEquals("失眠怎么办", text(s, "item_title"));
		s.step("back");
		// With an empty nickname, writing a post first shows a dialog. Its confirm button is
		// clicked through ShadowDialog and settled by hand, which leads to the nickname form.
		PreferencesUtil.setString(RuntimeEnvironment.getApplication(), "nickName", "");
		s.step("click:confide_xieshudonghuzhu");
		ShadowDialog.getLatestDialog().findViewById(R.id.postingnew_index_quding).performClick();
		s.settle();
		s.step("type:up_nickname_text=阿明");
		s.step("click:up_nickname_btn");
		assertEquals("阿明", text(s, "nick_name_txt"));
		s.step("type:et_content=没有标题");
		// Content without a title is refused with a toast.
		s.step("click:but_postings");
		assertEquals("请填写标题！", ShadowToast.getTextOfLatestToast());
		s.step("back");
		s.step("item:shudong_list=2");
		// Submitting an empty reply is refused, and a second hug on the same post is refused as
		// repeated.
		s.step("click:but_postings");
		assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
		s.step("click:posting_baobao");
		s.step("click:posting_baobao");
		assertEquals("不能进行重复操作", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anotherUsersIntroLeavesMineAsItWas() throws Exception {
		Start s = open();
		// Switches to user 2 by overwriting both "uid" and "userId". No button is pressed after
		// typing the intro; the later check as user 1 relies on the typed text being saved anyway.
		PreferencesUtil.setString(RuntimeEnvironment.getApplication(), "uid", "2_b8e4");
		PreferencesUtil.setInt(RuntimeEnvironment.getApplication(), "userId", 2);
		s.launch(new Intent(RuntimeEnvironment.getApplication(), PersonPostinglistActivity.class).putExtra("userId", 2));
		s.step("type:jieshao_et=喜欢跑步");
		PreferencesUtil.setString(RuntimeEnvironment.getApplication(), "uid", "1_a7f3");
		PreferencesUtil.setInt(RuntimeEnvironment.getApplication(), "userId", 1);
		s.launch(new Intent(RuntimeEnvironment.getApplication(), PersonPostinglistActivity.class).putExtra("userId", 2));
		assertEquals("喜欢跑步", text(s, "jiexiao_xianshi_tx"));
		s.launch(new Intent(RuntimeEnvironment.getApplication(), PersonPostinglistActivity.class).putExtra("userId", 1));
		// User 1's own page must show an empty intro field.
		assertEquals("", text(s, "jieshao_et"));
	}
}

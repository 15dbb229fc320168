/*
 * One long scenario moves across three users. It covers searching for an expert, asking, the
 * expert replying and reviewing the consultation, the asker following up, and a last check on a
 * user-info screen. login() writes both "uid" and "userId", and go() launches a screen with the
 * extra ids=1. Every action passes through Start.step, so each one is settled before the next
 * assertion.
 */
package cn.com.daldebex.felicity.advisory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.com.daldebex.felicity.ExpertReplies.LookConsultationActivity;
import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.yhwl.MyRepaleyActivity;
import cn.com.daldebex.felicity.yhwl.UpdateUserInfoAvtivity;
import cn.com.solmetra.android.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class OlderAdvisoryTest {
	private final Start s = new Start();

	private void login(String uid, int userId) {
		PreferencesUtil.setString(RuntimeEnvironment.getApplication(), "uid", uid);
		PreferencesUtil.setInt(RuntimeEnvironment.getApplication(), "userId", userId);
	}

	private String text(String id) {
		return ((TextView) s.find(id)).getText().toString();
	}

	/**
	 * Every screen in this test is opened with ids=1.
	 */
	private void go(Class<?> c) throws Exception {
		s.launch(new Intent(RuntimeEnvironment.getApplication(), c).putExtra("ids", 1));
	}

	@Test
	public void hubFindsExpertQuestionIsRepliedLookedAndFollowedUp() throws Exception {
		Backend.startWithProxy();
		login("1_a7f3", 1);
		go(MyZIXuanMainFragment.class);
		s.step("type:search_professor=李");
		s.step("click:chazhao");
		ListView l = (ListView) s.find("professor_list");
		// The search must narrow the list to exactly one data row, headers and footers excluded.
		assertEquals(1, l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount());
		// Position 1 of the adapter, header rows included; the expert's page must then show that
		// expert's name.
		s.step("item:professor_list=1");
		assertEquals("李老师", text("professor_name"));
		s.step("click:item_tijiao");
		for (String kv : new String[] { "newzixuan_name=张三", "newzixuan_xueli=本科", "newzixuan_job=教师", "newzixuan_zhongjiao=无", "newzixuan_et_content1=总是睡不着", "newzixuan_et_content2=一个月", "newzixuan_et_content3=想睡好" })
			s.step("type:" + kv);
		s.step("click:newzixuan_tijiaobt");
		// Switches to user 4 to reply.
		login("4_d0e6", 4);
		go(MyRepaleyActivity.class);
		s.step("item:confide_person_replay_list=1");
		s.step("type:activity_look_suggested_et=早睡早起");
		s.step("click:expert_tijiao_bt");
		go(MyRepaleyActivity.class);
		// The first click on rl_confide_person_tiezi must move the pager to page 1.
		s.step("click:rl_confide_person_tiezi");
		assertEquals(1, ((ViewPager) s.find("confide_person_guidePages")).getCurrentItem());
		s.step("click:rl_confide_person_tiezi");
		s.step("item:confide_person_tizis_list=1");
		// Opening item 1 of the list must show the consultation with both the expert's reply and
		// the original question text.
		assertEquals(LookConsultationActivity.class, s.top().getClass());
		assertEquals("早睡早起", text("activity_look_suggested_tv"));
		assertTrue(text("activity_look_question_edittext").contains("总是睡不着"));
		login("1_a7f3", 1);
		go(MyZiXuanResultActivity.class);
		s.step("click:zixuanresult_jixu");
		// An empty follow-up is refused with a toast before anything is sent.
		s.step("click:continuezixuan_tijiaobt");
		assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
		s.step("type:newzixuan_et_content4=好一些了");
		s.step("type:newzixuan_et_content5=还会醒");
		s.step("type:newzixuan_et_contentother=怎么办");
		s.step("click:continuezixuan_tijiaobt");
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		// A successful follow-up ends on MyZIXuanMainFragment, which settle followed as a started
		// activity.
		assertEquals(MyZIXuanMainFragment.class, s.top().getClass());
		login("3_c9d5", 3);
		go(UpdateUserInfoAvtivity.class);
		// As user 3, the field update_userinfo_lever must read "0".
		assertEquals("0", text("update_userinfo_lever"));
	}
}

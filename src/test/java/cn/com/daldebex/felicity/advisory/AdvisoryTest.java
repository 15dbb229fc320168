/*
 * Follows one question from the asking user to an expert reply and back, switching users by
 * rewriting the "uid" preference between steps. ask() first submits the empty form and expects the
 * rejection toast, then fills seven fields and submits again. The test checks where each submit
 * lands, that the asker's list holds one row, and that the reply text reaches the result screen.
 */
package cn.com.daldebex.felicity.advisory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.com.daldebex.felicity.ExpertReplies.ReplyActivity;
import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.yhwl.MyRepaleyActivity;
import cn.com.solmetra.android.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class AdvisoryTest {
	private final Start s = new Start();

	/**
	 * Only the "uid" preference changes; screens launched afterwards read it.
	 */
	private void login(String uid) {
		PreferencesUtil.setString(RuntimeEnvironment.getApplication(), "uid", uid);
	}

	private String text(String id) {
		return ((TextView) s.find(id)).getText().toString();
	}

	private void ask() throws Exception {
		s.launch(new Intent(RuntimeEnvironment.getApplication(), MyZixuanNewFragement.class).putExtra("userId", 3).putExtra("userNickName", "王老师"));
		s.step("click:newzixuan_tijiaobt");
		assertEquals("姓名为空", ShadowToast.getTextOfLatestToast());
		for (String kv : new String[] { "newzixuan_name=张三", "newzixuan_xueli=本科", "newzixuan_job=教师", "newzixuan_zhongjiao=无", "newzixuan_et_content1=总是睡不着", "newzixuan_et_content2=一个月", "newzixuan_et_content3=想睡好" })
			s.step("type:" + kv);
		s.step("click:newzixuan_tijiaobt");
	}

	@Test
	public void questionIsWrittenListedAndReplied() throws Exception {
		Backend.startWithProxy();
		login("1_a7f3");
		ask();
		// The submit started a new screen, and settle inside step followed it onto the stack.
		assertEquals(HomeAdvisoryFirstList.class, s.top().getClass());
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		s.launch(new Intent(RuntimeEnvironment.getApplication(), MyZixuanFragement.class));
		ListView l = (ListView) s.find("myzixuan_list");
		// Counts data rows only by subtracting header and footer views from the adapter count.
		assertEquals(1, l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount());
		login("3_c9d5");
		s.launch(new Intent(RuntimeEnvironment.getApplication(), MyRepaleyActivity.class));
		// Position 1 of the adapter, header rows included.
		s.step("item:confide_person_replay_list=1");
		assertEquals(ReplyActivity.class, s.top().getClass());
		s.step("type:activity_look_suggested_et=早睡早起，睡前放松");
		s.step("click:expert_tijiao_bt");
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		login("1_a7f3");
		s.launch(new Intent(RuntimeEnvironment.getApplication(), MyZiXuanResultActivity.class).putExtra("ids", 1));
		// The result screen opened with ids=1 must show the reply the expert typed earlier.
		assertTrue(text("zixuanresult_zhuanjiahuifu").contains("早睡早起"));
	}
}

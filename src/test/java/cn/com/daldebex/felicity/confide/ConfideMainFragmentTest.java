/*
 * Covers the main secret screen for a user with roleId 3, opened by open() through Start. The
 * first test posts a text secret, records a voice secret, plays one, hugs it and deletes it, then
 * checks the list after going back. The second test checks that an empty post is refused and that
 * hugging the same secret twice fails.
 */
package cn.com.daldebex.felicity.confide;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import cn.com.daldebex.felicity.Start;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ConfideMainFragmentTest {
	private Start open() throws Exception {
		Backend.startWithProxy();
		PreferencesUtil.setString(RuntimeEnvironment.getApplication(), "uid", "1_a7f3");
		PreferencesUtil.setInt(RuntimeEnvironment.getApplication(), "roleId", 3);
		Start s = new Start();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), ConfideMainFragment.class));
		return s;
	}

	private String text(Start s, String id) {
		return ((TextView) s.find(id)).getText().toString();
	}

	@Test
	public void postsListsLikesAndDeletesTextAndVoiceSecrets() throws Exception {
		Start s = open();
		s.step("click:confide_xieshudonghuzhu");
		s.step("type:etContent=今天好累");
		s.step("click:but_postings");
		assertEquals("今天好累", text(s, "shudong_content"));
		s.step("click:confide_xieshudonghuzhu");
		View rec = s.find("et_comtent");
		// Records by pressing et_comtent for 600 ms of real time, outside Start.step. The
		// recording output.aac in AndroidUtil.getAudioRecordDir() must then be non-empty.
		rec.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Thread.sleep(600);
		rec.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		s.settle();
		assertTrue(new File(AndroidUtil.getAudioRecordDir(), "output.aac").length() > 0);
		s.step("click:btn_secret");
		assertEquals(View.VISIBLE, s.find("musicplay_secret_ss").getVisibility());
		// Position 1 of obj_list, header rows included.
		s.step("item:obj_list=1");
		s.step("click:ds_musicplay");
		s.step("click:im_baobao");
		// The hug count reads 1 after a single hug.
		assertEquals("抱抱 : 1", text(s, "tv_ds_count"));
		s.step("click:go_back");
		s.step("click:del_btn");
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		s.step("back");
		assertEquals("今天好累", text(s, "shudong_content"));
		// After the delete and back, the text post is still listed and musicplay_ss is gone.
		assertEquals(View.GONE, s.find("musicplay_ss").getVisibility());
	}

	@Test
	public void refusesEmptySecretAndSecondHug() throws Exception {
		Start s = open();
		s.step("click:confide_xieshudonghuzhu");
		s.step("click:but_postings");
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		s.step("back");
		// Clicked directly and settled by hand, which does what a click step does.
		s.find("cmccdianji").performClick();
		s.settle();
		s.step("click:im_baobao");
		// This secret's count goes to 2 on the first hug; the second hug is refused with a toast.
		assertEquals("抱抱 : 2", text(s, "tv_ds_count"));
		s.step("click:im_baobao");
		assertEquals("抱抱失败", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Opens the HappyTime screen as a signed-in user and posts an entry through its input dialog. The
 * new entry must head the list under the user's name, and an empty entry must be refused with a
 * toast.
 */
package cn.com.daldebex.felicity.HappyTime;

import android.content.Intent;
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
public class HappyTimeFragementTest {
	/**
	 * Settles up to 10 times until the head content view can be found; it returns even if the view
	 * never appears.
	 */
	private Start open() throws Exception {
		Backend.startWithProxy();
		PreferencesUtil.setString(RuntimeEnvironment.getApplication(), "uid", "1_a7f3");
		Start s = new Start();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), HappyTimeFragement.class));
		for (int i = 0; i < 10 && text(s, "happytime_main_head_content") == null; i++) s.settle();
		return s;
	}

	private String text(Start s, String id) {
		try {
			return ((TextView) s.find(id)).getText().toString();
		} catch (IllegalArgumentException notYet) {
			return null;
		}
	}

	private void post(Start s, String joke) throws Exception {
		s.step("click:happytime_newhappytime");
		// The dialog opened by the click is taken as the latest shown; its text field is filled
		// and then confirmed.
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.happytime_dialog_et)).setText(joke);
		d.findViewById(R.id.happtime_dialog_quding).performClick();
		s.settle();
	}

	@Test
	public void postsAJokeAndListsItFirst() throws Exception {
		Start s = open();
		assertEquals("今天路上捡到一只会唱歌的鹦鹉。", text(s, "happytime_main_head_content"));
		post(s, "我家猫学会了开冰箱。");
		// Polls for at most 10 settles until the posted text becomes the head entry.
		for (int i = 0; i < 10 && !"我家猫学会了开冰箱。".equals(text(s, "happytime_main_head_content")); i++) s.settle();
		assertEquals("我家猫学会了开冰箱。", text(s, "happytime_main_head_content"));
		assertEquals("小明", text(s, "confide_username"));
	}

	@Test
	public void emptyJokeIsRefused() throws Exception {
		Start s = open();
		post(s, "");
		assertEquals("输入内容为空", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Checks the mood wall for user 2_b8e4. The head shows a record's date, and a long press opens a
 * menu whose share item brings up the share dialog fragment. Deleting through the menu and its
 * confirm dialog removes that record, so the head moves to the earlier date.
 */
package cn.com.daldebex.felicity.MoodWall;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.Start;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.widget.ShareMenuDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MyMoodWallActivityTest {
	@Test
	public void listsSharesAndDeletesMoodRecords() throws Exception {
		Backend.startWithProxy();
		PreferencesUtil.setString(RuntimeEnvironment.getApplication(), "uid", "2_b8e4");
		Start s = new Start();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), MyMoodWallActivity.class));
		assertEquals("2015-06-02", ((TextView) s.find("wall_head2_todaytx")).getText().toString());
		assertEquals(View.VISIBLE, s.find("wall_head2_haizi1").getVisibility());
		// Each long press opens a new menu dialog, which is taken as the latest shown.
		s.find("wall_head2sbsxsd").performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.moodwall_set_fenxiang).performClick();
		s.settle();
		assertTrue(((MyMoodWallActivity) s.top()).getSupportFragmentManager().findFragmentByTag("share_dialog") instanceof ShareMenuDialog);
		s.find("wall_head2sbsxsd").performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.moodwall_set_delete).performClick();
		// Delete opens a confirm dialog over the menu, so the confirm button is taken from the
		// newest dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.moodwall_set_queding).performClick();
		s.settle();
		// After the deletion the head must show the earlier record's date.
		assertEquals("2015-06-01", ((TextView) s.find("wall_head2_todaytx")).getText().toString());
	}
}

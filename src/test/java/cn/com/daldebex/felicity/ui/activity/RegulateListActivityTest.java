/*
 * Tests that a list of sounds handed back to the player holds exactly the rows shown. The cases
 * are an author's list picked through an activity result, a category list shown again after going
 * back, and the regulate tab of the main screen after a refresh. Each test checks the size of the
 * SoundResult extra against the visible row count.
 */
package cn.com.daldebex.felicity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.model.SoundResult;
import cn.com.daldebex.felicity.widget.BmListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegulateListActivityTest {

	@Test
	public void aProfessorsSoundIsPickedIntoThePlayer() throws Exception {
		Start s = RegulateInfoActivityTest.openSleepSound();
		RegulateInfoActivity info = (RegulateInfoActivity) s.top();
		assertEquals("来自：李老师", info.author.getText().toString());
		// Clicking the author opens that author's sounds, whose titles are read from the
		// activity's content view.
		s.step("click:author");
		Activity list = s.top();
		assertEquals("森林晨雾 雨声入眠", RegulateCateActivityTest.titles(list, android.R.id.content));
		assertEquals(0, MyEvaluateActivityTest.rowsOnRefresh((BmListView) list.findViewById(R.id.listView)));
		s.settle();
		s.step("item:listView=1");
		// Picking a row ends the list with RESULT_OK and passes back its two sounds. The player
		// then shows the picked title.
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals(2, ((SoundResult) shadowOf(list).getResultIntent().getSerializableExtra("extra_sound_list")).getList().size());
		assertEquals("森林晨雾", info.name.getText().toString());
	}

	@Test
	public void aListShownAgainHandsThePlayerOnlyItsOwnRows() throws Exception {
		Start s = RegulateInfoActivityTest.openSleepSound();
		// Going back returns to the category list opened by openSleepSound, where row 2 is the
		// second sound.
		s.step("back");
		s.step("item:listView=2");
		assertEquals("深夜的海", ((RegulateInfoActivity) s.top()).name.getText().toString());
		assertEquals(2, ((SoundResult) s.top().getIntent().getSerializableExtra("extra_sound_list")).getList().size());
	}

	@Test
	public void theRegulateTabReloadedHandsThePlayerOnlyItsRows() throws Exception {
		Start s = MainActivityTest.loggedIn("13800000001");
		s.step("click:radioBtn3");
		BmListView list = (BmListView) ((MainActivity) s.top()).frame3.findViewById(R.id.listView);
		// A pull refresh reloads the tab. After the click at position 5, the player's extra must
		// hold 5 sounds, not the old rows plus the reloaded ones.
		list.setRefreshing();
		s.settle();
		list.getRefreshableView().performItemClick(null, 5, 0);
		s.settle();
		assertEquals(5, ((SoundResult) s.top().getIntent().getSerializableExtra("extra_sound_list")).getList().size());
	}
}

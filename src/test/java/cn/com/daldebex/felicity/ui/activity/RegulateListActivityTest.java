package cn.com.daldebex.felicity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.model.SoundResult;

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
		s.step("click:author");
		Activity list = s.top();
		assertEquals("森林晨雾 雨声入眠", RegulateCateActivityTest.titles(list, android.R.id.content));
		s.step("item:listView=1");
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals("森林晨雾", info.name.getText().toString());
	}

	@Test
	public void aListShownAgainHandsThePlayerOnlyItsOwnRows() throws Exception {
		Start s = RegulateInfoActivityTest.openSleepSound();
		s.step("back");
		s.step("item:listView=2");
		assertEquals("深夜的海", ((RegulateInfoActivity) s.top()).name.getText().toString());
		assertEquals(2, ((SoundResult) s.top().getIntent().getSerializableExtra("extra_sound_list")).getList().size());
	}
}

/*
 * Checks the sound search screen: typing a title fragment lists the one matching sound, before and
 * after a refresh, while text that matches nothing leaves the adapter null and shows a no-result
 * message.
 */
package cn.com.daldebex.felicity.ui.activity;

import static cn.com.daldebex.felicity.ui.activity.AccountInfoActivityTest.login;
import static cn.com.daldebex.felicity.ui.activity.MyEvaluateActivityTest.rowsOnRefresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.daldebex.felicity.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegulateSearchActivityTest {

	/**
	 * Depth-first search for a visible TextView whose text equals text exactly. A view that is not
	 * VISIBLE returns false before its children are visited, so text inside a hidden container is
	 * never found.
	 */
	static boolean shows(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return false;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	@Test
	public void aStoredSoundIsFoundByItsTitle() throws Exception {
		login("13800000001", "123456");
		Start s = AccountInfoActivityTest.open(RegulateSearchActivity.class);
		s.step("type:etSearchText=森林");
		// Titles are read straight after typing, with no search button clicked.
		assertEquals("森林晨雾", RegulateCateActivityTest.titles(s.top(), android.R.id.content));
		assertEquals(0, rowsOnRefresh(((RegulateSearchActivity) s.top()).listView));
		s.settle();
		assertEquals("森林晨雾", RegulateCateActivityTest.titles(s.top(), android.R.id.content));
	}

	@Test
	public void textMatchingNothingReportsNone() throws Exception {
		login("13800000001", "123456");
		Start s = AccountInfoActivityTest.open(RegulateSearchActivity.class);
		s.step("type:etSearchText=不存在的声音");
		// When nothing matches, no adapter is set, and the message is found by walking the whole
		// window.
		assertEquals(null, ((RegulateSearchActivity) s.top()).adapter);
		assertTrue(shows(s.top().getWindow().getDecorView(), "没有找到相关内容"));
	}
}

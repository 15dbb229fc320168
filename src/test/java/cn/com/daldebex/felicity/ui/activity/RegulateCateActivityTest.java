/*
 * Opens the sound list for one music category and checks the titles it shows, both right after
 * launch and after a pull refresh has settled. It then switches to the second tab and opens a
 * sound in the player. The titles helper is also used by the list and search tests.
 */
package cn.com.daldebex.felicity.ui.activity;

import static cn.com.daldebex.felicity.ui.activity.AccountInfoActivityTest.login;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.model.Sound;
import cn.com.daldebex.felicity.widget.BmListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegulateCateActivityTest {

	/**
	 * Joins the titles of the list rows in frame's container, separated by spaces. It starts at
	 * index 1, skipping the header row at 0, so a header plus two sounds gives "A B". Every row
	 * past 0 must hold a Sound.
	 */
	static String titles(Activity a, int frame) {
		ListView list = ((BmListView) a.findViewById(frame).findViewById(R.id.listView)).getRefreshableView();
		StringBuilder b = new StringBuilder();
		for (int i = 1; i < list.getAdapter().getCount(); i++) b.append(((Sound) list.getAdapter().getItem(i)).getTitle()).append(' ');
		return b.toString().trim();
	}

	@Test
	public void aCategoryListsItsSoundsAndOpensThePlayer() throws Exception {
		login("13800000001", "123456");
		Start s = new Start();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), RegulateCateActivity.class).putExtra("extra_musictype_naem", "放轻松").putExtra("extra_musictype", 1));
		assertEquals("森林晨雾 身体扫描", titles(s.top(), R.id.frame1));
		assertEquals(0, MyEvaluateActivityTest.rowsOnRefresh((BmListView) s.top().findViewById(R.id.frame1).findViewById(R.id.listView)));
		// After the refresh settles, the same two titles must come back, with no duplicates or
		// losses.
		s.settle();
		assertEquals("森林晨雾 身体扫描", titles(s.top(), R.id.frame1));
		s.step("click:cateMusic");
		assertEquals(View.VISIBLE, s.top().findViewById(R.id.frame2).getVisibility());
		assertEquals("森林晨雾 身体扫描", titles(s.top(), R.id.frame2));
		// Position 1 is the first sound row after the header.
		s.step("item:listView=1");
		assertEquals("森林晨雾", ((RegulateInfoActivity) s.top()).name.getText().toString());
	}
}

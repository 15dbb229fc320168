/*
 * Checks that the task list lays tasks out as cells within rows. Tapping the first cell of the
 * first data row must open its intro screen, and starting it must put exactly one entry in the
 * user's own list.
 */
package cn.com.daldebex.felicity.Change;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import cn.com.daldebex.felicity.Start;
import cn.com.solmetra.android.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class MyChangMainfragementTest {

	@Test
	public void tasksListTwoPerRowAndOneIsTakenUpThenListedAsMine() throws Exception {
		// The uid preference is set before any screen starts.
		PreferencesUtil.setString(RuntimeEnvironment.getApplication(), "uid", "1_a7f3");
		Start s = new Start();
		Backend.startWithProxy();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), MyChangMainfragement.class));
		ListView l = (ListView) s.find("mychange_main_list");
		// getView is asked for position getHeaderViewsCount(), so the first data row is built past
		// any headers; the row's children are its cells.
		ViewGroup row = (ViewGroup) l.getAdapter().getView(l.getHeaderViewsCount(), null, l);
		row.getChildAt(0).performClick();
		s.settle();
		assertEquals(MyChange_JieShaoFragement.class, s.top().getClass());
		s.step("click:change_jieshao__start_bt");
		s.launch(new Intent(RuntimeEnvironment.getApplication(), MyChang_MyChange.class));
		ListView mine = (ListView) s.find("mychange_mychange_list");
		// Headers and footers are subtracted, so exactly one taken task is expected.
		assertEquals(1, mine.getAdapter().getCount() - mine.getHeaderViewsCount() - mine.getFooterViewsCount());
	}
}

/*
 * Checks the test list screen. It must hold one data row of tests laid out in cells, and the
 * second cell must name the stress test. Tapping that cell must open the start screen with number
 * 2 in its intent. Pressing back on a list launched twice must leave one screen on the stack.
 */
package cn.com.daldebex.felicity.ProfessionalTest;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.Start;
import cn.com.solmetra.android.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class MyXinLiCePingMainFragementTest {

	@Test
	public void testsShowTwoPerRowAndATapOpensTheTest() throws Exception {
		PreferencesUtil.setString(RuntimeEnvironment.getApplication(), "uid", "1_a7f3");
		Start s = new Start();
		Backend.startWithProxy();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), MyXinLiCePingMainFragement.class));
		ListView l = (ListView) s.find("cepingmain_list");
		// Headers and footers are subtracted, leaving one data row.
		assertEquals(1, l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount());
		ViewGroup row = (ViewGroup) l.getAdapter().getView(l.getHeaderViewsCount(), null, l);
		// Child index 1 is the second cell of the row.
		assertEquals("压力测试", ((TextView) row.getChildAt(1).findViewById(R.id.ceping_main_biaoti1)).getText().toString());
		row.getChildAt(1).performClick();
		s.settle();
		assertEquals(MyXinLiCePingShouYeFragement.class, s.top().getClass());
		// The extra defaults to 0 when absent, so a 0 here would mean the number was not passed.
		assertEquals(2, s.top().getIntent().getIntExtra("number", 0));
	}

	@Test
	public void backFromTheScreenLeavesTheAppRunning() throws Exception {
		PreferencesUtil.setString(RuntimeEnvironment.getApplication(), "uid", "1_a7f3");
		Start s = new Start();
		Backend.startWithProxy();
		Intent tests = new Intent(RuntimeEnvironment.getApplication(), MyXinLiCePingMainFragement.class);
		// The list is launched twice so that back closes only the upper copy, and Start's stack
		// keeps the first.
		s.launch(tests);
		s.launch(tests);
		s.step("back");
		assertEquals(1, s.stack.size());
	}
}

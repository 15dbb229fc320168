/*
 * Checks the test list reached from the home tab's professional-test entry: its title and tab
 * labels, the rows of the first and third tabs, and that a row opens a test. It also checks that
 * the rows survive the activity being recreated. rowsOnRefresh shows that a pull to refresh
 * empties the list until the reload arrives, and settle brings the rows back before the list is
 * used again.
 */
package cn.com.daldebex.felicity.ui.activity;

import static cn.com.daldebex.felicity.ui.activity.MyEvaluateActivityTest.rowsOnRefresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.widget.BmListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvaluateListActivityTest {

	@Test
	public void categoryTabsListTheirTestsAndOpenOne() throws Exception {
		Start s = MainActivityTest.loggedIn("13800000001");
		s.step("click:testProfession");
		EvaluateListActivity a = (EvaluateListActivity) s.top();
		assertEquals("专业测试", ((TextView) s.find("title")).getText().toString());
		assertEquals("心理健康", a.radioButton1.getText().toString());
		assertEquals("焦虑自评", ((TextView) a.frame1.findViewById(cn.com.daldebex.felicity.R.id.name)).getText().toString());
		// The reload has not arrived yet, so zero rows show until the following settle.
		assertEquals(0, rowsOnRefresh((BmListView) a.frame1.findViewById(cn.com.daldebex.felicity.R.id.listView)));
		s.settle();
		s.step("click:radioButton3");
		assertEquals("没有找到相关内容", ((TextView) a.frame3.findViewById(cn.com.daldebex.felicity.R.id.tipsText)).getText().toString());
		s.step("click:radioButton1");
		// the system recreates the screen, e.g. on rotation, with its tab fragments
		s.stack.set(s.stack.size() - 1, s.stack.get(s.stack.size() - 1).recreate());
		s.settle();
		// a still points at the destroyed instance, so the new top must be read again before its
		// fields are checked.
		a = (EvaluateListActivity) s.top();
		assertEquals("焦虑自评", ((TextView) a.frame1.findViewById(cn.com.daldebex.felicity.R.id.name)).getText().toString());
		s.step("item:listView=1");
		assertTrue(s.top() instanceof EvaluatingActivity);
		assertEquals("评估近一周的焦虑程度", ((TextView) s.find("testInfo")).getText().toString());
	}
}

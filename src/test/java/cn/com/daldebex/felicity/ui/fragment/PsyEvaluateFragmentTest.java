/*
 * Checks the evaluation home tab of the main screen: its list holds three tests, and a tap on a
 * banner page opens a test. A row tapped while a pull refresh is still running must open that
 * row's own test.
 */
package cn.com.daldebex.felicity.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.ui.activity.EvaluatingActivity;
import cn.com.daldebex.felicity.ui.activity.MainActivityTest;
import cn.com.daldebex.felicity.widget.InsideViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PsyEvaluateFragmentTest {

	@Test
	public void homeListsTestsAndAnAdOpensItsTest() throws Exception {
		Start s = MainActivityTest.loggedIn("13800000001");
		PsyEvaluateFragment f = (PsyEvaluateFragment) ((FragmentActivity) s.top()).getSupportFragmentManager().findFragmentById(R.id.frame1);
		assertEquals(3, f.evaluateAdapter.getCount());
		assertEquals("焦虑自评", f.evaluateAdapter.getItem(0).getTitle());
		InsideViewPager pager = (InsideViewPager) s.find("viewPager");
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		// The second banner page is selected and tapped; it is expected to open the first listed
		// test.
		pager.onSingleTap();
		s.settle();
		assertTrue(s.top() instanceof EvaluatingActivity);
		assertEquals("焦虑自评", ((TextView) s.find("testName")).getText().toString());

		// A row tapped while a pull reloads the list still opens its test.
		String second = f.evaluateAdapter.getItem(1).getTitle();
		f.scrollView.setRefreshing();
		// Position 2 is the second test, since the list has one header row.
		f.listView.getRefreshableView().performItemClick(null, 2, 0);
		s.settle();
		assertEquals(second, ((TextView) s.find("testName")).getText().toString());
	}
}

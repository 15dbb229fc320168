/*
 * Checks the list of finished tests reached from the home tab's itemEvaluate entry, and the login
 * prompt that a visitor sees there instead. rowsOnRefresh, which other tests also use, starts a
 * refresh and counts the data rows by taking header and footer rows off the list's count.
 */
package cn.com.daldebex.felicity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.widget.BmListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyEvaluateActivityTest {

	/** Pulls the list down to refresh and counts the rows it still shows before the reload comes. */
	static int rowsOnRefresh(BmListView list) {
		list.setRefreshing();
		ListView rows = list.getRefreshableView();
		return rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
	}

	@Test
	public void aFinishedTestIsListedAndOpensItsResult() throws Exception {
		Start s = MainActivityTest.loggedIn("13800000001");
		// Takes the two-question test in row 3 and returns to main before opening the list.
		MainActivityTest.takeTest(s, 3, 0, 1);
		s.step("back");
		s.step("click:itemEvaluate");
		assertTrue(s.top() instanceof MyEvaluateActivity);
		// a pull to refresh takes the old rows off the list until the reload shows them again
		assertEquals(0, rowsOnRefresh(((MyEvaluateActivity) s.top()).listView));
		s.settle();
		s.step("item:listView=1");
		assertTrue(s.top() instanceof EvaluateResultActivity);
		assertEquals("性格测试", ((TextView) s.find("testName")).getText().toString());
		assertEquals("外向型", ((TextView) s.find("resultText")).getText().toString());
	}

	@Test
	public void visitorIsAskedToLogIn() throws Exception {
		Start s = MainActivityTest.loggedIn("13800000001");
		// The visitor login leaves a new main on top, so itemEvaluate is clicked there as a
		// visitor.
		s.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		s.step("click:visitor");
		s.step("click:itemEvaluate");
		assertEquals("登录之后可以体验更多哦~!", ((TextView) s.top().findViewById(cn.com.daldebex.felicity.R.id.tipsText)).getText().toString());
	}
}

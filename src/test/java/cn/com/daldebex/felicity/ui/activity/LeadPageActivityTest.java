/*
 * Checks the guide pager: the button to login shows only on the page at index 3, the dot for the
 * current page is the enabled one, and the button opens LoginActivity.
 */
package cn.com.daldebex.felicity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeadPageActivityTest {

	@Test
	public void lastPageButtonOpensLogin() throws Exception {
		LoginActivityTest.Driver s = LoginActivityTest.open(LeadPageActivity.class);
		LeadPageActivity lead = (LeadPageActivity) s.top();
		assertEquals(View.GONE, lead.button.getVisibility());
		((ViewPager) s.find("viewPager")).setCurrentItem(3);
		s.settle();
		assertEquals(View.VISIBLE, lead.button.getVisibility());
		assertTrue(lead.dotViews.get(3).isEnabled() && !lead.dotViews.get(0).isEnabled());
		s.step("click:button");
		assertTrue(s.top() instanceof LoginActivity);
	}
}

/*
 * Checks that the guide's button stays hidden until the pager reaches page index 3, and that
 * clicking it opens the login screen.
 */
package com.daldebex.leadpage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.main.AppLoginActivity;

@RunWith(RobolectricTestRunner.class)
public class LeadPageActivityTest {

	@Test
	public void lastGuidePageOpensLogin() throws Exception {
		Start s = new Start();
		Backend.startWithProxy();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), LeadPageActivity.class));
		View btn = s.find("button");
		assertEquals(View.GONE, btn.getVisibility());
		((ViewPager) s.top().findViewById(R.id.viewPager)).setCurrentItem(3);
		assertEquals(View.VISIBLE, btn.getVisibility());
		s.step("click:button");
		assertEquals(AppLoginActivity.class, s.top().getClass());
	}
}

/*
 * Checks under Robolectric that the application object is the app's DaldebexApp subclass and that
 * BaseApplication.context is set. It then checks that the lead page shows four pages and that its
 * button starts the login screen and finishes the lead page.
 */
package cn.com.daldebex.felicity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.ui.activity.LeadPageActivity;
import cn.com.daldebex.felicity.ui.activity.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void leadPageStartsThroughTheApplicationAndOpensLogin() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof DaldebexApp);
		assertNotNull(BaseApplication.context);
		// setup() drives the activity through create, start and resume, so its views exist before
		// they are looked up.
		LeadPageActivity a = Robolectric.buildActivity(LeadPageActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
		assertEquals(4, pager.getAdapter().getCount());
		a.findViewById(R.id.button).performClick();
		// Robolectric does not actually start the next activity, so the intent it recorded on the
		// shadow is read instead.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}

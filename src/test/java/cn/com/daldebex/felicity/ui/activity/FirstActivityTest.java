/*
 * Checks what FirstActivity does at start. With a user saved by an earlier login it logs in on its
 * own and reaches main. On a first visit it shows the guide, and a later start skips the guide for
 * the login screen. Driver records the MainActivity intent instead of starting it, so reaching
 * main shows as s.main being set.
 */
package cn.com.daldebex.felicity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.com.daldebex.felicity.app.DaldebexApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

	@Test
	public void savedClientIsLoggedInAutomatically() throws Exception {
		LoginActivityTest.login("13800000001", "123456");
		// Clearing the in-memory user leaves only what the earlier login saved, so the values
		// asserted below must come from that saved copy.
		DaldebexApp.currentUser = null;
		DaldebexApp.currentUserId = null;
		LoginActivityTest.Driver s = new LoginActivityTest.Driver();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class));
		assertNotNull(s.main);
		assertEquals("1_a7f3", DaldebexApp.currentUserId);
		assertEquals("client1", DaldebexApp.currentUser.getUserName());
	}

	@Test
	public void guideShowsOnlyOnFirstVisit() throws Exception {
		LoginActivityTest.Driver s = LoginActivityTest.open(FirstActivity.class);
		assertTrue(s.top() instanceof LeadPageActivity);
		s.step("click:button");
		s.step("click:visitor");
		s.launch(new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class));
		assertTrue(s.top() instanceof LoginActivity);
	}
}

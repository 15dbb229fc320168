/*
 * Checks where the start screen leads: a new install passes the update check and reaches the guide
 * pages, while a stored uid logs in automatically, reaches the home screen and saves the nickname
 * from the backend.
 */
package cn.com.daldebex.felicity.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import cn.com.daldebex.felicity.Start;
import cn.com.solmetra.android.util.PreferencesUtil;

import com.daldebex.leadpage.LeadPageActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {

	static Activity run(Start s, Class<?> until) throws Exception {
		// Settles up to ten times until the top activity is of the wanted class, then returns
		// whatever is on top, so a wrong screen fails in the assertion instead of hanging.
		for (int i = 0; i < 10 && !until.isInstance(s.top()); i++) s.settle();
		return s.top();
	}

	@Test
	public void newInstallPassesUpdateCheckToGuidePages() throws Exception {
		Start s = new Start();
		Backend.startWithProxy();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), AppStartActivity.class));
		assertEquals(LeadPageActivity.class, run(s, LeadPageActivity.class).getClass());
	}

	@Test
	public void storedUserLogsInToHome() throws Exception {
		Start s = new Start();
		Backend.startWithProxy();
		// Storing the uid before launch is what makes the start screen take the auto-login path.
		PreferencesUtil.setString(RuntimeEnvironment.getApplication(), "uid", "1_a7f3");
		s.launch(new Intent(RuntimeEnvironment.getApplication(), AppStartActivity.class));
		assertEquals(ActivityMain.class, run(s, ActivityMain.class).getClass());
		assertEquals("小明", PreferencesUtil.getString(RuntimeEnvironment.getApplication(), "nickName", null));
	}
}

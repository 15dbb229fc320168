/*
 * Hosts the mine fragment in a plain activity for a logged-in test user and checks the name and
 * bound phone it shows. It then checks that the timeline count stays hidden until a play record is
 * added on the server and the activity is paused and resumed.
 */
package cn.com.daldebex.felicity.ui.fragment;

import static cn.com.daldebex.felicity.ui.activity.AccountInfoActivityTest.login;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.api.ApiRequester;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.base.BaseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

	@Test
	public void panelShowsTheUserAndTheTimelineCount() throws Exception {
		login("13900000004", "123456");
		Start s = new Start();
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
		// The controller is built by hand and pushed onto Start's stack so that find and settle
		// work on this activity.
		s.stack.add(c);
		c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commit();
		s.settle();
		assertEquals("李老师", ((TextView) s.find("userName")).getText().toString());
		assertEquals("绑定手机：13900000004", ((TextView) s.find("bindPhone")).getText().toString());
		// With no records yet, the count view is hidden.
		assertEquals(View.GONE, s.find("conditionNum").getVisibility());
		ApiRequester.getInstance().request("http://api.example/ServiceAPI/addPlayMusicRecord.action", new String[] { "uid", "soundId" }, new String[] { DaldebexApp.currentUserId, "1" }, BaseResult.class);
		// Pausing and resuming makes the fragment load again, so the new record shows as a count
		// of 1.
		c.pause().resume();
		s.settle();
		assertEquals("1", ((TextView) s.find("conditionNum")).getText().toString());
		assertEquals(View.VISIBLE, s.find("conditionNum").getVisibility());
	}
}

/*
 * Records a played sound through ApiRequester, then checks that the condition screen lists it.
 * Tapping the row must open RegulateInfoActivity with the sound list in its extras. The start of
 * that activity is found by polling, because it can be recorded only after the looper has idled
 * more than once.
 */
package cn.com.daldebex.felicity.ui.activity;

import static cn.com.daldebex.felicity.ui.activity.AccountInfoActivityTest.login;
import static cn.com.daldebex.felicity.ui.activity.AccountInfoActivityTest.open;
import static cn.com.daldebex.felicity.ui.activity.MyEvaluateActivityTest.rowsOnRefresh;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.api.ApiRequester;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.SoundResult;
import cn.com.daldebex.felicity.model.base.BaseResult;
import cn.com.daldebex.felicity.widget.BmListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyConditionActivityTest {

	@Test
	public void aPlayedSoundIsListedAndOpens() throws Exception {
		login("13800000001", "123456");
		// Records sound 2 as played by the current user, which needs login to have set
		// currentUserId first.
		ApiRequester.getInstance().request("http://api.example/ServiceAPI/addPlayMusicRecord.action", new String[] { "uid", "soundId" }, new String[] { DaldebexApp.currentUserId, "2" }, BaseResult.class);
		Start s = open(MyConditionActivity.class);
		BmListView refreshable = (BmListView) s.top().findViewById(R.id.listView);
		ListView list = refreshable.getRefreshableView();
		assertEquals(0, rowsOnRefresh(refreshable));
		s.settle();
		list.performItemClick(null, 1, 0);
		Intent next = null;
		// Polls up to 200 times with a 50 ms sleep each, about ten seconds, idling the main looper
		// until an activity start is recorded. If none comes, next stays null and the assertion
		// below throws.
		for (int i = 0; i < 200 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			Thread.sleep(50);
		}
		assertEquals(RegulateInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("森林晨雾", ((SoundResult) next.getSerializableExtra("extra_sound_list")).getList().get(0).getTitle());
	}
}

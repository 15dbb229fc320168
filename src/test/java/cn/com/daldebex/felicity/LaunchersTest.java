/*
 * Walks both launcher flows from the guide pages through login to a main screen, then opens each
 * tile or menu item and checks which screen starts. guideToLogin moves to the last guide page and
 * taps its button. openAndBack taps one id, checks the class of the top screen, and presses back
 * to the same home instance. Launcher A logs in by account and password, then cycles the four tabs
 * and the side panel. Launcher B logs in by phone and code, then visits each tile.
 */
package cn.com.daldebex.felicity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import backend.Backend;
import cn.com.daldebex.felicity.Change.MyChangMainActivity;
import cn.com.daldebex.felicity.EmotionalTraining.EmotionMainActivity;
import cn.com.daldebex.felicity.HappyTime.HappyTimeFragement;
import cn.com.daldebex.felicity.ProfessionalTest.TestCateActivity;
import cn.com.daldebex.felicity.camera.DiscoverCaptureFragment;
import cn.com.daldebex.felicity.confide.ConfideMainFragment;
import cn.com.daldebex.felicity.confide.MyTiziFragment;
import cn.com.daldebex.felicity.enjoy.EnjoyEveryDayFragment;
import cn.com.daldebex.felicity.main.ActivityMain;
import cn.com.daldebex.felicity.main.AppLoginActivity;
import cn.com.daldebex.felicity.main.AppStartActivity;
import cn.com.daldebex.felicity.setting.MineActivity;
import cn.com.daldebex.felicity.ui.activity.*;
import cn.com.daldebex.felicity.ui.fragment.DiscoverFragment;
import cn.com.daldebex.felicity.ui.fragment.PsyConsultFragment;
import cn.com.daldebex.felicity.ui.fragment.PsyEvaluateFragment;
import cn.com.daldebex.felicity.ui.fragment.PsyRegulateFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchersTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private Start guideToLogin(Class<? extends Activity> launcher) throws Exception {
		Backend.startWithProxy();
		Start s = new Start();
		s.launch(new Intent(app, launcher));
		((ViewPager) s.find("viewPager")).setCurrentItem(3);
		assertEquals(View.VISIBLE, s.find("button").getVisibility());
		s.step("click:button");
		return s;
	}

	private void openAndBack(Start s, String id, Class<?> screen) throws Exception {
		Activity home = s.top();
		s.step("click:" + id);
		// The id is the assertion message, so a failure names the tile.
		assertEquals(id, screen, s.top().getClass());
		s.step("back");
		// assertSame requires the very same home instance to be on top again, not a new one.
		assertSame(home, s.top());
	}

	@Test
	public void launcherAReachesTabsAndSidePanel() throws Exception {
		Start s = guideToLogin(FirstActivity.class);
		assertEquals(LoginActivity.class, s.top().getClass());
		s.step("type:etAccount=13800000001");
		s.step("type:etPwd=123456");
		s.step("click:btnLogin");
		MainActivity m = (MainActivity) s.top();
		Class<?>[] tabs = { PsyConsultFragment.class, PsyRegulateFragment.class, DiscoverFragment.class, PsyEvaluateFragment.class };
		for (int i = 0; i < 4; i++) {
			// Maps i to buttons 2, 3, 4, 1 in turn: i=0 gives 1%4+1=2 and i=3 gives 4%4+1=1. So
			// frame n must hold tabs[i], and the first button is clicked last.
			int n = (i + 1) % 4 + 1;
			s.step("click:radioBtn" + n);
			View frame = s.find("frame" + n);
			assertEquals(View.VISIBLE, frame.getVisibility());
			// The fragment in frame n is looked up by the frame's id.
			assertTrue(tabs[i].isInstance(m.getSupportFragmentManager().findFragmentById(frame.getId())));
		}
		s.step("click:btn_left");
		String[] items = { "headLayout", "itemCondition", "itemEvaluate", "itemConsult", "itemRegulate", "itemSetting" };
		Class<?>[] screens = { AccountInfoActivity.class, MyConditionActivity.class, MyEvaluateActivity.class,
				MyConsultActivity.class, MyRegulateActivity.class, SettingActivity.class };
		for (int i = 0; i < items.length; i++) openAndBack(s, items[i], screens[i]);
	}

	@Test
	public void launcherBReachesEachTile() throws Exception {
		Start s = guideToLogin(AppStartActivity.class);
		assertEquals(AppLoginActivity.class, s.top().getClass());
		s.step("type:login_phone=client1");
		s.step("type:login_code=123456");
		s.step("click:login_btn");
		assertEquals(ActivityMain.class, s.top().getClass());
		// Tiles pair with screens by index; two tiles open the same HappyTime screen.
		String[] tiles = { "xinqing_xiangji", "xinli_faxian", "gaibian_jinang", "qingxu_xuanlnian",
				"xinqing_qiang", "zykaixinyiketx", "wode_shezi" };
		Class<?>[] screens = { DiscoverCaptureFragment.class, TestCateActivity.class, MyChangMainActivity.class,
				EmotionMainActivity.class, HappyTimeFragement.class, HappyTimeFragement.class, MineActivity.class };
		for (int i = 0; i < tiles.length; i++) openAndBack(s, tiles[i], screens[i]);
		// these screens end the process in onDestroy, so only the started screen is checked
		String[] confide = { "peiban_huzhu", "shudong_mimi", "zhuanye_zixun" };
		Class<?>[] confideScreens = { MyTiziFragment.class, ConfideMainFragment.class, EnjoyEveryDayFragment.class };
		for (int i = 0; i < 3; i++) {
			// Clicked directly with no settle or back; only the intent recorded on the
			// application's shadow is checked.
			s.find(confide[i]).performClick();
			assertEquals(confideScreens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}
}

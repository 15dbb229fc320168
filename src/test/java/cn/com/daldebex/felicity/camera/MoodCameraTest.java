/*
 * Four tests of the photo capture, analysis and daily-question screens. login() calls
 * Backend.startWithProxy, sets "uid" and returns a fresh Start. Where an action happens outside
 * Start.step (a direct onActivityResult or performClick), the test calls settle itself so started
 * activities are followed. Static state (the database helper, SConstants.TODATTAKEPHOTO) is set
 * before launching where a test depends on it.
 */
package cn.com.daldebex.felicity.camera;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import backend.Backend;
import cn.com.daldebex.felicity.MoodWall.MyMoodToday_BingFragement;
import cn.com.daldebex.felicity.MoodWall.MyMoodWallActivity;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.SConstants;
import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.db.DataBaseOpertionHelper;
import cn.com.daldebex.felicity.discover.entity.AnalyzeVo;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.widget.RubberView;

import org.achartengine.model.CategorySeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MoodCameraTest {
	private Start login(String uid) {
		Backend.startWithProxy();
		PreferencesUtil.setString(RuntimeEnvironment.getApplication(), "uid", uid);
		return new Start();
	}

	@Test
	public void pickedPhotoIsUploadedShownAsPieAndListedOnMoodWall() throws Exception {
		Start s = login("1_a7f3");
		Application app = RuntimeEnvironment.getApplication();
		// A 40x40 bitmap of one colour is returned as the "data" extra of request 2.
		Bitmap face = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		face.eraseColor(Color.rgb(200, 150, 120));
		s.launch(new Intent(app, DiscoverCaptureFragment.class));
		s.step("click:tuku");
		DiscoverCaptureFragment cap = (DiscoverCaptureFragment) s.top();
		// Request 1 carries a content uri and request 2 the bitmap. Both are delivered directly,
		// so the settle that follows is what moves the app to DiscoverYuLan.
		cap.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		cap.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("data", face));
		s.settle();
		assertTrue(s.top() instanceof DiscoverYuLan);
		s.step("click:discover_fenxitx");
		assertTrue(s.top() instanceof DiscoverResultFragment);
		AnalyzeVo vo = (AnalyzeVo) s.top().getIntent().getSerializableExtra("analyzeVo");
		// The seven scores must total more than 90, and the private mSeries pie must hold exactly
		// that total, so every score is drawn.
		double sum = vo.getHappy() + vo.getSad() + vo.getCalm() + vo.getAngry() + vo.getSurprised() + vo.getDisgust() + vo.getConfused();
		CategorySeries pie = ReflectionHelpers.getField(s.top(), "mSeries");
		double shown = 0;
		for (int i = 0; i < pie.getItemCount(); i++) shown += pie.getValue(i);
		assertTrue(sum > 90 && shown == sum);
		s.step("type:spinnerText=今天考试通过了");
		s.step("click:tips_btn");
		assertTrue(s.top() instanceof MyMoodWallActivity);
		// Today's date as yyyy-MM-dd in the JVM's default time zone must begin the header text.
		assertTrue(((TextView) s.find("wall_head2_todaytx")).getText().toString().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		s.step("click:wall_head2sbsxsd");
		assertTrue(s.top() instanceof MyMoodToday_BingFragement);
		// The pie screen receives happy and sad as float extras number5 and number6; delta 0
		// requires exact equality.
		assertEquals(vo.getHappy(), s.top().getIntent().getFloatExtra("number5", -1), 0);
		assertEquals(vo.getSad(), s.top().getIntent().getFloatExtra("number6", -1), 0);
	}

	@Test
	public void cameraShotOfUnknownUserIsRefusedAndGoesBackToCapture() throws Exception {
		// This user's analysis is refused: the app returns to the capture screen and shows a
		// toast.
		Start s = login("99_zz");
		s.launch(new Intent(RuntimeEnvironment.getApplication(), DiscoverCaptureFragment.class));
		s.step("click:pzhao");
		assertTrue(s.top() instanceof DiscoverYuLan);
		s.step("click:discover_fenxitx");
		assertTrue(s.top() instanceof DiscoverCaptureFragment);
		assertTrue(ShadowToast.showedToast("很抱歉请重新拍照再分析"));
	}

	@Test
	public void dailyQuestionIsAnsweredOnceADayAndGivesAScratchCard() throws Exception {
		// The static helper is cleared first so this test does not reuse an instance left by an
		// earlier test.
		ReflectionHelpers.setStaticField(DataBaseOpertionHelper.class, "baseOpertionHelper", null);
		Start s = login("2_b8e4");
		Application app = RuntimeEnvironment.getApplication();
		s.launch(new Intent(app, DiscoverYiZhaoFragment.class));
		assertFalse(((TextView) s.find("question_des_txt")).getText().toString().isEmpty());
		s.step("click:submit_btn");
		assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
		RadioGroup g = (RadioGroup) s.find("question_group");
		// The first answer is clicked directly on the RadioGroup child; the submit that follows
		// goes through step and settles.
		g.getChildAt(0).performClick();
		s.step("click:submit_btn");
		assertTrue(s.top() instanceof DiscoverYiZhaoResultFragment);
		assertEquals("亲！下次在努力哦！", ((RubberView) s.find("rubberView1")).getText().toString());
		s.step("click:tips_btn");
		assertTrue(s.top() instanceof YiZhaoHuoJiangActivity);
		ListView prizes = (ListView) s.find("obj_list");
		assertEquals(1, prizes.getAdapter().getCount() - prizes.getHeaderViewsCount() - prizes.getFooterViewsCount());

		// A second answer on the same day is refused with a toast.
		s.launch(new Intent(app, DiscoverYiZhaoFragment.class));
		((RadioGroup) s.find("question_group")).getChildAt(0).performClick();
		s.step("click:submit_btn");
		assertEquals("今天已经回答过了", ShadowToast.getTextOfLatestToast());
		s.launch(new Intent(app, DiscoverCaptureFragment.class));
		((View) ReflectionHelpers.getField(s.top(), "switchView")).findViewById(R.id.yizhao_menu_txt).performClick();
		s.settle();
		assertTrue(s.top() instanceof DiscoverYiZhaoResultFragment);
	}

	@Test
	public void uploadWithoutAPhotoAsksForOne() throws Exception {
		Start s = login("1_a7f3");
		// Set to 0 before launch so that uploading without a photo is refused with a toast.
		SConstants.TODATTAKEPHOTO = 0;
		s.launch(new Intent(RuntimeEnvironment.getApplication(), DiscoverCaptureFragment.class));
		s.step("click:upload_btn");
		assertEquals("请先拍照或选择本地一张图片", ShadowToast.getTextOfLatestToast());
		assertTrue(s.top() instanceof DiscoverCaptureFragment);
	}
}

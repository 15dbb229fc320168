/*
 * Drives the task screens end to end through the Start helper, addressing views by id name in step
 * strings such as click:id, type:id=value and item:list=index. Each test first logs in with a
 * fixed phone and code and taps the gaibian_jinang tile. It then takes up a task and answers it by
 * choice, text or voice. Finally it checks the result screen, the my-tasks list, deletion and the
 * rule that only one task is done per day.
 */
package cn.com.daldebex.felicity.Change;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import backend.Backend;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.main.AppLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangeTest {
	/**
	 * JUnit makes a new instance for each test method, so each test gets its own Start.
	 */
	private final Start s = new Start();

	@Before
	public void login() throws Exception {
		Backend.startWithProxy();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), AppLoginActivity.class));
		s.step("type:login_phone=client1");
		s.step("type:login_code=123456");
		s.step("click:login_btn");
		s.step("click:gaibian_jinang");
	}

	/**
	 * Reads the text of the view with this id name on the current screen; a view that is not a
	 * TextView fails with ClassCastException.
	 */
	private String text(String id) {
		return ((TextView) s.find(id)).getText().toString();
	}

	/**
	 * Opens the first task, starts it from its intro, then taps the picture with the given id;
	 * shared by the answering tests.
	 */
	private void takeUp(String pic) throws Exception {
		s.step("click:ceping_main_ly1");
		s.step("click:change_jieshao__start_bt");
		s.step("click:" + pic);
	}

	@Test
	public void papersAndIntro() throws Exception {
		assertEquals("七天好心情", text("ceping_main_biaoti1"));
		s.step("click:ceping_main_ly1");
		assertTrue(s.top() instanceof ChangeInfoActivity);
		assertEquals("每天一个小任务，找回好心情", text("change_jieshao__content"));
	}

	@Test
	public void answerByChoiceAndTextThenMyTasks() throws Exception {
		takeUp("nowchang_pic11");
		assertEquals("1、今天对一个人说谢谢", text("cmcctextView1"));
		// The first Next with no choice selected must raise the choose-an-answer toast.
		s.step("click:change_start__next");
		assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
		s.step("item:question_group=0");
		s.step("click:change_start__next");
		// The second question takes typed text, so pressing Next with the box still empty must
		// raise the enter-an-answer toast.
		s.step("click:change_start__next");
		assertEquals("请录入答案", ShadowToast.getTextOfLatestToast());
		s.step("type:answer_text=帮助了同事");
		s.step("click:change_start__next");
		assertTrue(s.top() instanceof TodayResultActivity);
		assertEquals("做得很好，继续坚持！", text("change_today_result_fankui"));
		s.step("click:change_today_result_goto_next");
		s.step("click:myChange");
		assertEquals("七天好心情", text("change_head_biaoti"));
		assertEquals("完成1/7天", text("finished"));
		// Reopening the task already done today is refused with the same toast that oneTaskADay
		// checks.
		s.step("item:mychange_mychange_list=1");
		assertEquals("今天任务已完成，请明天继续！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void answerByVoice() throws Exception {
		takeUp("nowchang_pic55");
		long t = SystemClock.uptimeMillis();
		// Voice input is driven by raw touch events: a press, a settle so the looper runs, then a
		// release stamped 3000 ms after the press.
		s.find("change_start_luying").dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		s.settle();
		s.find("change_start_luying").dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(text("luying_tx").startsWith("谢谢，我已经收到您用"));
		s.step("click:change_start__next");
		assertTrue(s.top() instanceof TodayResultActivity);
	}

	@Test
	public void cancelRemovesTask() throws Exception {
		s.step("click:ceping_main_ly1");
		s.step("click:change_jieshao__start_bt");
		s.step("click:change_mainnew_mychange");
		s.step("click:myChange");
		s.step("click:del_btn");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		s.settle();
		assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
		// The task header must be gone both on this screen and after relaunching from
		// MyChangMainActivity, so the removal outlasts the screen.
		assertNull(s.top().findViewById(R.id.change_head_biaoti));
		s.launch(new Intent(RuntimeEnvironment.getApplication(), MyChangMainActivity.class));
		s.step("click:myChange");
		assertNull(s.top().findViewById(R.id.change_head_biaoti));
	}

	@Test
	public void olderScreensStart() throws Exception {
		s.step("click:ceping_main_ly1");
		s.step("click:change_jieshao__start_bt");
		// Each screen is only launched; the test passes when none of them throws while starting.
		for (Class<?> c : new Class<?>[] { MyChangMainfragement.class, MyChang_MyChange.class, MyChange_NowChangeFragement.class, MyChange_TodayChangeFragement.class,
				MyChange_Today_ResultFragement.class, MyChange_JieShaoFragement.class, MyChangeMianActivity.class }) {
			s.launch(new Intent(RuntimeEnvironment.getApplication(), c));
		}
	}

	@Test
	public void oneTaskADay() throws Exception {
		takeUp("nowchang_pic22");
		s.step("item:question_group=0");
		s.step("click:change_start__next");
		// After one task is answered, back is pressed and the picker is relaunched. The other task
		// and the answered one must then be refused with different toasts.
		s.step("back");
		s.launch(new Intent(RuntimeEnvironment.getApplication(), NowChangeActivity.class));
		s.step("click:nowchang_pic11");
		assertEquals("今天任务已完成，请明天继续！", ShadowToast.getTextOfLatestToast());
		s.step("click:nowchang_pic22");
		assertEquals("该任务已经完成", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Walks the question screen of a test opened from the home list. Answering a question moves on,
 * btnPre and btnNext move between questions, and btnGetScore either opens the scored result or
 * refuses while the current question has no answer. The question text begins with its number,
 * which the assertions use to tell where the screen is.
 */
package cn.com.daldebex.felicity.ui.activity;

import static cn.com.daldebex.felicity.ui.activity.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.com.daldebex.felicity.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvaluatingActivityTest {

	@Test
	public void answersEachQuestionAndGetsTheScoredResult() throws Exception {
		Start s = MainActivityTest.loggedIn("13800000001");
		s.step("item:listView=1");
		s.step("click:btnOk");
		assertEquals("1、我感到紧张或不安", ((TextView) s.find("question")).getText().toString());
		// Each answer moves on by one, so two answers lead from question 1 to question 3.
		s.step("item:radioGroup=2");
		s.step("item:radioGroup=2");
		assertEquals("3、我容易心慌", ((TextView) s.find("question")).getText().toString());
		s.step("click:btnPre");
		assertEquals("2、我难以入睡", ((TextView) s.find("question")).getText().toString());
		s.step("click:btnNext");
		s.step("item:radioGroup=3");
		// Answers of 2, 2 and 3 on questions 1 to 3 give the result text asserted below.
		s.step("click:btnGetScore");
		assertTrue(s.top() instanceof EvaluateResultActivity);
		assertEquals("中度以上焦虑", ((TextView) s.find("resultText")).getText().toString());
	}

	@Test
	public void finishingWithoutAnAnswerIsRefused() throws Exception {
		Start s = MainActivityTest.loggedIn("13800000001");
		s.step("item:listView=3");
		s.step("click:btnOk");
		// Answering question 1 moves to the last question, which shows btnGetScore although it has
		// no answer yet.
		s.step("item:radioGroup=0");
		assertEquals(View.VISIBLE, s.find("btnGetScore").getVisibility());
		s.step("click:btnGetScore");
		assertEquals("请选择一个答案哦亲！", toast());
		assertTrue(s.top() instanceof EvaluatingActivity);
	}
}

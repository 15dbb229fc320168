/*
 * Walks a user from the questionnaire to interest selection and then to the home screen. The
 * question rows are added after loading, finishing with nothing answered is refused, and checking
 * the first option of every row moves on to BaseLineActivity and sets initQ to 1. Submitting there
 * with no interest is refused, and checking one interest reaches ActivityMain.
 */
package cn.com.daldebex.felicity.main;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.Start;
import cn.com.solmetra.android.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

	@Test
	public void questionnaireThenInterestsLeadHome() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		PreferencesUtil.setString(app, "uid", "2_b8e4");
		Start s = new Start();
		Backend.startWithProxy();
		s.launch(new Intent(app, QuestionActivity.class));
		LinearLayout qs = (LinearLayout) s.find("question_layout");
		// The rows are added after the questions load, so the test waits until the layout has
		// children.
		for (int i = 0; i < 10 && qs.getChildCount() == 0; i++) s.settle();
		assertEquals(6, qs.getChildCount());
		s.step("click:questione_finish");
		assertEquals("请回答问题！", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < qs.getChildCount(); i++)
			((CompoundButton) ((RadioGroup) qs.getChildAt(i).findViewById(R.id.question_group)).getChildAt(0)).setChecked(true);
		s.step("click:questione_finish");
		assertEquals(BaseLineActivity.class, s.top().getClass());
		assertEquals(1, PreferencesUtil.getInt1(app, "initQ"));
		s.step("click:submit_btn");
		// Submitting with no interest chosen keeps the user on BaseLineActivity.
		assertEquals(BaseLineActivity.class, s.top().getClass());
		LinearLayout is = (LinearLayout) s.find("interest_layout");
		for (int i = 0; i < 10 && is.getChildCount() == 0; i++) s.settle();
		((CompoundButton) first(is)).setChecked(true);
		s.step("click:submit_btn");
		assertEquals(ActivityMain.class, s.top().getClass());
	}

	/**
	 * Depth-first search for the first CompoundButton under g, or null when there is none, because
	 * the interest buttons can sit inside nested layouts.
	 */
	private static CompoundButton first(android.view.ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			android.view.View v = g.getChildAt(i);
			if (v instanceof CompoundButton) return (CompoundButton) v;
			// For a nested group the search runs twice: once to test for a result and once to
			// return it.
			if (v instanceof android.view.ViewGroup && first((android.view.ViewGroup) v) != null) return first((android.view.ViewGroup) v);
		}
		return null;
	}
}

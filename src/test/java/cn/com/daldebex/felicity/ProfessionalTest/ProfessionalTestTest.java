/*
 * Runs the professional-test screens as user 2_b8e4. One test picks a category and a paper,
 * answers both questions to reach the result, finds it under my tests and deletes it. Others
 * search papers by keyword, refuse Next without an answer, read papers on the older list screen,
 * and check that changing a choice still gives the expected result. Helpers read view text, count
 * answer options and list rows, tap the first option, and poll with until, which stops after 20
 * settles without failing.
 */
package cn.com.daldebex.felicity.ProfessionalTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.com.daldebex.felicity.ProfessionalTest.Vo.MyQusetionExamVo;
import cn.com.daldebex.felicity.Start;
import cn.com.solmetra.android.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class ProfessionalTestTest {
	private final Start s = new Start();

	@Before
	public void login() {
		Backend.startWithProxy();
		PreferencesUtil.setString(RuntimeEnvironment.getApplication(), "uid", "2_b8e4");
	}

	private String text(String id) {
		return ((TextView) s.find(id)).getText().toString();
	}

	/**
	 * Counts the options in question_group; zero means the question has not loaded yet.
	 */
	private int answers() {
		return ((RadioGroup) s.find("question_group")).getChildCount();
	}

	/**
	 * Taps the first option; callers then poll for the next question without clicking Next.
	 */
	private void answer() throws Exception {
		((RadioGroup) s.find("question_group")).getChildAt(0).performClick();
		s.settle();
	}

	private int rows(ListView l) {
		// A missing adapter counts as zero rows, so polling can begin before the list is filled.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	private void until(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 20 && !done.getAsBoolean(); i++) s.settle();
	}

	@Test
	public void testIsAnsweredToItsResultListedUnderMyTestsAndDeleted() throws Exception {
		s.launch(new Intent(RuntimeEnvironment.getApplication(), TestCateActivity.class));
		until(() -> text("title").length() > 0);
		s.step("click:image");
		until(() -> rows((ListView) s.find("cepingmain_list")) > 0);
		// Position 1 is counted in the adapter, which includes any header views.
		s.step("item:cepingmain_list=1");
		until(() -> text("shouye_biaoti").length() > 0);
		assertEquals("情绪状态问卷", text("shouye_biaoti"));
		s.step("click:shouye_start_bt");
		until(() -> answers() > 0);
		answer();
		// Progress reads current/total, so after the first answer it must show 2/2.
		until(() -> text("kaishiceshi_jingdugengxing").equals("2/2"));
		answer();
		until(() -> s.top() instanceof MyTestResultsActivity);
		assertEquals("测试结果:  情绪状态良好", text("result_result"));
		assertEquals("去改变", text("result_goto_gaibian"));

		s.launch(new Intent(RuntimeEnvironment.getApplication(), TestCateActivity.class));
		s.step("click:myTest");
		ListView list = (ListView) s.find("cepingmycxeping_list");
		until(() -> rows(list) > 0);
		assertEquals(1, rows(list));
		assertEquals("情绪状态问卷", text("ceping_myceping_title"));
		s.step("click:del_btn");
		// Deletion is confirmed with the alert's positive button, then the list is polled until it
		// is empty.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> rows(list) == 0);
		assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(list));
	}

	@Test
	public void searchListsOnlyThePapersWithTheKeyword() throws Exception {
		s.launch(new Intent(RuntimeEnvironment.getApplication(), TeststListActivity.class).putExtra("examPaperTypeId", 1));
		ListView list = (ListView) s.find("cepingmain_list");
		until(() -> rows(list) > 0);
		s.step("type:et_search=压力");
		// Results are checked right after each click without polling: 压力 matches no paper, then 情绪
		// matches one.
		s.step("click:ceping_search");
		assertEquals(0, rows(list));
		s.step("type:et_search=情绪");
		s.step("click:ceping_search");
		assertEquals(1, rows(list));
	}

	@Test
	public void nextWithoutAnAnswerIsRefused() throws Exception {
		// The ids extra picks the paper: 2 here, 1 in the changed-answer test.
		s.launch(new Intent(RuntimeEnvironment.getApplication(), TestSubjectActivity.class).putExtra("ids", 2));
		until(() -> answers() > 0);
		assertEquals("1/2", text("kaishiceshi_jingdugengxing"));
		s.step("click:kaishiceshi_next");
		// The progress must stay at 1/2 after the refusal.
		assertEquals("请回答问题！", ShadowToast.getTextOfLatestToast());
		assertEquals("1/2", text("kaishiceshi_jingdugengxing"));
	}

	@Test
	public void olderTestScreensListTheStoredTests() throws Exception {
		s.launch(new Intent(RuntimeEnvironment.getApplication(), MyXinLiCePingMainFragement.class));
		ListView list = (ListView) s.find("cepingmain_list");
		until(() -> rows(list) > 0);
		// Each adapter item is a List of papers for one row; the first paper of item 1 is checked.
		assertEquals("情绪状态问卷", ((java.util.List<MyQusetionExamVo>) list.getAdapter().getItem(1)).get(0).getTitle());
	}

	@Test
	public void aChangedAnswerReplacesTheFirstPick() throws Exception {
		s.launch(new Intent(RuntimeEnvironment.getApplication(), TestSubjectActivity.class).putExtra("ids", 1));
		until(() -> answers() > 0);
		RadioGroup group = (RadioGroup) s.find("question_group");
		// Option 3 and then option 0 are tapped on the first question. The result must match the
		// all-first-option run, which shows that the later pick is the one kept.
		group.getChildAt(3).performClick();
		group.getChildAt(0).performClick();
		until(() -> text("kaishiceshi_jingdugengxing").equals("2/2"));
		answer();
		until(() -> s.top() instanceof MyTestResultsActivity);
		assertEquals("测试结果:  情绪状态良好", text("result_result"));
	}
}

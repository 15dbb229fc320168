/*
 * Two tests of commenting. The first saves a rated comment through CommentActivity and its
 * RatingDialog, then finds the comment in a ShowCommentDialog and adds a reply to it. The second
 * checks that a first comment typed in the dialog is sent on to CommentActivity for a rating.
 * @Before runs Backend.startWithProxy and sets "uid" for each test, and until() settles repeatedly
 * because the app's work can span several settles.
 */
package cn.com.daldebex.felicity.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.com.daldebex.felicity.ProfessionalTest.TestCateActivity;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.Start;
import cn.com.solmetra.android.dialog.RatingDialog;
import cn.com.solmetra.android.util.PreferencesUtil;
import com.daldebex.gsonbean.BaseComments;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
	private final Start s = new Start();

	private void until(BooleanSupplier done) throws Exception {
		// At most 20 settles of up to 15 s each. It stops early once done holds and never fails on
		// its own; the assertion that follows does the checking.
		for (int i = 0; i < 20 && !done.getAsBoolean(); i++) s.settle();
	}

	@Before
	public void login() {
		Backend.startWithProxy();
		PreferencesUtil.setString(RuntimeEnvironment.getApplication(), "uid", "1_a7f3");
	}

	@Test
	public void commentWithRatingIsSavedAndListedThenReplied() throws Exception {
		s.launch(new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("targetId", 2).putExtra("cType", 1));
		FragmentActivity a = (FragmentActivity) s.top();
		s.step("click:comit");
		// An empty comment is refused with a toast.
		assertEquals("还没输入评论哦", ShadowToast.getTextOfLatestToast());
		s.step("type:commentText=很准");
		s.step("click:comit");
		// The second submit shows the rating dialog under the tag "dialog"; its bar and send
		// button are used directly, and the third submit saves the comment.
		RatingDialog rating = (RatingDialog) a.getSupportFragmentManager().findFragmentByTag("dialog");
		((RatingBar) rating.getView().findViewById(R.id.ratingBar)).setRating(4);
		rating.getView().findViewById(R.id.btnSend).performClick();
		s.step("click:comit");
		until(() -> a.isFinishing());
		assertTrue(a.isFinishing());

		s.launch(new Intent(RuntimeEnvironment.getApplication(), TestCateActivity.class));
		// The dialog is built directly on the top activity's fragment manager, so its view and
		// adapter appear only after further settles.
		ShowCommentDialog d = new ShowCommentDialog(1, 2, ((FragmentActivity) s.top()).getSupportFragmentManager());
		until(() -> d.getView() != null && ((ListView) d.getView().findViewById(R.id.commentList)).getAdapter() != null);
		ListView list = (ListView) d.getView().findViewById(R.id.commentList);
		BaseComments c = (BaseComments) list.getAdapter().getItem(0);
		assertEquals("很准", c.getSummary());
		// The saved comment must carry both the typed text and the score of 4.
		assertEquals(4f, c.getScore(), 0);
		((TextView) d.getView().findViewById(R.id.editText)).setText("同意");
		d.getView().findViewById(R.id.send).performClick();
		// The list is fetched again after the reply; the newest entry, the reply, is expected at
		// position 0.
		until(() -> ((ListView) d.getView().findViewById(R.id.commentList)).getAdapter().getCount() == 2);
		list = (ListView) d.getView().findViewById(R.id.commentList);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("同意", ((BaseComments) list.getAdapter().getItem(0)).getSummary());
	}

	@Test
	public void firstCommentInTheDialogAsksForARating() throws Exception {
		// A different user for whom the list is empty, as the expected toast shows.
		PreferencesUtil.setString(RuntimeEnvironment.getApplication(), "uid", "5_e1f7");
		s.launch(new Intent(RuntimeEnvironment.getApplication(), TestCateActivity.class));
		ShowCommentDialog d = new ShowCommentDialog(3, 1, ((FragmentActivity) s.top()).getSupportFragmentManager());
		until(() -> "暂无评论".equals(ShadowToast.getTextOfLatestToast()));
		Thread.sleep(1100);
		((TextView) d.getView().findViewById(R.id.editText)).setText("好听");
		d.getView().findViewById(R.id.send).performClick();
		// The toast is checked right after the click, before any settle, and the app then must
		// open CommentActivity with the typed text already in place.
		assertEquals("首次评论请进行评分哦！", ShadowToast.getTextOfLatestToast());
		until(() -> s.top() instanceof CommentActivity);
		assertTrue(s.top() instanceof CommentActivity);
		assertEquals("好听", ((TextView) s.find("commentText")).getText().toString());
	}
}

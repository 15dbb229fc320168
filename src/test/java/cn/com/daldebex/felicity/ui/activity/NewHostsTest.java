/*
 * Robolectric tests that log a fixed test account in and check that several screens show what the
 * test backend returns: row counts of the evaluate, regulate and consult chat lists, the comment
 * editor reached from a sound's comment page, the web home page's JavaScript bridge starting a
 * native screen, and the alternate home fragment's banners, grid and list. Screens are opened
 * through Start, or through a bare FragmentActivity that hosts a fragment. The rows and host
 * helpers are shared by several tests, and each test settles pending work before it asserts.
 */
package cn.com.daldebex.felicity.ui.activity;

import static cn.com.daldebex.felicity.ui.activity.AccountInfoActivityTest.login;
import static cn.com.daldebex.felicity.ui.activity.AccountInfoActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.api.ApiRequester;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.MsgRecordResult;
import cn.com.daldebex.felicity.model.Sound;
import cn.com.daldebex.felicity.ui.fragment.CommunityFragment;
import cn.com.daldebex.felicity.ui.fragment.IndexBeiTaiFragment;
import cn.com.daldebex.felicity.ui.fragment.IndexFragment;
import cn.com.daldebex.felicity.widget.BmListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewHostsTest {

	/**
	 * Counts only data rows. The pull-to-refresh list's adapter includes header and footer views,
	 * so both are subtracted: 7 adapter items with 1 header and 1 footer give 5.
	 */
	static int rows(Start s) {
		ListView l = ((BmListView) s.find("listView")).getRefreshableView();
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	@Test
	public void evaluateRegulateAndCommentHostsShowServerLists() throws Exception {
		login("13800000001", "123456");
		assertEquals(3, rows(open(EvaluateActivity.class)));
		Start s = open(RegulateActivity.class);
		assertEquals(5, rows(s));
		Sound sound = new Sound();
		sound.setSoundId(1);
		// The Sound carries id 1, and the last assertion checks that this id reaches
		// CommentActivity as Extra_Target_Id. The default of 0 there makes a missing extra fail
		// the check.
		s.launch(new Intent(RuntimeEnvironment.getApplication(), RegulateCommentActivity.class).putExtra(RegulateCommentActivity.Extra_Sound, sound));
		s.step("click:showEditext");
		assertTrue(s.top() instanceof CommentActivity);
		assertEquals(1, s.top().getIntent().getIntExtra("Extra_Target_Id", 0));
	}

	@Test
	public void consultHostOpensTheChatFragment() throws Exception {
		login("13800000001", "123456");
		Start s = new Start();
		// With the isGoTOConsult flag the activity opens on its consult view, which is why frame3
		// and the message box are expected to be visible.
		s.launch(new Intent(RuntimeEnvironment.getApplication(), PsyConsultActivity.class).putExtra("isGoTOConsult", true));
		assertEquals(View.VISIBLE, s.find("frame3").getVisibility());
		assertEquals(View.VISIBLE, s.find("et_sendmessage").getVisibility());
	}

	@Test
	public void indexWebFragmentBridgeOpensNativePages() throws Exception {
		login("13800000001", "123456");
		FragmentActivity a = Robolectric.setupActivity(FragmentActivity.class);
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new IndexFragment()).commit();
		// Runs the commit at once, so the fragment's views, including the WebView, exist before
		// findViewById.
		a.getSupportFragmentManager().executePendingTransactions();
		WebView web = (WebView) a.findViewById(R.id.webView);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("/DaldebexPage/?accountType=") && shadowOf(web).getLastLoadedUrl().endsWith("#/bm/index"));
		Object bm = shadowOf(web).getJavascriptInterface("bm");
		// The bridge object's type is only known at run time, so its api method is called by
		// reflection with the same arguments a page would send. With this payload the test expects
		// EvaluateActivity to be started.
		bm.getClass().getMethod("api", int.class, int.class, String.class).invoke(bm, 12, 1, "{\"pushType\":3,\"pageId\":1101}");
		// Runs anything the bridge posted to the main thread before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(EvaluateActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void consultFragmentSendsATextTheServerListsBack() throws Exception {
		login("13800000001", "123456");
		Start s = new Start();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), PsyConsultActivity.class).putExtra("isGoTOConsult", true).putExtra("consultType", 1));
		s.step("type:et_sendmessage=最近总是失眠");
		s.step("click:btn_send");
		// Lets the send and the list reload finish before the rows are counted.
		s.settle();
		ListView list = ((BmListView) s.find("listView")).getRefreshableView();
		assertEquals(3, rows(s));
		// The header count is added to reach data rows; the sent text is expected in the third of
		// the three rows.
		EMMessage sent = (EMMessage) list.getAdapter().getItem(list.getHeaderViewsCount() + 2);
		assertEquals("最近总是失眠", ((TextMessageBody) sent.getBody()).getMessage());
		assertEquals("", ((TextView) s.find("et_sendmessage")).getText().toString());
		// Reads the consult messages back from the server, so the test checks that the text was
		// stored under the current user and not only shown.
		MsgRecordResult r = (MsgRecordResult) ApiRequester.getInstance().request("http://www.consult.example/ConsultAPI/getMsg.action", new String[] { "uid", "cid" }, new String[] { DaldebexApp.currentUserId, "1" }, MsgRecordResult.class);
		assertEquals("最近总是失眠", r.getList().get(0).getMsg());
		assertEquals(DaldebexApp.currentUser.getUserId(), r.getList().get(0).getUid());
	}

	/**
	 * Launches a plain FragmentActivity, adds the fragment as its content, runs the transaction at
	 * once and settles. The fragment's views and loaded data are then ready for the caller to
	 * query.
	 */
	static FragmentActivity host(android.support.v4.app.Fragment f) throws Exception {
		Start s = new Start();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class));
		FragmentActivity a = (FragmentActivity) s.top();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		s.settle();
		return a;
	}

	@Test
	public void beiTaiHomeShowsBannersGridAndServerHomeData() throws Exception {
		login("13800000001", "123456");
		// The configs are stored before the fragment is hosted, so it finds two banners and one
		// grid entry when it builds its views.
		DaldebexApp.prefs.edit().putString("bannerConfigs", "[{\"picPath\":\"a.jpg\",\"link\":\"\"},{\"picPath\":\"b.jpg\",\"link\":\"\"}]")
				.putString("gridConfigs", "[{\"picPath\":\"g.jpg\",\"title\":\"测评\"}]").commit();
		FragmentActivity a = host(new IndexBeiTaiFragment());
		assertEquals(2, ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPager)).getAdapter().getCount());
		assertEquals("测评", ((TextView) ((GridView) a.findViewById(R.id.gridview)).getAdapter().getView(0, null, null).findViewById(R.id.name)).getText().toString());
		ListView l = ((BmListView) a.findViewById(R.id.listView)).getRefreshableView();
		assertEquals(2, l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount());
		assertEquals("焦虑自评", ((cn.com.daldebex.felicity.model.HomeData) l.getAdapter().getItem(l.getHeaderViewsCount())).getTitle());
		CommunityFragment c = new CommunityFragment();
		// A second fragment is hosted in a fresh activity; only its view being shown is checked.
		host(c);
		assertTrue(c.getView().isShown());
	}
}

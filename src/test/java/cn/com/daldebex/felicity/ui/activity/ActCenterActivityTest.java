/*
 * Checks the activity centre. The two tab labels are the activity types, the list is checked on
 * refresh, and tapping an entry opens WebViewActivity with that entry's HTML. It reuses login and
 * open from AccountInfoActivityTest and rowsOnRefresh from MyEvaluateActivityTest.
 */
package cn.com.daldebex.felicity.ui.activity;

import static cn.com.daldebex.felicity.ui.activity.AccountInfoActivityTest.login;
import static cn.com.daldebex.felicity.ui.activity.AccountInfoActivityTest.open;
import static cn.com.daldebex.felicity.ui.activity.MyEvaluateActivityTest.rowsOnRefresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.widget.BmListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActCenterActivityTest {

	@Test
	public void typesAreTabsAndAnActivityOpensWithItsHtml() throws Exception {
		login("13800000001", "123456");
		Start s = open(ActCenterActivity.class);
		assertEquals("线上活动", ((TextView) s.find("radioBtn1")).getText().toString());
		assertEquals("线下活动", ((TextView) s.find("radioBtn2")).getText().toString());
		// rowsOnRefresh is expected to give 0 here, and the list is settled before an entry is
		// tapped.
		assertEquals(0, rowsOnRefresh((BmListView) s.find("listView")));
		s.settle();
		s.step("item:listView=1");
		assertTrue(s.top() instanceof WebViewActivity);
		assertEquals("活动详情", ((TextView) s.find("title")).getText().toString());
		WebView web = (WebView) s.find("webView");
		// The detail is loaded with loadDataWithBaseURL, so the shadow's last loaded data is
		// compared with the entry's HTML.
		assertEquals("<p>每天23点前入睡，坚持21天。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}
}

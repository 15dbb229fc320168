/*
 * Checks both ways the web screen is opened: with a title and a URL it shows the title and loads
 * that URL, and with only HTML content it hides the title bar and loads the content through
 * loadDataWithBaseURL.
 */
package cn.com.daldebex.felicity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.daldebex.felicity.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Test
	public void showsAPageUnderItsTitle() throws Exception {
		Start s = new Start();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("extra_title", "活动").putExtra("extra_url", "http://www.service.example/act/2.html"));
		assertEquals("活动", ((TextView) s.find("title")).getText().toString());
		assertEquals("http://www.service.example/act/2.html", shadowOf((WebView) s.find("webView")).getLastLoadedUrl());
		// Launched on the same Start, so the finds that follow read the new screen.
		s.launch(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("extra_content", "<b>你好</b>"));
		assertEquals(View.GONE, s.find("titleView").getVisibility());
		assertEquals("<b>你好</b>", shadowOf((WebView) s.find("webView")).getLastLoadDataWithBaseURL().data);
	}
}

/*
 * Screen that sets its title and background, asks SystemApi for the about information while the
 * loading dialog shows, and, when the result for the about request arrives, puts its content into
 * the text view.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.api.SystemApi;
import cn.com.daldebex.felicity.model.About;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;

public class AboutActivity extends BaseHttpTaskActivity
{
    @D3View
    protected TextView text;
    @D3View
    protected D3TitleView titleView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        titleView.initTitle("关于心灵e站");
        titleView.setTitleBgRes(R.drawable.title_bg_img);
        // getHttpHelperWithLoading shows the dialog; super.onResult in BaseHttpTaskActivity
        // dismisses it.
        SystemApi.getInstance(getHttpHelperWithLoading()).getAboutInfo();
    }

    @Override
    public void onResult(String url, String result, String errorMsg)
    {
        super.onResult(url, result, errorMsg);
    }

    @Override
    public void onResult(String url, Object obj, String errorMsg)
    {
        super.onResult(url, obj, errorMsg);
        // Results are told apart by request URL; obj is cast to About only for the about request.
        if (url.equals("http://www.app-server.example/OldAPI/app_get_about.jsp"))
        {
            About about = (About)obj;
            text.setText(about.getContent());
        }
    }
}

package cn.com.daldebex.felicity.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.Common;
import cn.com.daldebex.felicity.ui.BaseWebFragment;
import cn.com.daldebex.felicity.utils.LogUtils;

/**
 * 首页fragment
 */
public class IndexFragment extends BaseWebFragment {


    /**
     * DaldebexApp.currentUser must be set before this runs, since its getters are called unconditionally.
     * The URL is set before super.onCreateView so the web view has it when created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StringBuffer urlBuffer = new StringBuffer("https://api.server.example/DaldebexPage/");
        urlBuffer.append("?accountType=")
                .append(DaldebexApp.currentUser.getAccountType())
                .append("&companyId=")
                .append(DaldebexApp.currentUser.getCompanyId())
                .append("&uid=")
                .append(DaldebexApp.currentUser.getId());
        StringBuffer sb2 = Common.getInstance()
                .setCommonPara(urlBuffer);
        // Appended last so the hash route stays after every query parameter, including those added
        // by setCommonPara.
        sb2.append("#/bm/index");
        LogUtils.debug("JsApi","url="+sb2.toString());
        setUrl(sb2.toString());
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}

/*
 * Defines the native operations a web page can call: getting the user, opening the login page,
 * showing the VIP tip, setting the title, showing a tip, and opening a native page. Every method
 * is declared to throw Exception, so each caller has to handle failures.
 */
package cn.com.daldebex.felicity.h5api;

import cn.com.daldebex.felicity.h5api.webJsEntity.NativePageApiData;
import cn.com.daldebex.felicity.h5api.webJsEntity.TipsApiData;
import cn.com.daldebex.felicity.h5api.webJsEntity.TitleApiData;
import cn.com.daldebex.felicity.h5api.webJsEntity.UserCallBack;

public interface JSApi {

    /**
     * Returns the cookie string, common data and user bundled in one UserCallBack.
     */
    UserCallBack getUser() throws Exception;

    void toLoginPage() throws Exception;

    void showVipTost() throws Exception;

    void setTitle(TitleApiData titleApiData) throws Exception;

    void showTost(TipsApiData tipsApiData) throws Exception;

    void nativePage(NativePageApiData apiData) throws Exception;
}

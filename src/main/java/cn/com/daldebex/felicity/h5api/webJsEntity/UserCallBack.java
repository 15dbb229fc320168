/*
 * User data bundle returned to the web page: cookie string, common data and user, set through
 * setters only.
 */
package cn.com.daldebex.felicity.h5api.webJsEntity;

import cn.com.daldebex.felicity.model.Common;
import cn.com.daldebex.felicity.model.User;

public class UserCallBack {
    private String cookieStr;
    private Common common;
    private User user;

    public void setCookieStr(String cookieStr) {
        this.cookieStr = cookieStr;
    }

    public void setCommon(Common common) {
        this.common = common;
    }

    public void setUser(User user) {
        this.user = user;
    }
}

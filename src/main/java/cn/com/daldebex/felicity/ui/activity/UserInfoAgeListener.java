/*
 * Writes the date picked in the time popup into the age field, formatted by DateUtils2.formatDate,
 * so the field shows the date itself and not a computed age.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.picker.TimePopupWindow;
import cn.com.daldebex.felicity.utils.DateUtils2;

import java.util.Date;

/**
 * 年龄选择监听
 *
 */
class UserInfoAgeListener implements TimePopupWindow.OnTimeSelectListener {

    final UserInfoActivity activity;

    UserInfoAgeListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelect(Date date) {
        activity.age.setText(DateUtils2.formatDate(date));
    }
}

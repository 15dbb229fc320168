/*
 * Declares an activity with no members beyond what BaseActivity provides.
 */
package cn.com.daldebex.felicity.setting;

import cn.com.daldebex.felicity.base.BaseActivity;

public class MyGuaGuaActivity extends BaseActivity {

}

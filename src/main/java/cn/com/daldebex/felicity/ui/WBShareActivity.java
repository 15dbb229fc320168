/*
 * Activity that takes all its behaviour from Umeng's WBShareCallBackActivity and adds nothing.
 */
package cn.com.daldebex.felicity.ui;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}

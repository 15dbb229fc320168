/*
 * Activity that only sets the shared layout as its content, with no views bound or share logic.
 */
package cn.com.solmetra.android.widget;

import android.os.Bundle;

import cn.com.daldebex.felicity.BasicActivity;
import cn.com.daldebex.felicity.R;

//分享到空间
public class SharedQQ extends BasicActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shared);
    }
}

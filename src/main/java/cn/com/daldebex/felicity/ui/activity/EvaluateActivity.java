/*
 * Hosts the psychological evaluation screen by setting the title and placing a new
 * PsyEvaluateFragment in the frame container.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.ui.BaseActivity;
import cn.com.daldebex.felicity.ui.fragment.PsyEvaluateFragment;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;

public class EvaluateActivity extends BaseActivity {
    @D3View
    protected FrameLayout frame;
    @D3View
    protected D3TitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        titleView.initTitle("心理测评");
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved. The cost is that this change is not kept in the saved state.
        getSupportFragmentManager().beginTransaction().replace(frame.getId(), new PsyEvaluateFragment()).commitAllowingStateLoss();
    }

}

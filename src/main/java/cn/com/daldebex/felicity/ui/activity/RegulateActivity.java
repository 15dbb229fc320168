/*
 * Shows a PsyRegulateFragment inside the activity_fragment frame under a title bar. The title's
 * search icon opens RegulateSearchActivity. onResume rebuilds the same title and then hands the
 * global DaldebexApp.isPlaying flag to titleView.playMusic.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.ui.BaseActivity;
import cn.com.daldebex.felicity.ui.fragment.PsyRegulateFragment;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;

public class RegulateActivity extends BaseActivity {

    @D3View
    protected D3TitleView titleView;
    @D3View
    protected FrameLayout frame;

    private PsyRegulateFragment regulateFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        titleView.initTitle("情绪调频", 1, R.drawable.icon_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegulateActivity.this, RegulateSearchActivity.class));
            }
        });

        if (regulateFragment == null) {
            // The field starts as null and onCreate runs once per instance, so every creation
            // builds a new fragment. replace then swaps out any fragment already in the frame.
            regulateFragment = new PsyRegulateFragment();
        }
        // commitAllowingStateLoss commits even after the activity's state has been saved, instead
        // of throwing as commit would.
        getSupportFragmentManager().beginTransaction().replace(frame.getId(), regulateFragment).commitAllowingStateLoss();

    }


    @Override
    protected void onResume() {
        // The title is re-initialised on every resume before playMusic reads
        // DaldebexApp.isPlaying.
        titleView.initTitle("情绪调频", 1, R.drawable.icon_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegulateActivity.this, RegulateSearchActivity.class));
            }
        });
        // Any exception from playMusic is swallowed so that super.onResume still runs.
        try {
            titleView.playMusic(DaldebexApp.isPlaying);
        } catch (Exception ex) {

        }
        super.onResume();
    }


}

/*
 * Handles MainActivity's title bar. The left image opens the drag drawer, the gif view opens
 * RegulateInfoActivity, and the right image acts only on tab 3.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Intent;

import org.lorvovan.d3utils.widget.D3TitleView;

class MainTitleListener implements D3TitleView.TitleImgClick {

    MainTitleListener(MainActivity activity) {

        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    public void OnTitleImgClick(D3TitleView.Method method) {
        switch (method) {
        case left:
            activity.dragLayout.open();
            break;
        case right:
            // The right image opens RegulateSearchActivity only while currentTab is 3; on any
            // other tab the tap is ignored.
            switch (activity.currentTab) {
            case 3:
                activity.startActivity(new Intent(activity, RegulateSearchActivity.class));
                break;
            default:
                break;
            }
            break;
        case gifView:
            activity.startActivity(new Intent(activity, RegulateInfoActivity.class));
            break;
        default:
            break;
        }
    }
}

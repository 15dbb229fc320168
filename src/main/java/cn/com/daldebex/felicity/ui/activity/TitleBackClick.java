/*
 * Title-image click handler that finishes the VIP screen only for the left image. Clicks reported
 * for other title positions are ignored.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.widget.D3TitleView;

class TitleBackClick implements D3TitleView.TitleImgClick {
    final MyVipActivity activity;

    TitleBackClick(MyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnTitleImgClick(D3TitleView.Method method) {
        if (method == D3TitleView.Method.left)
            activity.finish();
    }
}

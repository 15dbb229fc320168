/*
 * Title-image click handler that calls goToMain for the left image only, instead of finishing.
 * Other title positions do nothing here.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.widget.D3TitleView;

class TitleMemberClick implements D3TitleView.TitleImgClick {
    final MyVipActivity activity;

    TitleMemberClick(MyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnTitleImgClick(D3TitleView.Method method) {
        if (method == D3TitleView.Method.left)
            activity.goToMain();
    }
}

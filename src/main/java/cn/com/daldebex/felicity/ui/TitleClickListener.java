/*
 * A left title click steps back in the web view, or finishes the activity when goBackInWebView
 * returns false; other clicks do nothing.
 */
package cn.com.daldebex.felicity.ui;

import org.lorvovan.d3utils.widget.D3TitleView;

class TitleClickListener implements D3TitleView.TitleImgClick {
    final BaseWebFragment fragment;

    TitleClickListener(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void OnTitleImgClick(D3TitleView.Method method) {
        if (method == D3TitleView.Method.left && !fragment.goBackInWebView())
            fragment.getActivity().finish();
    }
}

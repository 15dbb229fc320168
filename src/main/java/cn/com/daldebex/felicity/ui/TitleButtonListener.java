/*
 * Title bar click handler. The right image reports success with the stored extra data. The left
 * image first tries to go back inside the web view, and finishes the activity only when
 * goBackInWebView returns false.
 */
package cn.com.daldebex.felicity.ui;

import java.util.Map;

import org.lorvovan.d3utils.widget.D3TitleView;

class TitleButtonListener implements D3TitleView.TitleImgClick {
    final BaseWebFragment fragment;
    private final Map<String, String> extraData;

    TitleButtonListener(BaseWebFragment fragment, Map<String, String> extraData) {
        this.fragment = fragment;
        this.extraData = extraData;
    }

    @Override
    public void OnTitleImgClick(D3TitleView.Method method) {
        if (method == D3TitleView.Method.right)
            fragment.callBackSuccess(extraData);
        else if (method == D3TitleView.Method.left && !fragment.goBackInWebView())
            fragment.getActivity().finish();
    }
}

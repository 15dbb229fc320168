/*
 * Shows a dialog where the user edits and sends an article's title and link to WeChat or QQ zone.
 * onCreateView reads the arguments, builds the default share text, sets up both SDK clients
 * through Weixinzhuce and then binds the views through InintView. The SDK clients must be in place
 * before any click, because the share methods use api and tencent directly. The confirm button
 * chooses a share path by ids. WeChat sends take the edit box text as the user left it; the QQ
 * zone send uses articleVo fields instead. Both buttons finish by popping the fragment back stack.
 */
package cn.com.solmetra.android.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.enjoy.entity.ArticleVo;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

public class Shared extends DialogFragment implements View.OnClickListener  {

    private TextView shared_text_fenxiang,shared_biaoti_tx,shared_gaibianshuzi_tx,shared_lianjie_Tx;
    private EditText shared_edTx;
    private Button shared_quxiao_bt, shared_quding_bt;
    private View mCenterView;
    private ArticleVo articleVo;
    private IWXAPI api;
    /**
     * Selects the share target: 0 sends to the WeChat timeline, 1 to QQ zone and 2 to a WeChat
     * chat. The default 10 matches no case, so confirm does nothing unless an "id" argument
     * replaces it.
     */
    private int ids = 10;
    private Tencent tencent;
    private String uid;
    private String name,names;
    // app的APPId
    public static String mAppid;
    /**
     * Base link for QQ zone shares; a timestamp fragment is appended to it on each share.
     */
    private String targetUrl = "http://www.qq.com";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept in a field, so later onCreateView calls reuse it
        // rather than inflating again.
        if (mCenterView == null) {
            mCenterView = inflater.inflate(R.layout.shared, container, false);
        }
        Bundle args = getArguments();
        // ids is only taken when "id", "name" and a non-null "articleVo" are all present;
        // otherwise it stays at 10.
        if (args != null && args.containsKey("id") && args.containsKey("name") && args.getSerializable("articleVo") != null) {
            ids = args.getInt("id");

        }
        if (args != null) {
            articleVo=(ArticleVo) args.getSerializable("articleVo");
            name = args.getString("name");
        }
        if (articleVo != null) {
            // Default share text is the title, a newline, then the fixed host prefix followed by
            // tUrl. It stays null when there is no articleVo, which leaves the edit box empty.
            names=articleVo.getTitle()+"\n"+ "http://203.0.113.1/"+articleVo.gettUrl();
        }
        Log.i("name","name"+name);
        // Runs before InintView on every onCreateView, so api and tencent exist before any button
        // can be clicked.
        Weixinzhuce();
        InintView();
        return mCenterView;
    }

    private void InintView() {
        shared_gaibianshuzi_tx = (TextView) mCenterView.findViewById(R.id.shared_gaibianshuzi_tx);
        shared_text_fenxiang =(TextView) mCenterView.findViewById(R.id.shared_text_fenxiang);
        // name is null when there are no arguments.
        shared_text_fenxiang.setText(name);
        shared_edTx = (EditText) mCenterView.findViewById(R.id.shared_edTxt);
        shared_edTx.setText(names);
        shared_quxiao_bt = (Button) mCenterView.findViewById(R.id.shared_puxiao_bt);
        shared_quding_bt = (Button) mCenterView.findViewById(R.id.shared_quding_bt);
        shared_quxiao_bt.setOnClickListener(this);
        shared_quding_bt.setOnClickListener(this);


    }

    /**
     * Creates the WeChat client, registers the app id with it and creates the QQ Tencent instance.
     * Each call replaces the previous clients.
     */
    public void Weixinzhuce(){
        api = WXAPIFactory.createWXAPI(this.getActivity(), "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getActivity());
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.shared_puxiao_bt:
               getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.shared_quding_bt:
                // Each case pops the back stack even if the share method returned early. For
                // example, with an empty edit box and ids 0, nothing is sent but the dialog still
                // closes.
                switch (ids){
                    case 0 :
                        ShareFriend();//微信
                        getActivity().getSupportFragmentManager().popBackStack();
                        break;
                    case 1:
                        shareToQzone();
                        Log.i("cczxczzx","sdadsadsadsadsadsa");
                        getActivity().getSupportFragmentManager().popBackStack();
                        break;
                    case 2:
                        ShareWeixin();
                        getActivity().getSupportFragmentManager().popBackStack();                      break;
                }
                break;
        }

    }




    //分享qq空间的
    private void shared() {
        // Builds a QQ zone request with req_type 1, the title with the host prefix appended, tUrl
        // as summary and an empty image list. Each result is shown as a toast.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title",articleVo.getTitle()+"http://203.0.113.1/");
        params.putString("summary",articleVo.gettUrl());
        // Appending "#" and the current milliseconds gives each share a distinct link, for example
        // targetUrl + "#1700000000000".
        params.putString("targetUrl", targetUrl+ "#"+System.currentTimeMillis());
        ArrayList<String> imageUrls = new ArrayList<String>();
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.shareToQzone(getActivity(), params, new IUiListener() {
            @Override
            public void onCancel() {
                ToastUtil.toastMessage(getActivity(), "onCancel: ");
            }

            @Override
            public void onComplete(JSONObject response) {
                ToastUtil.toastMessage(getActivity(), "onComplete: " + response.toString());
            }

            @Override
            public void onError(UiError e) {
                ToastUtil.toastMessage(getActivity(), "onComplete: " + e.errorMessage, "e");
            }
        });
    }
    /**
     * Shares articleVo's title, with the host prefix plus tUrl as summary, so articleVo must be
     * non-null here. The edit box text is not used.
     */
    private void shareToQzone() {
        final Bundle params = new Bundle();
        params.putString("title",articleVo.getTitle());
        params.putString("summary","http://203.0.113.1/".toString()+articleVo.gettUrl().toString());
        params.putString("targetUrl", targetUrl + "#"+System.currentTimeMillis());
        ArrayList<String> imageUrls = new ArrayList<String>();
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.shareToQzone(getActivity(), params, new IUiListener() {
            @Override
            public void onCancel() {
                ToastUtil.toastMessage(getActivity(), "onCancel: ");
            }

            @Override
            public void onComplete(JSONObject response) {
                ToastUtil.toastMessage(getActivity(), "onComplete: " + response.toString());
            }

            @Override
            public void onError(UiError e) {
                ToastUtil.toastMessage(getActivity(), "onComplete: " + e.errorMessage, "e");
            }
        });
    }

    private void ShareQQ() {

    }

    /**
     * Sends the edit box text as a WeChat text message to the timeline. It differs from
     * ShareWeixin only in the scene.
     */
    private void ShareFriend() {
        String text = shared_edTx.getText().toString();
        // With empty text no request is built and nothing is sent.
        if (text == null || text.length() == 0) {
            return ;
        }

        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        // 调用api接口发送数据到微信
        api.sendReq(req);

    }
    private void ShareWeixin() {
        String text = shared_edTx.getText().toString();
        if (text == null || text.length() == 0) {
            return ;
        }

        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        // The chat scene is what sets this apart from ShareFriend's timeline scene.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        // 调用api接口发送数据到微信
        api.sendReq(req);
    }
    private String buildTransaction(String type) {
        // Gives each request a distinct id from the clock; for example "text" becomes
        // "text1700000000000", and a null type gives the digits alone.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * Listener that forwards a completed response to the doComplete hook and ignores errors and
     * cancels.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(JSONObject response) {
            doComplete(response);
        }

        protected void doComplete(JSONObject values) {
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }
    }
}

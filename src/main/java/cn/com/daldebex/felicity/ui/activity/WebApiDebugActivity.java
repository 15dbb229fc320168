/*
 * Debug screen that opens any typed URL in WebViewActivity under a fixed test title. On creation,
 * when no user is signed in, it parses the embedded userJson into DaldebexApp.currentUser.
 * ButterKnife.bind must run after setContentView, because the binder looks up editText and btnOk
 * in that layout.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.net.json.JsonUtils;
import cn.com.daldebex.felicity.model.User;
import cn.com.daldebex.felicity.utils.LogUtils;

import org.lorvovan.d3utils.widget.D3Toast;

/**
 * web api 调试页面
 */
public class WebApiDebugActivity extends Activity {
    /**
     * A fixed User is parsed only when no user exists at creation, so pages that read
     * DaldebexApp.currentUser can open from here.
     */
    String userJson = "{\"id\":32884,\"userName\":\"testuser01\",\"companyId\":1,\"email\":\"\",\"nickName\":\"测试用户\",\"updateTime\":1460533305000,\"status\":2,\"picPath\":\"http://media.example:82/images/userface/consulter.png\",\"selfRemark\":\"\",\"isEntServer\":1,\"isUserServer\":1,\"accountType\":101,\"emUserName\":\"32884\",\"emPassword\":\"EM_PASSWORD_PLACEHOLDER\",\"remark\":\"\",\"uid\":32884,\"memberLevel\":4,\"emTags\":[\"c_1\",\"a_101\",\"ml_4\"],\"counselorExtInfoBean\":{\"counselorId\":32884,\"userPraiseNum\":0,\"serviceNum\":0,\"serviceMinutes\":0,\"praisedNum\":0,\"estimateMark\":0,\"interestedNum\":0,\"grade\":0,\"loginTime\":1460629008000,\"ip\":\"192.168.3.1\",\"osType\":\"MI 3_Android_4.4.4\",\"appClientId\":\"000000000000000\",\"appClientImsi\":\"null\",\"userSource\":1}}";

    @Bind(R.id.editText)
    EditText editText;
    @Bind(R.id.btnOk)
    TextView btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_api_debug);
        ButterKnife.bind(this);
        // A user who is already signed in is never replaced. Only a null currentUser gets the
        // parsed one.
        if(DaldebexApp.currentUser == null){
            DaldebexApp.currentUser = JsonUtils.fromJson(userJson, User.class);
            // This dereferences the parsed user, so fromJson must return an object here.
            LogUtils.info("WebApiDebugActivity", DaldebexApp.currentUser.getNickName());
        }

    }

    @OnClick(R.id.btnOk)
    public void onClick() {
        // The emptiness check uses the untrimmed text, so a URL of only spaces still opens
        // WebViewActivity.
        if(TextUtils.isEmpty(editText.getText().toString())){
            D3Toast.makeText(this, "输入链接");
        }else{
            startActivity(new Intent(this, WebViewActivity.class)
                    .putExtra("extra_title", "测试页面")
                    .putExtra("extra_url", editText.getText().toString()));
        }
    }
}

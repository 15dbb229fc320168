/*
 * Lets the user set a nickname and an avatar, then moves on to MyVipActivity. The avatar is picked
 * in PicSicPickerActivity, shown on screen and uploaded through OrderService. The nickname is sent
 * through OrderService only when it differs from the stored one and passes a length check. Results
 * come back through onSuccess and onFail. Accepted values are written into
 * DaldebexApp.currentUser, and a saved nickname also opens MyVipActivity and closes this screen.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.app.ImageLoaderHelper;
import cn.com.daldebex.felicity.constant.ActionTypes;
import cn.com.daldebex.felicity.service.OrderService;
import cn.com.daldebex.felicity.model.UpdateAvaResult;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import android.graphics.BitmapFactory;
import cn.com.daldebex.felicity.utils.LogUtils;
import cn.com.daldebex.felicity.utils.StringUtils;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;
import org.lorvovan.d3utils.widget.RoundImageView;

public class BeVipActivity extends BaseHttpTaskActivity {
    @D3View
    protected D3TitleView titleView;
    @D3View
    protected EditText etNickName;
    @D3View(click = "onClick")
    protected TextView btnNext;
    @D3View(click = "onClick")
    protected ImageView btnCancel;
    @D3View(click = "onClick")
    protected RoundImageView userHead;
    @D3View(click = "onClick")
    protected TextView getCode;

    /**
     * Name loaded from currentUser in onCreate. It stays null when there is none or when isTest is
     * set, so any non-empty entry then counts as a change.
     */
    private String nickName;
    /**
     * Set just before updateNickName is called and read in onSuccess, so the name saved is the one
     * that was requested. It stays null until a name is sent.
     */
    private String sentNickName;
    /**
     * Request code passed to the avatar picker and checked in onActivityResult to recognise the
     * picker's reply.
     */
    private int avatarRequestCode=11;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_be_vip);
        setupTitle();
        // With the isTest extra set to true, the field is not prefilled, no avatar is loaded and
        // the focus listener is not attached.
        if(!getIntent().getBooleanExtra("isTest",false)) {
        if (DaldebexApp.currentUser.getNickName() != null) {
            nickName = DaldebexApp.currentUser.getNickName();
            etNickName.setText(DaldebexApp.currentUser.getNickName());
        }
        if (DaldebexApp.currentUser.getUserPicPath() != null) {
            ImageLoaderHelper.displayExact(DaldebexApp.currentUser.getUserPicPath(), userHead);
        }
        etNickName.setOnFocusChangeListener(new NickNameFocusListener(this));
        }
    }

    private void setupTitle() {
        titleView.initTitle("注册", this.getResources().getColor(R.color.text_dark),0,this.getResources().getColor(R.color.white));
    }



    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userHead:
                startActivityForResult((new Intent(this, PicSicPickerActivity.class)), avatarRequestCode);
                break;
            case R.id.btnCancel:
                etNickName.setText("");
                break;
            case R.id.btnNext:
                String newName = etNickName.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    D3Toast.makeText(this, "名字不能为空哈~!");
                } else {
                    // An unchanged name skips the request and goes straight on to MyVipActivity,
                    // just as a successful save would.
                    if (!newName.equals(nickName)) {
                        // Names whose length, as measured by StringUtils.getCharLength, is above 6
                        // are rejected. For example, a measured length of 7 shows the toast and
                        // sends nothing.
                        if (StringUtils.getCharLength(newName) > 6) {
                            D3Toast.makeText(getApplicationContext(), "名字不能太长哦~！");
                        } else {
                            sentNickName = newName;
                            OrderService.getInstance(getHttpTask()).updateNickName(newName);
                        }
                    } else {
                        startActivity(new Intent(this,MyVipActivity.class).putExtra("isShow",true));
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replies with other request codes and cancelled picks are ignored.
        if (resultCode == RESULT_OK && requestCode == avatarRequestCode) {
            String path = data.getStringExtra(PicSicPickerActivity.EXTRA_IMG_URL);
            // The picked file is shown at once, before the upload finishes. The path stored in
            // currentUser changes only on success.
            userHead.setImageBitmap(BitmapFactory.decodeFile(path));
            OrderService.getInstance(getHttpTask()).uploadAvatar(path);
        }
    }

    @Override
    public void onSuccess(String action, Object response, String tag) {
        super.onSuccess(action, response, tag);
        if (action.equals(ActionTypes.UPDATE_AVATAR)) {
            LogUtils.log("BeVipActivity"," "+((UpdateAvaResult)response).getData().getUserPicPath());
           // A null path in the reply leaves the previous path in currentUser.
           if( ((UpdateAvaResult)response).getData().getUserPicPath()!=null){
               DaldebexApp.currentUser.setUserPicPath(((UpdateAvaResult)response).getData().getUserPicPath());
           }
        } else if (action.equals(ActionTypes.MODIFY_NICKNAME) || action.equals(ActionTypes.UPDATE_NICKNAME)) {
            // The saved name is the value that was sent, not the current contents of the field.
            DaldebexApp.currentUser.setNickName(sentNickName);
            startActivity(new Intent(this, MyVipActivity.class).putExtra("isShow",true));
            finish();
        }
    }

    @Override
    public void onFail(String action, String errorMsg, String tag) {
        super.onFail(action, errorMsg, tag);
        if (action.equals(ActionTypes.MODIFY_NICKNAME) || action.equals(ActionTypes.UPDATE_NICKNAME)) {
            D3Toast.makeText(getApplicationContext(), "修改昵称失败，请重试");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true, marking the key as handled, for every key except Back. It never passes any
        // key to the superclass handler.
        return (KeyEvent.KEYCODE_BACK == keyCode) ? false : true;
    }
}

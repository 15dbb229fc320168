/*
 * Account screen that shows the current user's avatar, nickname, login name and phone from
 * DaldebexApp.currentUser, refreshed on every resume so changes made in screens it opens appear on
 * return. Tapping the avatar opens PicSicPickerActivity for a result; the returned base64 image is
 * shown at once and uploaded through UserApi, and the picture path in the upload result is saved
 * back onto currentUser. The other rows open the name editor, the user-info screen, or, only while
 * no phone is set, the phone binding screen. currentUser must be non-null whenever this screen
 * resumes.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.api.UserApi;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.app.ImageLoaderHelper;
import cn.com.daldebex.felicity.model.UpdateAvaResult;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.utils.BitmapUtils;
import cn.com.daldebex.felicity.utils.Logger;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.RoundImageView;

public class AccountInfoActivity extends BaseHttpTaskActivity
{
    @D3View(click = "onClick")
    protected LinearLayout userFile;
    @D3View(click = "onClick")
    protected RoundImageView userHead;
    @D3View(click = "onClick")
    protected LinearLayout bindPhone;
    @D3View
    protected TextView nickName;
    @D3View
    protected TextView idText;
    @D3View
    protected D3TitleView titleView;
    @D3View
    protected TextView phoneNo;
    @D3View(click = "onClick")
    protected LinearLayout edName;
    /**
     * Request code for the avatar picker; onActivityResult checks it to ignore other results.
     */
    private int requestCode = 0x0b;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        titleView.initTitle("账号信息");
        titleView.setTitleBgRes(R.drawable.title_bg_img);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Loads from the stored picture path; after an upload, the new path saved in onResult is
        // used on the next resume.
        ImageLoaderHelper.displayExact(DaldebexApp.currentUser.getUserPicPath(),
                userHead);
        showUserInfo();
    }

    @Override
    public void onResult(String url, Object obj, String errorMsg)
    {
        super.onResult(url, obj, errorMsg);
        // Only the avatar-save response updates the model; the view already shows the picked
        // bitmap.
        if (url.equals("http://www.app-server.example/DaldebexAPINew/saveUserAvatar.action"))
        {
            Logger.logVerbose("Daldebex",
                    "" + ((UpdateAvaResult)obj).getUserPicPath());
            DaldebexApp.currentUser.setUserPicPath(((UpdateAvaResult)obj)
                    .getUserPicPath());
        }
    }

    @Override
    public void onResult(String url, String result, String errorMsg)
    {
        super.onResult(url, result, errorMsg);
    }

    private void showUserInfo()
    {
        nickName.setText(DaldebexApp.currentUser.getNickName());
        // A null or empty phone shows the bind prompt instead of a number.
        if (TextUtils.isEmpty(DaldebexApp.currentUser.getTel()))
        {
            phoneNo.setText("暂无，点击绑定手机号码");
        }
        else
        {
            phoneNo.setText(DaldebexApp.currentUser.getTel());
        }
        idText.setText(DaldebexApp.currentUser.getUserName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled pick, or a result for another request code, leaves the avatar unchanged and
        // uploads nothing.
        if (resultCode == RESULT_OK && requestCode == this.requestCode)
        {
            String base64 = data
                    .getStringExtra(PicSicPickerActivity.EXTRA_BASE64);
            // The picked image appears before the upload finishes.
            userHead.setImageBitmap(BitmapUtils.decodeBase64ToBitmap(base64));
            UserApi.getInstance(getHttpHelperWithLoading()).saveAvatar(base64);
        }
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.userHead:
                Intent it = new Intent(this, PicSicPickerActivity.class);
                startActivityForResult(it, requestCode);
                break;
            case R.id.edName:
                startActivity(new Intent(this, EditNameActivity.class));
                break;
            case R.id.bindPhone:
                // Binding is offered only while no phone is set; with a phone set, the tap does
                // nothing.
                if (TextUtils.isEmpty(DaldebexApp.currentUser.getTel()))
                {
                    startActivity(new Intent(this, BindPhoneActivity.class));
                }
                break;
            case R.id.userFile:
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
        }
    }

}

/*
 * Shows one post in full: it reads a PostingVo from the launching Intent's extras under "obj" and
 * fills in the text, the author's nickname, the reply count, the role badge and the avatar. inint
 * must run before inintdate, since inintdate writes into the views that inint looks up. Leaving
 * the screen clears the shared image loader's memory cache.
 */
package cn.com.daldebex.felicity.confide;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.BasicActivity;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.confide.entity.PostingVo;
import cn.com.solmetra.android.util.PreferencesUtil;

import com.umeng.analytics.MobclickAgent;

public class PersonXiangxiActivity extends BasicActivity implements View.OnClickListener {

    private ImageView xiangxi_go_Back;
    private TextView xiangxi_user_name;
    private TextView xiangxi_person_user_tiezi;
    private TextView xiangxi_tv;
    private PostingVo obj;
    private ImageView xiangxi_person_user_pic;
    private ImageView xiangxi_xiaohongmao_imageView1;
    private Bundle mObjBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confide_xiangxi);
        inint();
        inintdate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The image loader is shared through BaseApplication, so clearing it here also drops
            // images cached by other screens.
            BaseApplication.imageLoader.clearMemoryCache();
            System.gc();
        } catch (Exception e) {

        }
    }

    private void inintdate() {
        // The launching Intent must carry a PostingVo under "obj"; every field below is read from
        // it directly.
        obj = (PostingVo) this.getIntent().getExtras().getSerializable("obj");
        xiangxi_tv.setText(obj.getContent());
        xiangxi_user_name.setText(obj.getUserNickName());
        xiangxi_person_user_tiezi.setText(String.valueOf(obj.getReplyTimes()));
        // Only role id 4 shows the badge image; any other value hides it.
        if (Integer.valueOf(obj.getUserRoleId()) == 4) {
            xiangxi_xiaohongmao_imageView1.setVisibility(View.VISIBLE);
        } else {
            xiangxi_xiaohongmao_imageView1.setVisibility(View.GONE);
        }
        // 读取头像

        PreferencesUtil.getString(this, "userPicPath", null);
        // The avatar path is appended to a fixed server prefix and passed through getFullUrl. An
        // empty path loads nothing and leaves the image view as the layout sets it.
        String url = "http://203.0.113.10/" + obj.getUserPicPath();
        if (!TextUtils.isEmpty(obj.getUserPicPath()))
            BaseApplication.imageLoader.displayImage(BaseApplication.getFullUrl(url), xiangxi_person_user_pic);
    }

    private void inint() {
        xiangxi_go_Back = (ImageView) findViewById(R.id.xiangxi_go_back);
        xiangxi_go_Back.setOnClickListener(this);
        // Swaps the back icon between pressed and normal backgrounds; returning false lets onClick
        // still finish the activity.
        xiangxi_go_Back.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundResource(R.drawable.go_back1);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundResource(R.drawable.go_back);
                        break;
                }
                return false;
            }
        });
        xiangxi_person_user_pic = (ImageView) findViewById(R.id.xiangxi_person_user_pic);
        xiangxi_person_user_tiezi = (TextView) findViewById(R.id.xiangxi_person_user_tiezi);
        xiangxi_tv = (TextView) findViewById(R.id.xiangxi_tv);
        // Lets long post text scroll inside the TextView.
        xiangxi_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        xiangxi_user_name = (TextView) findViewById(R.id.xiangxi_user_name);
        xiangxi_xiaohongmao_imageView1 = (ImageView) findViewById(R.id.xiangxi_xiaohongmao_imageView1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xiangxi_go_back:
                finish();
                break;
            default:
                break;
        }
    }
}

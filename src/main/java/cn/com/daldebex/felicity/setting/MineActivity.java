/*
 * Shows the user's "mine" screen: the stored nickname, bound phone and avatar, plus a count
 * fetched from the server, and routes taps on its many rows to other screens. Views come from two
 * sources: the fields marked with D3View are bound by the annotation, and the rest are looked up
 * in initView with this activity as the listener. Both kinds end in the single onClick switch.
 * Each onResume re-reads preferences, reloads the avatar and sends the count request, and the
 * reply lands in onTaskSuc. The exit row clears stored preference data and calls
 * BaseApplication.exit().
 */
package cn.com.daldebex.felicity.setting;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.PhoneForActivity;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.base.BaseResult;
import cn.com.daldebex.felicity.confide.MyPostingListActivity;
import cn.com.daldebex.felicity.main.BaseLineActivity;
import cn.com.daldebex.felicity.ui.activity.AboutActivity;
import cn.com.daldebex.felicity.ui.activity.SettingActivity;
import org.lorvovan.d3utils.d3view.D3View;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.widget.ttesmRoundImageView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 描述：设置
 */
public class MineActivity extends BaseHttpTaskActivity implements
		View.OnClickListener {
	private static String TAG = MineActivity.class.getSimpleName();

	private LinearLayout guanyu, fankui, zhaohui, xinshou, licheng, shoucang,
			xinqu;
	private TextView nicknameview, aboutview, enshrineview, feedbackview,
			set_guagua_tx, set_new_person, zhaohui_name_and_psw, userNameTxt;
	private ttesmRoundImageView roundImageView, roundImageView1;
	private String nickName;
	private int SET_OK;
	private boolean isUpload;
	private static final int PHOTO_PHOTO = 2;
	private static final int PHOTO_RESOULT = 3;
	private static final int PHOTO_GRAPH = 1;

	private static final String IMAGE_UNSPECIFIED = "image/*";
	public static String ImagePath = null;
	private ImageView image;

	private Intent intent;
	private File picFile;
	private int biaoshi;

	/**
	 * Filled with the sum returned by the getUserMovingSum request in onTaskSuc.
	 */
	@D3View
	protected TextView conNum;

	/**
	 * Each D3View field with click = "onClick" routes its taps to onClick, where the view id picks
	 * the target screen.
	 */
	@D3View(click = "onClick")
	protected LinearLayout myInfo;
	@D3View(click = "onClick")
	protected LinearLayout myArticle;
	@D3View(click = "onClick")
	protected LinearLayout myCondition;
	@D3View(click = "onClick")
	protected LinearLayout setting;
	@D3View(click = "onClick")
	protected LinearLayout activity;
	@D3View(click = "onClick")
	protected LinearLayout edAcount;
	/**
	 * Opens phone binding with tag "2"; onResume turns its clicking off once a phone number is
	 * stored.
	 */
	@D3View(click = "onClick")
	protected TextView bindText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		initView();

	}

	@Override
	public void onTaskSuc(String url, Object result) {
		// Only a reply whose URL exactly matches the string sent in getConditionNum updates the
		// count, and any other reply is ignored, so both strings must be changed together.
		if (url.equals("http://203.0.113.10/DaldebexAPI/getUserMovingSum.action")) {
			BaseResult res = (BaseResult) result;
			// Appending "" turns the sum into text before it is set on the view.
			conNum.setText(res.getSum() + "");
		}
	}

	@Override
	public void onTaskFail(String url, String err) {

	}

	/**
	 * Looks up the views that carry no D3View annotation and makes this activity their click
	 * listener, so their taps reach the same onClick switch as the annotated fields.
	 */
	private void initView() {
		set_guagua_tx = (TextView) findViewById(R.id.guagua_tx);
		licheng = (LinearLayout) findViewById(R.id.licheng);
		shoucang = (LinearLayout) findViewById(R.id.shoucang);
		licheng.setOnClickListener(this);
		shoucang.setOnClickListener(this);
		xinqu = (LinearLayout) findViewById(R.id.xingqushezi);
		xinqu.setOnClickListener(this);
		fankui = (LinearLayout) findViewById(R.id.fankui);
		xinshou = (LinearLayout) findViewById(R.id.xinshou);
		guanyu = (LinearLayout) findViewById(R.id.guanyu);
		zhaohui = (LinearLayout) findViewById(R.id.zhaohui);
		zhaohui.setOnClickListener(this);
		fankui.setOnClickListener(this);
		xinshou.setOnClickListener(this);
		guanyu.setOnClickListener(this);
		zhaohui_name_and_psw = (TextView) findViewById(R.id.zhaohui_name_and_psw);
		zhaohui_name_and_psw.setOnClickListener(this);

		roundImageView1 = (ttesmRoundImageView) findViewById(R.id.user_pic1);
		roundImageView1.setOnClickListener(this);

		nicknameview = (TextView) findViewById(R.id.updatenick);
		userNameTxt = (TextView) findViewById(R.id.user_name);
		aboutview = (TextView) findViewById(R.id.about);
		feedbackview = (TextView) findViewById(R.id.feedback);
		enshrineview = (TextView) findViewById(R.id.enshrine);
		findViewById(R.id.interest_set).setOnClickListener(this);
		set_new_person = (TextView) findViewById(R.id.set_new_person);
		set_new_person.setOnClickListener(this);
		nicknameview.setOnClickListener(this);
		aboutview.setOnClickListener(this);
		feedbackview.setOnClickListener(this);
		enshrineview.setOnClickListener(this);
		findViewById(R.id.go_back).setOnClickListener(this);
		findViewById(R.id.exit).setOnClickListener(this);

		set_guagua_tx.setOnClickListener(this);

	}

	// 加载头像
	private void loadPic() {
		// Defaults to an empty string when no avatar path has been saved.
		String userPicPath = PreferencesUtil.getString(this, "userPicPath", "");
		Log.i("Daldebex", "头像路径 userPicPath。。。。" + userPicPath);
		// 已经上传过头像
		try {
			// Only a path longer than 5 characters is loaded. An empty or short value is skipped,
			// so the view keeps whatever image it already had. For example, "" has length 0 and is
			// skipped.
			if (userPicPath.length() > 5) {
				BaseApplication.imageLoader.displayImage(BaseApplication.getFullUrl(userPicPath), roundImageView1);
			}
		} catch (Exception e) {
			// Any failure while building the URL or starting the load is only logged, so a bad
			// stored path cannot stop onResume.
			Log.i("userPicPath", "头像路径不正确，userPicPath=" + userPicPath);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume rather than once in onCreate, so values stored while this screen
		// was hidden show up when it returns.
		nickName = PreferencesUtil.getString(this, "nickName", "");
		userNameTxt.setText(nickName);
		String phoneString = PreferencesUtil.getString(this, "userPhone", "");
		// With a stored phone, the label shows the number and setClickable(false) stops it from
		// reopening the binding screen. With an empty string, the label is left as it is.
		if (!"".equals(phoneString)) {
			bindText.setText("手机：" + phoneString);
			bindText.setClickable(false);
		}
		loadPic();
		// Sends the count request again on every resume; the result is applied asynchronously in
		// onTaskSuc.
		getConditionNum();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Frees the image loader's memory cache when the screen goes to the background; any
			// exception is swallowed so the analytics call below still runs.
			BaseApplication.imageLoader.clearMemoryCache();
		} catch (Exception e) {
		}
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			BaseApplication.imageLoader.clearMemoryCache();
			System.gc();
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		// Several ids share one target, e.g. xingqushezi and interest_set both open
		// BaseLineActivity, and licheng and updatenick both open UpdatenickActivity. An id with no
		// case does nothing.
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		case R.id.bindText:
			intent = new Intent(MineActivity.this, PhoneForActivity.class);
			// Passes tag "2" to PhoneForActivity, the same extra used by the zhaohui rows below.
			intent.putExtra("tag", "2");
			startActivity(intent);
			break;
		case R.id.myInfo:
			intent = new Intent(MineActivity.this, QuestionDiaocha.class);
			startActivity(intent);
			break;
		case R.id.myArticle:
			startActivity(new Intent(this, MyPostingListActivity.class));
			break;
		case R.id.myCondition:
			startActivity(new Intent(this, MyConditionActivity.class));
			break;
		case R.id.setting:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.exit:
			// The restartPackage call sits in its own try with an empty catch, so if it throws,
			// the preference clearing and BaseApplication.exit() below still run.
			try {
				ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				manager.restartPackage(getPackageName());
			} catch (Exception e) {
			}// 退出流程
			PreferencesUtil.clearCacheData(this);
			BaseApplication.exit();
			break;
		case R.id.about:
			intent = new Intent(MineActivity.this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.edAcount:
			startActivity(new Intent(this, AccountInfoActivity.class));
			break;
		case R.id.licheng:
			intent = new Intent(MineActivity.this, UpdatenickActivity.class);
			startActivity(intent);
			break;
		case R.id.updatenick:
			intent = new Intent(MineActivity.this, UpdatenickActivity.class);
			startActivity(intent);
			break;
		case R.id.shoucang:
			intent = new Intent(MineActivity.this, QuestionDiaocha.class);
			startActivity(intent);
			break;
		case R.id.enshrine:
			intent = new Intent(MineActivity.this, QuestionDiaocha.class);
			startActivity(intent);
			break;
		case R.id.guagua_tx:
			intent = new Intent(MineActivity.this, SettingResultActivity.class);
			startActivity(intent);
			break;
		case R.id.xingqushezi:
		case R.id.interest_set:
			intent = new Intent(MineActivity.this, BaseLineActivity.class);
			startActivity(intent);
			break;
		case R.id.fankui:
		case R.id.feedback:
			intent = new Intent(MineActivity.this, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.xinshou:
		case R.id.set_new_person:
			intent = new Intent(MineActivity.this, UpdatepwdActivity.class);
			startActivity(intent);
			break;
		case R.id.zhaohui:
		case R.id.zhaohui_name_and_psw:
			intent = new Intent(MineActivity.this, PhoneForActivity.class);
			intent.putExtra("tag", "2");
			startActivity(intent);
			break;
		case R.id.guanyu:
			intent = new Intent(MineActivity.this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.activity:
			startActivity(new Intent(this, MyActiActivity.class));
			break;
		}
	}

	// 获取我参与的条件的条数
	private void getConditionNum() {
		// Sends only the current uid; the reply is parsed into BaseResult and matched by this
		// exact URL in onTaskSuc.
		executeHttpTask("http://203.0.113.10/DaldebexAPI/getUserMovingSum.action", new String[] { "uid" },
				new String[] { BaseApplication.getUid() }, BaseResult.class);
	}
}

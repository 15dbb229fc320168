/*
 * Shows the profile header and a menu of personal entries for the user held in
 * DaldebexApp.currentUser. On every resume with a logged-in user, it refills the header from that
 * user. For users whose role id is not 1 it also requests a dynamic-count total. Role 1 is shown
 * as a guest with the app logo and no phone line. Clicking the header as a guest opens a login
 * tips dialog instead of the account screen. The success callback shows the count badge or hides
 * it.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.api.UserApi;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.app.ImageLoaderHelper;
import cn.com.daldebex.felicity.model.base.BaseResult;
import cn.com.daldebex.felicity.request.AsyncRequestManager;
import cn.com.daldebex.felicity.request.callback.ResultCallback;
import cn.com.daldebex.felicity.ui.activity.AccountInfoActivity;
import cn.com.daldebex.felicity.ui.activity.MainActivity;
import cn.com.daldebex.felicity.ui.activity.MyConditionActivity;
import cn.com.daldebex.felicity.ui.activity.MyConsultActivity;
import cn.com.daldebex.felicity.ui.activity.MyEvaluateActivity;
import cn.com.daldebex.felicity.ui.activity.MyRegulateActivity;
import cn.com.daldebex.felicity.ui.activity.SettingActivity;

import org.lorvovan.d3utils.d3view.D3Fragment;
import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.dialogs.TipsDialog;
import org.lorvovan.d3utils.widget.RoundImageView;

public class MineFragment extends D3Fragment implements ResultCallback {

	/**
	 * click = "onClick" binds this view to the public onClick method by name, so that method must
	 * stay public and keep its name.
	 */
	@D3View(click = "onClick")
	protected LinearLayout headLayout;
	@D3View(click = "onClick")
	protected LinearLayout itemCondition;
	@D3View
	protected RoundImageView userHead;
	@D3View
	protected TextView userName;
	@D3View
	protected TextView bindPhone;
	@D3View
	protected TextView conditionNum;
	@D3View(click = "onClick")
	protected TextView itemEvaluate;
	@D3View(click = "onClick")
	protected TextView itemConsult;
	@D3View(click = "onClick")
	protected TextView itemRegulate;
	@D3View(click = "onClick")
	protected TextView itemSetting;

	/**
	 * Created in onCreateView and used in onResume, which the fragment lifecycle runs afterwards.
	 */
	private AsyncRequestManager requester;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = setContentView(inflater, R.layout.fragment_mine);
		requester = new AsyncRequestManager(this);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Guests (role 1) never request the count, and a null user skips both the request and the
		// header refresh, leaving the header as the layout defines it.
		if(DaldebexApp.currentUser!=null){
			if(DaldebexApp.currentUser.getRoleId()!=1){
				UserApi.getInstance(requester).getUserDynamicSum();
			}
			
		}
		if(DaldebexApp.currentUser!=null){
			refreshUserInfo();
		}
	}
	
	/**
	 * 刷新用户信息
	 */
	private void refreshUserInfo() {
		// A guest gets the app logo, a fixed guest label and a hidden phone line; other users get
		// their picture, nickname and phone text.
		if(DaldebexApp.currentUser.getRoleId()==1){
			userHead.setImageResource(R.drawable.app_logo);
			userName.setText("访客");
			bindPhone.setVisibility(View.GONE);
		}else{
			ImageLoaderHelper.displayExact(DaldebexApp.currentUser.getUserPicPath(), userHead);
			userName.setText(DaldebexApp.currentUser.getNickName());
			// A null or empty phone number shows a prompt to bind one; otherwise the number is
			// shown after a label.
			if (TextUtils.isEmpty(DaldebexApp.currentUser.getTel())) {
				bindPhone.setText("你还没有绑定手机号码");
			} else {
				bindPhone.setText("绑定手机：" + DaldebexApp.currentUser.getTel());
			}
		}
	}

	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.headLayout:
			// currentUser must be non-null when the header is clicked; a guest gets a TipsDialog
			// whose button listener is bound to this fragment, while others open the account
			// screen.
			if(DaldebexApp.currentUser.getRoleId()==1){
				new TipsDialog(MainActivity.ctx, "登录之后可以体验更多哦~\n确定登录吗", new MineTipsButtonListener(this));
			}else{
				intent = new Intent(MainActivity.ctx, AccountInfoActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.itemEvaluate:
			intent = new Intent(MainActivity.ctx, MyEvaluateActivity.class);
			startActivity(intent);
			break;
		case R.id.itemConsult:
			intent = new Intent(MainActivity.ctx, MyConsultActivity.class);
			startActivity(intent);
			break;
		case R.id.itemRegulate:
			intent = new Intent(MainActivity.ctx, MyRegulateActivity.class);
			startActivity(intent);
			break;
		case R.id.itemCondition:
			intent = new Intent(MainActivity.ctx, MyConditionActivity.class);
			startActivity(intent);
			break;
		case R.id.itemSetting:
			intent = new Intent(MainActivity.ctx, SettingActivity.class);
			// With CLEAR_TOP, if a SettingActivity is already in the task, the activities above it
			// are removed and that instance is brought forward.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
	}

	// 拉取成功
	@Override
	public void onResult(String url, Object result, String ReqCode) {
		// Only the dynamic-count response is handled here; other URLs fall through, and failures
		// are ignored, so the badge keeps its last state.
		if (url.equals("http://api.example/AppAPI/getUserDynamicSum.action")) {
			String sum = ((BaseResult) result).getSum();
			// The sum is compared as text and must be non-null: exactly "0" hides the badge, and
			// any other string, such as "3", is shown as it is.
			if(!sum.equals("0")){
				conditionNum.setText(sum);
				conditionNum.setVisibility(View.VISIBLE);
			}else{
				conditionNum.setVisibility(View.GONE);
			}
		}
	}

	// 拉取失败
	@Override
	public void onResult(String url, String errorResult, String ReqCode) {

	}
}

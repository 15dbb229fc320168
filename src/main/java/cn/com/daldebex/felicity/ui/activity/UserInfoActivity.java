/*
 * Profile editor: onCreate sets up a year-month-day picker and requests the current user's
 * profile, whose reply fills six rows. Each row opens a choice dialog or the date picker, and the
 * listener objects built around this activity receive the choice. Coded rows keep their code in
 * the view tag and show the label as text. saveProfile sends the tags for sex, marriage, rank and
 * children, plus the texts for birthday and position. Leaving compares the shown texts with the
 * loaded profile and asks for confirmation when they differ.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.api.UserApi;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.UserInfo;
import cn.com.daldebex.felicity.picker.TimePopupWindow;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.utils.DateUtils2;
import cn.com.daldebex.felicity.utils.Logger;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.dialogs.ItemsDialog;
import org.lorvovan.d3utils.dialogs.ListDialogItem;
import org.lorvovan.d3utils.dialogs.TipsDialog;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

public class UserInfoActivity extends BaseHttpTaskActivity {
	
	@D3View
	protected D3TitleView titleView;
	@D3View(click = "onClick")
	protected ImageView btnBack;
	@D3View(click = "onClick")
	protected ImageView btnOk;
	@D3View(click = "onClick")
	protected LinearLayout sexLayout;
	@D3View
	protected TextView sex;
	@D3View(click = "onClick")
	protected LinearLayout ageLayout;
	@D3View
	protected TextView age;
	@D3View(click = "onClick")
	protected LinearLayout postLayout;
	@D3View
	protected TextView post;
	@D3View(click = "onClick")
	protected LinearLayout marryLayout;
	@D3View
	protected TextView marry;
	@D3View(click = "onClick")
	protected LinearLayout rankLayout;
	@D3View
	protected TextView rank;
	@D3View(click = "onClick")
	protected LinearLayout childLayout;
	@D3View
	protected TextView child;

	private TimePopupWindow timePicker;
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		initTitle();
		timePicker = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		// The years offered run from 1920 to 2015, and the picker opens at 1989-09-09 both here
		// and in onClick.
		timePicker.setRange(1920, 2015);
		timePicker.setTime(DateUtils2.parseDate("1989-09-09"));
		timePicker.setCyclic(true);
		timePicker.setOnTimeSelectListener(new UserInfoAgeListener(this));
		loadProfile();
	}

	private void initTitle() {
		titleView.setTitleBgRes(R.drawable.title_bg_img);
		titleView.initTitle("我的档案", R.drawable.back, R.drawable.icon_ok,new UserInfoTitleClickListener(this));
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open picker first. Otherwise it goes through the unsaved-change check.
		// Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (timePicker.isShowing()) {
				timePicker.dismiss();
			} else {
				confirmExit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v) {
		// A new list is made on each click. The number given with each choice is its code,
		// starting at 1 in every dialog.
		List<ListDialogItem> items = new ArrayList<ListDialogItem>();
		Logger.logWarning("userInfo", "click");
		switch (v.getId()) {
		case R.id.sexLayout:
			items.add(new ListDialogItem("男", 1));
			items.add(new ListDialogItem("女", 2));
			new ItemsDialog(this, "选择性别", items, new UserInfoSexListener(this));
			break;
		case R.id.ageLayout:// 年龄
			// The guard keeps a second tap from showing the picker again while it is already open.
			if (!timePicker.isShowing()) {
				timePicker.showAtLocation(findViewById(R.id.content), Gravity.BOTTOM, 0, 0, DateUtils2.parseDate("1989-09-09"));
			}
			break;
		case R.id.postLayout:// 职位
			items.add(new ListDialogItem("无担任管理职", 1));
			items.add(new ListDialogItem("中层管理者", 2));
			items.add(new ListDialogItem("高级管理者", 3));
			new ItemsDialog(this, "选择职位", items, new UserInfoPostListener(this));
			break;
		case R.id.marryLayout:// 婚姻
			items.add(new ListDialogItem("已婚", 1));
			items.add(new ListDialogItem("未婚", 2));
			items.add(new ListDialogItem("离异", 3));
			items.add(new ListDialogItem("丧偶", 4));
			new ItemsDialog(this, "婚姻状况", items, new UserInfoMarryListener(this));
			break;
		case R.id.rankLayout:// 排行
			items.add(new ListDialogItem("长子/女", 1));
			items.add(new ListDialogItem("么子/女", 2));
			items.add(new ListDialogItem("中间子/女", 3));
			items.add(new ListDialogItem("独生子/女", 4));
			new ItemsDialog(this, "家庭排行", items, new UserInfoRankListener(this));
			break;
		case R.id.childLayout:// 子女
			items.add(new ListDialogItem("无", 1));
			items.add(new ListDialogItem("子女0-6岁", 2));
			items.add(new ListDialogItem("子女7-12岁", 3));
			items.add(new ListDialogItem("子女13-18岁", 4));
			items.add(new ListDialogItem("子女18岁以上", 5));
			new ItemsDialog(this, "子女情况", items, new UserInfoChildListener(this));
			break;
		default:
			break;
		}
	}

	private void loadProfile() {
		UserApi.getInstance(getHttpHelperWithLoading()).getUserProfiles(DaldebexApp.currentUserId);
	}

	/**
	 * getTag().toString() is called on sex, marry, rank and child, so each needs a tag before
	 * saving, as fillViews sets for loaded values. Age and post are sent as their shown text.
	 */
	final void saveProfile() {
		UserApi.getInstance(getHttpHelperWithLoading()).saveProfiles(
				sex.getTag().toString(),
				age.getText().toString(),
				post.getText().toString(),
				marry.getTag().toString(),
				rank.getTag().toString(),
				child.getTag().toString()
				);
	}

	@Override
	public void onResult(String url, String data, String msg) {
		super.onResult(url, data, msg);
		// There is no url check here, so a reply to the profile load gets the same save-failed
		// toast, with data appended, as a reply to the save.
		D3Toast.makeText(this, "保存失败" + data);
	}

	@Override
	public void onResult(String url, Object data, String msg) {
		super.onResult(url, data, msg);
		if (url.equals("http://www.app-service.example/ServiceAPI/getUserProfiles.action")) {
			userInfo = (UserInfo) data;
			fillViews();
		} else if (url.equals("http://www.app-service.example/ServiceAPI/saveProfiles.action")) {
			D3Toast.makeText(this, "保存成功");
			// RESULT_OK tells the calling screen that the profile was saved.
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	private void fillViews() {
		// An empty loaded value leaves its row untouched, so that row keeps whatever it already
		// shows and gains no tag.
		if(!TextUtils.isEmpty(userInfo.getSex())){
			sex.setText(userInfo.getSex());
			sex.setTag(userInfo.getSexCode());
		}
		if(!TextUtils.isEmpty(userInfo.getBirthday())){
			age.setText(userInfo.getBirthday());
		}
		if(!TextUtils.isEmpty(userInfo.getPositionGrade())){
			post.setText(userInfo.getPositionGrade());
		}
		if(!TextUtils.isEmpty(userInfo.getMarry())){
			marry.setText(userInfo.getMarry());
			marry.setTag(userInfo.getMarryCode());
		}
		if(!TextUtils.isEmpty(userInfo.getFamilyOrder())){
			rank.setText(userInfo.getFamilyOrder());
			rank.setTag(userInfo.getRankCode());
		}
		if(!TextUtils.isEmpty(userInfo.getChild())){
			child.setText(userInfo.getChild());
			child.setTag(userInfo.getChildCode());
		}
	}

	/**
	 * True only when all six rows show non-empty text.
	 */
	final boolean isAllFilled() {
		return !TextUtils.isEmpty(sex.getText())
				&& !TextUtils.isEmpty(age.getText())
				&& !TextUtils.isEmpty(post.getText())
				&& !TextUtils.isEmpty(marry.getText())
				&& !TextUtils.isEmpty(rank.getText())
				&& !TextUtils.isEmpty(child.getText());
	}

	final boolean isChanged() {
		// Before the profile loads, userInfo is null and nothing counts as changed, so back closes
		// the screen without asking.
		if(userInfo!=null && 
				(!sameText(sex.getText(), userInfo.getSex()) 
				|| !sameText(age.getText(), userInfo.getBirthday())
				|| !sameText(post.getText(), userInfo.getPositionGrade())
				|| !sameText(marry.getText(), userInfo.getMarry())
				|| !sameText(rank.getText(), userInfo.getFamilyOrder())
				|| !sameText(child.getText(), userInfo.getChild())
				)){
			return true;
		}
		return false;
	}

	/**
	 * A null loaded value is compared as empty text. For example, a row showing "" against a
	 * loaded null gives true, so it is not a change.
	 */
	private static boolean sameText(CharSequence shown, String loaded) {
		return TextUtils.equals(shown, loaded == null ? "" : loaded);
	}

	final void confirmExit() {
		if(isChanged()){
			// The dialog's listener decides what happens next, and no save is made here.
			new TipsDialog(this, "信息已改变,请确认信息已保存", new UserInfoFinishListener(this));
		}else{
			finish();
		}
	}
}

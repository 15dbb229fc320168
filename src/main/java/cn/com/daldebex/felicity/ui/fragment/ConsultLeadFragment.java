/*
 * Fragment where the user picks a consult type and confirms before ConsultActivity opens. The type
 * dialog hands the choice to ConsultTypeChoseListener, which is given this fragment. Confirming
 * needs a chosen type and a user-info layout that is gone. loadUserProfile asks UserApi about
 * profile completeness: a complete profile is recorded in PrefsUtils under the user id, an
 * incomplete one reveals the info layout, and a failed request switches PsyConsultFragment to
 * consult page 2.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.api.UserApi;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.UserInfo;
import cn.com.daldebex.felicity.request.AsyncRequestManager;
import cn.com.daldebex.felicity.request.callback.ResultCallback;
import cn.com.daldebex.felicity.ui.activity.ConsultActivity;
import cn.com.daldebex.felicity.ui.activity.MainActivity;
import cn.com.daldebex.felicity.ui.activity.UserInfoActivity;
import cn.com.daldebex.felicity.utils.Logger;
import cn.com.daldebex.felicity.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.lorvovan.d3utils.d3view.D3Fragment;
import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.dialogs.ItemsDialog;
import org.lorvovan.d3utils.dialogs.ListDialogItem;
import org.lorvovan.d3utils.widget.D3Toast;

/**
 * 咨询选择类型
 */
public class ConsultLeadFragment extends D3Fragment implements
		ResultCallback {
	private UserInfo					userInfo;
	private View						rootView;
	@D3View(click = "onClick")
	protected TextView				tv_consult_type;
	@D3View(click = "onClick")
	protected TextView				choose_type_sure;
	@D3View(click = "onClick")
	protected TextView				tv_user_info;
	@D3View
	protected LinearLayout			ll_user_info;
	private int							chooseType	= 1;
	private AsyncRequestManager	presenter;
	private String						tag	= "ConsultLeadFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so a recreated view keeps its layout and state.
		if (rootView == null) {
			rootView = setContentView(inflater,
					R.layout.fragment_consult_choose_type);
		}
		return rootView;
	}

	public void onClick(View v) {
		List<ListDialogItem> items = new ArrayList<ListDialogItem>();
		switch (v.getId()) {
		case R.id.tv_user_info:
			Intent intent = new Intent(getActivity(), UserInfoActivity.class);
			// The activity is started from the parent fragment, so its result goes to the parent
			// fragment rather than to this one.
			getParentFragment().startActivityForResult(intent, 1);
			break;
		case R.id.tv_consult_type:
			// The confirm branch casts tv_consult_type's tag to Integer as consultType, so the
			// text and the tag must both be set when a type is chosen.
			items.add(new ListDialogItem("综合类", 1));
			items.add(new ListDialogItem("工作职场", 2));
			items.add(new ListDialogItem("两性关系", 3));
			items.add(new ListDialogItem("家庭亲子", 4));
			new ItemsDialog(getActivity(), "选择咨询类型", items,
					new ConsultTypeChoseListener(this));
			break;
		case R.id.choose_type_sure:
			// The placeholder is compared literally, so it must match the layout's initial text
			// exactly.
			if (tv_consult_type.getText().equals("请选择您咨询的类型")) {
				D3Toast.makeText(MainActivity.ctx, "请选择咨询类型");
			} else {
				// A visible user-info layout marks an incomplete profile, which blocks confirming.
				if (ll_user_info.getVisibility() != View.GONE) {
					// 没有进行信息填写
					D3Toast.makeText(MainActivity.ctx, "请完善个人档案");
				} else {
					Logger.logWarning(tag, "------------"
							+ (Integer) tv_consult_type.getTag());
					// clearEvaluateIfNeeded(false) is called at this point, and its result travels
					// as the extra_is_sendER flag.
					startActivity(new Intent(getActivity(), ConsultActivity.class)
							.putExtra("consultType",
									(Integer) tv_consult_type.getTag()).putExtra(
									"extra_is_sendER",
									MainActivity.ctx.clearEvaluateIfNeeded(false)));
					DaldebexApp.isDebugMode = false;
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.logWarning("App", "返回码-1--" + resultCode + "请求码" + requestCode);
	}

	/**
	 * 获取个人信息完整性
	 */
	public void loadUserProfile() {
		Logger.logVerbose(tag, "获取uid" + DaldebexApp.currentUserId);
		// A new manager is built on each call, with this fragment as callback for both result
		// methods.
		presenter = new AsyncRequestManager(this);
		((MainActivity) getActivity()).showLoadingDialog();
		UserApi.getInstance(presenter).getUserProfiles(DaldebexApp.currentUserId);
	}

	@Override
	public void onResult(String url, Object result, String message) {
		MainActivity.ctx.dismissLoadingDialog();
		if (url.equals("http://www.app-service.example/ServiceAPI/getUserProfiles.action")) {
			Logger.logWarning(tag, "获取个人档案完整性");
			userInfo = (UserInfo) result;
			// For a complete profile, true is stored under "userInfos" plus the user id, and the
			// layout is left as it is.
			if (userInfo.getComplete()) {
				// 不用填写任何信息
				PrefsUtils.putBoolean("userInfos" + DaldebexApp.currentUser.getUserId(),
						true);
			} else {
				// 需要填写用户信息
				showUserInfoLayout();
			}
		}
	}

	/**
	 * 展示个人资料填写
	 */
	public void showUserInfoLayout() {
		// The view may be null, and then the call does nothing.
		if (ll_user_info != null) {
			if (ll_user_info.getVisibility() != View.VISIBLE) {
				ll_user_info.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResult(String url, String message, String extra) {
		// Any failure, whatever the URL, dismisses the dialog and switches to consult page 2.
		MainActivity.ctx.dismissLoadingDialog();
		PsyConsultFragment.ctx.showConsultPage(2);
	}
}

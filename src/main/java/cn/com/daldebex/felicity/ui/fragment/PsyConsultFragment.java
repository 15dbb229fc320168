/*
 * Builds a consulting screen whose layout depends on the current user's role id. The view is built
 * once and cached in rootView. Role 1 gets a guest page with a member tips dialog. Role 3 gets a
 * page that shows either a lead fragment in frame5 or a network tips fragment in frame6, chosen by
 * MainActivity.ctx.consultSkipped. Role 4 gets two order lists in frame7 and frame8, switched by a
 * radio group. Child fragments are created on first use and afterwards only shown or hidden. The
 * fragment also stores itself in static ctx so that other classes can call refreshPage,
 * showConsultPage or checkRadio.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.dialogs.ConsultAgreementDialog;
import cn.com.daldebex.felicity.dialogs.MemberTipsDialog;
import cn.com.daldebex.felicity.dialogs.NiceTipsDialog;
import cn.com.daldebex.felicity.ui.activity.MainActivity;
import cn.com.daldebex.felicity.utils.Logger;
import cn.com.daldebex.felicity.widget.EmptyView;

import org.lorvovan.d3utils.d3view.D3Fragment;
import org.lorvovan.d3utils.d3view.D3View;

/*
 * 咨询订单fragment
 * */
public class PsyConsultFragment extends D3Fragment {
	private String TAG = "PsyConsultFragment";
	/**
	 * Overwritten on every onCreateView, so it refers to the most recently created view of this
	 * fragment.
	 */
	public static PsyConsultFragment ctx;
	
	ConsultLeadFragment leadFragment;
	private ConsultNetwordTipsFragment networkTipsFragment;
	private ConsultOrderListFragment missOrderFragment;
	private ConsultOrderListFragment myOrderFragment;
	ConsultAgreementDialog loadingDialog;
	private NiceTipsDialog niceTipsDialog;
	private View rootView;
	/**
	 * Read from the "isSus" argument in onCreate and false when there are no arguments.
	 */
	public boolean isSuspended = false;
	@D3View
	protected FrameLayout frame5,frame6,frame7,frame8;
	@D3View
	protected LinearLayout ll_user_info;
	@D3View(click="onClick")
	protected TextView choose_type_sure,tv_user_info,tv_consult_type;
	@D3View
	protected RadioGroup radioGroup;
	@D3View
	protected RadioButton missOrder,myOrder; 
	@D3View
	protected EmptyView emptyView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle!=null){
			isSuspended =bundle.getBoolean("isSus");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.logVerbose("AppLog", "111roleId"+ DaldebexApp.currentUser.getRoleId());
		// On a repeated onCreateView the cached view is returned and the role switch is skipped,
		// so a later role change does not change the layout; role ids other than 1, 3 and 4 leave
		// rootView null.
		if(rootView == null){
			switch (DaldebexApp.currentUser.getRoleId()) {
			case 1:
				// 访客
				rootView = setContentView(inflater, R.layout.fragment_tab_psy_consult);	
				showNoticeDialog();
				// Two setTipsText overloads, one taking a drawable resource and one taking text.
				emptyView.setTipsText(R.drawable.app_logo);
				emptyView.setTipsText("登录之后可以体验更多哦~!");

				break;
			case 3:
				rootView = setContentView(inflater, R.layout.fragment_consult);
				Logger.logVerbose("MainActivity", "MainActivity.ctx.isSuc: "+MainActivity.ctx.consultSkipped);
				// consultSkipped true shows the lead page (1); false shows the network tips page
				// (2).
				if(MainActivity.ctx.consultSkipped == true){
					showConsultPage(1);
				}else{
					showConsultPage(2);
				}
				break;
				
			case 4:
				rootView = setContentView(inflater, R.layout.fragment_consult_order);
				bindListeners();
				break;
			}
		
		}
		ctx = PsyConsultFragment.this;
		return rootView;
		
	}


	/*
	 * 设置监听
	 * */
	public void bindListeners() {
		radioGroup.setOnCheckedChangeListener(new PsyConsultCheckListener(this));
		// The listener is attached before missOrder is checked, so that this initial selection
		// also reaches the listener.
		missOrder.setChecked(true);
		
	}
	/*
	 * 单选按钮选中回调
	 * */
	public void checkRadio(int position) {
		// Only 7 and 8 are mapped to the two buttons; any other position changes nothing.
		switch (position) {
		case 7:
			missOrder.setChecked(true);
			break;
		case 8:
			myOrder.setChecked(true);
			break;
		}
		
	}
	/*
	 * 根据position显示不同订单列表
	 * */
	public void showOrderList(int position) {
		switch (position) {
		case 1:
			// Each list fragment is created and committed once; later calls only recolor the two
			// buttons and swap the visibility of frame7 and frame8.
			if(missOrderFragment == null){
				missOrderFragment = new ConsultOrderListFragment(position);
				getChildFragmentManager().beginTransaction().replace(frame7.getId(), missOrderFragment).commitAllowingStateLoss();
			}
			missOrder.setTextColor(getResources().getColor(R.color.theme_color));
			myOrder.setTextColor(getResources().getColor(R.color.text_dark));
			frame7.setVisibility(View.VISIBLE);
			frame8.setVisibility(View.GONE);
			
			break;
		case 2:
			if(myOrderFragment == null){
				myOrderFragment = new ConsultOrderListFragment();
				getChildFragmentManager().beginTransaction().replace(frame8.getId(), myOrderFragment).commitAllowingStateLoss();
				// The flag is set on the new instance right after its replace transaction is
				// queued.
				myOrderFragment.isSuspended =true;
			}
			myOrder.setTextColor(getResources().getColor(R.color.theme_color));
			missOrder.setTextColor(getResources().getColor(R.color.text_dark));
			frame7.setVisibility(View.GONE);
			frame8.setVisibility(View.VISIBLE);
			break;
		}
	}

	
	/*
	 * 根据position显示不同的fragment
	 * */
	public void showConsultPage(int position) {
		switch (position) {
		case 1:
			if(leadFragment == null){
				leadFragment = new ConsultLeadFragment();
				Logger.logWarning(TAG, frame5.getId()+"");
				getChildFragmentManager().beginTransaction().replace(frame5.getId(), leadFragment).commitAllowingStateLoss();
			}
			// frame5 and frame6 are kept mutually exclusive: one is visible and the other gone.
			if(frame5.getVisibility()!=View.VISIBLE){
				frame5.setVisibility(View.VISIBLE);
			}
			if(frame6.getVisibility()!=View.GONE){
				frame6.setVisibility(View.GONE);
			}
			// The agreement dialog is shown every time this case runs. The type text is reset only
			// once the lead fragment's view field is non-null.
			showLoadingDialog();
			if(leadFragment.tv_consult_type!=null){
				leadFragment.tv_consult_type.setText("请选择您咨询的类型");
			}
			break;
		case 2:
			if(networkTipsFragment == null){
				networkTipsFragment = new ConsultNetwordTipsFragment();
				Logger.logWarning(TAG, frame6.getId()+"");
				getChildFragmentManager().beginTransaction().replace(frame6.getId(), networkTipsFragment).commitAllowingStateLoss();
			}
			if(frame5.getVisibility()!=View.GONE){
				frame5.setVisibility(View.GONE);
			}
			if(frame6.getVisibility()!=View.VISIBLE){
				frame6.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	private void showLoadingDialog() {
		// One dialog instance is created lazily and reused on later calls.
		if(loadingDialog == null){
			Logger.logVerbose(TAG, "pdialog");
			loadingDialog = new ConsultAgreementDialog(MainActivity.ctx, new PsyConsultDialogListener(this));
		}
		loadingDialog.show();
	}
	/*
	 * 通知 会员小贴士
	 * */
	private void showNoticeDialog() {
		// A new dialog is built on each call and no reference is kept, so onPause cannot dismiss
		// it.
		new MemberTipsDialog(MainActivity.ctx);
}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.logWarning("AppLog222", "返回码-1--"+resultCode+"请求码"+requestCode);

		switch (requestCode) {
		// Request 1 with RESULT_OK hides the lead fragment's user info row, which needs
		// leadFragment to be non-null; request 2 switches the main tab to index 1 whatever the
		// result code.
		case 1:
			if(resultCode == Activity.RESULT_OK){
				leadFragment.ll_user_info.setVisibility(View.GONE);	
			}
			break;
			
		case 2:
			MainActivity.ctx.selectTab(1);
			break;

		default:
			break;
		}
		
	
	}

	/*
	 * 根据来源刷新页面
	 * */
	public void refreshPage(int type) {
		Logger.logVerbose(TAG, "获取uid------"+DaldebexApp.currentUserId +"roleId"+DaldebexApp.currentUser.getRoleId());
		// Type 1 shows the member tips, 3 the lead page and 10 the network tips page; other types
		// do nothing.
		switch (type) {
		case 1:
			showNoticeDialog();
			break;
			
		case 3:
			showConsultPage(1);
			break;
		case 10:
			showConsultPage(2);
			break;
		default:
			break;
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		Logger.logVerbose(TAG, "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Because of the else-if, when both dialogs are showing only loadingDialog is dismissed on
		// this pause.
		if(loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}else if(niceTipsDialog!=null && niceTipsDialog.isShowing()){
			niceTipsDialog.dismiss();
		}
		Logger.logVerbose(TAG, "onPause");
	}



	
	
	
}

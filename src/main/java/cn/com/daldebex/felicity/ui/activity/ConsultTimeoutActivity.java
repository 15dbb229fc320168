/*
 * Collects the reason a consultation ran over time and submits it with the consult record id
 * (fid). The id comes from the launching intent or, when that extra is negative, from a server
 * lookup whose answer arrives in onResult. Tapping a reason view marks it and records
 * selectedReason; the confirm view sends addReason only if a reason is chosen and fid is positive.
 * A successful submit, a failed response and the back key all leave through finishWithResult,
 * which moves MainActivity to tab 1 before finishing.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.api.ChatApi;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.FinishResult;
import cn.com.daldebex.felicity.request.callback.ResultCallback;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.utils.Logger;

import com.umeng.analytics.MobclickAgent;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

/**
 * 咨询超时理由
 */
public class ConsultTimeoutActivity extends BaseHttpTaskActivity implements View.OnClickListener,ResultCallback{

	private String logTag = ConsultTimeoutActivity.class.getSimpleName();
	@D3View
	protected D3TitleView titleView;
	@D3View
	protected EditText ed_timeout;
	@D3View(click = "onClick")
	protected TextView tv_reason1;
	@D3View(click = "onClick")
	protected TextView tv_reason2;
	@D3View(click = "onClick")
	protected TextView tv_reason3;
	@D3View(click = "onClick")
	protected TextView tv_reason4;
	@D3View(click = "onClick")
	protected TextView tv_other;
	@D3View(click = "onClick")
	protected TextView timeout_sure;
	/**
	 * Consult record id sent with addReason. Stays 0 when the intent has no "fid" extra, and only
	 * a positive value is ever submitted.
	 */
	private int fid;
	/**
	 * Set only when addReason succeeds; finishWithResult reads it to decide whether MainActivity
	 * is started again.
	 */
	private boolean reasonSubmitted;
	
	/**
	 * 所选原因：1-4 对应 tv_reason1-tv_reason4，5 为其他，0 为未选择
	 */
	private int selectedReason;
	
	/**
	 * Intent key for a boolean extra that finishWithResult reads, defaulting to false when absent.
	 */
	public static String extra_new_order = "extra_new_order";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_consult_timeout);
		initViews();
	}

	private void initViews() {
		titleView.setTitleBgRes(R.drawable.title_bg_img);
		titleView.initTitle("咨询评价", R.drawable.back, 0,  new ConsultTimeoutTitleListener(this));
		// fid 为负时向服务器查询未完成的咨询记录
		if(getIntent().getIntExtra("fid", 0)<0){
			// fid stays 0 until the getUnfinishedChatRecord response sets it in onResult, so a
			// confirm tap before then fails the fid>0 check and only shows the failure toast.
			ChatApi.getInstance(getHttpHelper()).getUnfinishedChats();
		}else{
			fid = getIntent().getIntExtra("fid", 0);
		}
		// In the lookup branch this logs 0, because fid is filled in later by the response.
		Logger.logDebug(logTag, "fid"+fid);
	}

	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onClick(View v) {
		// Clears every option first when a reason is tapped, so at most one reason shows as selected.
		if (v.getId() != R.id.timeout_sure) {
			resetReasonViews();
		}
		switch (v.getId()) {
		case R.id.tv_reason1:
			tv_reason1.setSelected(true);
			selectedReason = 1;
			tv_reason1.setTextColor(getResources().getColor(R.color.bg_orange_common));
			break;
		case R.id.tv_reason2:
			tv_reason2.setSelected(true);
			tv_reason2.setTextColor(getResources().getColor(R.color.bg_orange_common));
			selectedReason = 2;
			break;
		case R.id.tv_reason3:
			tv_reason3.setSelected(true);
			tv_reason3.setTextColor(getResources().getColor(R.color.bg_orange_common));
			selectedReason = 3;
			break;
		case R.id.tv_reason4:
			tv_reason4.setSelected(true);
			tv_reason4.setTextColor(getResources().getColor(R.color.bg_orange_common));
			selectedReason = 4;
			break;
		case R.id.tv_other:
			tv_other.setSelected(true);
			tv_other.setEnabled(true);
			tv_other.setTextColor(getResources().getColor(R.color.bg_orange_common));
			selectedReason = 5;
			// The free-text field is enabled only while the "other" choice is selected; any later
			// reason tap disables it again through resetReasonViews.
			ed_timeout.setEnabled(true);	
			break;
		case R.id.timeout_sure:
			Logger.logVerbose(logTag, "reason"+selectedReason);
			// 0 means no reason was picked, so a toast is shown and no request is sent.
			if(selectedReason == 0){
				D3Toast.makeText(this, "请选择原因");
				break;
			}
			// Text is sent only for choice 5; choices 1-4 send a null reason. For example, choice
			// 5 with "  late " typed sends "late".
			String reason = null;
			if(selectedReason==5){
				if (ed_timeout.getText() != null) {
					reason = ed_timeout.getText().toString().trim();
				}
			}
			if(fid>0){
				ChatApi.getInstance(getHttpHelperWithLoading()).addReason(fid+"", selectedReason+"", reason);
			}else{
				Toast.makeText(this, "操作失败", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	/**
	 * Returns all five options to unselected grey and disables the text field. It does not reset
	 * selectedReason; the case that runs right after a reason tap overwrites it.
	 */
	private void resetReasonViews() {
		tv_reason1.setSelected(false);
		tv_reason2.setSelected(false);
		tv_reason3.setSelected(false);
		tv_reason4.setSelected(false);
		tv_other.setSelected(false);
		tv_reason1.setTextColor(getResources().getColor(R.color.text_color_66));
		tv_reason2.setTextColor(getResources().getColor(R.color.text_color_66));
		tv_reason3.setTextColor(getResources().getColor(R.color.text_color_66));
		tv_reason4.setTextColor(getResources().getColor(R.color.text_color_66));
		tv_other.setTextColor(getResources().getColor(R.color.text_color_66));
		ed_timeout.setEnabled(false);	
	}
	
	@Override
	public void onResult(String url, Object json, String tag) {
		super.onResult(url, json, tag);
		if(url.equals("http://www.app-server.example/AppAPINew/getUnfinishedChatRecord.action")){
			fid = ((FinishResult)json).getFid();
		}else if(url.equals("http://www.service.example/AppAPINew/addReason.action")){
			DaldebexApp.isDebugMode = false;
			Toast.makeText(this, "提交超时原因成功", Toast.LENGTH_LONG).show();
			reasonSubmitted = true;
			finishWithResult();
		}
	}
	
	@Override
	public void onResult(String url, String result, String tag) {
		super.onResult(url, result, tag);
		Toast.makeText(this, "提交失败", Toast.LENGTH_LONG).show();
		finishWithResult();
	}
	
	@Override
	protected void onDestroy() {
		// Closes any loading dialog opened by the submit request before the activity is torn down.
		dismissLoadingDialog();
		Logger.logVerbose(logTag, "onDestroy");
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK. Back leaves only through finishWithResult; other keys get
		// the default handling.
		if(4==keyCode){
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Every branch switches tab 1 through the static MainActivity.ctx, so that instance must
	 * exist. Only a new-order launch with a submitted reason also starts MainActivity with
	 * extra_is_consulte set to true.
	 */
	final void finishWithResult(){
		if(getIntent().getBooleanExtra(extra_new_order, false)){
			if(reasonSubmitted){
				MainActivity.ctx.checkTab(1);
				startActivity(new Intent(this, MainActivity.class).putExtra("extra_is_consulte", true));
			}else{
				MainActivity.ctx.checkTab(1);
			}
		}else{
			MainActivity.ctx.checkTab(1);
		}
		finish();
	}

}

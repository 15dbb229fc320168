/*
 * Shows one user's consultation history: the header is filled from the launching intent's extras,
 * then pages of consult summaries are fetched by uid and added to an expandable list.
 * requestMedicalRecords asks for the page in pageIndex. The success callback fills the company and
 * phone fields only for page 1, passes the page to appendRecords, then advances pageIndex so the
 * next request gets the following page. consultList is handed to the adapter when it is created,
 * and later pages are added to that same list before notifyDataSetChanged. The failure callback
 * ends the refresh indicator and clears the contact fields.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.adapter.ConsultSummaryAdapter;
import cn.com.daldebex.felicity.app.ImageLoaderHelper;
import cn.com.daldebex.felicity.api.ChatApi;
import cn.com.daldebex.felicity.model.ConsultSummary;
import cn.com.daldebex.felicity.model.MedicalRecordResult;
import cn.com.daldebex.felicity.request.callback.ResultCallback;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.utils.Logger;
import cn.com.daldebex.felicity.widget.BmExpandableListview;

import java.util.ArrayList;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;
import org.lorvovan.d3utils.widget.RoundImageView;

public class MedicalRecordActivity extends BaseHttpTaskActivity implements ResultCallback{

	@D3View
	protected D3TitleView titleView;
	@D3View
	protected ListView listView;
	@D3View
	protected BmExpandableListview mExpandListView;
	@D3View
	protected TextView tv_somme_name;
	@D3View
	protected TextView tv_user_info;
	@D3View
	protected TextView tv_user_phone;
	@D3View
	protected TextView tv_user_company;
	@D3View
	protected TextView tv_user_company_phone;
	@D3View
	protected TextView tv_user_nickname;
	private String uid,picPath,userName,userInfo;//用户信息
	
	@D3View protected RoundImageView userHead;
	
	/**
	 * Starts at 1 and grows by one after each successful page. requestMedicalRecords sends only
	 * while it is above zero, and onResult treats the value 1 as the first page.
	 */
	private int pageIndex=1;  //页数
	
	private MedicalRecordResult medicalRecord; //病例
	private ConsultSummaryAdapter adapter;
	/**
	 * Collects summaries across every page; it is created empty in initViews before the first
	 * request is sent.
	 */
	ArrayList<ConsultSummary> consultList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medical_record);

		setupTitleBar();
		initViews();
		
	}

	private void setupTitleBar() {
		titleView.setTitleBgRes(R.drawable.title_bg_img);
		titleView.initTitle("咨询记录", R.drawable.back, 0, new MedicalRecordTitleClickListener(this));
	}

	private void initViews() {
		uid = getIntent().getStringExtra("uid");
		picPath=getIntent().getStringExtra("picPath");
		userName = getIntent().getStringExtra("userName");
		userInfo = getIntent().getStringExtra("userInfo");
		
		Logger.logDebug("Daldebex", "uid--"+uid+"_picPath-"+picPath+"nickName-"+userName);
			
		consultList = new ArrayList<>();
		
		requestMedicalRecords(); // 请求病历
		
		if (picPath!=null) {
			ImageLoaderHelper.displayExact(picPath, userHead);//显示用户图头像
		}

		if (userName!=null) {
			tv_user_nickname.setText(userName);
			tv_somme_name.setText(userName+"咨询记录");
		}else {
			tv_somme_name.setText("咨询记录");
			tv_user_nickname.setText("");
		}
		
		try {
			if(!TextUtils.isEmpty(userInfo)){
				tv_user_info.setText(userInfo);
			}else {
				tv_user_info.setText("");
			}
		} catch (Exception e) {
			Logger.logVerbose("Daldebex","sharedPreferences"+e);
			e.printStackTrace();
		}
		
		mExpandListView.getRefreshableView().setGroupIndicator(null);
		
		mExpandListView.getRefreshableView().setOnGroupClickListener(new MedicalRecordGroupClickListener(this));
		
		mExpandListView.setOnRefreshListener(new MedicalRecordRefreshListener(this));
		
	}
	
	/**
	 * Sends nothing when the launching intent carried no uid. The reply comes back through the
	 * onResult overloads.
	 */
	final void requestMedicalRecords() {
		if (uid != null && pageIndex > 0)
			ChatApi.getInstance(getHttpHelper()).getMedicalRecord(uid, pageIndex);
	}
	
	
	private void appendRecords(MedicalRecordResult result) {	

		// The old item count lets later pages scroll to the first new row. For example, with 10
		// items shown, a second page of 10 makes setSelection(10) land on its first item.
		int si =consultList.size();
		if (result.getList() != null && result.getList().size() != 0) {
			consultList.addAll(result.getList()); //填充数据
		} else {
			// On an empty page, the first load (no adapter yet) shows the message in the list's
			// empty view, while later loads only show a toast.
			if(adapter==null){
				mExpandListView.setEmptyText ("没有更多啦~");
			}else{
				D3Toast.makeText(ctx, "没有更多啦~", Toast.LENGTH_LONG);
			}
		}

		// The adapter is created even for an empty first page, so every later page takes the
		// notify-and-scroll branch.
		if (adapter == null) {
			adapter = new ConsultSummaryAdapter(this, consultList);
			mExpandListView.getRefreshableView().setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
			mExpandListView.getRefreshableView().setSelection(si);
		}	
	}
	
	
	@Override
	public void onResult(String requestUrl, Object result, String info) {
		super.onResult(requestUrl, result, info);

		// Only the medical record endpoint is handled here; any other URL gets just the base class
		// handling.
		if (requestUrl.equals("http://api.example/api/getMedicalRecord.action")) { //记录
			mExpandListView.onRefreshComplete();
			medicalRecord = (MedicalRecordResult) result;
			Logger.logDebug("Daldebex", medicalRecord.getCompany()+medicalRecord.getCompanyPhone()+medicalRecord.getUserTel());
			// The contact fields come only from the first page. Blank values set empty text, so no
			// stale text is left behind.
			if (pageIndex==1) {
				if(!TextUtils.isEmpty(medicalRecord.getCompany())){
					tv_user_company.setText(medicalRecord.getCompany());
				}else {
					tv_user_company.setText("");
				}
				if(!TextUtils.isEmpty(medicalRecord.getCompanyPhone())){
					tv_user_company_phone.setText(medicalRecord.getCompanyPhone());
				}else {
					tv_user_company_phone.setText("");
				}
				if(!TextUtils.isEmpty(medicalRecord.getUserTel())){
					tv_user_phone.setText(medicalRecord.getUserTel());
				}else {
					tv_user_phone.setText("");
				}
				// The server's picture is used only when the intent gave no picPath, so an image
				// passed by the caller takes priority.
				if (TextUtils.isEmpty(picPath)&&!TextUtils.isEmpty(medicalRecord.getPicPath())) {
					ImageLoaderHelper.displayExact(medicalRecord.getPicPath(), userHead);
				}
				
			}
		
			appendRecords(medicalRecord);
			
			// Advanced after appending, so the next request fetches the following page.
			pageIndex++;
			Logger.logDebug("Daldebex", "获取病例成功");
		}
	}

	@Override
	public void onResult(String requestUrl, String errorCode, String info) {
		super.onResult(requestUrl, errorCode, info);
		mExpandListView.onRefreshComplete();
		// Follows the same rule as appendRecords: empty-view text before any data is shown, and a
		// toast once a list exists.
		if (adapter==null) {
			mExpandListView.setEmptyText("暂时没有找到相关内容");
		}else {
			D3Toast.makeText(this, "请稍后重试");
		}
		// Any failure clears the contact fields, even ones that the first page filled.
		tv_user_phone.setText("");
		tv_user_company.setText("");
		tv_user_company_phone.setText("");
	}
}

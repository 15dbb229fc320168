/*
 * Lets the user answer two follow-up questions for an existing consultation, add free text and
 * optionally submit anonymously. onCreate binds the views, reads consultId from the intent extras,
 * then sends request 2001, whose reply fills the two question titles. The submit button checks
 * that all three fields are non-empty and then sends request 2002 with the answers, consultId and
 * the hide flag. On success it opens MyZIXuanMainFragment and finishes. Both requests share one
 * listener, which tells them apart by id in lauchNewHttpTask and onTaskComplete.
 */
package cn.com.daldebex.felicity.advisory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HomeMyAdvisoryWrite extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	private ImageView go_back;
	private Button continuezixuan_tijiaobt;
	private TextView newzixuan_title4;
	private TextView newzixuan_title5;
	private EditText newzixuan_et_content4;
    private EditText newzixuan_et_content5;
    private EditText newzixuan_et_contentother;//有什么新想法新问题write here
    private CheckBox newzixuan_cb_nm;//是否匿名提交
    private String uid;
    /**
     * Required extra: initView reads it from getExtras(), which must be non-null or the activity
     * fails during onCreate.
     */
    private int consultId;
    /**
     * Sent as "hideUser2": 2 while the checkbox is unchecked (the default), 1 while it is checked.
     */
    private int hide = 2;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
        setContentView(R.layout.home_my_advisory_write);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // initView runs first so views and consultId are set before any reply or submit uses them.
        initView();
        inintDate();
	}
	
	/**
	 * Pauses the analytics session together with the activity.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		}
	
	/**
	 * Resumes the analytics session together with the activity.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	}
    private void initView() {
    	go_back = (ImageView) findViewById(R.id.go_back);
		go_back.setOnClickListener(this);
		continuezixuan_tijiaobt = (Button) findViewById(R.id.continuezixuan_tijiaobt);
		continuezixuan_tijiaobt.setOnClickListener(this);
		newzixuan_title4 = (TextView) findViewById(R.id.newzixuan_title4);
		newzixuan_title5 = (TextView) findViewById(R.id.newzixuan_title5);
		newzixuan_et_content4 = (EditText) findViewById(R.id.newzixuan_et_content4);
		newzixuan_et_content5 = (EditText) findViewById(R.id.newzixuan_et_content5);
		newzixuan_et_contentother = (EditText)findViewById(R.id.newzixuan_et_contentother);
		newzixuan_cb_nm = (CheckBox)findViewById(R.id.cb_nm);
		newzixuan_cb_nm.setOnCheckedChangeListener(this);
		consultId = getIntent().getExtras().getInt("consultId");
	}
    private void inintDate() {
    	// uid comes from preferences and is null if none is stored; it is reused by the later
    	// submit request.
    	uid = PreferencesUtil.getString(this, "uid", null);
    	asyncTaskCompleteListerner.lauchNewHttpTask(2001,
        		"http://203.0.113.10/app_get_consultquestions.jsp", null);
		
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.continuezixuan_tijiaobt:  //点击提交
                // The fields are checked in order, and the first empty one shows a toast; break
                // then leaves the switch so no request is sent, which means all three fields are
                // required.
                if (TextUtils.isEmpty(newzixuan_et_content4.getText().toString())) {
					Toast.makeText(HomeMyAdvisoryWrite.this, "内容为空", Toast.LENGTH_LONG).show();
					break;
				} else if(TextUtils.isEmpty(newzixuan_et_content5.getText().toString())){
					Toast.makeText(HomeMyAdvisoryWrite.this, "内容为空", Toast.LENGTH_LONG).show();
					break;
				}else if (TextUtils.isEmpty(newzixuan_et_contentother.getText().toString())) {
					Toast.makeText(HomeMyAdvisoryWrite.this, "内容为空", Toast.LENGTH_LONG).show();
					break;
				}	
                asyncTaskCompleteListerner.lauchNewHttpTask(2002, "http://203.0.113.10/app_set_consult2.jsp", null);
            	
            	break;
            

            default:
                break;
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps hide in step with the checkbox so the submit request always carries its current
        // state.
        if (isChecked) {
            hide=1;
            Log.i("checked",""+hide);
        } else {
            hide=2;
            Log.i("unchecked",""+hide);
        }
    }
    /** 网络连接使用Task */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId,
								   Map<String, Object> param, String result) {
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					if (null != json) {
						// A "result" of 1 means success; otherwise the server's "errMsg" is shown.
						if (json.optInt("result") == 1) {
							if (asyncTaskId == 2001) {
								//加载问题
								String newzixuan_title4_content =  json.optString("question4");
			                	newzixuan_title4.setText(newzixuan_title4_content);
			                	
			                	String newzixuan_title5_content = json.optString("question5");
			                	newzixuan_title5.setText(newzixuan_title5_content);
			                	Log.i("------", newzixuan_title4_content + "---" + newzixuan_title5_content);

			                	
							}
							// After a successful submit, the user is taken to MyZIXuanMainFragment
							// and this screen is removed from the back stack.
							if(asyncTaskId == 2002){
								Toast.makeText(HomeMyAdvisoryWrite.this, "提交成功！", Toast.LENGTH_LONG).show();
								Intent intent = new Intent(HomeMyAdvisoryWrite.this,MyZIXuanMainFragment.class);
								startActivity(intent);
								finish();
							}

						} else {
							Toast.makeText(HomeMyAdvisoryWrite.this,
									json.optString("errMsg"), Toast.LENGTH_LONG)
									.show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The failure text depends on which request failed: submit (2002) or question
					// loading (2001).
					Toast.makeText(HomeMyAdvisoryWrite.this,
							asyncTaskId == 2002 ? "提交失败！" : "获取失败！", Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(HomeMyAdvisoryWrite.this,
						"获取失败！", Toast.LENGTH_LONG).show();
			}
			// Closes the dialog opened in onPreExecute after every completed request, whether it
			// succeeded or failed.
			closeDialog();
			
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
								 Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			Toast.makeText(HomeMyAdvisoryWrite.this, e.getMessage(),
					Toast.LENGTH_LONG).show();
			closeDialog();

		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			// A null map is replaced so the puts below and DefMap always get a map.
			if (null == param) {
				param = new HashMap<String, Object>();
			}

			if (asyncTaskId == 2001) {
				param.put("uid", uid);
				
			}
			// Answers are read from the fields at send time, after onClick has checked that none
			// is empty.
			if(asyncTaskId == 2002){
				param.put("uid", uid);
				param.put("consultId", consultId);
				param.put("hideUser2", hide);
				param.put("consultQuestionAns4", newzixuan_et_content4.getText().toString());
				param.put("consultQuestionAns5", newzixuan_et_content5.getText().toString());
				param.put("otherDes", newzixuan_et_contentother.getText().toString());
				
			}

			BaseNetMap.DefMap(param);

			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, HomeMyAdvisoryWrite.this);
			dataTask.execute();

		}
	};

}

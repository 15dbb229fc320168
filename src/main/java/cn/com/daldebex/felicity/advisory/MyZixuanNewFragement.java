/*
 * Shows a form for a new consultation with the professor named in the launching intent, loads the
 * three question prompts from the server and submits the filled form. onCreate reads the extras,
 * inintView wires the widgets and spinners, and inintDate reads the stored uid and starts task
 * 2001 through the shared listener. The listener's lauchNewHttpTask builds each request's
 * parameters by task id from fields and widgets at launch time. onTaskComplete either fills the
 * prompt labels (2001) or, after a submit (2002), caches the personal details in shared
 * preferences and opens HomeAdvisoryFirstList with the professor's data. onResume fills the
 * personal fields back in from that cache once a submit has succeeded.
 */
package cn.com.daldebex.felicity.advisory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.XieYiActivity;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.advisory.Vo.MyZhuanJiaVo;
import cn.com.daldebex.felicity.advisory.Vo.MyZiXuanTitle;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.wellevio.android.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新建咨询
 */
public class MyZixuanNewFragement extends BaseActivity implements View.OnTouchListener ,View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	
	private EditText newzixuan_et_title;
	private EditText newzixuan_et_content;
	private EditText newzixuan_et_content1;
	private EditText newzixuan_et_content2;
	private EditText newzixuan_et_content3;
	
	private EditText newzixuan_marrage_et;
	private EditText newzixuan_sexual_et;
	
	
	private EditText newzixuan_name;
	private EditText newzixuan_job;
	private EditText newzixuan_zhongjiao;
	private EditText newzixuan_xueli;
	private TextView newzixuan_professorname;
	private TextView myzixuanmain_myzixuan;
	private LinearLayout jibenziliao;
	private TextView xieyi;
	
	private MyZhuanJiaVo myZhuanJiaVo;
	
	private Button newzixuan_goback;
	
	private CheckBox newzixuan_nm;
 
	
	private LayoutInflater mInflater;
	private View mCenterView;
	private BaseActivity superActivity;
	private List<MyZhuanJiaVo> myzhuanJiaVos = new ArrayList<MyZhuanJiaVo>();
	private ArrayAdapter<String> myZhuanJiaVoAdapter;
	/**
	 * Comes from the "userId" extra and stays 0 when that extra is absent; it is sent as
	 * "professorId" in task 2002 and forwarded as "userId" to the next screen.
	 */
	private int professorId;
	/**
	 * Read from preferences in inintDate with a null default and put into the request parameters
	 * as is.
	 */
	private String uid;
	private MyZiXuanTitle myZiXuanTitle;
	/**
	 * Both codes are set only by the spinner listeners, so each stays null until its spinner has
	 * reported a selection.
	 */
	private String sexualId;
	private String marrageId;
 
	private TextView newzixuan_title1;
	private TextView newzixuan_title2;
	private TextView newzixuan_title3;
	private TextView tips;
	private Button newzixuan_tijiaobt;
	
	private Spinner newzixuan_sp_sexual;
	private Spinner newzixuan_sp_marrage;
	private ArrayAdapter<String>  Adapter1 ;
	private ArrayAdapter<String>  Adapter2 ;
	/**
	 * Maps a sex spinner position to the code sent to the server, for example position 0 gives "1"
	 * and position 2 gives "3"; the sexualname resource must not have more entries than this
	 * array, or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	private String values1[]={"1","2","3"};
	/**
	 * The same position-to-code mapping for the marriage spinner, four entries, so position 3
	 * gives "4"; it must cover every entry in the marragename resource.
	 */
	private String values2[]={"1","2","3","4"};
	private String values3[]={"男","女","不清楚"};
	private String values4[]={"已婚","未婚","离婚","不清楚"};

	/**
	 * Set only when the extras contain "userId"; the value 2 shows the tips view, blanks the
	 * professor name and adds a toast naming the professor on submit.
	 */
	private int from ;
	private String professorName,des,userPicPath;
	
	private CheckBox newzixuan_cb_nm;
	// sent as "hideUser": 1 when the anonymous box is checked, otherwise 2
	private int hide=2;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myzixuanmian_newzixuan);
		// Keeps the soft keyboard hidden when the form first opens, even though it starts with
		// edit fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);  
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		 // Every extra is read only when "userId" is present, so without it from stays 0 and the
		 // name, description and picture path stay null.
		 if(bundle != null){
		  if( bundle.containsKey("userId")){
			  from = bundle.getInt("from");
			  professorId = bundle.getInt("userId");
			  professorName = bundle.getString("userNickName");
			  des = bundle.getString("des");
			  userPicPath = bundle.getString("userPicPath");
		  }
		 }
		 Log.i("------",professorName+professorId+des+userPicPath);
		// inintView must run after the extras are read, because it uses from and professorName;
		// inintDate then needs the views to exist before any response arrives.
		inintView();
		inintDate();
	}

@Override
protected void onResume() {
	super.onResume();
	// The flag is set to 1 only after a successful submit, and the -1 default means a first visit
	// restores nothing; only the four text fields are restored, not the stored sex and marriage
	// codes.
	if(SharedPreferencesUtil.getInt(MyZixuanNewFragement.this, "flag", -1)==1){
		newzixuan_name.setText(SharedPreferencesUtil.getString(MyZixuanNewFragement.this, "consultCNName", ""));
		newzixuan_xueli.setText(SharedPreferencesUtil.getString(MyZixuanNewFragement.this, "consultEducation", ""));
		newzixuan_job.setText(SharedPreferencesUtil.getString(MyZixuanNewFragement.this, "consultProfession", ""));
		newzixuan_zhongjiao.setText(SharedPreferencesUtil.getString(MyZixuanNewFragement.this, "consultDoctrine", ""));

	} 
	/**友盟統計*／
	 ***********/
	MobclickAgent.onResume(this);
}
@Override
protected void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
}	

	private void inintView() {

		newzixuan_et_title = (EditText)findViewById(R.id.newzixuan_et_title);
		
		tips = (TextView)findViewById(R.id.tips);
		// The tips view stays visible only when from is 2; every other value removes it from the
		// layout.
		if(from!=2)tips.setVisibility(View.GONE);
		
		
		newzixuan_professorname = (TextView)findViewById(R.id.newzixuan_professorname);

        // With from 2 the header shows no name, although professorName is still kept and sent.
        if(from!=2)newzixuan_professorname.setText(professorName);else newzixuan_professorname.setText("");

        newzixuan_goback = (Button)findViewById(R.id.newzixuan_goback);
        newzixuan_goback.setOnClickListener(this);
        
        newzixuan_tijiaobt = (Button)findViewById(R.id.newzixuan_tijiaobt);
        newzixuan_tijiaobt.setOnClickListener(this);
        
        newzixuan_cb_nm = (CheckBox) findViewById(R.id.newzixuan_cb_nm);
        newzixuan_cb_nm.setOnCheckedChangeListener(this);
        
        newzixuan_nm = (CheckBox) findViewById(R.id.newzixuan_nm);
        newzixuan_nm.setOnCheckedChangeListener(this);
        
        
        newzixuan_sp_sexual = (Spinner)findViewById(R.id.newzixuan_sexual);
        String[] mItem1 = getResources().getStringArray(R.array.sexualname);

		Adapter1 =  new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, mItem1);
		Adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		newzixuan_sp_sexual.setAdapter(Adapter1);
		newzixuan_sp_sexual.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the resource array shown by Adapter1, and values1 turns it into
				// the server code.
				sexualId = values1[position];
				Log.i("sexualId...", sexualId); 
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		newzixuan_sp_marrage = (Spinner)findViewById(R.id.newzixuan_marry);
        String[] mItem2 = getResources().getStringArray(R.array.marragename);

		Adapter2 =  new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, mItem2);
        Adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        newzixuan_sp_marrage.setAdapter(Adapter2);
        newzixuan_sp_marrage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Same lookup for marriage status: position 1 gives "2".
				marrageId = values2[position];
				Log.i("marrageId...", marrageId); 
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});

		newzixuan_title1 = (TextView)findViewById(R.id.newzixuan_title1);
		newzixuan_title2 = (TextView)findViewById(R.id.newzixuan_title2);
		newzixuan_title3 = (TextView)findViewById(R.id.newzixuan_title3);
		
		newzixuan_et_content1 = (EditText)findViewById(R.id.newzixuan_et_content1);
		newzixuan_et_content2 = (EditText)findViewById(R.id.newzixuan_et_content2);
		newzixuan_et_content3 = (EditText)findViewById(R.id.newzixuan_et_content3);
		newzixuan_marrage_et = (EditText)findViewById(R.id.newzixuan_marrage_et);
		newzixuan_sexual_et = (EditText)findViewById(R.id.newzixuan_sexual_et);
		
		newzixuan_name = (EditText)findViewById(R.id.newzixuan_name);
		newzixuan_xueli = (EditText)findViewById(R.id.newzixuan_xueli);
		newzixuan_job = (EditText)findViewById(R.id.newzixuan_job);
		newzixuan_zhongjiao = (EditText)findViewById(R.id.newzixuan_zhongjiao);
		
		
	    xieyi = (TextView) findViewById(R.id.xieyi);
	    xieyi.setOnClickListener(this);
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch event unconsumed, so the view's normal handling still
		// runs.
		return false;
	}
	
	
	
	/**
	 * One listener drives every request of this screen and branches on asyncTaskId: 2001 loads the
	 * question prompts, 2002 submits the consultation and 2003 builds a paged request.
	 */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {
			// An empty or null response skips parsing and shows the fetch-failed toast.
			if (!TextUtils.isEmpty(result)) {
                     
                try {
                    JSONObject json = new JSONObject(result);
                    new Gson();
                    // The server reports success with "result" equal to 1; any other value, or a
                    // missing one read as 0, shows the server's errMsg and closes the dialog
                    // before returning.
                    if (json == null ||  json.optInt("result")!= 1) {
                        Toast.makeText(MyZixuanNewFragement.this, json.optString("errMsg"),
                                Toast.LENGTH_LONG).show();
                        closeDialog();
                        return;
                    }
                    if(asyncTaskId == 2001){
                    	// Missing question keys become empty strings through optString, so the
                    	// labels are blank rather than failing.
                    	String newzixuan_title1_content = json.optString("question1");
                    	newzixuan_title1.setText(newzixuan_title1_content);
                    	String newzixuan_title2_content = json.optString("question2");
                    	newzixuan_title2.setText(newzixuan_title2_content);
                    	String newzixuan_title3_content = json.optString("question3");
                    	newzixuan_title3.setText(newzixuan_title3_content);
                    }
                    if(asyncTaskId == 2002){
						// Setting the flag and saving the form values here is what lets onResume
						// prefill the next new consultation; the sex and marriage codes may be
						// saved as null if no selection was reported.
						SharedPreferencesUtil.setInt(MyZixuanNewFragement.this, "flag", 1);
						SharedPreferencesUtil.setString(MyZixuanNewFragement.this,
								"consultCNName", newzixuan_name.getText().toString());
						SharedPreferencesUtil.setString(MyZixuanNewFragement.this,
								"consultEducation", newzixuan_xueli.getText().toString());
						SharedPreferencesUtil.setString(MyZixuanNewFragement.this,
								"consultProfession", newzixuan_job.getText().toString());
						SharedPreferencesUtil.setString(MyZixuanNewFragement.this,
								"consultDoctrine", newzixuan_zhongjiao.getText().toString());
						SharedPreferencesUtil.setString(MyZixuanNewFragement.this,
								"consultSexId", sexualId);
						SharedPreferencesUtil.setString(MyZixuanNewFragement.this,
                                "consultMarryStatusId", marrageId);
                    	// The next screen receives the professor data under its own keys, with the
                    	// description passed as "userDes" though it arrived as "des".
                    	Intent intent = new Intent(MyZixuanNewFragement.this, HomeAdvisoryFirstList.class);
                    	final Bundle bundle = new Bundle();
						Log.i("professorId...", professorId+professorName);
                    	bundle.putInt("userId", professorId);
                    	bundle.putString("userNickName", professorName);
                    	bundle.putString("userPicPath",userPicPath);
                    	bundle.putString("userDes",des);
                    	intent.putExtras(bundle);
                		startActivity(intent);
                		// Finishing the form means the back button from the list does not return
                		// to the submitted form.
                		finish();
                    	Toast.makeText(MyZixuanNewFragement.this, "提交成功！",
                                Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // The failure text depends on the task: submit failure for 2002, fetch failure
                    // for every other id, including JSON parse errors.
                    Toast.makeText(MyZixuanNewFragement.this, asyncTaskId == 2002 ? "提交失败！" : "获取失败！",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(MyZixuanNewFragement.this, "获取失败！",
                        Toast.LENGTH_LONG).show();
            }
			// Reached after success and after a caught exception, closing the progress dialog
			// opened in onPreExecute.
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url, Map<String, Object> param) {
			// Runs before each request, so every task id shows the same progress dialog.
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			// Network-level failures report the exception's message and close the dialog; no retry
			// is made.
			Toast.makeText(MyZixuanNewFragement.this, e.getMessage(), Toast.LENGTH_LONG).show();
			closeDialog();
		}
		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			// Callers in this class always pass null, so a new map is built for each request.
			if (param == null) {
                param = new HashMap<String, Object>();
            }

            if (asyncTaskId == 2001){
                param.put("uid", uid);
            }
            if (asyncTaskId == 2003){
                param.put("uid", uid);
                // Asks for the first page: offset 0, 20 entries.
                param.put("fromNum", 0);
                param.put("perPageNum", 20);
            }  
            if (asyncTaskId == 2002){
                param.put("uid", uid);
                param.put("professorId", professorId);
                // All form values are read when the request is launched, so the text present at
                // the moment of the submit click is what gets sent.
                param.put("consultCNName", newzixuan_name.getText().toString());
                param.put("consultSexId", sexualId);
                param.put("consultQuestionAns1", newzixuan_et_content1.getText().toString());
                param.put("consultQuestionAns2", newzixuan_et_content2.getText().toString());
                param.put("consultQuestionAns3", newzixuan_et_content3.getText().toString());
                param.put("consultMarryStatusId", marrageId);
                param.put("consultProfession", newzixuan_job.getText().toString());
                param.put("consultDoctrine", newzixuan_zhongjiao.getText().toString());
                param.put("consultEducation", newzixuan_xueli.getText().toString());
                // Carries 1 or 2 depending on the anonymous check box state at launch time.
                param.put("hideUser", hide);
            }    
		
            BaseNetMap.DefMap(param);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url, asyncTaskId,MyZixuanNewFragement.this);
			dataTask.execute();
			
		
		}
		
	};
	private void inintDate() {
		// A missing uid stays null and is still sent with both requests.
		uid = PreferencesUtil.getString(this, "uid", null);
		asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.1/app_get_consultquestions.jsp", null); 
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newzixuan_goback:
			finish();
			break;
		case R.id.xieyi:
			Intent intent = new Intent(this, XieYiActivity.class);
			startActivity(intent);
		 
			break;
		case R.id.newzixuan_tijiaobt:
			
				// Checks run in a fixed order (name, education, job, religion, then the three
				// answers), and the first empty field shows its toast and stops the submit; the
				// spinner codes are not checked.
				if (TextUtils.isEmpty(newzixuan_name
						.getText().toString())) {
					Toast.makeText(this, "姓名为空", Toast.LENGTH_LONG).show();
					return;
				}
				if (TextUtils.isEmpty(newzixuan_xueli
						.getText().toString())) {
					Toast.makeText(this, "学历为空", Toast.LENGTH_LONG).show();
					return;
				}
				if (TextUtils.isEmpty(newzixuan_job
						.getText().toString())) {
					Toast.makeText(this, "职业为空", Toast.LENGTH_LONG).show();
					return;
				}
				if (TextUtils.isEmpty(newzixuan_zhongjiao
						.getText().toString())) {
					Toast.makeText(this, "宗教为空", Toast.LENGTH_LONG).show();
					return;
				}
				if (TextUtils.isEmpty(newzixuan_et_content1
						.getText().toString())) {
					Toast.makeText(this, "内容为空", Toast.LENGTH_LONG).show();
					return;
				}
				if (TextUtils.isEmpty(newzixuan_et_content2
						.getText().toString())) {
					Toast.makeText(this, "内容为空", Toast.LENGTH_LONG).show();
					return;
				}
				if (TextUtils.isEmpty(newzixuan_et_content3
						.getText().toString())) {
					Toast.makeText(this, "内容为空", Toast.LENGTH_LONG).show();
					return;
				}
				// For a recommended expert the user is told the professor's name before the
				// request goes out.
				if(from ==2){
					 Toast.makeText(this, "为您推荐的专家是"+professorName, Toast.LENGTH_SHORT).show();
				}
			// Starts task 2002; the result is handled in onTaskComplete, which leaves the screen
			// only on success.
			asyncTaskCompleteListerner.lauchNewHttpTask(2002, "http://203.0.113.1/app_set_consult.jsp", null); 
			break;
		}
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only newzixuan_cb_nm changes hide; the newzixuan_nm box just logs the current value and
		// leaves it unchanged.
		switch (buttonView.getId()) {
		case R.id.newzixuan_cb_nm:
            if (isChecked) {
            	hide = 1;
            	Log.i("checked", hide+"");
            } else {
            	hide =2;
            	Log.i("unchecked", hide+"");
            }
			break;
		case R.id.newzixuan_nm:
            if (isChecked) {
            	Log.i("checked", hide+"");
            } else {
            	Log.i("unchecked", hide+"");
            }
			break;
		}
		
	}
}

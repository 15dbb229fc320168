/*
 * Fetches the user's result for one scene exam paper and shows its title, participant count,
 * result text and expert advice. onCreate takes the paper id from the "ids" extra and binds the
 * views. inintDate then sends request 2001 through the shared listener, and onTaskComplete fills
 * the views from the reply. When the reply carries a positive taskId, a button opens the change
 * screen with that id. The back button starts the test main screen and closes this one.
 */
package cn.com.daldebex.felicity.ProfessionalTest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.Change.MyChange_TodayChangeFragement;
import cn.com.daldebex.felicity.ProfessionalTest.Vo.MyResultVo;
import cn.com.daldebex.felicity.ProfessionalTest.Vo.MySuggestVo;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyCePingResultsFragement extends BaseActivity implements View.OnTouchListener,
		View.OnClickListener {
	private LayoutInflater mInflater;
	private View mCenterView;
	private TextView result_biaoti;
	private Button ceping_goback;
	private BaseActivity superActivity;
	/**
	 * Defaults to 0 when the "ids" extra is absent; it is sent as userSenceExamPaperId.
	 */
	private int ids;
	private String uid;
	private TextView result_duren;
	private TextView result_result;
	private TextView result_zhuanjia;
	/**
	 * Stays -1 until a reply arrives and replaces it with the reply's taskId; only a value above 0
	 * reveals result_goto_gaibian.
	 */
	private int taskId=-1;
	private Button result_goto_gaibian;
	private List<MyResultVo> myResultVos=new ArrayList<MyResultVo>();
	private List<MySuggestVo> mySuggestVos=new ArrayList<MySuggestVo>();
	private LinearLayout sbcmcc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ceping_main_jieguo);
		Bundle bundle=new Bundle();
		Bundle bundle_for_get = getIntent().getExtras(); 
	       if (bundle_for_get!= null) {  
	    	   bundle = bundle_for_get; 
	    	   if (bundle.containsKey("ids")){
	    		   ids=bundle.getInt("ids");
	    	   }
	       }
		// Views must be bound before inintDate so that the reply handler can write into them.
		InintView();
		inintDate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			this.myResultVos = null;
			this.mySuggestVos = null;
			System.gc();
		} catch (Exception e){
		}
	}
	private void InintView() {
		ceping_goback=(Button)findViewById(R.id.ceping_gobackss);
		ceping_goback.setOnClickListener(this);
		sbcmcc=(LinearLayout)findViewById(R.id.sbcmcc);
		result_goto_gaibian=(Button)findViewById(R.id.result_goto_gaibian);
		result_goto_gaibian.setOnClickListener(this);
		result_biaoti=(TextView)findViewById(R.id.result_biaoti);
		result_duren=(TextView)findViewById(R.id.result_duren);
		result_result=(TextView)findViewById(R.id.result_result);
		result_zhuanjia=(TextView)findViewById(R.id.result_zhuanjia);
	}
	
	private void inintDate() {
		uid = PreferencesUtil.getString(this, "uid", null);
		asyncTaskCompleteListerner.lauchNewHttpTask(2001,"http://203.0.113.10/app_get_user_sence_exam.jsp",null);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	private void switchFragment(Fragment fragment) {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_container); 
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(f);
		ft.add(R.id.content_container, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {
		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String result) {
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					// A reply whose result is not 1 leaves the screen unfilled and shows no
					// message.
					if (json != null && json.optInt("result") == 1)
						if (asyncTaskId == 2001) {
							result_biaoti.setText(""+json.optString("exampaperName"));
							result_duren.setText(json.optInt("jionUserNum")+"   个人测试过");
							taskId=json.optInt("taskId");
							// The button is only ever made visible here, never hidden again.
							if (taskId>0)result_goto_gaibian.setVisibility(View.VISIBLE);
							String suggestlist=json.optString("suggest");
							String resultlist=json.optString("s_result");
							// Title, count and button are set before these parses, so they stay on
							// screen even if a later step throws.
							List<MyResultVo> temp=gson.fromJson(resultlist, new TypeToken<List<MyResultVo>>(){}.getType());
							List<MySuggestVo> temp1=gson.fromJson(suggestlist, new TypeToken<List<MySuggestVo>>(){}.getType());
							myResultVos.addAll(temp);
							mySuggestVos.addAll(temp1);
							StringBuffer sb=new StringBuffer();
							for (int i = 0; i <myResultVos.size(); i++) {
								// Result descriptions are joined back to back with no separator.
								sb.append(myResultVos.get(i).getDes()+"");
							}
							Log.i("sb","sb"+sb);
							SpannableString sp = new SpannableString("测试结果:  "+sb);
							// The span from 0 to 5 colors the five-character label, including its
							// colon, and leaves the two spaces and the result text in the default
							// color.
							sp.setSpan(new ForegroundColorSpan(Color.parseColor("#00a9b6")), 0, 5,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							result_result.setText(sp);
							StringBuffer sb1=new StringBuffer();
							for (int i = 0; i <mySuggestVos.size(); i++) {
								Log.i("mySuggestVos.get(i).getDes()",mySuggestVos.get(i).getDes()+"");
								sb1.append(mySuggestVos.get(i).getDes()+"");
								
							}
							Log.i("sb","sb"+sb1);
							// Advice of zero or one character counts as none, and both the advice
							// block and its text view are hidden. For example, two descriptions
							// "a" and "b" give "ab", length 2, which is shown.
							if (sb1.length()==1||sb1.length()==0){
								sbcmcc.setVisibility(View.GONE);
								result_zhuanjia.setVisibility(View.GONE);
							}else{
							SpannableString sp1= new SpannableString("专家建议:  "+sb1);
							// As with the result, only the five-character label is colored.
							sp1 .setSpan(new ForegroundColorSpan(Color.parseColor("#EFA05A")), 0, 5,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							result_zhuanjia.setText(sp1);}
					} 
				} catch (Exception e) {
					// A parse failure only prints the stack trace; unlike the empty-reply case, no
					// toast is shown.
					e.printStackTrace();
				}
			} else {
				Toast.makeText(MyCePingResultsFragement.this, "获取失败！",Toast.LENGTH_LONG).show();
			}
			// Closes the dialog from onPreExecute on both the parsed and the empty-reply paths.
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			Toast.makeText(MyCePingResultsFragement.this, e.getMessage(),
					Toast.LENGTH_LONG).show();
			closeDialog();
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,Map<String, Object> param) {
			if (param == null)
				param = new HashMap<String, Object>();
				if (asyncTaskId == 2001) {
					// 获取结果
					param.put("uid", uid);
					// The paper id comes from the launch extras read in onCreate.
					param.put("userSenceExamPaperId", ids);
					Log.i("userSenceExamPaperId","userSenceExamPaperId"+ids);
				}
			BaseNetMap.DefMap(param);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, MyCePingResultsFragement.this);
			dataTask.execute();
		}
	};
	/********
	 * 为控件添加事件
	 ********/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ceping_gobackss:
			// Back starts the test main screen explicitly before finishing, instead of relying on
			// the back stack.
			Intent intent=new Intent(MyCePingResultsFragement.this,MyXinLiCePingMainFragement.class);
			startActivity(intent);
			finish();
			break;
		case R.id.result_goto_gaibian:
			Intent intent1=new Intent(MyCePingResultsFragement.this,MyChange_TodayChangeFragement.class);
			Bundle bundle=new Bundle();
			// taskId is passed under the key "number"; this screen is not finished, so going back
			// returns here.
			bundle.putInt("number", taskId);
			intent1.putExtras(bundle);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

}

/*
 * Shows an introduction to one exam paper and lets the user start it or go back. onCreate copies
 * the paper details from the intent extras, and InintView shows the title, description, reader
 * count and a picture loaded through the shared image loader. The start button opens the result
 * screen, passing the paper's number, while the back button returns to the main screen. A request
 * listener sends request 2001 with the user id and task id 2. A non-empty reply is parsed but
 * leads to no further screen change.
 */
package cn.com.daldebex.felicity.Change;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyChange_JieShaoFragement extends BaseActivity implements View.OnTouchListener,
  View.OnClickListener{
 private Button fanhuiss;
 private LayoutInflater mInflater;
 private BaseActivity superActivity;
 private TextView change_jieshao_biaoti,change_jieshao__ceshiren,change_jieshao__content;
 private ImageView change_jieshao__pic;
 private Button change_jieshao__start_bt;
 private int ids;
 private String uid,paperDes,paperName,picPath;
 private int joinUserNum;
 
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.changge_changejieshao);
  Bundle bundle01=new Bundle();
  bundle01=getIntent().getExtras();
  if(bundle01!=null){
   // All fields are read only when "number" is present; otherwise ids stays 0 and the strings stay
   // null.
   if(bundle01.containsKey("number")){
    ids=bundle01.getInt("number");
    // The "name" extra fills paperDes (shown as the body) and the "paperDes" extra fills paperName
    // (shown as the title).
    paperDes=bundle01.getString("name");
    paperName=bundle01.getString("paperDes");
    picPath=bundle01.getString("picPath");
    joinUserNum=bundle01.getInt("jionUserNum");
    Log.i("paperDes"+paperDes, "joinUserNum"+joinUserNum);
   }
  }
  InintView();
 }
 @Override
 public void onPause() {
  super.onPause();
 }
  @Override
 public void onDestroy() {
  super.onDestroy();
  try {
   // Clears the shared loader's memory cache when this screen is destroyed; any exception is
   // ignored.
   BaseApplication.imageLoader.clearMemoryCache();
   System.gc();
  } catch (Exception e1) {
  }
 }

  private void InintView() {
   fanhuiss =(Button)findViewById(R.id.fanhuiss);
   fanhuiss.setOnClickListener(this);
   change_jieshao_biaoti=(TextView)findViewById(R.id.change_jieshao_biaoti);
   change_jieshao__ceshiren=(TextView)findViewById(R.id.change_jieshao__ceshiren);
   change_jieshao__content=(TextView)findViewById(R.id.change_jieshao__content);
   change_jieshao__pic=(ImageView)findViewById(R.id.change_jieshao__pic);
   change_jieshao__start_bt=(Button)findViewById(R.id.change_jieshao__start_bt);
   change_jieshao__start_bt.setOnClickListener(this);
   // Concatenating with "" turns a null field into the visible text "null".
   change_jieshao_biaoti.setText(""+paperName);
   change_jieshao__content.setText(""+paperDes);
   change_jieshao__ceshiren.setText(joinUserNum+"  的人在读");
   
   // picPath is appended to a fixed server prefix; a null path becomes the text "null" in the URL.
   BaseApplication.imageLoader.displayImage("http://203.0.113.10/" + picPath, change_jieshao__pic);
  }
  
  private void inintDate() {
   // uid comes from preferences and is null if it was never saved.
   uid=PreferencesUtil.getString(MyChange_JieShaoFragement.this, "uid", null);
   asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.10/app_set_user_taskexampapertask.jsp", null);
  }


 @Override
 public boolean onTouch(View v, MotionEvent event) {
  return false;
 }

 
 /**
  * Hides the fragment in content_container, adds the given one and records the change on the back
  * stack.
  */
 private void switchFragment(Fragment fragment) {
  Fragment f = getSupportFragmentManager().findFragmentById(
    R.id.content_container);
  FragmentTransaction ft = getSupportFragmentManager()
    .beginTransaction();
  ft.hide(f);
  ft.add(R.id.content_container, fragment);
  ft.addToBackStack(null);
  ft.commit();
 }
  
 @Override
 public void onClick(View v) {
  switch (v.getId()) {
  case R.id.change_jieshao__start_bt:
   // The paper number from the extras is passed on as "number" so the next screen knows which
   // paper to start.
   Intent intent = new Intent(MyChange_JieShaoFragement.this, MyChange_NowChangeFragement.class);
   Bundle bundle=new Bundle();
   bundle.putInt("number",ids);
   intent.putExtras(bundle);
   startActivity(intent);
   finish();
   break;
   
  case R.id.fanhuiss:
   Intent intents=new Intent(MyChange_JieShaoFragement.this,MyChangMainfragement.class);
   startActivity(intents);
   finish();
   break;
   
  default:
   break;
  }
 }
 
  private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>(){

  @Override
  public void onTaskComplete(int asyncTaskId, Map<String, Object> param,String result) {
   // Only a null or empty reply shows the failure toast; a parse exception is just printed.
   if (!TextUtils.isEmpty(result)) {
    try {
     JSONObject json = new JSONObject(result);
     Gson gson = new Gson();
     
     if (json!=null && json.optInt("result") == 1) {
     }else{
     }
    
    }catch (Exception e) {
     e.printStackTrace();
    }

   } else {
    Toast.makeText(MyChange_JieShaoFragement.this, "获取失败！", Toast.LENGTH_LONG).show();
   }
   // Closes the dialog opened by onPreExecute, whatever the reply was.
   closeDialog();
  }

  @Override
  public void onPreExecute(int asyncTaskId, String url,Map<String, Object> param) {
   showDialog();
  }

  @Override
  public void onOAException(int asyncTaskId, SinException e) {
   Toast.makeText(MyChange_JieShaoFragement.this, e.getMessage(),Toast.LENGTH_LONG).show();
   closeDialog();
  }

  @Override
  public void lauchNewHttpTask(int asyncTaskId, String url,Map<String, Object> param) {
   // A null map is replaced so callers can pass null.
   if (param == null)
    param = new HashMap<String, Object>();
   
   if (asyncTaskId == 2001) {
    param.put("uid", uid);
    // Request 2001 always sends the fixed value 2 as taskExamPaperTaskId along with the uid.
    param.put("taskExamPaperTaskId", 2);
   }
   BaseNetMap.DefMap(param);
   HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,asyncTaskId, MyChange_JieShaoFragement.this);
   dataTask.execute();
  }
 };
}

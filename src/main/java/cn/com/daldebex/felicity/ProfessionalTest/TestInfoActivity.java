/*
 * Shows the intro page of one exam paper and fetches its details and question list from the
 * server. onCreate reads the paper id and average score from the intent. It then starts request
 * 2001, carrying the stored uid and that id, and binds the views. The shared listener shows a
 * progress dialog while the request runs. On success inits fills the title, participant count,
 * description and picture, and parses the questions into myWenJunVos. The start button passes the
 * id and average on to TestSubjectActivity and closes this page.
 */
package cn.com.daldebex.felicity.ProfessionalTest;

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
import cn.com.daldebex.felicity.ProfessionalTest.Vo.MyWenJunVo;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TestInfoActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {

    private LayoutInflater mInflater;
    private BaseActivity superActivity;
    private TextView shouye_biaoti,shouye_ceshiren,shouye_content;
    private ImageView shouye_pic;
    private Button shouye_start_bt,shouye_goback_bt;
    private String uid;
    /**
     * Paper id taken from the "number" extra; it stays 0 when that extra is absent.
     */
    private int ids;
    /**
     * Read only when "number" is present, otherwise 0; it is only forwarded to the next screen.
     */
    private float avg;
    private View mCenterView;
    private List<MyWenJunVo> myWenJunVos=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ceping_main_ceping);
        Bundle bundle=new Bundle();
        // The new Bundle is discarded here; getExtras can be null, hence the check below.
        bundle =this.getIntent().getExtras();
        if(bundle!=null){
            if(bundle.containsKey("number")) {
                ids = bundle.getInt("number");
                avg=bundle.getFloat("avg");
            }
        }
        Log.i("path", "pith" + ids);
        // The views are written only in inits when the response is handled, not at launch.
        inintDate();
        InintView();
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
    protected void onDestroy() {
        super.onDestroy();
        // Failures during cleanup are ignored so that destruction always completes.
        try{
            myWenJunVos=null;
            // Drops decoded images held in the shared loader's memory cache.
            BaseApplication.imageLoader.clearMemoryCache();
            System.gc();
        }catch (Exception e){

        }
        Log.e("MyXinLiCePingShouYeFragement...", "onDestroy");
    }

    private void InintView() {
        shouye_biaoti = (TextView) findViewById(R.id.shouye_biaoti);
        shouye_ceshiren = (TextView) findViewById(R.id.shouye_ceshiren);
        shouye_content = (TextView) findViewById(R.id.shouye_content);
        shouye_pic = (ImageView) findViewById(R.id.shouye_pic);
        shouye_start_bt = (Button) findViewById(R.id.shouye_start_bt);
        shouye_start_bt.setOnClickListener(this);
        shouye_goback_bt =(Button) findViewById(R.id.ceping_gobackssss);
        shouye_goback_bt.setOnClickListener(this);
    }
    private void inintDate(){
        // uid is null when no user id is stored; it is sent as-is in the request.
        uid=PreferencesUtil.getString(this, "uid", null);
        // Id 2001 makes lauchNewHttpTask add uid and exampaperId; null params make it build a
        // fresh map.
        asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.10/app_get_sence_exam.jsp",null);
    }
    /**
     * One object both starts requests and receives their callbacks, and it is passed into each
     * HttpDataNewTask as the listener.
     */
    private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

        @Override
        public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {
            // The response is handled before the dialog opened in onPreExecute is closed.
            inits(asyncTaskId, param, result);
            closeDialog();

        }

        @Override
        public void onPreExecute(int asyncTaskId, String url, Map<String, Object> params) {
            showDialog();
        }

        @Override
        public void onOAException(int asyncTaskId, SinException e) {
            // A network error shows its message and closes the dialog, but the page stays open.
            Toast.makeText(TestInfoActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            closeDialog();
        }

        @Override
        public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> params) {
            if (null == params) {
                params = new HashMap<String, Object>();
            }
            // Only request 2001 adds fields; other ids go out with just the given params.
            switch (asyncTaskId) {
                case 2001:
                    params.put("uid", uid);
                    params.put("exampaperId", ids);
                    break;

                default:
                    break;
            }
            BaseNetMap.DefMap(params);
            HttpDataNewTask dataTask = new HttpDataNewTask(this, params, url,
                    asyncTaskId, TestInfoActivity.this);
            dataTask.execute();
        }
    };

    //  请求返回结果后的方法
    private void inits(int asyncTaskId,Map<String, Object> param,String result) {


        // An empty result shows a toast and keeps the activity open. A "result" other than 1 (or
        // missing, read as 0) shows errMsg and closes it. Parse errors are printed and show a toast.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                Gson gson=new Gson();
                // The JSONObject constructor throws on bad input rather than returning null, so
                // only the "result" flag decides this branch.
                if(jsonObject != null && jsonObject.optInt("result") == 1) {
                    switch (asyncTaskId) {

                        case 2001:
                            shouye_biaoti.setText(""+jsonObject.optString("exampaperName"));
                            // The join count is shown followed by the fixed text meaning "people
                            // have tested".
                            shouye_ceshiren.setText(""+jsonObject.optInt("jionUserNum")+"   个人测试过");
                            shouye_content.setText(""+jsonObject.optString("paperDes"));
                            // picPath is relative and is appended to the server root to load the
                            // picture.
                            BaseApplication.imageLoader.displayImage("http://203.0.113.10/" + jsonObject.optString("picPath"), shouye_pic);
                            String WenJunList=jsonObject.optString("question");
                            // "question" holds a JSON array that Gson turns into a list of
                            // MyWenJunVo. It is appended, so a repeated response would add the
                            // same questions again.
                            List<MyWenJunVo> temp=gson.fromJson(WenJunList, new TypeToken<List<MyWenJunVo>>(){}.getType());
                            myWenJunVos.addAll(temp);
                            Log.i("temp","temp"+temp.size());
                            break;
                    }

                }else{
                    Toast.makeText(this, "" + jsonObject.optString("errMsg"), Toast.LENGTH_LONG).show();
                    // The picture and start button are hidden before the page finishes.
                    shouye_pic.setVisibility(View.GONE);
                    shouye_start_bt.setVisibility(View.GONE);
                    TestInfoActivity.this.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(TestInfoActivity.this, "获取失败！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(TestInfoActivity.this, "获取失败！", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch to the view's normal handling.
        return false;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shouye_start_bt:
                Bundle bundle=new Bundle();
                // The id is passed under "ids", not the "number" key this page reads.
                bundle.putInt("ids",ids);
                bundle.putFloat("avg",avg);
                Intent intent = new Intent(this, TestSubjectActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing here means Back from the test skips this intro page.
                finish();
                break;
            case R.id.ceping_gobackssss:
                TestInfoActivity.this.finish();
                break;

            default:
                break;
        }

    }
    /**
     * Hides the fragment now in content_container and adds the given one there, on the back stack
     * so Back undoes the swap.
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

}

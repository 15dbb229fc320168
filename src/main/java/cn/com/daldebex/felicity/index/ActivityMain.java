/*
 * Home screen activity that inflates a header of feature tiles into a container, fetches a story
 * text and unread badge counts when it starts, and routes each tile tap to another screen. Network
 * calls go through one anonymous listener. lauchNewHttpTask adds the stored uid and starts an
 * HttpDataNewTask, and onPreExecute shows a dialog. onTaskComplete or onOAException then handles
 * the reply and closes that dialog. Request 2001 fills the story text and badge images, while
 * request 2002 sets changetiaozhuang from its reply, and tiaozhaung turns that code into the
 * screen to open. uid has to be loaded by inintDate before any request is launched, because both
 * requests read it.
 */
package cn.com.daldebex.felicity.index;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.Change.MyChangMainfragement;
import cn.com.daldebex.felicity.Change.MyChang_MyChange;
import cn.com.daldebex.felicity.Change.MyChange_NowChangeFragement;
import cn.com.daldebex.felicity.Change.MyChange_TodayChangeFragement;
import cn.com.daldebex.felicity.Change.Vo.MyNewChangeVo;
import cn.com.daldebex.felicity.EmotionalTraining.MyEmotionalTrainingMainActivi;
import cn.com.daldebex.felicity.HappyTime.HappyTimeFragement;
import cn.com.daldebex.felicity.ProfessionalTest.MyXinLiCePingMainFragement;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.advisory.MyZIXuanMainFragement;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.confide.ConfideMainFragment;
import cn.com.daldebex.felicity.confide.MyTiziFragment;
import cn.com.daldebex.felicity.discover.DiscoverCaptureFragment;
import cn.com.daldebex.felicity.enjoy.EnjoyEveryDayFragment;
import cn.com.daldebex.felicity.index.adapter.activityMainAdater;
import cn.com.daldebex.felicity.setting.SettingActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页
 */
public class ActivityMain extends BaseActivity implements View.OnClickListener {
    private activityMainAdater activityMainAdater;
    private SinPullToRefreshListView sinPullToRefreshListView;
    /**
     * Created in onCreate before InintView runs, because InintView needs it to inflate the header
     * layout.
     */
    private LayoutInflater mInflater;
    /**
     * The addviewsb container from the activity layout; the inflated header is appended to it at
     * the end of InintView.
     */
    private LinearLayout headerContainer;

    /**
     * Shows the content string from a successful 2001 reply and, when tapped, opens the same
     * screen as the happy-time tile.
     */
    private TextView zykaixinyiketx;
//    欢乐时光
    private LinearLayout xinqing_qiang;
//    心情记录
    private LinearLayout xinqing_xiangji;
//    心理测评
    private LinearLayout xinli_faxian;
//    随机一问
    private TextView zy_main_suiji;
//    改变锦囊
    private LinearLayout gaibian_jinang;
//    情绪宣泄
    private LinearLayout qingxu_xuanlnian;
//    陪伴互助
    private LinearLayout peiban_huzhu;
//    倾诉（树洞）
    private LinearLayout shudong_mimi;
//    问专业
    private LinearLayout zhuanye_zixun;
//    每日一文
    private LinearLayout everyday_yiwen;
//    我的设置
    private LinearLayout wode_shezi;
//    个人信息
    private TextView kaixin_ren_tx;

    /**
     * Set to 3 on every successful 2002 reply; in this class it is read only by a log line.
     */
    private int Biaojiyemian = 0;
    /**
     * Navigation code read by tiaozhaung: 1 questionnaire, 2 current change, 3 today's change, 4
     * already finished today, 0 nothing. It is not cleared before a reply is read, so a 2002 reply
     * that sets no code keeps the value left by an earlier reply.
     */
    private int changetiaozhuang = 0;
    /**
     * todayIsFinish from the latest 2002 reply; the value 1 forces code 4 whatever else the reply
     * holds.
     */
    private int todayIsFinish;

    /**
     * Tasks parsed from the task field of 2002 replies; each such reply appends with addAll, and
     * nothing in this class clears the list.
     */
    private List<MyNewChangeVo> myNewChangeVos = new ArrayList<>();
    private ImageView today_touxiang;
    /**
     * Read from preferences in inintDate, with null as the default, and sent as the uid parameter
     * of both requests.
     */
    private String uid;
    private ImageView wanre_touxiang1;
    private ImageView wanre_touxiang2;
    private ImageView wanre_touxiang3;
    private ImageView wanre_touxiang4;
    /**
     * Red badge images on four tiles; their visibility and number drawable come from the 2001
     * reply.
     */
    private ImageView huzhunumber;
    private ImageView gaibiannumber;
    private ImageView xiangjinumber;
    private ImageView zixuannumber;
    private View addhead;
    /**
     * Original badge backgrounds captured in InintView, so that a count of 1 restores the layout's
     * own drawable even after a higher count replaced it.
     */
    private Drawable huzhuBg;
    private Drawable gaibianBg;
    private Drawable zixuanBg;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.zhu_activity_main);
        mInflater = LayoutInflater.from(this);
        // InintView has to run before inintDate, because the 2001 reply writes to the text and
        // badge views that InintView looks up.
        InintView();//初始化
        inintDate();
    }
    /**
     * 获取一问
     */
    private void inintDate() {
        // uid is loaded before the request is launched, because lauchNewHttpTask copies it into
        // the request parameters.
        uid = PreferencesUtil.getString(ActivityMain.this, "uid", null);
        asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.10/app_get_t_happytimestory.jsp", null);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Written as 1 to the biaojidonghua preference just before the mood record screen opens.
     */
    private int biaojidonghua;

    private void InintView() {
        // Inflated without a parent so it can be added to headerContainer at the end of this
        // method; every view looked up below comes from this header, not from the activity layout.
        addhead = mInflater.inflate(R.layout.zy_activity_head, null);
//        心情记录
        xinqing_xiangji = (LinearLayout) addhead.findViewById(R.id.xinqing_xiangji);
        xinqing_xiangji.setOnClickListener(this);
//        记录小红点
        xiangjinumber= (ImageView) addhead.findViewById(R.id.xiangjinumber);
        gaibiannumber= (ImageView) addhead.findViewById(R.id.gaibiannumber);
        huzhunumber= (ImageView) addhead.findViewById(R.id.huzhunumber);
        zixuannumber= (ImageView) addhead.findViewById(R.id.zixuannumber);
        // Read before any reply arrives, so these hold the drawables defined in the header layout.
        huzhuBg = huzhunumber.getBackground();
        gaibianBg = gaibiannumber.getBackground();
        zixuanBg = zixuannumber.getBackground();

//        心理测评
        xinli_faxian = (LinearLayout) addhead.findViewById(R.id.xinli_faxian);
        xinli_faxian.setOnClickListener(this);
//        随机一问
        zy_main_suiji = (TextView) addhead.findViewById(R.id.zy_main_suiji);
        zy_main_suiji.setOnClickListener(this);
//        改变锦囊
        gaibian_jinang = (LinearLayout) addhead.findViewById(R.id.gaibian_jinang);
        gaibian_jinang.setOnClickListener(this);
//        情绪宣泄
        qingxu_xuanlnian = (LinearLayout) addhead.findViewById(R.id.qingxu_xuanlnian);
        qingxu_xuanlnian.setOnClickListener(this);
//        陪伴互助
        peiban_huzhu = (LinearLayout) addhead.findViewById(R.id.peiban_huzhu);
        peiban_huzhu.setOnClickListener(this);
//        倾诉（树洞）
        shudong_mimi = (LinearLayout) addhead.findViewById(R.id.shudong_mimi);
        shudong_mimi.setOnClickListener(this);
//        问专业
        zhuanye_zixun = (LinearLayout) addhead.findViewById(R.id.zhuanye_zixun);
        zhuanye_zixun.setOnClickListener(this);
//        每日一文
        everyday_yiwen = (LinearLayout) addhead.findViewById(R.id.everyday_yiwen);
        everyday_yiwen.setOnClickListener(this);
//        我的设置
        wode_shezi = (LinearLayout) addhead.findViewById(R.id.wode_shezi);
        wode_shezi.setOnClickListener(this);
//        心情抢
        xinqing_qiang = (LinearLayout) addhead.findViewById(R.id.xinqing_qiang);
        xinqing_qiang.setOnClickListener(this);
        zykaixinyiketx = (TextView) addhead.findViewById(R.id.zykaixinyiketx);
        zykaixinyiketx.setOnClickListener(this);
        kaixin_ren_tx= (TextView) addhead.findViewById(R.id.kaixin_ren_tx);
        // Looked up in the activity layout set in onCreate; the header's tiles only appear on
        // screen once it is added here.
        headerContainer = (LinearLayout) findViewById(R.id.addviewsb);
        headerContainer.addView(addhead);

    }



    private static Boolean isExit = false;

    @Override
    public void onClick(View v) {

        // Each tile id maps to one action; most start an activity directly, while the
        // random-question and change-kit tiles start network requests and leave navigation to the
        // reply.
        switch (v.getId()) {
            case R.id.xinqing_qiang:
                Intent intent3 = new Intent(this,HappyTimeFragement.class);//欢乐时光
                startActivity(intent3);
                break;
            // Tapping the story text opens the same screen as the happy-time tile above it.
            case R.id.zykaixinyiketx:
                Intent intent2 = new Intent(this,HappyTimeFragement.class);//欢乐时光
                startActivity(intent2);
                break;
            case R.id.xinqing_xiangji:
                biaojidonghua = 1;

                // The flag is stored before the capture screen starts, so that screen can read it
                // from preferences.
                PreferencesUtil.setInt(this, "biaojidonghua", biaojidonghua);

                Intent intent9 = new Intent(this,DiscoverCaptureFragment.class);//心情记录
                startActivity(intent9);

                break;
            case R.id.xinli_faxian:
                Intent intent10 = new Intent(this,MyXinLiCePingMainFragement.class);//心理测评
                startActivity(intent10);
                break;
            case R.id.zy_main_suiji:
                // Re-reads uid and repeats request 2001, which replaces the story text and
                // refreshes all badges.
                inintDate();
                break;
            case R.id.gaibian_jinang:
                // No screen opens here; onTaskComplete picks the destination from this reply
                // through changetiaozhuang and tiaozhaung.
                asyncTaskCompleteListerner.lauchNewHttpTask(2002, "http://203.0.113.10/app_get_user_taskexampapertask.jsp", null);//获取改变锦囊
                break;

            case R.id.qingxu_xuanlnian:
                Intent intent1 = new Intent(this,MyEmotionalTrainingMainActivi.class);//情绪宣泄
                startActivity(intent1);
                break;
            case R.id.peiban_huzhu:
                Intent intent4 = new Intent(this,MyTiziFragment.class);//陪伴互助
                startActivity(intent4);
                break;
            case R.id.everyday_yiwen:
                Intent intent5 = new Intent(this,MyZIXuanMainFragement.class);//每日一文
                startActivity(intent5);
                break;
            case R.id.shudong_mimi:
                Intent intent6 = new Intent(this,ConfideMainFragment.class);//秘密树洞
                startActivity(intent6);
                break;
            case R.id.zhuanye_zixun:
                Intent intent7=new Intent();//问专业初次进行问卷以及初始化问卷调查
                    // Either stored flag equal to 1 skips the questionnaire: for example, 0 and 1
                    // opens EnjoyEveryDayFragment, while 0 and 0 opens QuestionActivity.
                    int wangcheng = PreferencesUtil.getInt1(ActivityMain.this, "finishInitPropertyQ");//专业问卷完成情况
                    int wangcheng1 = PreferencesUtil.getInt1(ActivityMain.this, "initQ");//初始化问卷
                com.tencent.mm.sdk.platformtools.Log.i("wangcheng","wangcheng"+wangcheng);
                com.tencent.mm.sdk.platformtools.Log.i("wangcheng1","wangcheng1"+wangcheng1);
                    if(wangcheng==1||wangcheng1==1){
                        intent7.setClass(ActivityMain.this, EnjoyEveryDayFragment.class);
                        startActivity(intent7);
                    }else{
                        intent7.setClass(ActivityMain.this, QuestionActivity.class);
                        startActivity(intent7);
                    }
                break;
            case R.id.wode_shezi:
                Intent intent8 = new Intent(this,SettingActivity.class);//设置
                startActivity(intent8);
                break;
        }
    }

    /**
     * One listener serves both requests; asyncTaskId tells the replies apart, and each
     * HttpDataNewTask is given this object so that it reports back here.
     */
    private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

        @Override
        public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {
            // An empty or null result goes straight to the failure toast, and a JSON parse error
            // in either branch reaches the catch and shows the same toast; closeDialog runs after
            // every path.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    Gson gson = new Gson();
                   if (asyncTaskId ==  2001  ) {
                        // Only result 1 updates the views; any other value leaves the story text
                        // and the badges as they were.
                        if (json != null && json.optInt("result") == 1) {
                            zykaixinyiketx.setText(json.optString("content").toString());
                           Log.i("zykaixinyiketx",json.optString("content").toString());
                           // Badge rule shared by all three counts: 0 hides the badge, 1 restores
                           // the saved background, 2 to 9 use the matching number drawable, and
                           // any other value uses number10. Example: 12 shows number10, and so
                           // does -1, since it is non-zero but outside 1 to 9.
                           if(json.optInt("professorFeedBackNum")!=0){
                           huzhunumber.setVisibility(View.VISIBLE);
                               if(json.optInt("professorFeedBackNum")==1){
                                   huzhunumber.setBackgroundDrawable(huzhuBg);
                               }else if(json.optInt("professorFeedBackNum")==2){
                                   huzhunumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number2));
                               }else if(json.optInt("professorFeedBackNum")==3){
                                   huzhunumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number3));
                               }else if(json.optInt("professorFeedBackNum")==4){
                                   huzhunumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number4));
                               }else if(json.optInt("professorFeedBackNum")==5){
                                   huzhunumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number5));
                               }else if(json.optInt("professorFeedBackNum")==6){
                                   huzhunumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number6));
                               }else if(json.optInt("professorFeedBackNum")==7){
                                   huzhunumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number7));
                               }else if(json.optInt("professorFeedBackNum")==8){
                                   huzhunumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number8));
                               }else if(json.optInt("professorFeedBackNum")==9){
                                   huzhunumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number9));
                               }else{
                                   huzhunumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number10));
                               }
                           }else{
                               huzhunumber.setVisibility(View.GONE);
                           }
                            // Only the value 2 changes this badge; any other value leaves its
                            // visibility as it was.
                            if(json.optInt("todayTakePhoto")==2){
                                xiangjinumber.setVisibility(View.VISIBLE);
                            }
                            // Same badge rule as for professorFeedBackNum, applied to taskNum with
                            // the saved gaibianBg for a count of 1.
                            if(json.optInt("taskNum")!=0){
                            gaibiannumber.setVisibility(View.VISIBLE);
                                if(json.optInt("taskNum")==1){
                                    gaibiannumber.setBackgroundDrawable(gaibianBg);
                                }else if(json.optInt("taskNum")==2){
                                    gaibiannumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number2));
                                }else if(json.optInt("taskNum")==3){
                                    gaibiannumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number3));
                                }else if(json.optInt("taskNum")==4){
                                    gaibiannumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number4));
                                }else if(json.optInt("taskNum")==5){
                                    gaibiannumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number5));
                                }else if(json.optInt("taskNum")==6){
                                    gaibiannumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number6));
                                }else if(json.optInt("taskNum")==7){
                                    gaibiannumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number7));
                                }else if(json.optInt("taskNum")==8){
                                    gaibiannumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number8));
                                }else if(json.optInt("taskNum")==9){
                                    gaibiannumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number9));
                                }else{
                                    gaibiannumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number10));
                                }
                            }else{
                                gaibiannumber.setVisibility(View.GONE);
                            }
                            // Same badge rule again, applied to consultTimes with the saved
                            // zixuanBg for a count of 1.
                            if(json.optInt("consultTimes")!=0){
                            zixuannumber.setVisibility(View.VISIBLE);
                                if(json.optInt("consultTimes")==0){

                                }else if(json.optInt("consultTimes")==1){
                                    zixuannumber.setBackgroundDrawable(zixuanBg);
                                }else if(json.optInt("consultTimes")==2){
                                    zixuannumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number2));
                                }else if(json.optInt("consultTimes")==3){
                                    zixuannumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number3));
                                }else if(json.optInt("consultTimes")==4){
                                    zixuannumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number4));
                                }else if(json.optInt("consultTimes")==5){
                                    zixuannumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number5));
                                }else if(json.optInt("consultTimes")==6){
                                    zixuannumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number6));
                                }else if(json.optInt("consultTimes")==7){
                                    zixuannumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number7));
                                }else if(json.optInt("consultTimes")==8){
                                    zixuannumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number8));
                                }else if(json.optInt("consultTimes")==9){
                                    zixuannumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number9));
                                }else{
                                    zixuannumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.number10));
                                }
                            }else{
                                zixuannumber.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (asyncTaskId == 2002) {//获取今日改变锦囊
                        if (json != null && json.optInt("result") == 1) {
                            // Stored in the field so that the final check at the end of this
                            // branch uses this reply's value.
                            todayIsFinish = json.optInt("todayIsFinish");
                            if (todayIsFinish == 1) {//判断是否完成
                                changetiaozhuang=2;
                            } else {
                                // With today unfinished, a non-empty taskId selects code 3;
                                // optString returns an empty string for a missing key, so an
                                // absent taskId leaves the code unchanged.
                                if (!TextUtils.isEmpty(json.optString("taskId"))) {//任务子ID
                                    changetiaozhuang = 3;

                                }

                                if (!TextUtils.isEmpty(String.valueOf(json.optInt("questionId")))) {//问题ID
                                }
                                if (!TextUtils.isEmpty(String.valueOf(json.optInt("answerType")))) {//回答的方式

                                }

                                if (!TextUtils.isEmpty(json.optString("questionDes"))) {//问题描述

                                }
                            }
                            // A non-empty task field overrides the earlier choice with code 2 and
                            // appends the parsed list. Example: todayIsFinish 0, taskId 7 and a
                            // task array give code 2, not 3.
                            if (!TextUtils.isEmpty(json.optString("task"))) {//今日任务
                                changetiaozhuang=2;
                                String WenJunList = json.optString("task");
                                // The TypeToken keeps the generic element type so Gson builds
                                // MyNewChangeVo objects; a malformed array throws and ends in the
                                // catch below with the failure toast.
                                List<MyNewChangeVo> temp = gson.fromJson(WenJunList, new TypeToken<List<MyNewChangeVo>>() {
                                }.getType());
                                myNewChangeVos.addAll(temp);

                            }

                            // A finished day overrides every choice above: code 4 opens
                            // MyChang_MyChange.
                            if (todayIsFinish == 1) {
                                Biaojiyemian=3;
                                changetiaozhuang = 4;
                                tiaozhaung();

                            } else {
                                Biaojiyemian=3;
                                // Code 0 here means neither taskId nor task set a code, in this
                                // reply or an earlier one, so only a loading toast appears and no
                                // screen opens.
                                if (changetiaozhuang == 0) {
                                    Toast.makeText(ActivityMain.this, "数据加载中……", Toast.LENGTH_LONG).show();
                                } else {
                                    com.tencent.mm.sdk.platformtools.Log.i("Biaojiyemian", "Biaojiyemian" + Biaojiyemian);
                                    tiaozhaung();
                                }
                            }
                        } else {
                            // Any result other than 1 selects code 1, which opens the
                            // questionnaire screen.
                            changetiaozhuang=1;
                            tiaozhaung();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ActivityMain.this, "获取失败！", Toast.LENGTH_LONG).show();
                }


            } else {
                Toast.makeText(ActivityMain.this, "获取失败！", Toast.LENGTH_LONG).show();
            }
            // Runs after the success and failure paths alike, pairing with the showDialog call in
            // onPreExecute.
            closeDialog();
        }


        @Override
        public void onPreExecute(int asyncTaskId, String url, Map<String, Object> param) {
            // Inherited dialog shown before each request starts; onTaskComplete or onOAException
            // closes it.
            showDialog();
        }

        @Override
        public void onOAException(int asyncTaskId, SinException e) {
            // A request error shows the exception's message and closes the dialog opened in
            // onPreExecute.
            Toast.makeText(ActivityMain.this, e.getMessage(), Toast.LENGTH_LONG).show();
            closeDialog();
        }

        @Override
        public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {
            // The callers in this class pass null, so a fresh map is created here; ids 2001 and
            // 2002 both add uid, and any other id sends no uid.
            if (param == null) {
                param = new HashMap<String, Object>();
            }
            if (asyncTaskId == 2001 ) {
                param.put("uid", uid);
            }else if(asyncTaskId == 2002){
                param.put("uid", uid);
            }
            // DefMap is applied after uid is put, so it receives the map with uid already in it.
            BaseNetMap.DefMap(param);
            // The task receives this listener and the activity, then runs on execute; its reply
            // arrives back in onTaskComplete.
            HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url, asyncTaskId, ActivityMain.this);
            dataTask.execute();
        }
    };
    public void tiaozhaung() {
        com.tencent.mm.sdk.platformtools.Log.e("changetiaozhuang...", changetiaozhuang + "");
        // Codes outside 1 to 4, including 0, open nothing.
        switch (changetiaozhuang) {
            case 1://问卷调查
                Intent intent = new Intent(this,MyChangMainfragement.class);
                startActivity(intent);
                break;
            case 2://当前改变
                Intent intent1 = new Intent(this,MyChange_NowChangeFragement.class);
                startActivity(intent1);
                break;
            case 3://今日改变
                // Today's change screen receives -1 under the key number.
                int  ids=-1;
                Intent intent2 = new Intent(this,MyChange_TodayChangeFragement.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("number",ids);
                intent2.putExtras(mBundle);
                startActivity(intent2);
                break;
            case 4://今日已经改变
                // The finished screen receives 1 under the key todayfinish.
                int todayfinish=1;
                Intent intent3 = new Intent(this,MyChang_MyChange.class);
                Bundle mBundle1 = new Bundle();
                mBundle1.putInt("todayfinish",todayfinish);
                intent3.putExtras(mBundle1);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }
}

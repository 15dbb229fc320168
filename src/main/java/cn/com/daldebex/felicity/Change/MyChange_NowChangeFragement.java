/*
 * Shows a task paper of seven days as seven picture pairs and lets the user open one day's task.
 * onCreate reads the ids from the launching extras, InintView binds the views and click handlers,
 * and inintDate sends one request with async id 2001 through the anonymous listener. The endpoint
 * for that request depends on those ids. On a result of 1, the listener fills myNewChangeVos and
 * the paper fields, marks finished days and writes the progress text. onClick reads that shared
 * list and those fields, so a day tap does nothing until the response has arrived, and each tap
 * that navigates also finishes this activity.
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
import cn.com.daldebex.felicity.Change.Vo.MyNewChangeVo;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends BaseActivity, so it is started by an Intent with extras and leaves with finish(). The
 * dialog helpers showDialog and closeDialog come from that base class.
 */
public class MyChange_NowChangeFragement extends BaseActivity implements View.OnTouchListener, View.OnClickListener {
    private LayoutInflater mInflater;
    private BaseActivity superActivity;
    /**
     * -1 marks a value not passed in the extras. ids decides which endpoint inintDate calls, and
     * todayFinished equal to 1 blocks opening any day.
     */
    private int ids = -1, todayFinished = -1, UserTaskExampaperId = -1;
    /**
     * Appended to by each successful 2001 response. Index N holds day N+1, and the response
     * handler reads indexes 0 to 6.
     */
    private List<MyNewChangeVo> myNewChangeVos = new ArrayList<MyNewChangeVo>();
    /**
     * Each day is a pair of views. picN shows the after-picture once that day is finished. picNN
     * is the tappable one: it shows the before-picture and is hidden once the day is finished.
     */
    private ImageView nowchang_pic1, nowchang_pic11, nowchang_pic2, nowchang_pic22,
            nowchang_pic33, nowchang_pic3, nowchang_pic44, nowchang_pic4, nowchang_pic5, nowchang_pic55,
            nowchang_pic6, nowchang_pic66, nowchang_pic7, nowchang_pic77;
    private MyNewChangeVo myNewChangeVo;
    /**
     * uid is read from preferences in inintDate and may be null when none was stored. paperDes,
     * paperName and picPath come from the 2001 response and stay null until it arrives.
     */
    private String uid, paperDes, paperName, picPath;
    private TextView change_mainnew_mychange, nowchang_introdecr, nowchange_title;
    private Button newchange_goback;
    /**
     * Set from the response and forwarded to the day screen; it stays 0 until the response
     * arrives.
     */
    private int joinUserNum;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before InintView, because findViewById needs the inflated layout.
        this.setContentView(R.layout.changge_nowchange);
        Bundle bundle = new Bundle();
        // getExtras may return null for an intent without extras, hence the null check below.
        bundle = this.getIntent().getExtras();
        // Only a launch that carries number sets the three ids. Bundle.getInt gives 0 for a
        // missing key, so number without todayfinsh gives todayFinished 0, which still lets days
        // be opened.
        if (bundle != null && bundle.containsKey("number")) {
            ids = bundle.getInt("number");
            todayFinished = bundle.getInt("todayfinsh");
            UserTaskExampaperId = bundle.getInt("UserTaskExampaperId");
            Log.i("UserTaskExampaperId", "todayfinshss" + ids);

        }
        // InintView must run before inintDate, because the response handler writes into
        // nowchange_title and the picture views.
        InintView();
        inintDate();
    }

    /**
     * Only the double-numbered pictures, the back button and the my-change text get click
     * listeners. The single-numbered pictures only display images.
     */
    private void InintView() {
        newchange_goback = (Button) this.findViewById(R.id.newchange_goback);
        newchange_goback.setOnClickListener(this);
        nowchange_title = (TextView) this.findViewById(R.id.nowchange_title);
        nowchang_introdecr = (TextView) this.findViewById(R.id.nowchang_introdecr);
        change_mainnew_mychange = (TextView) this.findViewById(R.id.change_mainnew_mychange);
        change_mainnew_mychange.setOnClickListener(this);
        nowchang_pic1 = (ImageView) this.findViewById(R.id.nowchang_pic1);
        nowchang_pic11 = (ImageView) this.findViewById(R.id.nowchang_pic11);
        nowchang_pic11.setOnClickListener(this);
        nowchang_pic2 = (ImageView) this.findViewById(R.id.nowchang_pic2);
        nowchang_pic22 = (ImageView) this.findViewById(R.id.nowchang_pic22);
        nowchang_pic22.setOnClickListener(this);
        nowchang_pic3 = (ImageView) this.findViewById(R.id.nowchang_pic3);
        nowchang_pic33 = (ImageView) this.findViewById(R.id.nowchang_pic33);
        nowchang_pic33.setOnClickListener(this);
        nowchang_pic4 = (ImageView) this.findViewById(R.id.nowchang_pic4);
        nowchang_pic44 = (ImageView) this.findViewById(R.id.nowchang_pic44);
        nowchang_pic44.setOnClickListener(this);

        nowchang_pic5 = (ImageView) this.findViewById(R.id.nowchang_pic5);
        nowchang_pic55 = (ImageView) this.findViewById(R.id.nowchang_pic55);
        nowchang_pic55.setOnClickListener(this);

        nowchang_pic6 = (ImageView) this.findViewById(R.id.nowchang_pic6);
        nowchang_pic66 = (ImageView) this.findViewById(R.id.nowchang_pic66);
        nowchang_pic66.setOnClickListener(this);

        nowchang_pic7 = (ImageView) this.findViewById(R.id.nowchang_pic7);
        nowchang_pic77 = (ImageView) this.findViewById(R.id.nowchang_pic77);
        nowchang_pic77.setOnClickListener(this);


    }

    /**
     * Without a number extra, all ids stay -1, so the taskexampapertask endpoint is called. The
     * status endpoint needs ids of -1 together with UserTaskExampaperId of 0 or more, which
     * happens only when the extras carry number as -1. Any other number calls the set endpoint.
     * All three share async id 2001, so one response handler serves them.
     */
    private void inintDate() {
        uid = PreferencesUtil.getString(MyChange_NowChangeFragement.this, "uid", null);
        if (ids == -1) {
            Log.i("asyncTaskCompleteListerner", "asyncTaskCompleteListerner" + UserTaskExampaperId);
            if (UserTaskExampaperId >= 0) {
                asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.10/app_get_user_taskexampaper_status.jsp", null);
            } else {
                Log.i("asyncTaskCompleteListerner", "asyncTaskCompleteListerner2" + UserTaskExampaperId);
                asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.10/app_get_user_taskexampapertask.jsp", null);
            }
        } else {
            Log.i("asyncTaskCompleteListerner", "asyncTaskCompleteListerner3" + UserTaskExampaperId);
            asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.10/app_set_user_taskexampaper.jsp", null);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch event unconsumed, so normal click handling still runs.
        return false;
    }


    /**
     * Hides the fragment currently in content_container and adds target on top. The back stack
     * entry lets Back pop target and show the hidden fragment again.
     */
    private void switchFragment(Fragment target) {
        Fragment f = MyChange_NowChangeFragement.this.getSupportFragmentManager().findFragmentById(R.id.content_container);
        FragmentTransaction transaction = MyChange_NowChangeFragement.this.getSupportFragmentManager().beginTransaction();
        transaction.hide(f);
        transaction.add(R.id.content_container, target);
        transaction.addToBackStack(null);
        transaction.commit();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Dropping the list and clearing the image loader's memory cache releases the bitmaps loaded
     * for the fourteen pictures. Any exception during this is swallowed so teardown still
     * completes.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        try {

            myNewChangeVos = null;

            BaseApplication.imageLoader.clearMemoryCache();

            System.gc();
        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View v) {
        // Built for each tap; only the day cases fill and send it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.newchange_goback:
                // Both the back button and the my-change text start another screen and finish this
                // one, so it is not left under the new screen.
                Intent intent = new Intent(MyChange_NowChangeFragement.this, MyChangMainfragement.class);
                MyChange_NowChangeFragement.this.startActivity(intent);
                MyChange_NowChangeFragement.this.finish();
                break;
            case R.id.change_mainnew_mychange:
                intent = new Intent(MyChange_NowChangeFragement.this, MyChang_MyChange.class);
                MyChange_NowChangeFragement.this.startActivity(intent);
                MyChange_NowChangeFragement.this.finish();
                break;
            // Tappable picture N+1 maps to list entry N, from pic11 to entry 0 up to pic77 to
            // entry 6. The list is filled only by the 2001 response, so a tap on a day the list
            // does not hold yet does nothing.
            case R.id.nowchang_pic11:
                if (myNewChangeVos.size() <= 0) {
                    break;
                }
                // A todayFinished of 1 only shows a toast and stays here. Any other value,
                // including -1 when not passed, opens the day.
                if (todayFinished != 1) {
                    intent = new Intent(MyChange_NowChangeFragement.this,
                            MyChange_TodayChangeFragement.class);
                    // The chosen day's taskId travels under the key number, along with the paper
                    // fields set by the 2001 response.
                    bundle.putInt("number", myNewChangeVos.get(0).getTaskId());
                    bundle.putString("paperDes", paperDes);
                    bundle.putString("paperName", paperName);
                    bundle.putString("picPath", picPath);
                    bundle.putInt("joinUserNum", joinUserNum);
                    intent.putExtras(bundle);
                    MyChange_NowChangeFragement.this.startActivity(intent);
                    // Finishing here means leaving the day screen does not return to this list.
                    MyChange_NowChangeFragement.this.finish();
                } else {
                    Toast.makeText(MyChange_NowChangeFragement.this, "今天任务已经完成", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.nowchang_pic22:
                if (myNewChangeVos.size() <= 1) {
                    break;
                }
                if (todayFinished != 1) {
                    intent = new Intent(MyChange_NowChangeFragement.this,
                            MyChange_TodayChangeFragement.class);
                    bundle.putInt("number", myNewChangeVos.get(1).getTaskId());
                    bundle.putString("paperDes", paperDes);
                    // Same forwarding as the first day; only the list index and the size guard
                    // change from case to case.
                    Log.i("paperDes" + paperDes, "paperName" + paperName);
                    bundle.putString("paperName", paperName);
                    bundle.putString("picPath", picPath);
                    bundle.putInt("joinUserNum", joinUserNum);
                    intent.putExtras(bundle);
                    MyChange_NowChangeFragement.this.startActivity(intent);
                    MyChange_NowChangeFragement.this.finish();
                } else {
                    Toast.makeText(MyChange_NowChangeFragement.this, "今天任务已经完成", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.nowchang_pic33:
                if (myNewChangeVos.size() <= 2) {
                    break;
                }
                if (todayFinished != 1) {
                    intent = new Intent(MyChange_NowChangeFragement.this,
                            MyChange_TodayChangeFragement.class);
                    bundle.putInt("number", myNewChangeVos.get(2).getTaskId());
                    bundle.putString("paperDes", paperDes);
                    bundle.putString("paperName", paperName);
                    bundle.putString("picPath", picPath);
                    bundle.putInt("joinUserNum", joinUserNum);
                    intent.putExtras(bundle);
                    MyChange_NowChangeFragement.this.startActivity(intent);
                    MyChange_NowChangeFragement.this.finish();
                } else {
                    Toast.makeText(MyChange_NowChangeFragement.this, "今天任务已经完成", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.nowchang_pic44:
                if (myNewChangeVos.size() <= 3) {
                    break;
                }
                if (todayFinished != 1) {
                    intent = new Intent(MyChange_NowChangeFragement.this,
                            MyChange_TodayChangeFragement.class);
                    bundle.putInt("number", myNewChangeVos.get(3).getTaskId());
                    bundle.putString("paperDes", paperDes);
                    bundle.putString("paperName", paperName);
                    bundle.putString("picPath", picPath);
                    bundle.putInt("joinUserNum", joinUserNum);
                    intent.putExtras(bundle);
                    MyChange_NowChangeFragement.this.startActivity(intent);
                    MyChange_NowChangeFragement.this.finish();
                } else {
                    Toast.makeText(MyChange_NowChangeFragement.this, "今天任务已经完成", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.nowchang_pic55:
                if (myNewChangeVos.size() <= 4) {
                    break;
                }
                if (todayFinished != 1) {
                    intent = new Intent(MyChange_NowChangeFragement.this,
                            MyChange_TodayChangeFragement.class);
                    bundle.putInt("number", myNewChangeVos.get(4).getTaskId());
                    bundle.putString("paperDes", paperDes);
                    bundle.putString("paperName", paperName);
                    bundle.putString("picPath", picPath);
                    bundle.putInt("joinUserNum", joinUserNum);
                    intent.putExtras(bundle);
                    MyChange_NowChangeFragement.this.startActivity(intent);
                    MyChange_NowChangeFragement.this.finish();
                } else {
                    Toast.makeText(MyChange_NowChangeFragement.this, "今天任务已经完成", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.nowchang_pic66:
                if (myNewChangeVos.size() <= 5) {
                    break;
                }
                if (todayFinished != 1) {
                    intent = new Intent(MyChange_NowChangeFragement.this,
                            MyChange_TodayChangeFragement.class);
                    bundle.putInt("number", myNewChangeVos.get(5).getTaskId());
                    bundle.putString("paperDes", paperDes);
                    bundle.putString("paperName", paperName);
                    bundle.putString("picPath", picPath);
                    bundle.putInt("joinUserNum", joinUserNum);
                    intent.putExtras(bundle);
                    MyChange_NowChangeFragement.this.startActivity(intent);
                    MyChange_NowChangeFragement.this.finish();
                } else {
                    Toast.makeText(MyChange_NowChangeFragement.this, "今天任务已经完成", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.nowchang_pic77:
                if (myNewChangeVos.size() <= 6) {
                    break;
                }
                if (todayFinished != 1) {
                    intent = new Intent(MyChange_NowChangeFragement.this,
                            MyChange_TodayChangeFragement.class);
                    bundle.putInt("number", myNewChangeVos.get(6).getTaskId());
                    bundle.putString("paperDes", paperDes);
                    bundle.putString("paperName", paperName);
                    bundle.putString("picPath", picPath);
                    bundle.putInt("joinUserNum", joinUserNum);
                    // Last day uses index 6 and needs all seven entries in the list.
                    Log.i("todayfinshss!=1---------paperDes---" + paperDes, "joinUserNum---" + joinUserNum);
                    intent.putExtras(bundle);
                    MyChange_NowChangeFragement.this.startActivity(intent);
                    MyChange_NowChangeFragement.this.finish();
                } else {
                    Toast.makeText(MyChange_NowChangeFragement.this, "今天任务已经完成", Toast.LENGTH_LONG).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * The async id gates the parameter filling and the response parsing, not the endpoint. The
     * three 2001 endpoints are parsed the same way.
     */
    private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

        @Override
        public void onPreExecute(final int asyncTaskId, final String url, final Map<String, Object> param) {

            // Opened before each request. It is closed at the end of onTaskComplete or in
            // onOAException.
            MyChange_NowChangeFragement.this.showDialog();
        }

        @Override
        public void lauchNewHttpTask(final int asyncTaskId, final String url,
                                     Map<String, Object> param) {
            // A null map is replaced here, so callers such as inintDate may pass null.
            if (null == param) {
                param = new HashMap<String, Object>();
            }
            if (asyncTaskId == 2001) {
                param.put("uid", uid);
                // UserTaskExampaperId is sent only when positive, and ids only when not -1. For
                // example, extras with number 5 and UserTaskExampaperId 0 send only uid and
                // taskExamPaperId 5.
                if (UserTaskExampaperId > 0) {
                    param.put("userTaskExampaperId", UserTaskExampaperId);
                }
                if (ids != -1) {
                    param.put("taskExamPaperId", ids);
                }
            }

            BaseNetMap.DefMap(param);
            // The task receives this listener, the parameter map, the URL, the async id and the
            // activity; execute starts it.
            final HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url, asyncTaskId,
                    MyChange_NowChangeFragement.this);
            dataTask.execute();
        }

        @Override
        public void onTaskComplete(final int asyncTaskId, final Map<String, Object> param, final String result) {

            // A null or empty result skips parsing and shows the failure toast. The dialog is
            // still closed below.
            if (!TextUtils.isEmpty(result)) {
                try {
                    final JSONObject json = new JSONObject(result);
                    final Gson gson = new Gson();
                    // Only result 1 counts as success. optInt gives 0 for a missing key, so a
                    // reply without result takes the error branch, which toasts errMsg and
                    // finishes the activity.
                    if (json != null && json.optInt("result") == 1) {
                        if (asyncTaskId == 2001) {
                            // These fields are set before the task array is checked, so they are
                            // filled even when task is absent.
                            paperDes = json.optString("paperDes");
                            paperName = json.optString("paperName");
                            nowchange_title.setText(paperName);
                            picPath = json.optString("picPath");
                            joinUserNum = json.optInt("joinUserNum");
                            String taskIdText = String.valueOf(json.optInt("taskId"));
                            String questionIdText = String.valueOf(json.optInt("questionId"));
                            String answerTypeText = String.valueOf(json.optInt("answerType"));
                            String questionDes = json.optString("questionDes");
                            // Counts the finished days for the progress text.
                            int indexs = 0;
                            // optString gives an empty string for a missing task key. The list,
                            // the pictures and the progress text then stay untouched.
                            if (!TextUtils.isEmpty(json.optString("task"))) {
                                String WenJunList = json.optString("task");
                                // The anonymous TypeToken subclass keeps the generic List element
                                // type, so Gson builds MyNewChangeVo objects.
                                final List<MyNewChangeVo> temp = gson.fromJson(WenJunList, new TypeToken<List<MyNewChangeVo>>() {
                                }.getType());

                                // Appends to whatever the list already holds, then the checks
                                // below read entries 0 to 6.
                                myNewChangeVos.addAll(temp);
                                // a finished day hides its clickable picture and shows the result picture
                                if (myNewChangeVos.get(0).getIsFinished() == 1) {

                                    indexs++;
                                    // Hidden with View.GONE, so the tappable slot takes no room and that
                                    // day cannot be opened again.
                                    nowchang_pic11.setVisibility(View.GONE);
                                    // Image URLs are the server root followed by the relative path
                                    // stored on each entry.
                                    BaseApplication.imageLoader.displayImage("http://203.0.113.10/" + myNewChangeVos.get(0).getTaskAftPicPath(), nowchang_pic1);
                                }
                                if (myNewChangeVos.get(1).getIsFinished() == 1) {

                                    indexs++;
                                    nowchang_pic22.setVisibility(View.GONE);
                                    BaseApplication.imageLoader.displayImage("http://203.0.113.10/" + myNewChangeVos.get(1).getTaskAftPicPath(), nowchang_pic2);
                                }
                                if (myNewChangeVos.get(2).getIsFinished() == 1) {

                                    indexs++;
                                    nowchang_pic33.setVisibility(View.GONE);
                                    BaseApplication.imageLoader.displayImage("http://203.0.113.10/" + myNewChangeVos.get(2).getTaskAftPicPath(), nowchang_pic3);
                                }
                                if (myNewChangeVos.get(3).getIsFinished() == 1) {

                                    indexs++;
                                    nowchang_pic44.setVisibility(View.GONE);
                                    BaseApplication.imageLoader.displayImage("http://203.0.113.10/" + myNewChangeVos.get(3).getTaskAftPicPath(), nowchang_pic4);
                                }
                                if (myNewChangeVos.get(4).getIsFinished() == 1) {

                                    indexs++;
                                    nowchang_pic55.setVisibility(View.GONE);
                                    BaseApplication.imageLoader.displayImage("http://203.0.113.10/" + myNewChangeVos.get(4).getTaskAftPicPath(), nowchang_pic5);
                                }
                                if (myNewChangeVos.get(5).getIsFinished() == 1) {

                                    indexs++;
                                    nowchang_pic66.setVisibility(View.GONE);
                                    BaseApplication.imageLoader.displayImage("http://203.0.113.10/" + myNewChangeVos.get(5).getTaskAftPicPath(), nowchang_pic6);
                                }
                                if (myNewChangeVos.get(6).getIsFinished() == 1) {

                                    indexs++;
                                    nowchang_pic77.setVisibility(View.GONE);
                                    BaseApplication.imageLoader.displayImage("http://203.0.113.10/" + myNewChangeVos.get(6).getTaskAftPicPath(), nowchang_pic7);
                                }
                                // Days left is the parsed count minus the finished ones. For
                                // example, 7 entries with 3 finished gives indexs 3 and dayz 4 in
                                // the message.
                                int dayz = temp.size() - indexs;
                                nowchang_introdecr.setText("你已经完成本任务的" + indexs + "天任务,还有" + dayz + "天,请加油！");
                                // Loads the before-picture into all seven tappable views,
                                // including any already hidden above as finished.
                                BaseApplication.imageLoader.displayImage("http://203.0.113.10/" + myNewChangeVos.get(0).getTaskPrePicPath(), nowchang_pic11);
                                BaseApplication.imageLoader.displayImage("http://203.0.113.10/" + myNewChangeVos.get(1).getTaskPrePicPath(), nowchang_pic22);
                                BaseApplication.imageLoader.displayImage("http://203.0.113.10/" + myNewChangeVos.get(2).getTaskPrePicPath(), nowchang_pic33);
                                BaseApplication.imageLoader.displayImage("http://203.0.113.10/" + myNewChangeVos.get(3).getTaskPrePicPath(), nowchang_pic44);
                                BaseApplication.imageLoader.displayImage("http://203.0.113.10/" + myNewChangeVos.get(4).getTaskPrePicPath(), nowchang_pic55);
                                BaseApplication.imageLoader.displayImage("http://203.0.113.10/" + myNewChangeVos.get(5).getTaskPrePicPath(), nowchang_pic66);
                                BaseApplication.imageLoader.displayImage("http://203.0.113.10/" + myNewChangeVos.get(6).getTaskPrePicPath(), nowchang_pic77);
                            }
                        }
                    } else {
                        // Non-success reply: the server's errMsg is shown and this screen closes.
                        Toast.makeText(MyChange_NowChangeFragement.this, json.optString("errMsg"), Toast.LENGTH_LONG).show();
                        MyChange_NowChangeFragement.this.finish();
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(MyChange_NowChangeFragement.this, "获取失败！", Toast.LENGTH_LONG).show();
            }
            // Reached on every path through onTaskComplete, so the dialog opened in onPreExecute
            // never stays up after a completed task.
            MyChange_NowChangeFragement.this.closeDialog();
        }

        @Override
        public void onOAException(final int asyncTaskId, final SinException e) {
            Toast.makeText(MyChange_NowChangeFragement.this, e.getMessage(), Toast.LENGTH_LONG).show();
            MyChange_NowChangeFragement.this.closeDialog();
        }
    };
}

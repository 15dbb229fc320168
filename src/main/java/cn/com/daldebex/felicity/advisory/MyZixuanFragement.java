/*
 * Shows the signed-in user's consultations in a pull-to-refresh list, fetched 20 at a time from
 * the server. onCreate wires the two buttons, sets up the list, then asks for the first page.
 * Pull-down refresh clears the shared list and asks again, while load-more advances the page
 * first. The anonymous listener builds each request from uid and page and starts the task; on
 * completion it parses the JSON "Consult" array with Gson, appends it to myZiXuanVos, and creates
 * or refreshes the adapter. Tapping a row opens the detail screen with its consult id, and the
 * plus button opens the new-consult screen.
 */
package cn.com.daldebex.felicity.advisory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.advisory.Vo.MyZiXuanVo;
import cn.com.daldebex.felicity.advisory.adapter.MyZiXuanAdapter;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.SinLoadingView;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyZixuanFragement extends  BaseActivity implements View.OnTouchListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private BaseActivity superActivity;

    /**
     * Backing list handed to the adapter itself, so appending here and calling
     * notifyDataSetChanged updates the rows; refresh empties it before refetching.
     */
    private List<MyZiXuanVo> myZiXuanVos = new ArrayList<MyZiXuanVo>();
    private MyZiXuanAdapter myZiXuanAdapter;
    private LayoutInflater mInflater;
    private String uid;
    private MyZiXuanVo myZiXuanVo;
    /**
     * Set only by pull-down refresh and cleared right after onRefreshComplete on the success,
     * exception and network-error paths, so the refresh header is closed at most once per pull.
     */
    private boolean isRefresh;
    private View mCenterView;
    private Button myzixuan_goback,myzixuannew;
    private SinLoadingView sinDataLoading;
    private SinPullToRefreshListView sinPullTRlistView;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.myzixuanmian_myzixuan);

        // Views must be looked up before inintDate runs, because lauchNewHttpTask touches
        // sinDataLoading and sinPullTRlistView straight away.
        InintView();
        inintsListView();
        inintDate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the analytics resume call so each visit to this screen is timed.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void InintView() {
        // 添加返回事件
        myzixuan_goback = (Button) findViewById(R.id.myzixuan_goback);
        myzixuan_goback.setOnClickListener(this);
        myzixuannew=(Button) findViewById(R.id.myzixuannew);
        myzixuannew.setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * 初始化pulllistView
     */
    private void inintsListView() {
        sinDataLoading = (SinLoadingView) findViewById(R.id.myzixuan_data_loading);
        sinPullTRlistView = (SinPullToRefreshListView) findViewById(R.id.myzixuan_list);
        // 设置监听事件
        sinPullTRlistView.setOnItemClickListener(this);
        sinPullTRlistView.setDivider(null);
        sinPullTRlistView.setDividerHeight(10);
        // 设置下拉刷新
        sinPullTRlistView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                isRefresh = true;
                // Cleared before fetching because onTaskComplete appends and never replaces;
                // without this a refresh would show old rows twice.
                myZiXuanVos.clear();
                inintDate();// 重新加载初始化数据
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request is built, so the request offset becomes
                // page*20; page 2 gives fromNum 40.
                sinPullTRlistView.setPage(sinPullTRlistView.getPage() + 1);
                inintDate();// 加载更多数据
            }
        });
        // Pages count from 0, so the first request sends fromNum 0.
        sinPullTRlistView.setFirstpage(0);
    }

    /**
     * 获取列表的数据及加载下一页数据的方法
     */
    private void inintDate() {
        // Read again on every fetch; it is null when no uid is stored.
        uid = PreferencesUtil.getString(this, "uid", null);
        asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.10/app_get_user_consults.jsp", null);
    }

    private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {
        @Override
        public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        Gson gson = new Gson();
                        if (json != null) {
                            // A result of 1 marks success; any other value shows the server's
                            // errMsg text instead.
                            if (json.optInt("result") == 1) {
                                if (asyncTaskId == 2001) {
                                    String listzixuanlist = json.optString("Consult");
                                    List<MyZiXuanVo> temp = gson.fromJson(listzixuanlist,
                                            new TypeToken<List<MyZiXuanVo>>() {
                                            }.getType());
                                    myZiXuanVos.addAll(temp);
                                    // 如果去回来的是null集合要添加nullView
                                    if (temp != null) {
                                        boolean  isFoot;
                                        // The footer stays only when this page brought at least
                                        // one item, so an empty page stops offering load-more.
                                        if (temp != null && temp.size() > 0) {
                                            isFoot = true;
                                        } else {
                                            isFoot = false;
                                        }
                                        // The adapter is made on the first successful page and
                                        // reused afterwards.
                                        if (myZiXuanAdapter == null) {
                                            myZiXuanAdapter = new MyZiXuanAdapter(myZiXuanVos,
                                                    MyZixuanFragement.this);
                                            sinPullTRlistView.setAdapter(myZiXuanAdapter);
                                        } else {
                                            myZiXuanAdapter.notifyDataSetChanged();
                                        }
                                        // Gets the whole list, not just this page, so the loading
                                        // view can tell whether anything is shown at all.
                                        sinDataLoading.onPost(myZiXuanVos, sinPullTRlistView);
                                        sinPullTRlistView.setShowFooter(isFoot);
                                        if (isRefresh) {
                                            sinPullTRlistView.onRefreshComplete();
                                            isRefresh = false;
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(MyZixuanFragement.this, json.optString("errMsg"),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        // A JSON or Gson failure still updates the loading view and closes any
                        // pending refresh, so the list is not left stuck loading.
                        e.printStackTrace();
                        Toast.makeText(MyZixuanFragement.this, "获取失败！", Toast.LENGTH_LONG).show();
                        sinDataLoading.onPost(myZiXuanVos, sinPullTRlistView);
                        if (isRefresh) {
                            sinPullTRlistView.onRefreshComplete();
                            isRefresh = false;
                        }
                    }
                } else {
                    // An empty response only shows a toast; the dialog is still closed below.
                    Toast.makeText(MyZixuanFragement.this, "获取失败！", Toast.LENGTH_LONG).show();
                }

            // 关闭加载对话框
            closeDialog();

        }

        @Override
        public void onPreExecute(int asyncTaskId, String showHint, Map<String, Object> param) {
            // Opened for every request and closed in onTaskComplete or onOAException.
            showDialog();
        }

        @Override
        public void onOAException(int asyncTaskId, SinException e) {
            // Network or task errors come here instead of onTaskComplete, so the refresh header
            // and the dialog are closed here too.
            Toast.makeText(MyZixuanFragement.this, e.getMessage(), Toast.LENGTH_LONG).show();
            if (isRefresh) {
                sinPullTRlistView.onRefreshComplete();
                isRefresh = false;
            }
            // 关闭加载对话框
            closeDialog();
        }

        @Override
        public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {
            // Lets callers pass null, as inintDate does.
            if (param == null) {
                param = new HashMap<String, Object>();
            }
            if (asyncTaskId == 2001) {
                // Puts the list into its loading state before the request goes out.
                sinDataLoading.setVisibility(View.VISIBLE);
                sinPullTRlistView.setLoading();
                sinDataLoading.show(0);
                param.put("uid", uid);
                // Offset in items, not pages: page times the page size of 20, matching perPageNum.
                param.put("fromNum", (sinPullTRlistView.getPage() * 20));
                param.put("perPageNum", 20);
                param.put("kw","");
            }

            BaseNetMap.DefMap(param);
            // The task is given this listener, so its results come back to onPreExecute,
            // onTaskComplete and onOAException above.
            HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url, asyncTaskId,
                    MyZixuanFragement.this);
            dataTask.execute();
        }
    };

    private void switchFragment(Fragment fragment) {
        // Hides the fragment currently in content_container, adds the new one on top, and records
        // this on the back stack so Back restores the hidden one.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_container);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(f);
        ft.add(R.id.content_container, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    // 控件的点击事件
    public void onClick(View v) {
        // Back finishes this screen; the plus button starts the new-consult activity and leaves
        // this one underneath.
        switch (v.getId()) {
            case R.id.myzixuan_goback:
                // 点击返回
                finish();

                break;
            case R.id.myzixuannew:
                // 点击加号
                Intent intent=new Intent(MyZixuanFragement.this,MyZixuanNewFragement.class);
                startActivity(intent);

                break;
        }
    }

    /**
     * listView的item点击监听事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MyZiXuanResultActivity.class);
        Log.i("position", "position" + position);
        // The clicked position is lowered by one to index the data list, so position 1 reads item
        // 0.
        int ids = myZiXuanVos.get(position-1).getConsultId();
        // Passed under the key "ids" for the result screen to read.
        intent.putExtra("ids", ids);
        Log.i("ids", ids+"");
        startActivity(intent);
    }
}

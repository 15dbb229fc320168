/*
 * Shows a paged, searchable list of professionals fetched from the server, and opens a detail
 * screen for the one tapped. onCreate reads an optional "kw" keyword from the intent, wires up the
 * pull-to-refresh list and the search controls, then calls inintDate. The initial load, pull-down,
 * load-more and search all go through inintDate, which sends request id 2001 through the shared
 * listener. The listener builds paging and keyword parameters from the list's current page and the
 * kw field. On reply it appends the parsed items to myzhuanJiaVos, which the adapter reads
 * directly. isRefresh is set by pull-down and cleared once a reply or parse failure ends the
 * refresh animation.
 */
package cn.com.daldebex.felicity.advisory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.advisory.Vo.MyZhuanJiaVo;
import cn.com.daldebex.felicity.advisory.adapter.MyZhuanJiaVoAdapter;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.SinLoadingView;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.wellevio.android.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeMyAdvisoryList extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnTouchListener {
    private ImageView go_back;
    private ImageView professor_search;
    private EditText search_et;
    private SinLoadingView sinDataLoading;
    private SinPullToRefreshListView sinPullTRlistView;
    private String uid;
    private MyZhuanJiaVo myZhuanJiaVo;
    private MyZhuanJiaVoAdapter myZhuanJiaVoAdapter;
    /**
     * Set only by the pull-down handler so the response handler knows to call onRefreshComplete;
     * the handler resets it to false right after.
     */
    private boolean isRefresh;
    /**
     * Backing list shared by reference with the adapter: it is cleared before a fresh load and
     * appended to by each page response.
     */
    private List<MyZhuanJiaVo> myzhuanJiaVos = new ArrayList<MyZhuanJiaVo>();
    /**
     * Search keyword sent as "kw" with every list request; it starts empty and is replaced by the
     * intent extra or the search box text.
     */
    private String kw = "";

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_my_advisory_list);
        // Keeps the soft keyboard hidden on entry even though the screen holds a search EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The extra is used only when it is non-empty; otherwise kw keeps its initial value.
        if(getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("kw"))){
            kw = getIntent().getStringExtra("kw");
        }
        // List setup must run before inintDate, because lauchNewHttpTask dereferences
        // sinDataLoading and sinPullTRlistView.
        inintsListView();
        initView();
        inintDate();
    }

    /**
     * 初始化列表
     */
    private void inintsListView() {
        sinDataLoading = (SinLoadingView) findViewById(R.id.professor_loading);
        sinPullTRlistView = (SinPullToRefreshListView) findViewById(R.id.professor_list);
        sinPullTRlistView.setOnItemClickListener(this);
        sinPullTRlistView.setDivider(null);
        sinPullTRlistView.setDividerHeight(0);
        sinPullTRlistView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {// 下拉刷新
                // Clears the rows and notifies the adapter before reloading so stale entries are
                // not shown while the request runs.
                myzhuanJiaVos.clear();
                if (myZhuanJiaVoAdapter != null) {
                    myZhuanJiaVoAdapter.notifyDataSetChanged();
                }
                isRefresh = true;

                inintDate();
            }

            @Override
            public void onLoadMore() {// 加载更多
                // The page counter becomes the request offset in lauchNewHttpTask as page * 20,
                // e.g. moving to page 2 requests fromNum 40.
                sinPullTRlistView.setPage(sinPullTRlistView.getPage() + 1);
                inintDate();
            }
        });
        // Page numbering starts at 0, so the first request uses fromNum 0.
        sinPullTRlistView.setFirstpage(0);

    }

    private void initView() {
        go_back = (ImageView) findViewById(R.id.go_back);
        go_back.setOnClickListener(this);
        professor_search = (ImageView) findViewById(R.id.professor_search);
        professor_search.setOnClickListener(this);
        search_et = (EditText) findViewById(R.id.search_et);
    }

    private void inintDate() {
        // uid is reread from preferences before every request and is null if no "uid" is stored.
        uid = PreferencesUtil.getString(this, "uid", null);
        asyncTaskCompleteListerner.lauchNewHttpTask(2001,
                "http://203.0.113.10/app_get_professors.jsp", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;

            case R.id.professor_search:
                // A search resets both the rows and the page to 0, so the new keyword's results
                // start at offset 0 instead of being appended to the old list.
                myzhuanJiaVos.clear();
                if (myZhuanJiaVoAdapter != null) {
                    myZhuanJiaVoAdapter.notifyDataSetChanged();
                }
                sinPullTRlistView.setPage(0);
                // The box text is taken as is, including an empty string.
                kw = search_et.getText().toString();
                inintDate();
                break;

            default:
                break;
        }
    }

    /**
     * 网络连接使用Task
     */
    private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

        @Override
        public void onTaskComplete(int asyncTaskId,
                                   Map<String, Object> param, String result) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    Gson gson = new Gson();
                    boolean isFoot = false;
                    if (null != json) {

                        // A "result" of 1 means success; any other value shows "errMsg" if the
                        // server sent one.
                        if (json.optInt("result") == 1) {
                            if (asyncTaskId == 2001) {
                                // 保存职称图片路径
                                String ZhuangJiaList = json
                                        .optString("professor");
                                // The "professor" value is a JSON array string that is read twice:
                                // here for grade images, and again by Gson below for the list
                                // items.
                                JSONArray arr = new JSONArray(ZhuangJiaList);
                                // For each professor, the loop keeps the last picPath of its
                                // professorGrade array and stores it under "picPath" plus the
                                // professor's index, e.g. the second entry writes key "picPath1";
                                // an empty grade array stores null.
                                for (int i = 0; i < arr.length(); i++) {
                                    String professorGrade = ((JSONObject) arr
                                            .get(i))
                                            .getString("professorGrade");
                                    JSONArray arrs = new JSONArray(
                                            professorGrade);
                                    String picPath = null;
                                    for (int j = 0; j < arrs.length(); j++) {
                                        picPath = ((JSONObject) arrs
                                                .get(j))
                                                .getString("picPath");
                                    }
                                    SharedPreferencesUtil.setString(
                                            HomeMyAdvisoryList.this,
                                            "picPath" + i, picPath);
                                    Log.e("i=" + i, picPath + " " + arrs.length());
                                }
                                // 加载专家
                                List<MyZhuanJiaVo> temp = gson
                                        .fromJson(
                                                ZhuangJiaList,
                                                new TypeToken<List<MyZhuanJiaVo>>() {
                                                }
                                                        .getType());

                                // Appending rather than replacing is what makes load-more pages
                                // accumulate below the earlier ones.
                                myzhuanJiaVos.addAll(temp);
                                // The load-more footer is shown only when this page returned at
                                // least the 20 items asked for with perPageNum, e.g. 20 items show
                                // it and 13 items hide it.
                                if (temp.size() >= 20) {
                                    if (null != temp && temp.size() > 0) {
                                        isFoot = true;
                                    } else {
                                        isFoot = false;
                                    }
                                }
                                // The adapter is created on the first successful response and
                                // bound to the same list instance; later responses only need to
                                // notify it.
                                if (myZhuanJiaVoAdapter == null) {
                                    myZhuanJiaVoAdapter = new MyZhuanJiaVoAdapter(
                                            myzhuanJiaVos, HomeMyAdvisoryList.this);
                                    sinPullTRlistView
                                            .setAdapter(myZhuanJiaVoAdapter);
                                    Log.i("sxsbsd", "sxsbsd");
                                } else {
                                    myZhuanJiaVoAdapter.notifyDataSetChanged();
                                }

                                sinDataLoading.onPost(myzhuanJiaVos,
                                        sinPullTRlistView);
                                sinPullTRlistView.setShowFooter(isFoot);
                                // Ends the pull-down animation started by onRefresh.
                                if (isRefresh) {
                                    sinPullTRlistView.onRefreshComplete();
                                    isRefresh = false;
                                }

                            }
                        } else {
                            if (!TextUtils.isEmpty(json.optString("errMsg"))) {
                                Toast.makeText(HomeMyAdvisoryList.this,
                                        json.optString("errMsg"), Toast.LENGTH_LONG)
                                        .show();
                            }
                            if (isRefresh) {
                                sinPullTRlistView.onRefreshComplete();
                                isRefresh = false;
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures also end a pending pull-down so the list does not stay in its
                    // refreshing state.
                    if (isRefresh) {
                        sinPullTRlistView.onRefreshComplete();
                        isRefresh = false;
                    }
                }

            } else {
                Toast.makeText(HomeMyAdvisoryList.this,
                        "获取失败！", Toast.LENGTH_LONG).show();
            }
            // Closes the progress dialog that onPreExecute opened, on both the empty-result and
            // non-empty-result paths.
            closeDialog();

        }

        @Override
        public void onPreExecute(int asyncTaskId, String url,
                                 Map<String, Object> param) {
            showDialog();
        }

        @Override
        public void onOAException(int asyncTaskId, SinException e) {
            Toast.makeText(HomeMyAdvisoryList.this, e.getMessage(),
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
                // Puts the loading view and the list into their loading state before each list
                // request.
                sinDataLoading.setVisibility(View.VISIBLE);
                sinPullTRlistView.setLoading();
                sinDataLoading.show(0);
                param.put("uid", uid);
                // Converts the zero-based page into an item offset using the fixed page size of
                // 20, e.g. page 3 gives fromNum 60.
                param.put("fromNum",
                        sinPullTRlistView.getPage()
                                * 20);
                param.put("perPageNum", 20);
                param.put("kw", kw);
            }

            BaseNetMap.DefMap(param);

            // The task is given this listener and the activity, along with the final parameter map
            // and the request id that onTaskComplete later checks.
            HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
                    asyncTaskId, HomeMyAdvisoryList.this);
            dataTask.execute();

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Log.e("position", position+"");
        // List positions are one ahead of myzhuanJiaVos indices, so a tap at position 1 reads item
        // 0.
        String userNickName = myzhuanJiaVos.get(position - 1).getUserNickName();
        String userJob = myzhuanJiaVos.get(position - 1).getUserJob();
        String userDes = myzhuanJiaVos.get(position - 1).getDes();
        String userPicPath = myzhuanJiaVos.get(position - 1).getUserPicPath();
        int userId = myzhuanJiaVos.get(position - 1).getUserId();
        int userNums = myzhuanJiaVos.get(position - 1).getLastFeedBackNum();
        // The tapped entry's fields are handed to HomeAdvisoryFirstList as extras under the keys
        // set below.
        Intent intent = new Intent(HomeMyAdvisoryList.this,
                HomeAdvisoryFirstList.class);
        Bundle bundle = new Bundle();
        bundle.putString("userNickName", userNickName);
        bundle.putString("userJob", userJob);
        bundle.putString("userDes", userDes);
        bundle.putString("userPicPath", userPicPath);
        bundle.putInt("userId", userId);
        bundle.putInt("userNums", userNums);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false does not consume the event, so normal touch handling continues.
        return false;
    }
}

/*
 * Shows a searchable, pull-to-refresh list of past articles that are fetched from a server 20 at a
 * time, and opens a detail screen when one is tapped. The request callback object builds each
 * request from the user id, the list's current page and the search box text. On success it appends
 * the parsed items to the single articleVos list that the adapter also holds. Refresh and search
 * clear that list and reset the page, load-more advances it, and onListFailed rolls the page back
 * when a request fails. Tapping an item starts a background thread that saves the item's picture
 * as shared.jpg in the app files directory and then opens the detail screen.
 */
package cn.com.daldebex.felicity.enjoy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.enjoy.adapter.ArticleAdapter;
import cn.com.daldebex.felicity.enjoy.entity.ArticleVo;
import cn.com.daldebex.felicity.index.listener.SkipFragmentListener;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.SinLoadingView;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.platformtools.Log;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class EnjoyHistoryFragment extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View mCenterView;
    private SkipFragmentListener skipFragmentListener;
    private LayoutInflater mInflater;
    private ArticleAdapter articleAdapter;
    private ImageView goBack ;
    private String uid;
    private SinLoadingView loadingView;
    private SinPullToRefreshListView pullToRefreshListView;
    /**
     * Backing list handed by reference to ArticleAdapter, so appending or clearing here only shows
     * on screen after notifyDataSetChanged.
     */
    private List<ArticleVo> articleVos = new ArrayList<ArticleVo>();
    /**
     * Set only by pull-to-refresh, so the completion and failure paths know whether to call
     * onRefreshComplete and then reset it.
     */
    private boolean isRefresh;
    private Button searchBtn;
    private EditText searchEdTxt;
    private BaseActivity superActivity;
    /**
     * Held by each download thread for its whole run, so only one thread writes shared.jpg at a
     * time.
     */
    private final ReentrantLock picLock = new ReentrantLock();
    /**
     * Path of the most recently requested picture; volatile because the UI thread writes it and
     * download threads read it.
     */
    private volatile String latestPicUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enjoy_history_fragment);
        // initView must run first, because the request built in initData reads the list's page and
        // the search box, which initView looks up.
        initView();
        initData();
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

    private void initData() {
        // May be null when no uid is stored; it is still put into the request as is.
        uid = PreferencesUtil.getString(this, "uid", null);
        asyncTaskCompleteNewListerner.lauchNewHttpTask(R.id.obj_list,
                "http://203.0.113.1/app_get_his_articles.jsp", null);
    }

    private void initView() {

        this.goBack = (ImageView) findViewById(R.id.go_back);
        loadingView = (SinLoadingView) findViewById(R.id.data_loading);
        pullToRefreshListView = (SinPullToRefreshListView) findViewById(R.id.obj_list);
        // Pages count from zero; lauchNewHttpTask turns the page into a record offset of page *
        // 20.
        pullToRefreshListView.setPage(0);
        pullToRefreshListView.setOnItemClickListener(this);
        //刷新和更多事件
        pullToRefreshListView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefreshListView.setPage(0);
                // Clearing before the request makes a refresh replace the list, since
                // onTaskComplete only ever appends.
                articleVos.clear();
                if (articleAdapter != null) {
                    articleAdapter.notifyDataSetChanged();
                }
                isRefresh = true;
                asyncTaskCompleteNewListerner.lauchNewHttpTask(R.id.obj_list,
                        "http://203.0.113.1/app_get_his_articles.jsp", null);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, so page 2 sends fromNum 40; if the
                // request fails, onListFailed lowers it again.
                pullToRefreshListView.setPage(pullToRefreshListView.getPage() + 1);
                asyncTaskCompleteNewListerner.lauchNewHttpTask(R.id.obj_list,
                        "http://203.0.113.1/app_get_his_articles.jsp", null);
            }
        });

        loadingView.onPost(null, pullToRefreshListView);
        searchBtn = (Button) findViewById(R.id.search_btn);
        searchEdTxt = (EditText) findViewById(R.id.search_edTxt);
        searchBtn.setOnClickListener(this);
        goBack.setOnClickListener(this);
        goBack.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundResource(R.drawable.go_back1);
                    break;
                case MotionEvent.ACTION_UP:
                    v.setBackgroundResource(R.drawable.go_back);
                    break;
                }
                // Returning false leaves the event unconsumed, so the same press still reaches
                // onClick and closes the screen.
                return false;
            }
        });

    }

    public void onHiddenChanged(boolean hidden) {
        /**再次可见 刷新当前*/
        if (!hidden) {
            articleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.go_back:
            finish();
            break;

        case R.id.search_btn:
            try {
                // A search restarts from page 0 with an empty list; the keyword itself is read
                // from searchEdTxt when the request is built.
                articleVos.clear();
                if (articleAdapter != null) {
                    articleAdapter.notifyDataSetChanged();
                }
                pullToRefreshListView.setPage(0);
                asyncTaskCompleteNewListerner.lauchNewHttpTask(R.id.obj_list,
                        "http://203.0.113.1/app_get_his_articles.jsp", null);
            } catch (Exception e) {

            }
            break;
        }
    }

    /**
     * 下载文章图片到 shared.jpg，地址为空时删除旧图片
     */
    private void downloadPic(final String entPicUrl) {
        final File entPicFile = new File(getFilesDir(), "shared.jpg");
        // Recorded before the empty check, so a thread still waiting for an earlier path finds a
        // mismatch and skips its download even when the new path is empty.
        latestPicUrl = entPicUrl;
        if (TextUtils.isEmpty(entPicUrl)) {
            if (entPicFile.exists()) {
                entPicFile.delete();
            }
            return;
        }
        new Thread() {
            public void run() {
                InputStream is = null;
                FileOutputStream fos = null;
                picLock.lock();
                try {
                    // Checked only after the lock is taken: if A and then B are tapped quickly and
                    // A's thread is still waiting, it sees latestPicUrl equal to B and returns
                    // without writing.
                    if (!entPicUrl.equals(latestPicUrl)) {
                        return;
                    }
                    if (!entPicFile.exists()) {
                        entPicFile.createNewFile();
                    }
                    Log.i("下载", "下载");

                    // The article's picture path is relative and is appended to the server root.
                    URL url = new URL("http://203.0.113.1/" + entPicUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    is = conn.getInputStream();
                    byte[] buffer = new byte[1024];
                    // Opening the stream truncates any older picture, so the file holds only the
                    // newly downloaded bytes.
                    fos = new FileOutputStream(entPicFile);
                    int len = -1;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes a partly written file, so a failed download leaves no picture rather
                    // than a broken one.
                    entPicFile.delete();
                } finally {
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Released in finally, so the early return for a superseded path still frees
                    // the lock for the next thread.
                    picLock.unlock();
                }
            }
        }.start();

    }

    /**
     * Undoes the page increment made by load-more so the next attempt asks for the same page
     * again; page 0 is never lowered below zero.
     */
    private void onListFailed() {
        if (pullToRefreshListView.getPage() > 0) {
            pullToRefreshListView.setPage(pullToRefreshListView.getPage() - 1);
        }
        if (isRefresh) {
            pullToRefreshListView.onRefreshComplete();
            isRefresh = false;
        }
    }

    /**
     * 回调处理
     */
    private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteNewListerner =
            new AsyncTaskCompleteNewListerner<String>() {

                // Any caller's map is kept, or a new one is made, and it passes through
                // BaseNetMap.DefMap before the list fields are added.
                @Override
                public void lauchNewHttpTask(int taskId, String url,
                                             Map<String, Object> param) {
                    if (param == null) {
                        param = new HashMap<String, Object>();
                    }
                    BaseNetMap.DefMap(param);
                    // 历史文章列表
                    if (taskId == R.id.obj_list) {
                        param.put("uid", uid);
                        // Offset into the full result set; for example page 3 sends fromNum 60
                        // together with perPageNum 20.
                        param.put("fromNum", pullToRefreshListView.getPage() * 20);
                        param.put("kw", searchEdTxt.getText().toString());
                        param.put("perPageNum", 20);
                    }
                    // The task reports back through this same object, via onPreExecute, then
                    // onTaskComplete or onOAException.
                    HttpDataNewTask task = new HttpDataNewTask(this, param, url, taskId,
                            EnjoyHistoryFragment.this);
                    task.execute(new Void[0]);
                }

                @Override
                public void onTaskComplete(int taskId, Map<String, Object> param,
                                           String result) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        try {
                            JSONObject object = new JSONObject(result);
                            // A result value of 1 marks success; any other value shows the
                            // server's errMsg and counts as a failed page.
                            if (object != null && object.optInt("result") == 1) {
                                if (taskId == R.id.obj_list) {
                                    String article = object.optString("article");
                                    List<ArticleVo> articleVo = gson.fromJson(article,
                                            new TypeToken<List<ArticleVo>>() {
                                            }.getType());
                                    // New items are appended, so each load-more extends the list
                                    // already on screen.
                                    articleVos.addAll(articleVo);
                                    // The adapter is made on the first success with the shared
                                    // list; later responses only notify it.
                                    if (articleAdapter == null) {
                                        articleAdapter =
                                                new ArticleAdapter(articleVos, EnjoyHistoryFragment.this);
                                        pullToRefreshListView.setAdapter(articleAdapter);
                                    } else {
                                        articleAdapter.notifyDataSetChanged();
                                    }
                                    loadingView.onPost(articleVos, pullToRefreshListView);
                                    pullToRefreshListView
                                            .setShowFooter(articleVo.size() == 20);
                                    if (isRefresh) {
                                        pullToRefreshListView.onRefreshComplete();
                                        isRefresh = false;
                                    }
                                }
                            } else {
                                if (taskId == R.id.obj_list) {
                                    onListFailed();
                                }
                                loadingView.onPost(null, pullToRefreshListView);
                                Toast.makeText(EnjoyHistoryFragment.this, object.optString("errMsg"),
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // A response that is not valid JSON, or is not the expected article
                            // array, is treated as a failed page and shows a generic message.
                            e.printStackTrace();
                            if (taskId == R.id.obj_list) {
                                onListFailed();
                            }
                            loadingView.onPost(null, pullToRefreshListView);
                            Toast.makeText(EnjoyHistoryFragment.this,
                                    "获取失败！",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else if (taskId == R.id.obj_list) {
                        onListFailed();
                    }
                    // Closes the dialog that onPreExecute opened, on the success path and on the
                    // failure path alike.
                    closeDialog();
                }

                @Override
                public void onOAException(int taskId, SinException taskException) {
                    // A transport failure only rolls back the page; loadingView is not updated on
                    // this path.
                    if (taskId == R.id.obj_list) {
                        onListFailed();
                    }
                    closeDialog();
                }

                @Override
                public void onPreExecute(int taskId, String url, Map<String, Object> param) {
                    showDialog();
                    if (taskId == R.id.obj_list) {
                        loadingView.setVisibility(View.VISIBLE);
                        // Shows the loading view before each list request, including requests for
                        // further pages.
                        loadingView.show(0);
                    }
                }
            };


    @Override
    protected void onDestroy() {
        try {
            // Drops the list and detaches the adapter, then clears the image loader's memory cache
            // before the activity is destroyed.
            articleVos = null;
            pullToRefreshListView.setAdapter(null);
            BaseApplication.imageLoader.clearMemoryCache();
            System.gc();
        } catch (Exception e) {

        }
        Log.e("EnjoyHistoryFragment...", "onDestroy");
        super.onDestroy();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code treats the list position as one more than the index in articleVos, so row 1
        // maps to item 0.
        ArticleVo articleVo = articleVos.get(position - 1);
        Intent intent = new Intent(this, EnjoyHistoryDetailFragment.class);
        // Started before the detail screen opens; an empty picture path deletes the old shared.jpg
        // instead, so an earlier article's image is not left behind.
        downloadPic(articleVo.getPicPath());
        Bundle bundle = new Bundle();
        bundle.putSerializable("articleVo", articleVo);
        intent.putExtras(bundle);
        startActivity(intent);

    }
}

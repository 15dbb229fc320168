/*
 * Shows the user's saved articles in a pull-to-refresh list loaded from a server, lets a control
 * in each row delete its entry, and opens a detail screen when a row is tapped. One listener
 * object both launches HTTP tasks and handles their results, telling requests apart by id: 2000
 * loads a page of favourites and 2002 deletes one. Loaded items accumulate in articleVos, which
 * the adapter shares, so additions and removals are followed by notifyDataSetChanged. Tapping a
 * row also starts a background download of that article's picture into one shared file in app
 * storage, and a static counter lets only the newest request write it.
 */
package cn.com.daldebex.felicity.enjoy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.enjoy.entity.ArticleVo;
import cn.com.daldebex.felicity.setting.adapter.FavoritAdapter;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.GuideDialogFragment;
import cn.com.solmetra.android.widget.SinLoadingView;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

import org.json.JSONObject;

/**
 * 娱乐收藏
 *
 */
public class DnshrineActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private SinPullToRefreshListView sinPullToRefreshListView;
    private SinLoadingView loadingView;

    /**
     * Backs the adapter directly; pages are appended and a successful delete removes its entry, so
     * this list is shared by responses and rows.
     */
    private List<ArticleVo> articleVos = new ArrayList<ArticleVo>();
    private FavoritAdapter favoritAdapter;
    private ImageView goBack;
    /**
     * When true, the next successful page load ends the list's refresh animation and resets this
     * to false.
     */
    private boolean isRefresh;
    /**
     * Read from preferences in initData and sent with each page request; null if nothing was
     * stored.
     */
    private String uid;
    /**
     * Item whose delete was last requested; the 2002 response removes this object from articleVos.
     */
    private ArticleVo articleVo;
    /**
     * Counts picture requests; a download writes the shared file only while it is the latest.
     */
    private static volatile int picRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enshrine);
        // initView must run before initData, because launching the first request reads the list's
        // page number to compute the offset.
        initView();
        initData();
        initGuide();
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
        try {
            // Drops the list, adapter and cached images so the destroyed screen releases memory;
            // any exception during this cleanup is ignored.
            articleVos = null;
            favoritAdapter = null;
            sinPullToRefreshListView.setAdapter(null);
            BaseApplication.imageLoader.clearMemoryCache();
            System.gc();
        } catch (Exception e) {

        }

    }

    private void initView() {
        sinPullToRefreshListView = (SinPullToRefreshListView) findViewById(R.id.obj_list);
        loadingView = (SinLoadingView) findViewById(R.id.data_loading);
        // Page 0 makes the first request start at offset 0.
        sinPullToRefreshListView.setPage(0);
        sinPullToRefreshListView.setOnItemClickListener(this);
        goBack = (ImageView) findViewById(R.id.go_back);
        goBack.setOnClickListener(this);
    }

    private void initData() {
        uid = PreferencesUtil.getString(this, "uid", null);
        // Passes null params; lauchNewHttpTask creates the map and adds the paging fields for id
        // 2000.
        asyncTaskCompleteNewListerner.lauchNewHttpTask(2000, "http://203.0.113.10/app_get_user_favor.jsp", null);
    }

    private void initGuide() {
        // A preference keyed by this class name records whether the guide was shown, so it appears
        // only on the first visit.
        boolean isGuide = PreferencesUtil.getBoolean(this, DnshrineActivity.class.getName(), false);
        if (!isGuide) {
            PreferencesUtil.setBoolean(this, DnshrineActivity.class.getName(), true);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Any dialog already under the same tag is removed so two guides are not stacked.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("guide_dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            GuideDialogFragment newFragment = GuideDialogFragment.getInstance(R.layout.guide_delete);
            newFragment.show(ft, "guide_dialog");
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rows carry their ArticleVo as the view tag, and a view without one sends nothing;
            // the item is kept in the field so the 2002 response knows what to remove.
            articleVo = (ArticleVo) v.getTag();
            if (articleVo != null) {
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("uid", BaseApplication.getUid());
                param.put("articleIds", articleVo.getArticleId());
                asyncTaskCompleteNewListerner.lauchNewHttpTask(2002, "http://203.0.113.10/app_del_user_favor.jsp",
                        param);
            }
        }
    };
    private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteNewListerner = new AsyncTaskCompleteNewListerner<String>() {

        @Override
        public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {
            // An empty response skips all handling but still reaches closeDialog below.
            if (!TextUtils.isEmpty(result)) {
                Gson gson = new Gson();
                sinPullToRefreshListView.setLoadingGone();
                try {
                    JSONObject json = new JSONObject(result);
                    // Only result 1 counts as success; any other value shows the server's errMsg.
                    if (json != null && json.optInt("result") == 1) {
                        if (asyncTaskId == 2000) {
                            String userFavorStr = json.optString("userFavor");
                            List<ArticleVo> temp = gson.fromJson(userFavorStr,
                                    new TypeToken<List<ArticleVo>>() {
                                    }.getType()
                            );
                            // Appends rather than replaces, so each page accumulates after the
                            // earlier ones.
                            articleVos.addAll(temp);
                            // The adapter is created on the first successful load and reused
                            // afterwards; the delete listener is attached only at creation.
                            if (favoritAdapter == null) {
                                favoritAdapter = new FavoritAdapter(DnshrineActivity.this,
                                        articleVos);
                                sinPullToRefreshListView.setAdapter(favoritAdapter);
                                favoritAdapter.setClickListener(onClickListener);
                            } else {
                                favoritAdapter.notifyDataSetChanged();
                            }
                            loadingView.onPost(articleVos, sinPullToRefreshListView);
                            // A full page of 20 suggests more items, so the footer is shown; for
                            // example 20 returned shows it and 7 hides it.
                            sinPullToRefreshListView.setShowFooter(temp.size() == 20 ? true : false);
                            if (isRefresh) {
                                sinPullToRefreshListView.onRefreshComplete();
                                isRefresh = false;
                            }
                        }
                        if (asyncTaskId == 2002) {
                            AndroidUtil.toastShowNew("删除成功！");
                            // Removes the item stored by the click listener, then refreshes the
                            // rows.
                            articleVos.remove(articleVo);
                            favoritAdapter.notifyDataSetChanged();
                        }
                    } else {
                        AndroidUtil.toastShowNew(json.optString("errMsg"));
                    }
                } catch (Exception e) {
                    // Parse failures and any other exception during handling end here with a
                    // generic failure toast.
                    e.printStackTrace();
                    AndroidUtil.toastShowNew("操作失败！");
                }
            }
            closeDialog();
        }

        @Override
        public void onPreExecute(int asyncTaskId, String url, Map<String, Object> param) {
            // Every request shows the progress dialog; onTaskComplete and onOAException both close
            // it.
            showDialog();
            if (asyncTaskId == 2000) {
                sinPullToRefreshListView.setLoading();
                loadingView.show(0);
                loadingView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onOAException(int asyncTaskId, SinException e) {
            closeDialog();
        }

        @Override
        public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {
            // Callers may pass null, as initData does.
            if (param == null) {
                param = new HashMap<String, Object>();
            }
            if (asyncTaskId == 2000) {
                param.put("uid", uid);
                // Offset is page times page size: page 0 gives fromNum 0 and page 2 gives 40, with
                // perPageNum fixed at 20.
                param.put("fromNum", sinPullToRefreshListView.getPage() * 20);
                param.put("perPageNum", 20);
            }
            BaseNetMap.DefMap(param);
            // The task reports back to this same listener, so results arrive in onTaskComplete
            // under the same id.
            HttpDataNewTask newTask = new HttpDataNewTask(this, param, url, asyncTaskId, DnshrineActivity.this);
            newTask.execute();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of articleVos indexes, so position 1 maps to the first
        // article.
        if (articleVos.get(position - 1) != null) {
            ArticleVo articleVo = articleVos.get(position - 1);

            //方法内下载分享所需图片
            downloadPic(articleVos.get(position - 1).getPicPath());

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(this, EnjoyHistoryDetailFragment.class);
            bundle.putString("barTitle", "我的收藏");
            // The whole ArticleVo goes to the detail screen as a Serializable extra.
            bundle.putSerializable("articleVo", articleVo);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    // 下载图片并保存在本地；地址为空时删除已保存的图片
    private void downloadPic(final String entPicUrl) {
        // Every download writes the same file name, so only one shared picture exists at a time.
        final File entPicFile = new File(getFilesDir(), "shared.jpg");
        // Incremented on the calling thread before any work starts; the captured value lets the
        // worker tell whether a newer request has been made since.
        final int request = ++picRequest;

        // An empty path deletes the saved picture at once; since the counter was already raised,
        // an older download that has not yet entered the lock will skip writing.
        if (TextUtils.isEmpty(entPicUrl)) {
            if (entPicFile.exists()) {
                entPicFile.delete();
            }
        } else {

            new Thread() {
                @Override
                public void run() {
                    // Locking on the class runs downloads one at a time across all instances,
                    // matching the static counter.
                    synchronized (DnshrineActivity.class) {
                        // A newer request saves its own picture, so this one is skipped.
                        if (request != picRequest) {
                            return;
                        }
                        InputStream input = null;
                        FileOutputStream output = null;
                        try {
                            if (!entPicFile.exists()) {
                                entPicFile.createNewFile();
                            }
                            Log.i("下载", "下载");
                            // The stored path is relative and is appended to the server base
                            // address.
                            URL url = new URL("http://203.0.113.10/" + entPicUrl);
                            HttpURLConnection hc = (HttpURLConnection) url.openConnection();

                            hc.connect();
                            input = hc.getInputStream();

                            byte[] buffer = new byte[1024];
                            int i = 0;
                            output = new FileOutputStream(entPicFile);
                            // Copies in 1 KB chunks until read returns -1 at end of stream.
                            while ((i = input.read(buffer)) != -1) {
                                output.write(buffer, 0, i);
                            }
                        } catch (Exception e) {
                            // Deletes the file on any failure so a partly written picture is not
                            // left behind.
                            entPicFile.delete();
                            e.printStackTrace();
                        } finally {

                            // Output is flushed and closed before input is closed; a failure while
                            // closing is only logged.
                            try {
                                if (output != null) {
                                    output.flush();
                                    output.close();
                                }
                                if (input != null)
                                    input.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }.start();
        }
    }
}

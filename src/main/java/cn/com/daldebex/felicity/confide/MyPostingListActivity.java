/*
 * Shows the current user's own posts or, in a second mode, their replies, in a pull-to-refresh
 * list loaded page by page from the server, and lets each row delete its post. Every request goes
 * through one AsyncTaskCompleteListener built in initNet. Its lauchNewHttpTask fills the
 * parameters by task id and by the modeId field. Its onTaskComplete parses the reply, and
 * dataManager merges pages into the shared data list and hands it to MyPostingAdapter. The two tab
 * layouts switch modeId and reset the page to 0 before reloading. initListView must run before
 * initNet, since the first request already touches the list view and the loading view.
 */
package cn.com.daldebex.felicity.confide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.confide.adapter.MyPostingAdapter;
import cn.com.daldebex.felicity.confide.entity.PostingVo;
import cn.com.solmetra.android.net.AsyncTaskCompleteListener;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataTask;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.GuideDialogFragment;
import cn.com.solmetra.android.widget.SinLoadingView;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.wellevio.android.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPostingListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    protected static final String TAG = LogUtil.makeLogTag(MyPostingListActivity.class);
    private SinLoadingView sinDataLoading;
    private SinPullToRefreshListView sinPullTRlistView;
    private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;
    private MyPostingAdapter objAdapter;
    private ImageView go_back;
    private PostingVo postingVo;
    private RelativeLayout rl_tiezi;
    private RelativeLayout rl_replay;// 回复按钮
    /**
     * Selects which list is requested: 1 asks for the user's own posts (isSelf "1"), while 2 asks
     * for replies (isSelf "2", plus isTipInfo and the saved user id); the two tab clicks set it.
     */
    private int modeId = 1;
    /**
     * Rows shown by the adapter. The first page replaces it and later pages append to it;
     * onDestroy sets it to null so replies arriving late are dropped.
     */
    private List<PostingVo> data = new ArrayList<PostingVo>();
    /**
     * The two tab layouts, index 0 for posts and 1 for replies, so onClick can swap their selected
     * and unselected backgrounds.
     */
    private RelativeLayout[] rl = new RelativeLayout[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confide_my_posting_list);
        // Order matters: the views must be looked up before initNet fires the first request, which
        // calls setLoading and show on them.
        initView();
        initListView();
        initGuide();
        initNet();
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

    /**
     * Called when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // With data and objAdapter cleared, onTaskComplete returns at once for any reply that
            // arrives after the activity is gone.
            data = null;
            objAdapter = null;
            sinPullTRlistView.setAdapter(null);
            System.gc();
        } catch (Exception e) {

        }
    }

    private void initView() {
        go_back = (ImageView) findViewById(R.id.go_back);
        go_back.setOnClickListener(this);
        // Swaps the back icon between its pressed and normal backgrounds; returning false lets the
        // click listener still receive the tap.
        go_back.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundResource(R.drawable.go_back1);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundResource(R.drawable.go_back);
                        break;
                }
                return false;
            }
        });
        rl[0] = (RelativeLayout) findViewById(R.id.person_tiezi);
        rl[1] = (RelativeLayout) findViewById(R.id.person_replay);
        rl[0].setOnClickListener(this);
        rl[1].setOnClickListener(this);

    }

    // 初始化列表
    private void initListView() {
        sinDataLoading = (SinLoadingView) findViewById(R.id.data_loading);
        sinPullTRlistView = (SinPullToRefreshListView) findViewById(R.id.obj_list);
        sinPullTRlistView.setDivider(null);
        sinPullTRlistView.setDividerHeight(0);
        sinPullTRlistView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh sends the list's current page value as it is; only onLoadMore and the
                // tab clicks change the page.
                asyncTaskCompleteListener.lauchNewHttpTask(1001, "http://203.0.113.10/app_get_bbstips.jsp", null);

            }

            @Override
            public void onLoadMore() {

                // The page is advanced before the request, so lauchNewHttpTask sends it as fromNum
                // and dataManager appends, because the page is now above 0.
                sinPullTRlistView.setPage(sinPullTRlistView.getPage() + 1);
                asyncTaskCompleteListener.lauchNewHttpTask(1001, "http://203.0.113.10/app_get_bbstips.jsp", null);
            }

        });
        // Page 0 is the first page, which dataManager treats as a replacement of data rather than
        // an append.
        sinPullTRlistView.setFirstpage(0);
        sinPullTRlistView.setOnItemClickListener(this);
    }

    /**
     * 启动时显示引导
     */
    private void initGuide() {
        // The guide is shown only once: the flag keyed by this class name is set to true before
        // the dialog opens, so later launches skip it.
        boolean isGuide = PreferencesUtil.getBoolean(this, MyPostingListActivity.class.getName(), false);
        if (!isGuide) {
            PreferencesUtil.setBoolean(this, MyPostingListActivity.class.getName(), true);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Removing any dialog already under the same tag in this transaction keeps a second
            // copy from stacking on top.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("guide_dialog");
            if (fragment != null) {
                ft.remove(fragment);
            }
            GuideDialogFragment.getInstance(R.layout.guide_delete).show(ft, "guide_dialog");

        }
    }

    private void initNet() {
        if (objAdapter == null)
            objAdapter = new MyPostingAdapter(this, R.layout.confide_myposting_list_item, null);
        // The adapter calls onClickListener for a row's delete control, and that listener reads
        // the row's PostingVo from the view tag.
        objAdapter.setOnClickListener(onClickListener);

        asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {
            @Override
            public void onPreExecute(int asyncTaskId) {
            }

            @Override
            public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {

                if (param == null) {
                    param = new HashMap<String, Object>();
                }
                // The map is created when null before BaseNetMap.DefMap receives it, so callers
                // may pass null.
                BaseNetMap.DefMap(param);

                if (!TextUtils.isEmpty(url)) {
                    // Both list modes show the loading views and send fromNum from the list's
                    // current page with 20 rows per page. A modeId other than 1 or 2 would send
                    // only the default parameters.
                    if (asyncTaskId == 1001) {
                        if (modeId == 1) {
                            sinPullTRlistView.setLoading();
                            sinDataLoading.setVisibility(View.VISIBLE);
                            sinDataLoading.show(0);
                            param.put("uid", BaseApplication.getUid());
                            param.put("isSelf", "1");
                            param.put("fromNum", sinPullTRlistView.getPage());
                            param.put("perPageNum", 20);
                        }
                        if (modeId == 2) {
                            sinPullTRlistView.setLoading();
                            sinDataLoading.setVisibility(View.VISIBLE);
                            sinDataLoading.show(0);
                            param.put("uid", BaseApplication.getUid());
                            param.put("isSelf", "2");
                            param.put("isTipInfo", 1);
                            param.put("userId", BaseApplication.getSavedUserId());
                            Log.i("getUserId", "getUserId" + BaseApplication.getSavedUserId());
                            param.put("fromNum", sinPullTRlistView.getPage());
                            param.put("perPageNum", 20);
                        }
                    } else if (asyncTaskId == 2001) {

                        param.put("parentName", "xw");
                    }
                    // The task reports back to this same listener, so its result arrives in
                    // onTaskComplete or onSinException with the same asyncTaskId.
                    HttpDataTask httpPostTask = new HttpDataTask(BaseApplication.context, asyncTaskId, param, url, this);
                    httpPostTask.execute();
                } else {
                    LogUtil.e(TAG, "url  is null ");
                }
            }

            @Override
            public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {
                // Returns when onDestroy has already cleared these fields.
                if (data == null || objAdapter == null) {
                    return;
                }

                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    if (asyncTaskId == 2000) {
                        JSONArray jsonArr = null;
                        try {
                            JSONObject json = new JSONObject(result);
                            jsonArr = json.optJSONArray("advertisement");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (asyncTaskId == 1001) {
                        List<PostingVo> tlist = new ArrayList<PostingVo>();
                        JSONArray jsonArr = null;
                        try {
                            JSONObject json = new JSONObject(result);
                            jsonArr = json.optJSONArray("bbsTip");

                            if (null != jsonArr && !TextUtils.isEmpty(jsonArr.toString())) {
                                tlist = gson.fromJson(jsonArr.toString(), new TypeToken<List<PostingVo>>() {
                                }.getType());
                                // If bbsTip is an empty array, get(0) throws, and the catch below
                                // still hands the empty list to dataManager, so the loading state
                                // ends either way.
                                tlist.get(0).getUserRoleId();

                            }
                            dataManager(tlist, objAdapter);

                        } catch (Exception e) {
                            // A parse failure still calls dataManager, so the loading and footer
                            // views are reset. tlist is still the empty list created above unless
                            // Gson had already replaced it.
                            dataManager(tlist, objAdapter);
                            e.printStackTrace();
                        }

                    }

                    // A delete reply with result 1 removes the tapped post, which onClickListener
                    // kept in postingVo, from data and redraws the list. Result 2 and any other
                    // value only show a message.
                    if (asyncTaskId == 2002) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json != null && json.optInt("result") == 1) {
                                data.remove(postingVo);
                                objAdapter.notifyDataSetChanged();
                                AndroidUtil.toastShowNew("删除成功!");
                            } else if (json != null && json.optInt("result") == 2) {
                                AndroidUtil.toastShowNew("此功能尚未开放!");
                            } else {
                                AndroidUtil.toastShowNew("删除失败！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AndroidUtil.toastShowNew("操作失败！");
                        }
                    }
                }
            }

            @Override
            public void onSinException(int asyncTaskId, SinException e) {
                Bundle data = new Bundle();
                data.putSerializable("errinfo", e.getMessage());
                Message msg = new Message();
                msg.setData(data);
                msg.what = 1000001;
                // Calls handleMessage directly rather than posting the message, so the error text
                // reaches sinDataLoading on the same thread that reported the exception.
                handler.handleMessage(msg);
                LogUtil.d(TAG, "SinExce " + e.getMessage());
            }

        };
        asyncTaskCompleteListener.lauchNewHttpTask(1001, "http://203.0.113.10/app_get_bbstips.jsp", null);

    }

    /**
     * Page 0 replaces data with the new list, and later pages append to it. For example, 20
     * returned rows set isFoot to true, so the footer for loading more is shown; 7 rows leave it
     * false and the footer is hidden.
     */
    private void dataManager(List<PostingVo> tlist, MyPostingAdapter adapter1) {
        if (tlist != null) {
            if (sinPullTRlistView.getPage() > 0) {
                for (PostingVo tv : tlist) {
                    data.add(tv);
                }
            } else {
                // From here data and the list given to the adapter by setData are the same object,
                // so later appends and deletes through data reach the adapter.
                data = tlist;
            }
        }
        boolean isFoot = false;
        if (tlist.size() < 20) {
            isFoot = false;
        } else {
            if (tlist != null && tlist.size() > 0) {
                isFoot = true;
            }
        }
        sinPullTRlistView.setLoadingGone();
        // The adapter is attached only on the first result; later calls just give it the updated
        // data.
        if (sinPullTRlistView.getAdapter() == null) {
            sinPullTRlistView.setAdapter(adapter1);
        }
        adapter1.setData(data);
        sinPullTRlistView.onRefreshComplete();
        sinDataLoading.onPost(data, sinPullTRlistView);
        sinPullTRlistView.setShowFooter(isFoot);
        adapter1.notifyDataSetChanged();

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The post is kept in the postingVo field so that the 2002 result knows which row to
            // remove from data.
            postingVo = (PostingVo) v.getTag();

            if (postingVo != null) {
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("uid", BaseApplication.getUid());
                param.put("tipId", postingVo.getBbsTipId());
                asyncTaskCompleteListener.lauchNewHttpTask(2002, "http://203.0.113.10/app_del_tip.jsp", param);
            }

        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only 1000001 acts, passing the error text to the loading view; 111 reads its data
            // but does nothing with it.
            switch (msg.what) {
                case 111:
                    msg.getData();
                    break;
                case 1000001:
                    try {
                        String err = msg.getData().getString("errinfo");
                        sinDataLoading.onPost(1, err);
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };// end Handler

    /**
     * 条目点击监听器
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One is subtracted from the list position before indexing data, so position 1 maps to the
        // first row.
        PostingVo postingVo = data.get(position - 1);
        Intent intent = new Intent(this, PostingListActivity.class);
        Bundle bundle = new Bundle();
        // The post travels in a nested Bundle under these keys, with f_footing set to 3; the
        // receiving activity has to read the same keys.
        bundle.putSerializable("erb.unicomedu.obj", postingVo);
        intent.putExtra("erb.unicomedu.obj.bundle", bundle);
        intent.putExtra("f_footing", 3);
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.go_back:
                finish();
                break;
            case R.id.person_tiezi:
                rl[0].setBackgroundResource(R.drawable.nav_l_s);
                rl[1].setBackgroundResource(R.drawable.nav_r);
                modeId = 1;
                // Switching tabs resets the page to 0 so that dataManager replaces the other
                // mode's rows instead of appending to them.
                sinPullTRlistView.setPage(0);
                asyncTaskCompleteListener.lauchNewHttpTask(1001, "http://203.0.113.10/app_get_bbstips.jsp", null);
                Log.i("modeId", "modeId" + modeId);
                break;
            case R.id.person_replay:
                rl[0].setBackgroundResource(R.drawable.nav_l);
                rl[1].setBackgroundResource(R.drawable.nav_r_s);
                modeId = 2;
                sinPullTRlistView.setPage(0);
                Log.i("modeId", "modeId" + modeId);
                asyncTaskCompleteListener.lauchNewHttpTask(1001, "http://203.0.113.10/app_get_bbstips.jsp", null);
                break;

            default:
                break;
        }
    }

}

/*
 * Shows a counselor's orders on two swipeable tabs, missed and received, each backed by a
 * SecretChattingFragment list. Every request goes through the one getOrderListItem listener:
 * lauchNewHttpTask adds the parameters for a task id and starts an HttpDataNewTask, and
 * onTaskComplete parses the reply into the matching page's list or into a static count. Each
 * parsed reply's task id is then sent to MyHandler, which relabels a tab for the count ids.
 * onResume resets paging and starts a thread that refreshes both counts every ten seconds until
 * onPause stops it; a tab change reloads that tab's count and list.
 */
package com.daldebex.secretchatting;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.DaldebexUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.util.Tools;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.daldebex.gsonbean.OrderItem;
import com.daldebex.secretchatting.adapter.MyPageListAdapter;
import com.daldebex.secretchatting.service.SecretChattingServiceForGetTui;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CounserlorActivity extends FragmentActivity implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * FIRST_PAGE and SECOND_PAGE index both the ViewPager and pagerList; the other constants are
     * task ids, which are also used as Message.what codes for MyHandler.
     */
    private static final int FIRST_PAGE = 0;
    private static final int GETMISSEDORDERLIST = 1;
    private static final int GETRECEIVEDORDERLIST_DONE = 0;
    private static final int GETTUIMESSAGE = 6;
    private static final int MISSEDORDERTYPE = 2;
    private static final int RECEIVEDORDERTYPE = 3;
    private static final int SECOND_PAGE = 1;
    /**
     * Static so other code can post to the current instance's MyHandler; onDestroy clears it only
     * while it still holds this instance's handler, so one set by another instance is left in
     * place.
     */
    public static Handler newOrderHandler;
    private Button back;
    private SecretChattingFragment orderActivity;
    private RadioGroup radioGroup;
    private RadioButton missOrder, receivedOrder;
    private ViewPager viewPager;
    private int selectColor, unselectColor;
    private List<SecretChattingFragment> pagerList = new ArrayList<SecretChattingFragment>();
    private Gson gson = new Gson();
    /**
     * Loop flag of upDateOrderCount: set true in inintDate, false in onPause and onDestroy.
     */
    public static boolean isUpdateOrderCount = true;
    /**
     * The count thread also checks on each pass that it is still the value of this field, so
     * nulling or replacing it ends an old thread even after the shared flag is true again;
     * volatile makes that write visible to the thread.
     */
    private volatile Thread updateThread;
    /**
     * Paging counters, reset to 1 in initView, inintDate and on every tab change.
     */
    public static int missed_page = 1;
    public static int received_page = 1;
    /**
     * Last counts parsed from count replies; written in the request callback and read by MyHandler
     * when it relabels the tabs.
     */
    private static int missedOrderCount = 0, receivedOrderCount = 0;
    private Dialog dialog;
    private String uid;
    private SinPullToRefreshListView pull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.counselor);
        initView();
    }

    /**
     * Runs on every resume: resets paging and the unread new-order counter, starts a fresh count
     * thread, then requests both counts and the list for the page now showing. The uid must be
     * read before the requests, since lauchNewHttpTask puts it into their parameters; if none is
     * stored it is null.
     */
    private void inintDate() {
        missed_page = 1;
        received_page = 1;
        SecretChattingServiceForGetTui.noReadNewOrderCount = 0;
        CounserlorActivity.isUpdateOrderCount = true;
        // A new thread is made on each resume; onPause has already interrupted and dropped the
        // previous one.
        updateThread = new upDateOrderCount();
        updateThread.start();

        uid = PreferencesUtil.getString(this, "uid", null);
        getOrderListItem.lauchNewHttpTask(
                MISSEDORDERTYPE,
                "http://203.0.113.10/app_secretChat_getChatRecordCount.jsp",
                null);
        getOrderListItem.lauchNewHttpTask(
                RECEIVEDORDERTYPE,
                "http://203.0.113.10/app_secretChat_getChatRecordCount.jsp",
                null);


        if (viewPager.getCurrentItem() == FIRST_PAGE) {
            getOrderListItem.lauchNewHttpTask(
                    GETMISSEDORDERLIST,
                    "http://203.0.113.10/DaldebexAPI/getChatRecord.action",
                    null);
        } else {
            getOrderListItem.lauchNewHttpTask(
                    GETRECEIVEDORDERLIST_DONE,
                    "http://203.0.113.10/DaldebexAPI/getChatRecord.action",
                    null);
        }
    }

    /**
     * Stops the count refresh: the cleared flag and the nulled field both end the loop, and
     * interrupt wakes the thread from its ten-second sleep.
     */
    @Override
    protected void onPause() {
        CounserlorActivity.isUpdateOrderCount = false;
        if (updateThread != null) {
            updateThread.interrupt();
            updateThread = null;
        }
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        inintDate();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        CounserlorActivity.isUpdateOrderCount = false;
        if (newOrderHandler == MyHandler) {
            newOrderHandler = null;
        }
        // Drops any queued messages so none is handled after the activity is destroyed.
        MyHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Builds both pages once. The fragments are added in order, so pagerList index 0 holds missed
     * orders and index 1 received orders, matching FIRST_PAGE and SECOND_PAGE. The adapter gets
     * the radio group, both buttons and the request listener, and also serves as the page-change
     * listener.
     */
    private void initView() {
        newOrderHandler = MyHandler;

        received_page = 1;
        missed_page = 1;
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);

        // One wait dialog serves all requests: onPreExecute shows it and any completion or error
        // cancels it, so with several requests in flight the first to finish hides it.
        dialog = Tools.getWaitDialog(this);


        selectColor = Color.parseColor("#ff850d");
        unselectColor = Color.parseColor("#000000");
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        missOrder = (RadioButton) radioGroup.findViewById(R.id.first);
        receivedOrder = (RadioButton) radioGroup.findViewById(R.id.second);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        SecretChattingFragment fragment = SecretChattingFragment
                .newInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentType", "missedorders");
        fragment.setArguments(bundle);
        pagerList.add(fragment);
        SecretChattingFragment fragment2 = SecretChattingFragment
                .newInstance(this);
        Bundle bundle2 = new Bundle();
        bundle2.putString("fragmentType", "receivedorders");
        fragment2.setArguments(bundle2);
        pagerList.add(fragment2);

        MyPageListAdapter pageAdapter = new MyPageListAdapter(
                getSupportFragmentManager(), pagerList, radioGroup,
                missOrder, receivedOrder, getOrderListItem);
        viewPager.setAdapter(pageAdapter);
        radioGroup.setOnCheckedChangeListener(this);
        viewPager.setOnPageChangeListener(pageAdapter);
    }

    /**
     * 消息处理
     */
    private Handler MyHandler = new Handler() {

        // The handler is created with the activity, so messages run on the main thread, where the
        // tab buttons can be changed. Count cases put the stored number above the label on a
        // second line.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETTUIMESSAGE:
                    // A pushed payload arrives in the message data under the key Gui and is parsed
                    // into a MessageItem.
                    MessageItem msgs = analyzeJsonData(msg.getData().getString("Gui"));
                    DaldebexUtil.log("新订单个推:" + msg.getData().getString("Gui"));
                    msgs.getMsg().equals(")@!$0214_Daldebex");
                    break;
                case MISSEDORDERTYPE:// 未接订单数
                    missOrder.setText(missedOrderCount + "\n未接订单");
                    break;
                case RECEIVEDORDERTYPE:// 已接订单数
                    receivedOrder.setText(receivedOrderCount + "\n已接订单");
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * 订单列表及订单数请求回调
     */
    private AsyncTaskCompleteNewListerner<String> getOrderListItem = new AsyncTaskCompleteNewListerner<String>() {

        // An empty reply shows a failure toast; otherwise the reply is parsed by task id. List ids
        // replace the page's data and refresh its adapter; count ids store the count field. A
        // parse exception is printed and skips the handler message. Each path cancels the dialog.
        @Override
        public void onTaskComplete(int asyncTaskId,
                                   Map<String, Object> param, String paramT) {
            if (!TextUtils.isEmpty(paramT)) {
                try {
                    DaldebexUtil.log("返回的结果：" + paramT);
                    // optJSONArray returns null when list is missing; array.length() then throws
                    // into the catch after the page was cleared.
                    if (asyncTaskId == GETMISSEDORDERLIST) {// 未接订单列表
                        JSONArray array = new JSONObject(paramT)
                                .optJSONArray("list");
                        // Cleared before refilling, so each reply replaces the page rather than
                        // appending to it.
                        pagerList.get(FIRST_PAGE).getData().clear();

                        for (int a = 0; a < array.length(); a++) {
                            JSONObject item = array.getJSONObject(a);
                            if (item != null) {
                                OrderItem orders = gson.fromJson(item
                                                .toString(),
                                        OrderItem.class);
                                pagerList.get(FIRST_PAGE).getData()
                                        .add(orders);
                            } else {
                                DaldebexUtil.log("item is null");
                            }
                        }

                        pagerList.get(FIRST_PAGE).getAdapter()
                                .notifyDataSetChanged();
                    } else if (asyncTaskId == GETRECEIVEDORDERLIST_DONE) {
                        // Received orders merge two arrays: chatingList items first, then list
                        // items. chatingList is required, since getJSONArray throws when it is
                        // absent.
                        JSONObject jsonObject = new JSONObject(paramT);
                        DaldebexUtil.log("已接订单列表" + paramT);
                        JSONArray array = jsonObject
                                .optJSONArray("list");
                        JSONArray chatingList =
                                jsonObject.getJSONArray("chatingList");

                        pagerList.get(SECOND_PAGE).getData().clear();
                        for (int b = 0; b < chatingList.length(); b++) {

                            JSONObject item = chatingList.getJSONObject(b);
                            if (item != null) {
                                OrderItem orders = gson.fromJson(item
                                                .toString(),
                                        OrderItem.class);
                                pagerList.get(SECOND_PAGE).getData()
                                        .add(orders);
                            } else {
                                DaldebexUtil.log("item is null");
                            }
                        }
                        // 正在聊天的最后一项显示分隔
                        if (pagerList.get(SECOND_PAGE).getData().size() >= 1) {
                            // Runs before the list items are added, so the flag marks the last
                            // in-progress chat: with two chat items and three list items, index 1
                            // is flagged. With no chat items nothing is flagged.
                            pagerList.get(SECOND_PAGE).getData()
                                    .get(pagerList.get(SECOND_PAGE).getData()
                                            .size() - 1).setShowDeliver(true);
                        }
                        for (int a = 0; a < array.length(); a++) {

                            JSONObject item = array.getJSONObject(a);
                            if (item != null) {
                                OrderItem orders = gson.fromJson(item
                                                .toString(),
                                        OrderItem.class);
                                pagerList.get(SECOND_PAGE).getData()
                                        .add(orders);
                            } else {
                                DaldebexUtil.log("item is null");
                            }
                        }
                        pagerList.get(SECOND_PAGE).getAdapter()
                                .notifyDataSetChanged();

                    }

                    // Count replies carry a count field; optInt yields 0 when it is missing.
                    if (asyncTaskId == MISSEDORDERTYPE) {// 未接订单数
                        JSONObject object = new JSONObject(paramT);
                        if (object != null) {
                            missedOrderCount = object.optInt("count");
                            DaldebexUtil.log("未接订单数:" + missedOrderCount);
                        }
                    } else if (asyncTaskId == RECEIVEDORDERTYPE) {// 已接订单数
                        JSONObject object = new JSONObject(paramT);
                        if (object != null) {
                            receivedOrderCount = object.optInt("count");
                            DaldebexUtil.log("已接订单数:" + receivedOrderCount);
                        }
                    }
                    // Sent for list ids too; MyHandler has no case for ids 0 and 1, so they change
                    // nothing.
                    MyHandler.sendEmptyMessage(asyncTaskId);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (dialog != null)
                        dialog.cancel();

                }
            } else {
                DaldebexUtil.showLongToast(CounserlorActivity.this, "获取订单失败");
                if (dialog != null)
                    dialog.cancel();
            }
        }

        // Any exception from showing the dialog is ignored.
        @Override
        public void onPreExecute(int asyncTaskId, String url,
                                 Map<String, Object> param) {
            try {
                dialog.show();
            } catch (Exception e) {
            }
        }

        // The error path only cancels the dialog; no toast is shown and the lists and counts keep
        // their last values.
        @Override
        public void onOAException(int asyncTaskId, SinException e) {
            if (dialog != null)
                dialog.cancel();

        }

        // Adds parameters by task id and starts the request, passing the id and this listener to
        // HttpDataNewTask. List requests send cuid, a status (1 for the missed list, 0 for the
        // received list) and page; count requests send uid and a type (1 missed, 2 received).
        // Other ids send the given map unchanged.
        @Override
        public void lauchNewHttpTask(int asyncTaskId, String url,
                                     Map<String, Object> param) {
            // A null map is replaced, so callers may pass null, as every call in this class does.
            if (param == null) {
                param = new HashMap<String, Object>();
            }
            if (asyncTaskId == GETMISSEDORDERLIST) {// 获取未接订单列表
                param.put("cuid", uid);
                param.put("status", 1);
                param.put("page", received_page);
            } else if (asyncTaskId == GETRECEIVEDORDERLIST_DONE) {// 获取已接订单列表
                param.put("cuid", uid);
                param.put("status", 0);
                param.put("page", received_page);
            } else if (asyncTaskId == MISSEDORDERTYPE) {
                param.put("uid", uid);
                param.put("type", 1);
            } else if (asyncTaskId == RECEIVEDORDERTYPE) {
                param.put("uid", uid);
                param.put("type", 2);
            }
            HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
                    asyncTaskId, CounserlorActivity.this);
            dataTask.execute();
        }
    };

    /**
     * Always returns an item. If the JSON can't be parsed, the exception is printed and msg,
     * createtime and roleid stay unset; roleid is set to 4 only when parsing succeeds.
     */
    private MessageItem analyzeJsonData(String josnData) {
        MessageItem object = new MessageItem();
        try {
            JSONObject jsonObject = new JSONObject(josnData);
            object.setMsg(jsonObject.optString("msg"));
            object.setCreatetime(jsonObject.optString("createtime"));
            object.setRoleid(4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Either tab resets the paging counters and sets the fragment's static page counters to 2,
     * then shows its page, recolours both labels and requests that tab's count and list. The
     * second tab's requests sit in a try that prints any exception.
     */
    @Override
    public void onCheckedChanged(RadioGroup arg0, int arg1) {
        if (arg1 == R.id.first) {
            received_page = 1;
            missed_page = 1;
            SecretChattingFragment.received_Done_page = 2;
            SecretChattingFragment.received_Doing_page = 2;
            viewPager.setCurrentItem(FIRST_PAGE, true);
            missOrder.setTextColor(selectColor);
            receivedOrder.setTextColor(unselectColor);

            getOrderListItem.lauchNewHttpTask(MISSEDORDERTYPE,
                    "http://203.0.113.10/app_secretChat_getChatRecordCount.jsp",
                    null);
            getOrderListItem.lauchNewHttpTask(GETMISSEDORDERLIST,
                    "http://203.0.113.10/DaldebexAPI/getChatRecord.action", null);


        } else if (arg1 == R.id.second) {
            received_page = 1;
            missed_page = 1;
            SecretChattingFragment.received_Done_page = 2;
            SecretChattingFragment.received_Doing_page = 2;

            viewPager.setCurrentItem(SECOND_PAGE, true);
            receivedOrder.setTextColor(selectColor);
            missOrder.setTextColor(unselectColor);
            try {
                getOrderListItem
                        .lauchNewHttpTask(
                                RECEIVEDORDERTYPE,
                                "http://203.0.113.10/app_secretChat_getChatRecordCount.jsp",
                                null);
                getOrderListItem
                        .lauchNewHttpTask(
                                GETRECEIVEDORDERLIST_DONE,
                                "http://203.0.113.10/DaldebexAPI/getChatRecord.action",
                                null);
            } catch (Exception e) {
                System.out.println("CounserlorActivity:" + e.toString());
            }


        }
    }

    /**
     * Only the back button registers this listener, so any click finishes the activity.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    private boolean isGetHttp = true;

    /**
     * 等待1秒后恢复请求标记
     */
    class wait extends Thread {
        /**
         * If isGetHttp is false, sleeps one second and sets it back to true; an interrupt during
         * the sleep leaves it false.
         */
        @Override
        public void run() {
            try {
                if (!isGetHttp) {
                    sleep(1000);
                    isGetHttp = true;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            super.run();
        }
    }

    /**
     * 每10秒更新已接和未接订单数
     */
    class upDateOrderCount extends Thread {
        /**
         * Sleeps before each refresh, so the first timed request comes ten seconds after resume,
         * inintDate having already requested both counts. An interrupt during the sleep is caught
         * and the loop re-checks its condition, which onPause has made false, so the thread ends
         * without another request.
         */
        @Override
        public void run() {
            while (CounserlorActivity.isUpdateOrderCount && updateThread == this) {
                try {
                    sleep(10000);
                    getOrderListItem
                            .lauchNewHttpTask(
                                    MISSEDORDERTYPE,
                                    "http://203.0.113.10/app_secretChat_getChatRecordCount.jsp",
                                    null);
                    getOrderListItem
                            .lauchNewHttpTask(
                                    RECEIVEDORDERTYPE,
                                    "http://203.0.113.10/app_secretChat_getChatRecordCount.jsp",
                                    null);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

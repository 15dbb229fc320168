/*
 * Shows the user's task exam papers in a pull-to-refresh list and sends every network request
 * through one shared listener. onCreateView reads an optional todayfinish extra, wires the list,
 * shows a one-time guide dialog and sends request 2001 to load the list. Tapping a finished paper
 * opens NowChangeActivity directly; tapping an unfinished one sends request 2002 and lets the
 * server's answer decide the next screen. Deleting goes through a confirm dialog and request 2005.
 * The request id decides both the parameters added in lauchNewHttpTask and the branch taken in
 * onTaskComplete, and the progress dialog calls need the host to be MyChangMainActivity.
 */
package cn.com.daldebex.felicity.Change;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.daldebex.felicity.Change.Adapter.MyChangeListAdapter;
import cn.com.daldebex.felicity.Change.Vo.MyChangeListVo;
import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.D3Toast;
import cn.com.solmetra.android.widget.GuideDialogFragment;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.wellevio.android.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyChangeFragment extends Fragment {
    private SinPullToRefreshListView listView;
    /**
     * Backing list shared with the adapter; request 2001 appends to it and request 2005 removes
     * from it, so the adapter is notified after each change.
     */
    private List<MyChangeListVo> myChangeListVos = new ArrayList<MyChangeListVo>();
    private MyChangeListAdapter myChangeListAdapter;
    /**
     * Row picked for deletion, read from the tag of the view clicked in the adapter; null until
     * the first delete click.
     */
    private MyChangeListVo myChangeListVo;
    private String uid;
    /**
     * id holds the paper id sent by request 2005; finishTasksNum is copied from the tapped row and
     * saved to preferences when request 2002 succeeds.
     */
    private int id, finishTasksNum;
    private boolean isRefresh;
    private int todayIsFinish,user;
    /**
     * -1 means the activity intent carried no todayfinish extra; a value of 1 blocks every row tap
     * with a toast.
     */
    private int  todayfinsh = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_chagne, null);
        Bundle bundle =new Bundle();
        bundle = getActivity().getIntent().getExtras();
        // The extra is optional, so todayfinsh keeps -1 when the intent has no extras or lacks the
        // key.
        if (bundle != null && bundle.containsKey("todayfinish")) {

            todayfinsh = bundle.getInt("todayfinish");
        }

        initListView(view);
        initGuide();
        // Called last: the response to this request calls setAdapter on listView, which
        // initListView has already assigned.
        inintDate();


        return view;
    }

    private void initGuide() {
        // The flag is keyed by the MyChangMainActivity class name and is set before the dialog is
        // shown, so the guide appears only while that key is unset.
        boolean isGuide = PreferencesUtil.getBoolean(getActivity(),
                MyChangMainActivity.class.getName(), false);
        if (!isGuide) {
            PreferencesUtil.setBoolean(getActivity(),
                    MyChangMainActivity.class.getName(), true);
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // Any earlier guide with the same tag is removed in the same transaction, so show does
            // not stack a second copy.
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("guide_dialog");
            if (fragment != null) {
                ft.remove(fragment);
            }
            GuideDialogFragment.getInstance(R.layout.guide_delete)
                    .show(ft, "guide_dialog");
        }
    }

    private void inintDate() {
        // uid is read here and later added to every request by lauchNewHttpTask; it may be null if
        // nothing was stored.
        uid = PreferencesUtil.getString(getActivity(), "uid", null);
        asyncTaskCompleteListerner.lauchNewHttpTask(
                2001, "http://203.0.113.10/app_get_user_taskexampapers.jsp", null);
    }

    private void initListView(View view) {
        listView = (SinPullToRefreshListView) view.findViewById(R.id.mychange_mychange_list);
        listView.setShowFooter(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                if (todayfinsh==1){
                                                    D3Toast.makeText("今天任务已完成，请明天继续！");
                                                }else {
                                                    // List positions are offset by one from the data
                                                    // list, so position 1 reads element 0.
                                                    user = myChangeListVos.get(position - 1).getUserTaskExampaperId();
                                          finishTasksNum = myChangeListVos.get(position -1).getFinishTasksNum();
                                          Log.i("user","user" + user + "  " + myChangeListVos.get(position -1).getIsFinished());
                                          if (myChangeListVos.get(position -1).getIsFinished() == 1) {
                                              Intent intent = new Intent(getActivity(), NowChangeActivity.class);
                                              Bundle bundle = new Bundle();
                                              bundle.putInt("number",-1);
                                              bundle.putInt("finishTasksNum",finishTasksNum);
                                              // todayfinsh is passed on only when the activity
                                              // actually received the extra.
                                              if (todayfinsh!=-1) {


                                                  bundle.putInt("todayfinsh", todayfinsh);
                                              }

                                              bundle.putInt("UserTaskExampaperId",myChangeListVos.get(position - 1).getUserTaskExampaperId());
                                              intent.putExtras(bundle);
                                              startActivity(intent);
                                       } else {
                                              // Unfinished paper: request 2002 carries only uid,
                                              // so the server decides what comes next; the
                                              // finishTasksNum set above is saved when it answers.
                                              asyncTaskCompleteListerner.lauchNewHttpTask(2002, "http://203.0.113.10/app_get_user_taskexampapertask.jsp", null);
                                       }
                                                }
                                            }
                                        });
    }

    private void alertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("请确定是否删除该条记录！");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // myChangeListVo is assigned by the adapter click right after this dialog opens,
                // so by the time the user confirms it holds the clicked row.
                if (myChangeListVo != null) {
                    id = myChangeListVo.getUserTaskExampaperId();
                    asyncTaskCompleteListerner.lauchNewHttpTask(2005, "http://203.0.113.10/app_cancel_user_taskexampaper.jsp", null);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

        @Override
        public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String resultJson) {
            // The response may arrive after the fragment has detached; without this check the
            // later getActivity calls would be made on null.
            if (getActivity() == null) {
                return;
            }
            if (!TextUtils.isEmpty(resultJson)) {
                try {
                    JSONObject json = new JSONObject(resultJson);
                    Gson gson = new Gson();
                    if (asyncTaskId == 2002&&json!=null){
                        if (json.optInt("result")==1){
                            todayIsFinish = json.optInt("todayIsFinish");
                            SharedPreferencesUtil.setInt(getActivity(), "finishTasksNum", finishTasksNum);
                            // A todayIsFinish of 1 only shows a toast; the task check further down
                            // still runs.
                            if (todayIsFinish==1){
                                D3Toast.makeText("今天任务已完成，请明天继续！");
                            }else {

                    if (TextUtils.isEmpty(json.optString("task"))) {
                        TextUtils.isEmpty(String.valueOf(json.optInt("taskId")));
                    }
                    // String.valueOf of an int is never empty, so this opens TodayChangeActivity
                    // whenever task is empty.
                    if (TextUtils.isEmpty(json.optString("task"))&&TextUtils.isEmpty(String.valueOf(json.optInt("questionId")))==false){
                    Intent intent = new Intent(getActivity(), TodayChangeActivity.class);
                        Bundle bundle = new Bundle();

                        bundle.putInt("number", -1);
                        intent.putExtras(bundle);
                    startActivity(intent);
                }
                    if (TextUtils.isEmpty(json.optString("task"))){
                        TextUtils.isEmpty(String.valueOf(json.optInt("answerType")));
                    }
                    if (TextUtils.isEmpty(json.optString("task"))){
                        TextUtils.isEmpty(json.optString("questionDes"));
                    }
                    }
                            // This check sits outside the todayIsFinish branch, so a non-empty
                            // task opens NowChangeActivity even when today's work is done.
                            if (TextUtils.isEmpty(json.optString("task"))==false){
                                Intent intent = new Intent(getActivity(), NowChangeActivity.class);
                                startActivity(intent);
                            }
                        }

                    }

                    // Applies to every request id: a non-1 result from 2001, 2002 or 2005 shows
                    // errMsg.
                    if (json != null && json.optInt("result") == 1) {
                        if (asyncTaskId == 2005) {
                            // Removes the selected row from the shared list by equality, then
                            // stores a finishTasksNum of 0 in preferences.
                            myChangeListVos.remove(myChangeListVo);
                            myChangeListAdapter.notifyDataSetChanged();
                            SharedPreferencesUtil.setInt(getActivity(), "finishTasksNum", 0);
                            AndroidUtil.toastShowNew("删除成功!");
                        }
                    } else {
                        // the adapter does not exist yet when the first list request fails
                        if (myChangeListAdapter != null) {
                            myChangeListAdapter.notifyDataSetChanged();
                        }
                        AndroidUtil.toastShowNew(json.optString("errMsg"));
                    }

                    if (json != null && json.optInt("result") == 1) {
                        if (asyncTaskId == 2001) {
                            String listhappylist = json.optString("userTaskExampaper");
                            // userTaskExampaper is parsed as a JSON array of MyChangeListVo; the
                            // rows are appended rather than replacing the list, so repeated 2001
                            // responses accumulate.
                            List<MyChangeListVo> temp = gson.fromJson(listhappylist, new TypeToken<List<MyChangeListVo>>() {
                            }.getType());
                            myChangeListVos.addAll(temp);

                            // The adapter is built on the first successful load; later loads only
                            // notify it, because it shares the same list.
                            if (myChangeListAdapter==null) {
                                    myChangeListAdapter = new MyChangeListAdapter(myChangeListVos, getActivity(),
                                            getActivity().getSupportFragmentManager());

                                listView.setAdapter(myChangeListAdapter);
                                myChangeListAdapter.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The dialog is shown first and the tag is read second; both
                                    // happen before either button can be pressed.
                                    alertDialog();
                                    myChangeListVo = (MyChangeListVo) v.getTag();
                                }
                            });
                                Log.i("sxsbsd","sxsbsd");
                        } else {
                            myChangeListAdapter.notifyDataSetChanged();
                        }

                        if (isRefresh) {
                            isRefresh = false;
                        }
                    }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // An empty response body gives a generic failure toast and skips parsing.
                Toast.makeText(getActivity(), "获取失败！", Toast.LENGTH_LONG).show();
            }
            ((MyChangMainActivity) getActivity()).closeDialog();
        }

        // Shows the host's progress dialog before each request; the cast needs the host to be
        // MyChangMainActivity, and onTaskComplete or onOAException closes the dialog again.
        @Override
        public void onPreExecute(int asyncTaskId, String requestPath, Map<String, Object> param) {
            ((MyChangMainActivity) getActivity()).showDialog();
        }

        // Errors arrive as a SinException; its message is toasted and the progress dialog is
        // closed.
        @Override
        public void onOAException(int asyncTaskId, SinException e) {
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            ((MyChangMainActivity) getActivity()).closeDialog();
        }

        @Override
        public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> data) {
            // Every caller here passes null, so a fresh map is built for each request.
            if (data == null)
                data = new HashMap<>();

            // Request 2001 asks for the first page: offset 0, 20 rows.
            if (asyncTaskId == 2001) {
                data.put("uid", uid);
                data.put("fromNum", 0);
                data.put("perPageNum", 20);
            }
            if (asyncTaskId == 2002){
                data.put("uid",uid);
            }
            if (asyncTaskId == 2005) {
                data.put("uid", uid);
                // id must be set before 2005 is launched, as the confirm button in alertDialog
                // does.
                data.put("userTaskExampaperId", id);
            }

            // The map goes through BaseNetMap.DefMap before the task is built from it.
            BaseNetMap.DefMap(data);
            // The task reports back to this listener with asyncTaskId, which is how onTaskComplete
            // tells the responses apart.
            HttpDataNewTask dataTask = new HttpDataNewTask(this, data, url, asyncTaskId, getActivity());
            dataTask.execute();
        }

    };
}

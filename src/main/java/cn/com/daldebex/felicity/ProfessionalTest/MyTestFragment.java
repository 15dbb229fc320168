/*
 * Shows the signed-in user's finished test papers in a pull-to-refresh list. Tapping an entry
 * opens a result screen, and an entry can be deleted after a confirmation dialog. Both network
 * calls go through one listener object: lauchNewHttpTask builds the parameters for task 2001 (page
 * fetch) or 2005 (delete), and onTaskComplete dispatches on the same ids. Fields share the backing
 * list, uid, the entry and id picked for deletion, and a refresh flag. The host must be a
 * TestCateActivity, because the listener casts to it to show and close the progress dialog.
 */
package cn.com.daldebex.felicity.ProfessionalTest;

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

import cn.com.daldebex.felicity.ProfessionalTest.Adapter.CepingMyCepingAdapter;
import cn.com.daldebex.felicity.ProfessionalTest.Vo.CePingMycepingVo;
import cn.com.daldebex.felicity.R;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyTestFragment extends Fragment implements AdapterView.OnItemClickListener{
	private SinPullToRefreshListView sinPullTRlistView;
	private SinLoadingView sinDataLoading;
	/**
	 * Backing list handed to the adapter, so fetched pages are appended here and deletions removed
	 * here before the adapter is notified.
	 */
	private List<CePingMycepingVo> mycepingVos = new ArrayList<>();
	private CepingMyCepingAdapter  cepingMyCepingAdapter;
	private boolean isRefresh;
	/**
	 * Entry whose delete control was tapped, taken from the clicked view's tag and removed from
	 * the list when task 2005 succeeds.
	 */
	private CePingMycepingVo mycepingVo;
	private String uid;
	/**
	 * Paper id sent with the delete request, copied from mycepingVo when the dialog is confirmed.
	 */
	private int id;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fragment_my_test, null);
		// The list view must be set up before inintDate runs, because the fetch reads its page
		// number and shows the loading view.
		initListView(view);
		initGuide();
		inintDate();
		return view;
	}
	
	/**
	 * Shows the guide once, because the flag is stored under TestCateActivity's class name and any
	 * later call finds it true. An existing fragment tagged guide_dialog is removed in the same
	 * transaction, so two copies are never stacked.
	 */
	private void initGuide() {
		boolean isGuide = PreferencesUtil.getBoolean(getActivity(),
				TestCateActivity.class.getName(), false);
		if (!isGuide) {
			PreferencesUtil.setBoolean(getActivity(),
					TestCateActivity.class.getName(), true);
			FragmentTransaction ft=getActivity().getSupportFragmentManager().beginTransaction();
			Fragment fragment=getActivity().getSupportFragmentManager().findFragmentByTag("guide_dialog");
			 if (fragment!=null) {
				 ft.remove(fragment);
			}
			GuideDialogFragment.getInstance(R.layout.guide_delete).show(ft, "guide_dialog");
		}
	}

	private void inintDate() {
		// uid is reread before every fetch, including refreshes and further pages, and is null
		// when nothing is stored.
		uid=PreferencesUtil.getString(getActivity(), "uid",null);
	 asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.1/app_get_user_sence_exams.jsp", null);
	 
	}

	private void initListView(View view) {
	  
		sinDataLoading = (SinLoadingView) view.findViewById(R.id.cepingmyceping_data_loading);
		sinPullTRlistView = (SinPullToRefreshListView) view.findViewById(R.id.cepingmycxeping_list);
		sinPullTRlistView.setDivider(null);
		sinPullTRlistView.setDividerHeight(0);
		sinPullTRlistView.setOnItemClickListener(this);
		sinPullTRlistView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				isRefresh= true;
				// Clearing before the fetch keeps the refreshed rows from being appended after the
				// old ones.
				mycepingVos.clear();
				inintDate();
			}
			
			@Override
			public void onLoadMore() {
				// Advancing the page moves the fetch offset, so page 1 asks for rows starting at
				// 20.
				sinPullTRlistView.setPage(sinPullTRlistView.getPage() + 1);
				inintDate();
				
			}
		});
		// Paging starts at 0, so the first request sends fromNum 0.
		sinPullTRlistView.setFirstpage(0);
	}
	
	private  AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {
	
	@Override
	public void onTaskComplete(int asyncTaskId, Map<String, Object> param,String result) {
		// An empty body skips parsing and shows a failure toast, and closeDialog below still runs
		// in every branch, including after a caught exception.
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				Gson gson = new Gson();// 创建Gson实例
				if (json != null) {
					int resultCode=json.optInt("result");
					if (resultCode==1) {
						if (asyncTaskId ==2001) {
							String listhappylist=json.optString("userSenceExamPaper");
							Log.i("temp", "temp"+listhappylist);
							List<CePingMycepingVo> temp=gson.fromJson(listhappylist, new TypeToken<List<CePingMycepingVo>>(){}.getType());
						    mycepingVos.addAll(temp);
						    Log.i("temp", "temp"+temp.size());
							boolean isFoot = false;
						   
							// A full page means more rows may follow: 20 items shows the load-more
							// footer, while 7 hides it.
							isFoot = temp.size() >= 20;
						  // The adapter is created only on the first successful fetch. Later pages
						  // just notify it, since it already holds mycepingVos.
						  if (cepingMyCepingAdapter==null) {
							 cepingMyCepingAdapter = new CepingMyCepingAdapter(mycepingVos, getActivity());
							sinPullTRlistView.setAdapter(cepingMyCepingAdapter);
							cepingMyCepingAdapter.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// The dialog does not block, so the tag is stored before the
									// user can confirm, and the confirm handler reads it
									// afterwards.
									alertDialog();
									mycepingVo=(CePingMycepingVo) v.getTag();
								}
							});
							} else {
							Log.i("myQusetionExamAdapter", "myQusetionExamAdapter");
							cepingMyCepingAdapter.notifyDataSetChanged();
							
							}
							sinDataLoading.onPost(mycepingVos, sinPullTRlistView);
							sinPullTRlistView.setShowFooter(isFoot);
							// Only a pull-to-refresh sets the flag, so onRefreshComplete runs just
							// in that case and the flag is reset for the next fetch.
							if (isRefresh) {
								sinPullTRlistView.onRefreshComplete();// 刷新结束
								isRefresh=false;
							}
						}
						if (asyncTaskId ==2005) {
							// Drops the entry chosen for deletion from the shared list so its row
							// disappears on redraw.
							mycepingVos.remove(mycepingVo);
							cepingMyCepingAdapter.notifyDataSetChanged();
							AndroidUtil.toastShowNew("删除成功!");
						}
						
					} else {
						
						// For any result code other than 1, the adapter is redrawn if it exists
						// and the server's errMsg is shown.
						if (cepingMyCepingAdapter != null) {
							cepingMyCepingAdapter.notifyDataSetChanged();
						}
						AndroidUtil.toastShowNew(json.optString("errMsg"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getActivity(), "获取失败！", Toast.LENGTH_LONG).show();
		}
		((TestCateActivity) getActivity()).closeDialog();
		
	}


@Override
public void onPreExecute(int asyncTaskId, String url,Map<String, Object> param) {
	((TestCateActivity) getActivity()).showDialog();

}

@Override
public void onOAException(int asyncTaskId, SinException e) {
	Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
	((TestCateActivity) getActivity()).closeDialog();
}

@Override
public void lauchNewHttpTask(int asyncTaskId, String url,
		Map<String, Object> param) {
	// Callers pass null, so a fresh map is made here before the task-specific keys are added.
	if (param == null) {
		param = new HashMap<String, Object>();
	}
	if (asyncTaskId ==2001) {
		sinDataLoading.setVisibility(View.VISIBLE);
		sinPullTRlistView.setLoading();
		sinDataLoading.show(0);
		param.put("uid", uid);
		// Offset is page times page size, so page 2 gives fromNum 40 with perPageNum 20.
		param.put("fromNum", sinPullTRlistView.getPage()*20);
		param.put("perPageNum", 20);
	}
	if (asyncTaskId ==2005) {
		
		param.put("uid", uid);
		// The delete request carries the user and the id captured when the dialog was confirmed.
		param.put("userSenceExamPaperId", id);
	}
	BaseNetMap.DefMap(param);
	HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url, asyncTaskId, getActivity());
	dataTask.execute();
}
};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter index is one less than the row position, so tapping position 1 opens item 0.
		CePingMycepingVo cePingMycepingVo = (CePingMycepingVo) cepingMyCepingAdapter.getItem(position - 1);
		Bundle bundle=new Bundle();
		// The result and suggestion are each wrapped in a one-element list for the result screen,
		// next to the paper id, name and the getJionUserNum value as a string.
		ArrayList resultlist=new ArrayList();
		resultlist.add(cePingMycepingVo.getS_result());
		ArrayList suggestlist=new ArrayList();
		suggestlist.add(cePingMycepingVo.getSuggest());
		bundle.putInt("targetId",cePingMycepingVo.getExampaperId());
		bundle.putString("biaoti",cePingMycepingVo.getExampaperName());
		bundle.putString("duern",cePingMycepingVo.getJionUserNum()+"");
		bundle.putParcelableArrayList("resultlist", resultlist);
		bundle.putParcelableArrayList("suggestlist", suggestlist);
		Intent intent=new Intent(getActivity(),MyTestResultsActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	//二次验证
	private void alertDialog() {
		// Only the positive button sends task 2005, while cancel does nothing and leaves
		// mycepingVo as it is.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
	    builder.setMessage("请确定是否删除该条记录！");
		builder.setCancelable(false);// 设置Cancelable为false后，点击返回键，对话框不会消失
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				// Skips the request if no entry has been tagged yet.
				if (mycepingVo!=null) {
					id = mycepingVo.getUserSenceExamPaperId();
					asyncTaskCompleteListerner.lauchNewHttpTask(2005, "http://203.0.113.1/app_dele_user_sence_exam.jsp", null);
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
}

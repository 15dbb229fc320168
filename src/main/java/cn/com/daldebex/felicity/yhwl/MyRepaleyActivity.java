/*
 * Shows the user's consultations on two swipeable pages: a finished list and a pending list. Each
 * page is a pull-to-refresh list filled from the same server endpoint, 20 rows per page. Selecting
 * a page, by swipe or by tab tap, clears that page's rows, resets it to page 0 and asks the shared
 * listener to launch a request. lauchNewHttpTask builds the query from the task id, and
 * onTaskComplete parses the reply's "Consult" array with Gson and appends it to the matching list.
 * The task id, CTYPE_FINISHED or CTYPE_NOTFINISHED, is what routes each request and its reply to
 * one page.
 */
package cn.com.daldebex.felicity.yhwl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.ExpertReplies.LookConsultationActivity;
import cn.com.daldebex.felicity.ExpertReplies.ReplyActivity;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.yhwl.adapter.myChooseZhuangjiaAdapter;
import cn.com.daldebex.felicity.yhwl.entity.MyChooseVo;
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

/**
 * 我的回复
 */
public class MyRepaleyActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener
{
	/*
	 * 操作类型
	 */
	/** 我的所有回复（已终结） */
	private static final int CTYPE_FINISHED = 2001;
	/** 我的所有回复（待终结） */
	private static final int CTYPE_NOTFINISHED = 2002;
	/** ListView 加载视图 */
	private SinLoadingView sinDataLoading;
	/**
	 * Second-page counterpart of sinDataLoading; every field ending in 1 belongs to the pending
	 * page, which is driven by CTYPE_NOTFINISHED.
	 */
	private SinLoadingView sinDataLoading1;
	/** 下拉刷新，listview */
	private SinPullToRefreshListView sinPullTRlistView;
	private SinPullToRefreshListView sinPullTRlistView1;
	/** 自定义ListView 中 Adapter */
	private myChooseZhuangjiaAdapter myChooseZhuangjiaAdapter;
	/**
	 * Created on the first successful reply for its page; later replies only call
	 * notifyDataSetChanged on it.
	 */
	private myChooseZhuangjiaAdapter myChooseZhuangjiaAdapter1;
	/** 被选中的专家集合 */
	private List<MyChooseVo> myChooseVos = new ArrayList<MyChooseVo>();
	/**
	 * Rows of the pending page; cleared before each page-0 load and appended to by each reply, so
	 * rows keep the order in which pages arrived.
	 */
	private List<MyChooseVo> myChooseVos1 = new ArrayList<MyChooseVo>();
	private TextView notfinish_tv;
	private TextView finish_tv;
	private Button my_repley_goback;
	private TextView my_repley_myuserinfo;
	/** 自定义连选 */
	private RadioGroup history_group;
	private RadioButton my_replay_yi_rbten, my_repley_dai_rbtn;
	/** 选择专家 */
	private RelativeLayout xuanzgangly;
	/**
	 * Set by pull-to-refresh and cleared when the reply for that page arrives, so
	 * onRefreshComplete runs only after a refresh, not after load-more or page-switch loads.
	 */
	private boolean isRefresh;
	private boolean isRefresh1;
	/**
	 * Tab headers: index 0 is the finished tab and index 1 the pending tab; both send taps to
	 * onClick, and their backgrounds are swapped to mark the selected one.
	 */
	private RelativeLayout rl[] = new RelativeLayout[2];
	private ViewPager viewPager;
	/** 数据集合 */
	private List<View> list;
	/** 1： 已终结 ； 2： 待终结 */
	private int status = 1;
	/** 获取用户的UID */
	private String uid;
	/**
	 * view1 holds the finished list and view2 the pending list; both are inflated once and reused
	 * as pager pages 0 and 1.
	 */
	private View view1;
	private View view2;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d("MyRepaleyActivity", "onCreate");
		setContentView(R.layout.yhwl_my_repley);
		initView();
		// initListView looks up its lists inside view1 and view2, so initListViews must run before
		// it.
		initListViews();
		initListView();
	}

	/*
	 * 友盟统计接口
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);
	}

	/** 初始化View */
	private void initListViews()
	{
		viewPager = (ViewPager) findViewById(R.id.confide_person_guidePages);
		view1 = LayoutInflater.from(this).inflate(
				R.layout.confide_person_replays, null);
		view2 = LayoutInflater.from(this).inflate(
				R.layout.confider_person_tiezis, null);
		list = new ArrayList<View>();
		list.add(view1);
		list.add(view2);
		
		Intent intent = getIntent();
		// A launching intent whose msgType extra equals 90004 asks for the pending page; any other
		// value, or a missing extra (default -1), selects the finished page.
		if (intent != null && 90004 == intent.getIntExtra("msgType", -1)) {
			viewPager.setCurrentItem(1);
		} else {
			viewPager.setCurrentItem(0);
		}
		// The page-change listener is what starts loading, so swipes only fetch data once it is
		// attached.
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new MyguidListener());
		rl[0] = (RelativeLayout) findViewById(R.id.rl_confide_replay);
		rl[1] = (RelativeLayout) findViewById(R.id.rl_confide_person_tiezi);
		rl[0].setOnClickListener(this);
		rl[1].setOnClickListener(this);
	}

	private void initView()
	{
		my_repley_myuserinfo = (TextView) findViewById(R.id.my_repley_myuserinfo);
		my_repley_myuserinfo.setOnClickListener(this);
		notfinish_tv = (TextView) findViewById(R.id.notfinish_tv);
		finish_tv = (TextView) findViewById(R.id.finish_tv);
		my_repley_goback = (Button) findViewById(R.id.my_repley_goback);
		my_repley_goback.setOnClickListener(this);
		history_group = (RadioGroup) findViewById(R.id.history_group);
		my_replay_yi_rbten = (RadioButton) findViewById(R.id.my_replay_yi_rbten);
		my_repley_dai_rbtn = (RadioButton) findViewById(R.id.my_repley_dai_rbtn);
		history_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Both buttons are reset to the grey colour, then only the newly checked one is
				// turned white.
				my_replay_yi_rbten.setTextColor(Color.parseColor("#BCBDC0"));
				my_repley_dai_rbtn.setTextColor(Color.parseColor("#BCBDC0"));
				CompoundButton cBtn = (CompoundButton) group
						.findViewById(checkedId);
				cBtn.setTextColor(Color.WHITE);
				if (cBtn != my_replay_yi_rbten)
				{
				}
			}
		});
	}

	/** 获取数据 */
	private void loadFinishedConsults()
	{
		// uid is re-read from preferences before each load and copied into the request by
		// lauchNewHttpTask; with no stored value it is null.
		uid = PreferencesUtil.getString(this, "uid", null);
		// No parameters are passed here; lauchNewHttpTask fills them from the task id and this
		// list's current page number.
		asyncTaskCompleteListerner.lauchNewHttpTask(CTYPE_FINISHED,
				"http://203.0.113.1/app_get_user_consults.jsp", null);
	}

	/** 获取数据 */
	private void loadUnfinishedConsults()
	{
		uid = PreferencesUtil.getString(this, "uid", null);
		asyncTaskCompleteListerner.lauchNewHttpTask(CTYPE_NOTFINISHED,
				"http://203.0.113.1/app_get_user_consults.jsp", null);
	}

	/** 初始化listView */
	private void initListView()
	{
		sinDataLoading = (SinLoadingView) view1.findViewById(R.id.data_loading);
		sinPullTRlistView = (SinPullToRefreshListView) view1
				.findViewById(R.id.confide_person_replay_list);
		sinPullTRlistView.setDivider(null);
		sinPullTRlistView.setDividerHeight(0);
		sinPullTRlistView
				.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener()
				{
					@Override
					public void onRefresh()
					{
						isRefresh=true;
						// A refresh empties the rows first, so the reply replaces the list instead
						// of being appended to it.
						myChooseVos.clear();
						loadFinishedConsults();
					}

					@Override
					public void onLoadMore()
					{

						// Load-more advances the page before requesting, so the offset moves
						// forward by 20: page 1 becomes page 2 and fromNum becomes 40.
						sinPullTRlistView.setPage(sinPullTRlistView.getPage() + 1);
						loadFinishedConsults();
					}
				});
		// Pages count from 0, matching fromNum = page * 20 in lauchNewHttpTask.
		sinPullTRlistView.setFirstpage(0);
		sinPullTRlistView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
				{
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id)
					{
						// Returning false leaves the long press unconsumed.
						return false;
					}
				});

		sinPullTRlistView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent = new Intent(MyRepaleyActivity.this,
						ReplyActivity.class);
				Bundle bundle = new Bundle();
				// The position is lowered by one before indexing, so the row at position 1 maps to
				// element 0 of myChooseVos.
				MyChooseVo chooseVo = myChooseVos.get(position - 1);
				// The row object is packed into a Bundle, and that Bundle is put into the intent
				// under a second key.
				bundle.putSerializable("erb.unicomedu.obj", chooseVo);
				intent.putExtra("erb.unicomedu.obj.bundle", bundle);
				startActivity(intent);
			}
		});

		// The pending page is set up the same way, except that its rows open
		// LookConsultationActivity and it gets no divider change or long-click listener.
		sinDataLoading1 = (SinLoadingView) view2
				.findViewById(R.id.data_loading1);
		sinPullTRlistView1 = (SinPullToRefreshListView) view2
				.findViewById(R.id.confide_person_tizis_list);
		sinPullTRlistView1
				.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener()
				{
					@Override
					public void onRefresh()
					{
						isRefresh1=true;
						myChooseVos1.clear();
						loadUnfinishedConsults();
					}

					@Override
					public void onLoadMore()
					{
						sinPullTRlistView1.setPage(sinPullTRlistView1.getPage() + 1);
						loadUnfinishedConsults();
					}
				});
		sinPullTRlistView1.setFirstpage(0);

		sinPullTRlistView1
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)
					{
						Intent intent = new Intent(MyRepaleyActivity.this,
								LookConsultationActivity.class);
						Bundle bundle = new Bundle();
						MyChooseVo chooseVo = myChooseVos1.get(position - 1);
						bundle.putSerializable("erb.unicomedu.obj", chooseVo);
						intent.putExtra("erb.unicomedu.obj.bundle", bundle);
						startActivity(intent);
					}
				});

	}

	/**
	 * One listener serves both pages; every step branches on asyncTaskId, so each request and its
	 * reply touch only their own page's fields.
	 */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>()
	{
		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String result)
		{
			// A null or empty reply shows a failure toast; a non-empty reply whose result is not 1
			// changes nothing.
			if (!TextUtils.isEmpty(result))
			{
				try
				{
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					// optInt returns 0 when "result" is missing, so only an explicit 1 counts as
					// success.
					if (json != null && 1 == json.optInt("result"))
					{
						// 第一 个
						if (asyncTaskId == CTYPE_FINISHED)
						{
							String listhappylist = json.optString("Consult");
							List<MyChooseVo> temp = gson.fromJson(listhappylist,
									new TypeToken<List<MyChooseVo>>() {
							}.getType());
							myChooseVos.addAll(temp);
							// A full page of 20 rows shows the load-more footer, and fewer rows
							// hide it: 20 rows leave the footer shown, 7 rows hide it.
							boolean isFoot = temp.size() < 20 ? false : true;
							// The first reply creates the adapter over myChooseVos; later replies
							// have already appended to that list and only notify the adapter.
							if (myChooseZhuangjiaAdapter == null)
							{
								myChooseZhuangjiaAdapter = new myChooseZhuangjiaAdapter(
										myChooseVos, MyRepaleyActivity.this);
								sinPullTRlistView
										.setAdapter(myChooseZhuangjiaAdapter);
							}
							else
							{
								myChooseZhuangjiaAdapter.notifyDataSetChanged();
							}
							// onPost is given the whole accumulated list, not just the rows of
							// this reply.
							sinDataLoading.onPost(myChooseVos,
									sinPullTRlistView);
							sinPullTRlistView.setShowFooter(isFoot);
							if (isRefresh)
							{
								sinPullTRlistView.onRefreshComplete();
								isRefresh = false;
							}

						}
						if (asyncTaskId == CTYPE_NOTFINISHED)
						{
							String listhappylist = json.optString("Consult");
							List<MyChooseVo> temp = gson.fromJson(listhappylist,
									new TypeToken<List<MyChooseVo>>() {
							}.getType());
							myChooseVos1.addAll(temp);
							boolean isFoot1 = temp.size() < 20 ? false : true;
							if (myChooseZhuangjiaAdapter1 == null)
							{
								myChooseZhuangjiaAdapter1 = new myChooseZhuangjiaAdapter(
										myChooseVos1, MyRepaleyActivity.this);
								sinPullTRlistView1
										.setAdapter(myChooseZhuangjiaAdapter1);
							}
							else
							{
								myChooseZhuangjiaAdapter1
										.notifyDataSetChanged();
							}
							sinDataLoading1.onPost(myChooseVos1,
									sinPullTRlistView1);
							sinPullTRlistView1.setShowFooter(isFoot1);
							if (isRefresh1)
							{
								sinPullTRlistView1.onRefreshComplete();
								isRefresh1 = false;
							}
						}
					}
				}
				catch (Exception e)
				{
					// Parse errors are only printed; the dialog is still closed after the catch.
					e.printStackTrace();
				}
			}
			else
			{
				Toast.makeText(MyRepaleyActivity.this, "获取失败！", Toast.LENGTH_LONG).show();
			}
			// Runs for success, failure and ignored replies alike, closing the dialog opened in
			// onPreExecute.
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param)
		{
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e)
		{
			// Shows the exception message and closes the dialog opened in onPreExecute.
			Toast.makeText(MyRepaleyActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
			closeDialog();
		}

		@Override
		public void lauchNewHttpTask(final int asyncTaskId, final String url,
				Map<String, Object> param)
		{
			// Callers pass null, so each request gets a fresh map.
			if (param == null)
			{
				param = new HashMap<String, Object>();
			}
			// Shows this page's loading view and marks its list as loading before the query keys
			// are added.
			if (asyncTaskId == CTYPE_FINISHED)
			{
				sinDataLoading.setVisibility(View.VISIBLE);
				sinPullTRlistView.setLoading();
				sinDataLoading.show(0);
				param.put("uid", uid);
				// fromNum is the offset of the first row: page 0 gives 0 and page 3 gives 60;
				// perPageNum matches the 20 used for the footer check.
				param.put("fromNum", sinPullTRlistView.getPage() * 20);
				param.put("perPageNum", 20);
				param.put("asProfessor", 1);
				// The finished page asks for status "1,4" and the pending page for "3,6,7"; these
				// strings are the only difference between the two queries.
				param.put("status", "1,4");
			}
			if (asyncTaskId == CTYPE_NOTFINISHED)
			{
				sinDataLoading1.setVisibility(View.VISIBLE);
				sinPullTRlistView1.setLoading();
				sinDataLoading1.show(0);
				param.put("uid", uid);
				param.put("fromNum", sinPullTRlistView1.getPage() * 20);
				param.put("perPageNum", 20);
				param.put("asProfessor", 1);
				param.put("status", "3,6,7");
			}
			// BaseNetMap.DefMap is applied after the page-specific keys are added and before the
			// task is built.
			BaseNetMap.DefMap(param);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, MyRepaleyActivity.this);
			dataTask.execute();
		}
	};

	@Override
	protected void onResume()
	{
		super.onResume();
		// Each return to the screen rebuilds the finished list from page 0, whichever page is
		// showing.
		myChooseVos.clear();
		sinPullTRlistView.setPage(0);
		loadFinishedConsults();
		MobclickAgent.onResume(this);

	}

	/**
	 * Required by the interface; list clicks are handled by the listeners set in initListView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.rl_confide_person_tiezi:
			// The rows are cleared here and again in onPageSelected, whether the pager calls it or
			// the explicit call below does.
			myChooseVos1.clear();
			rl[1].setBackgroundResource(R.drawable.nav_l_s);
			rl[0].setBackgroundResource(R.drawable.nav_r);
			finish_tv.setTextColor(Color.parseColor("#00A9B6"));
			notfinish_tv.setTextColor(Color.WHITE);
			status = 2;
			// The pager reloads a page only when the page changes, so a tap on the tab already
			// shown selects its page again here.
			if (viewPager.getCurrentItem() == 1) {
				new MyguidListener().onPageSelected(1);
			}
			// If the pending page was not already current, this change makes the pager call
			// MyguidListener.onPageSelected(1), which loads it.
			viewPager.setCurrentItem(1);
			break;
		case R.id.rl_confide_replay:
			myChooseVos.clear();
			rl[1].setBackgroundResource(R.drawable.nav_l);
			finish_tv.setTextColor(Color.WHITE);
			notfinish_tv.setTextColor(Color.parseColor("#00A9B6"));
			rl[0].setBackgroundResource(R.drawable.nav_r_s);
			status = 1;
			if (viewPager.getCurrentItem() == 0) {
				new MyguidListener().onPageSelected(0);
			}
			viewPager.setCurrentItem(0);
			break;
		case R.id.my_repley_goback:
			finish();
			break;
		case R.id.my_repley_myuserinfo:
			Intent intent = new Intent(this,UpdateUserInfoAvtivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Pager adapter over the two prebuilt views: each page adds and removes the same View from
	 * list, and that View is also the object compared in isViewFromObject.
	 */
	public class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			((ViewPager) container).removeView(list.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	//PageChangeListener 监听
	public class MyguidListener implements ViewPager.OnPageChangeListener {
		// 滑动时 0,1,2
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		// 移动页面，偏移位置
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		// 当前选择页面位置
		@Override
		public void onPageSelected(int arg0) {

			// Page 0 resets the finished list to page 0, marks tab 0 as selected, sets status to 1
			// and loads the first 20 finished rows.
			if (arg0 == 0) {
				myChooseVos.clear();
				sinPullTRlistView.setPage(0);
				rl[1].setBackgroundResource(R.drawable.nav_l);
				rl[0].setBackgroundResource(R.drawable.nav_r_s);
				status = 1;
				loadFinishedConsults();
				finish_tv.setTextColor(Color.WHITE);
				notfinish_tv.setTextColor(Color.parseColor("#00A9B6"));
			}

			// Page 1 does the same for the pending list, with the tab backgrounds and text colours
			// reversed.
			if (arg0 == 1) {
				myChooseVos1.clear();
				sinPullTRlistView1.setPage(0);
				rl[1].setBackgroundResource(R.drawable.nav_l_s);
				rl[0].setBackgroundResource(R.drawable.nav_r);
				status = 2;
				loadUnfinishedConsults();
				finish_tv.setTextColor(Color.parseColor("#00A9B6"));
				notfinish_tv.setTextColor(Color.WHITE);
			}
		}
	}

}

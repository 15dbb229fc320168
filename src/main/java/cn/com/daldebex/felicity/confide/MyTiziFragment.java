/*
 * Shows a screen with a pull-to-refresh list of posts loaded 20 at a time, a popup menu of modules
 * built from server data, a keyword search bar and a header row that reports a reply count.
 * initNet builds a single AsyncTaskCompleteListener, and every HTTP request goes through it. It
 * fills in parameters for each integer task id, and the response comes back under the same id to
 * be parsed with Gson into views. The listener reads shared fields (bbsModuleId, searchMode, the
 * list's page number) while it builds a request, so callers set them before launching. onCreate
 * must build the views and the listener before any request; onResume reloads the reply count and
 * page 0 of posts each time the screen returns.
 */
package cn.com.daldebex.felicity.confide;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.BasicActivity;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.confide.adapter.MyPostingList;
import cn.com.daldebex.felicity.confide.adapter.ShudongAdapter;
import cn.com.daldebex.felicity.confide.entity.BbsModuleVo;
import cn.com.daldebex.felicity.confide.entity.ConfideVo;
import cn.com.daldebex.felicity.confide.entity.PostingVo;
import cn.com.daldebex.felicity.confide.entity.SecretVo;
import cn.com.solmetra.android.dialog.confide_dialog;
import cn.com.solmetra.android.net.AsyncTaskCompleteListener;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataTask;
import cn.com.solmetra.android.util.DaldebexUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.Dialogs;
import cn.com.solmetra.android.widget.SinLoadingView;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.wellevio.android.util.BaseIntentUtil;
import com.wellevio.android.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements click, touch and item-click listeners so that taps from many views run through one
 * onClick switch keyed by view id, and list rows open a post.
 */
public class MyTiziFragment extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener {

	private final static String TAG = "ConfideMainFragment";
	private SinPullToRefreshListView sinPullTRlistView;
	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;
	private ImageView xieshudong;
	private BaseActivity superActivity;
	private BasicActivity bs;
	public static int biaoji = 1;
	private Dialogs dialog;
	private RelativeLayout confide_search_shudong;
	private RelativeLayout confide_search_huzhu;
	/**
	 * The two tab headers. Index 0 is the first tab and index 1 the second; the selected one gets
	 * the "_s" background and the other gets the plain one.
	 */
	private RelativeLayout[] rl = new RelativeLayout[2];
	private ViewPager viewPager;
	private List<View> list;
	private RelativeLayout confide_main_sousuo;
	private TextView c_menu_info;
	protected Animation animation;

	private LinearLayout ll_zjk, ll_huzhu, mContainer;
	/**
	 * Reply count taken from task 2003's feedBackTimes. dataManager attaches the reply header to
	 * the list only when this is non-zero at the moment it sets the adapter or finishes a refresh.
	 */
	private int huifus = 0;
	private int Action = 0;
	private TextView tv_zj;
	private View view1, view2;
	private ImageView shudongjingru_bj;
	private LayoutInflater mInflater;
	private LinearLayout shezi_bejing;
	private LinearLayout zhuangjiahuifu;
	private LinearLayout zhuangjia_huifu;
	private TextView huifu;
	private LinearLayout muen_cd;
	private ShudongAdapter objAdapter3;
	EditText etchaxuan;
	private RelativeLayout layout_title_bar;
	private DialogFragment confideDialog;
	private ImageView mysercrt;
	private FrameLayout like_fl;
	private TextView top_mimi;
	private ImageView btn_secret;
	private TextView confide_title;
	/**
	 * Posts currently shown. dataManager replaces it for page 0 and appends to it for later pages,
	 * then hands it to the adapter.
	 */
	private List<PostingVo> data = new ArrayList<PostingVo>();
	private List<List<ConfideVo>> data1 = new ArrayList<List<ConfideVo>>();
	private List<SecretVo> data3 = new ArrayList<SecretVo>();
	private Button confide_main_search_btn;
	/** 模块Id **/
	private int modeId = 1;
	/** 栏目Id **/
	private int bbsModuleId = -1;

	/**
	 * When this is 2, the 2001 request adds the search box text as "kw"; any other value sends no
	 * keyword.
	 */
	private int searchMode = 1;
	private EditText confide_main_search_edTxt;
	private TextView c_menu_lx;
	private TextView c_menu_zc;
	private TextView c_menu_qz;
	/**
	 * Menu toggle state: 1 means the popup is closed and the next menu tap opens it, 0 means it is
	 * open. onTouch, onResume and module selection reset it to 1.
	 */
	private int dianji = 1;
	/**
	 * 1 means the search bar is hidden and 2 means it is shown. Every path that hides the bar also
	 * resets this to 1 so the next magnifier tap opens it.
	 */
	private int searchBarState = 1;
	private ImageView serch_iv;
	/**
	 * Read once when the instance is created, so every request from this screen sends the uid that
	 * was current at that time.
	 */
	private String uid = BaseApplication.getUid();
	private MyPostingList objAdapter;
	private ShudongAdapter objAdapter1;
	/** 栏目区域 **/
	private LinearLayout ll_menu_list;
	private TextView otherMenuTxt;
	private TextView myMenuTxt;
	private PopupWindow popupWindow;
	/**
	 * Pixel offsets for showAsDropDown, read from dimension resources in initMenu.
	 */
	private int xOff, yOff;
	private int dividerHeight;
	private SinLoadingView sinDataLoading;
	private SinLoadingView sinDataLoading1;
	/**
	 * Runs on whatever thread calls handleMessage. onSinException calls it directly instead of
	 * posting a message, so the error text reaches the loading view at once.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 111:
				try {
					Bundle bundle = msg.getData();

				} catch (Exception e) {
				}
				break;
			case 1000001:
				try {
					Bundle bundle = msg.getData();
					String err = bundle.getString("errinfo");
					// onPost with 1 and the error text puts the loading view into its error
					// display.
					sinDataLoading.onPost(1, err);
				} catch (Exception e) {
				}
				break;
			}
		};
	};

	/**
	 * Set by pull-to-refresh and cleared by dataManager, so the header rebuild and
	 * onRefreshComplete happen once per refresh.
	 */
	private boolean isRefresh;

	/**
	 * Wraps each item in its own one-element list, for example [a, b] becomes [[a], [b]]; null or
	 * empty input gives an empty outer list.
	 */
	private List<List<ConfideVo>> initData(List<ConfideVo> mData) {
		List<List<ConfideVo>> mDataList = new ArrayList<List<ConfideVo>>();
		List<ConfideVo> data = new ArrayList<ConfideVo>();
		if (null != mData && mData.size() > 0) {
			for (int i = 0; i < mData.size(); i++) {
				data = new ArrayList<ConfideVo>();
				mDataList.add(data);
				data.add(mData.get(i));
			}
		}
		return mDataList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.confide_main_fragment);
		mInflater = LayoutInflater.from(MyTiziFragment.this);

		// Order matters: initMenu needs mInflater from the line above, listviews looks up views
		// inside view1 created by initListView, and initNet's first 2001 request reads the list's
		// page and loading view, so it must come after listviews.
		initMenu();
		initView();
		initListView();
		listviews();
		initNet();
		inintchushi();
	}

	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume so the analytics agent can time each visit
		// to the screen.
		MobclickAgent.onPause(this);
	}

	/**
	 * Puts the header into the second-tab state: red background, selected right tab, menu button
	 * and magnifier visible, secret buttons hidden, and modeId 2 so the compose button opens the
	 * new-post screen.
	 */
	private void inintchushi() {

		shezi_bejing.setBackgroundColor(getResources().getColor(R.color.redss));
		rl[0].setBackgroundResource(R.drawable.nav_l);
		rl[1].setBackgroundResource(R.drawable.nav_r_s);
		muen_cd.setVisibility(View.VISIBLE);
		ll_huzhu.setVisibility(View.GONE);
		top_mimi.setVisibility(View.GONE);
		serch_iv.setVisibility(View.VISIBLE);
		like_fl.setVisibility(View.VISIBLE);
		btn_secret.setVisibility(View.GONE);
		modeId = 2;
		confide_title.setText("陪伴互助");
		shudongjingru_bj.setVisibility(View.GONE);

	}

	/**
	 * Hides the pager, the title bar and the action buttons behind an intro background while an
	 * alpha animation plays on the overlay image; the listener restores everything when the
	 * animation ends.
	 */
	private void donghua() {

		shezi_bejing
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shudongbj_jieshao));
		btn_secret.setVisibility(View.GONE);
		viewPager.setVisibility(View.GONE);
		xieshudong.setVisibility(View.GONE);
		top_mimi.setVisibility(View.GONE);
		layout_title_bar.setVisibility(View.GONE);

		animation = AnimationUtils.loadAnimation(this, R.anim.my_alpha_action);
		shudongjingru_bj.setAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the animation ends, the views hidden in donghua are shown again, the normal
				// background is restored and the overlay is removed from layout.
				xieshudong.setVisibility(View.VISIBLE);
				btn_secret.setVisibility(View.VISIBLE);
				top_mimi.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
				shezi_bejing.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shudongbg));
				shudongjingru_bj.setVisibility(View.GONE);
				layout_title_bar.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * 互助区域
	 */
	private void initListView() {
		// view1 holds the post list and its loading view and is the only view added to list, so
		// the pager adapter reports one page. view2 is inflated but never added.
		viewPager = (ViewPager) findViewById(R.id.guidePages);
		shudongjingru_bj = (ImageView) findViewById(R.id.shudongjingru_bj);

		view1 = LayoutInflater.from(MyTiziFragment.this).inflate(
				R.layout.confide_shudong, null);
		view2 = LayoutInflater.from(MyTiziFragment.this).inflate(
				R.layout.confide_huzang, null);

		list = new ArrayList<View>();
		list.add(view1);
		viewPager.setCurrentItem(0);
		viewPager.setAdapter(new MyAdapter());
	}

	/**
	 * 互助的listview
	 */
	private void listviews() {
		// Pull-to-refresh reloads both the reply count (2003) and the posts (2001). isRefresh lets
		// dataManager know to rebuild the header and end the refresh animation.
		sinDataLoading = (SinLoadingView) view1.findViewById(R.id.data_loading);
		sinPullTRlistView = (SinPullToRefreshListView) view1
				.findViewById(R.id.shudong_list);
		sinPullTRlistView.setDividerHeight(0);
		sinPullTRlistView.setDivider(null);
		sinPullTRlistView
				.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {

						Log.e("Daldebex", "调用了onRefresh");
						isRefresh = true;
						asyncTaskCompleteListener
								.lauchNewHttpTask(
										2003,
										"http://203.0.113.10/app_get_profesor_feedbacktimes.jsp",
										null);

						asyncTaskCompleteListener.lauchNewHttpTask(
								2001,
								"http://203.0.113.10/app_get_bbstips.jsp", null);
					}

					// Load-more moves to the next page before the request, because the request
					// computes fromNum as page * 20; for example, going from page 1 to page 2 asks
					// for posts starting at 40.
					@Override
					public void onLoadMore() {
						// 获取更多数据
						Log.e("Daldebex", "调用了onLoadMore");
						sinPullTRlistView.setPage(sinPullTRlistView.getPage() + 1);

						asyncTaskCompleteListener.lauchNewHttpTask(
								2001,
								"http://203.0.113.10/app_get_bbstips.jsp", null);
					}
				});
		// Pages are counted from 0, so the first request asks for fromNum 0 and dataManager treats
		// page 0 as a full replace.
		sinPullTRlistView.setFirstpage(0);
		sinPullTRlistView.setOnItemClickListener(this);

	}

	private void initNet() {

		// The adapters are created only if still null, so calling this again keeps the existing
		// adapters.
		if (null == objAdapter) {
			objAdapter = new MyPostingList(this, R.layout.huzhu_head, null);
		}
		if (null == objAdapter1) {
			objAdapter1 = new ShudongAdapter(this, R.layout.shudong_list, null);
		}

		asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {
			// 调用 http任务
			@Override
			public void lauchNewHttpTask(int asyncTaskId, String url,
					Map<String, Object> param) {
				showDialog();
				if (null == param) {
					param = new HashMap<String, Object>();
				}
				// BaseNetMap.DefMap adds its default entries first, and the task-specific
				// parameters below are put after it; a null param is replaced by a new map so
				// callers may pass null.
				BaseNetMap.DefMap(param);

				if (!TextUtils.isEmpty(url)) {

					// The task id picks the extra parameters: 1001 and 2000 page by 20 from the
					// list's page, 2001 also adds module and keyword filters, and 2003 sends only
					// the uid.
					if (asyncTaskId == 1001) {
						param.put("uid", uid);
						param.put("isSelf", 2);
						param.put("fromNum", sinPullTRlistView.getPage() * 20);
						param.put("perPageNum", 20);

					} else if (asyncTaskId == 2001) {
						// For post requests, the list footer and loading view are switched to
						// loading before the request starts; dataManager switches them back when
						// the result arrives.
						sinPullTRlistView.setLoading();
						sinDataLoading.setVisibility(View.VISIBLE);
						sinDataLoading.show(0);

						param.put("uid", uid);
						// bbsModuleId -1 means all modules, so moduleId is left out of the
						// request.
						if (bbsModuleId != -1) {
							param.put("moduleId", bbsModuleId);
						}
						if (searchMode == 2) {

							param.put("kw", confide_main_search_edTxt.getText()
									.toString());
						}
						param.put("isSelf", 2);
						param.put("fromNum", sinPullTRlistView.getPage() * 20);
						param.put("perPageNum", 20);

					} else if (asyncTaskId == 2000) {
						param.put("uid", uid);
						param.put("fromNum", sinPullTRlistView.getPage() * 20);
						param.put("perPageNum", 20);

					} else if (asyncTaskId == 2003) {
						param.put("uid", uid);
					}
					// The listener itself is passed as the callback, so each result or error comes
					// back to the methods below with the same asyncTaskId.
					HttpDataTask httpPostTask = new HttpDataTask(
							BaseApplication.context, asyncTaskId, param, url,
							this);
					httpPostTask.execute();
				} else {
					LogUtil.i(TAG, "url  is null ");
				}

			}

			@SuppressWarnings("unchecked")
			@Override
			public void onTaskComplete(int asyncTaskId,
					Map<String, Object> param, String result) {
				closeDialog();
				// An empty or null result leaves every view untouched, including the loading state
				// set for a 2001 request.
				if (!TextUtils.isEmpty(result)) {
					Gson gson = new Gson();
					// Secrets from the "article" array are parsed but only their count is logged;
					// nothing on screen changes.
					if (asyncTaskId == 1001) {
						List<ConfideVo> tlist = new ArrayList<ConfideVo>();
						try {
							JSONObject objectC = new JSONObject(result);
							JSONArray jsonArr = objectC
									.optJSONArray("article");
							if (jsonArr != null
									&& !TextUtils.isEmpty(jsonArr.toString())) {
								tlist = gson.fromJson(jsonArr.toString(),
										new TypeToken<List<ConfideVo>>() {
										}.getType());
								LogUtil.e(TAG, "tlist : " + tlist.size());

							}
						} catch (Exception e) {

						}
					} else if (asyncTaskId == 2001) {
						// Posts come from the "bbsTip" array. dataManager runs on success and also
						// when parsing throws (with whatever tlist holds), so the loading footer
						// is cleared either way.
						List<PostingVo> tlist = new ArrayList<PostingVo>();
						try {
							JSONObject objectC = new JSONObject(result);
							JSONArray jsonArr = objectC
									.optJSONArray("bbsTip");
							if (jsonArr != null
									&& !TextUtils.isEmpty(jsonArr.toString())) {
								tlist = gson.fromJson(jsonArr.toString(),
										new TypeToken<List<PostingVo>>() {
										}.getType());

								// A parsed but empty array shows a "not found" toast, and
								// dataManager still runs to clear or keep the list depending on
								// the page.
								if (tlist.size() == 0) {
									Toast.makeText(MyTiziFragment.this,
											"您查询的内容不存在", Toast.LENGTH_LONG)
											.show();
								}
							}
							dataManager(tlist, objAdapter);
						} catch (Exception e) {
							dataManager(tlist, objAdapter);
							e.printStackTrace();
						}
					} else if (asyncTaskId == 2000) {
						// Modules from the "bbsModule" array rebuild the popup menu; if the array
						// is missing, the menu keeps its previous items.
						List<BbsModuleVo> tlist = new ArrayList<BbsModuleVo>();
						try {
							JSONObject objectC = new JSONObject(result);
							JSONArray jsonArr = objectC
									.optJSONArray("bbsModule");
							if (jsonArr != null
									&& !TextUtils.isEmpty(jsonArr.toString())) {
								tlist = gson.fromJson(jsonArr.toString(),
										new TypeToken<List<BbsModuleVo>>() {
										}.getType());
								addMuen(tlist);
							}
						} catch (Exception e) {
							e.printStackTrace();

						}
					} else if (asyncTaskId == 2003) {
						try {
							JSONObject json = new JSONObject(result);
							// The count is used only when "result" is present and equals 1. Any
							// other reply hides the header and shows the no-message text. For
							// example, feedBackTimes 3 shows the header with 3 in the formatted
							// text.
							if (json != null && !json.isNull("result")
									&& json.optInt("result") == 1) {
								huifus = json
										.optInt("feedBackTimes");
								Log.i("sscc", "csss" + huifus);
								if (json.optInt("feedBackTimes") == 0) {
									huifu.setText("未有消息");
									zhuangjiahuifu
											.setVisibility(View.GONE);
								} else {
									Log.i("feedBackTimes", ""
											+ json.optInt("feedBackTimes"));
									zhuangjiahuifu
											.setVisibility(View.VISIBLE);
									huifu.setText(String.format(
											"您有%s个帖子有小红帽回复", json
													.optInt("feedBackTimes")));

								}

							}

							else {
								zhuangjiahuifu.setVisibility(View.GONE);
								huifu.setText("未有消息");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (asyncTaskId == 2002) {
						// A "result" of 1 shows the success toast and anything else shows the
						// failure toast; unparsable JSON only prints the stack trace.
						try {
							JSONObject json = new JSONObject(result);
							if (json != null && !json.isNull("result")
									&& json.optInt("result") == 1) {
								Toast.makeText(MyTiziFragment.this, "抱抱成功",
										1000).show();
							} else {
								Toast.makeText(MyTiziFragment.this, "抱抱失败",
										1000).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onSinException(int asyncTaskId, SinException e) {
				// The exception message is packed under "errinfo", which is the key that the
				// handler's error case reads.
				closeDialog();
				Bundle data = new Bundle();
				data.putSerializable("errinfo", e.getMessage());
				Message msg = new Message();
				msg.setData(data);
				msg.what = 1000001;
				handler.handleMessage(msg);
				LogUtil.d(TAG, "SinExce " + e.getMessage());
			}

			@Override
			public void onPreExecute(int asyncTaskId) {
				closeDialog();
			}
		};

		// Startup requests: reply count, modules, then posts. They run asynchronously, so
		// completion order is not fixed, and the reply header is attached on the first post load
		// only if the count has already arrived.
		asyncTaskCompleteListener.lauchNewHttpTask(
				2003,
				"http://203.0.113.10/app_get_profesor_feedbacktimes.jsp", null);
		asyncTaskCompleteListener.lauchNewHttpTask(
				2000, "http://203.0.113.10/app_get_bbsmodules.jsp",
				null);
		asyncTaskCompleteListener.lauchNewHttpTask(2001,
				"http://203.0.113.10/app_get_bbstips.jsp", null);

	}

	/**
	 * Adds two entries that do not come from the server, with tags "-200" (all posts) at the front
	 * and "-100" (my posts) at the end. For example, server modules [A, B] become [All, A, B,
	 * Mine]. It then rebuilds the popup from scratch.
	 */
	protected void addMuen(List<BbsModuleVo> tlist) {
		BbsModuleVo object = new BbsModuleVo();
		object.setModuleId("-100");
		object.setModuleName("我的帖子");

		BbsModuleVo object1 = new BbsModuleVo();
		object1.setModuleId("-200");
		object1.setModuleName("所有帖子");

		int paddingValue = getResources().getDimensionPixelOffset(
				R.dimen.confide_menu_item_padding);
		// A null list leaves the existing menu items in place.
		if (null != tlist) {
			tlist.add(object);
			tlist.add(0, object1);
			ll_menu_list.removeAllViews();

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(5, 5, 5, 5);

			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			imgParams.gravity = Gravity.CENTER_HORIZONTAL;
			for (BbsModuleVo bbsModuleVo : tlist) {
				LogUtil.d(TAG, "," + bbsModuleVo.getModuleName());
				TextView textView = new TextView(this);
				textView.setGravity(Gravity.CENTER);
				// The module id string is stored as the view's tag; the click handler reads it
				// back to decide what to do and which module to filter by.
				textView.setTag(bbsModuleVo.getModuleId());
				textView.setText(bbsModuleVo.getModuleName());
				textView.setPadding(0, paddingValue, 0, paddingValue);
				textView.setTextSize(16);
				textView.setTextColor(Color.parseColor("#ffffff"));
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideMenu();
						serch_iv.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.fangdajing));
						confide_main_sousuo.setVisibility(View.GONE);
						// "-100" opens the user's own posts screen, "-200" clears the module
						// filter and reloads page 0, and any other tag must parse as an integer;
						// it becomes the filter, the menu label and page 0 are set, and posts are
						// reloaded.
						if (v.getTag().toString().equals("-100")) {
							BaseIntentUtil.intentDIY(MyTiziFragment.this,
									MyPostingListActivity.class);
						} else if (v.getTag().toString().equals("-200")) {
							bbsModuleId = -1;
							sinPullTRlistView.setPage(0);
							mysercrt.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.ever_day_menu));
							asyncTaskCompleteListener.lauchNewHttpTask(
									2001,
									"http://203.0.113.10/app_get_bbstips.jsp", null);
						} else {
							bbsModuleId = Integer.valueOf(v.getTag()
									.toString());
							c_menu_info.setText(((TextView) v).getText());
							sinPullTRlistView.setPage(0);
							mysercrt.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.ever_day_menu));
							dianji = 1;
							asyncTaskCompleteListener.lauchNewHttpTask(
									2001,
									"http://203.0.113.10/app_get_bbstips.jsp", null);
						}
					}
				});
				ll_menu_list.addView(textView, layoutParams);

				// 添加横线图片
				if (tlist.indexOf(bbsModuleVo) < tlist.size() - 1) {
					ImageView imageView = new ImageView(this);
					imageView.setImageDrawable(getResources().getDrawable(
							R.drawable.popuwindoshengxian));
					ll_menu_list.addView(imageView, imgParams);
				}
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void dataManager(List<PostingVo> tlist, MyPostingList adapter1) {
		boolean isFoot;
		if (null != tlist) {
			// Page 0 replaces the list, and every later page is appended.
			if (sinPullTRlistView.getPage() > 0) {
				for (PostingVo tv : tlist) {
					data.add(tv);
				}
			} else {
				data = tlist;
			}
		} else {
			Log.e("加载更多", "获取更多数据失败");
		}

		// The footer is shown only when a full page of 20 arrives; for example, 20 posts shows it
		// so more can be loaded, while 13 means the last page was reached.
		if (tlist.size() < 20) {// 当获取的条目小于20时表示获取完数据
			isFoot = false;
		} else if (null != tlist && tlist.size() > 0) {
			isFoot = true;
		} else {
			isFoot = false;
		}
		sinPullTRlistView.setLoadingGone();
		Log.i("刷新吧", "已经刷新了");
		// The header is added before setAdapter because ListView on older platform versions
		// accepts header views only before an adapter is set.
		if (null == sinPullTRlistView.getAdapter()) {

			Log.i("huifus", "huifus" + huifus);
			if (huifus != 0) {

				sinPullTRlistView.addHeaderView(zhuangjiahuifu, null, false);
			}

			sinPullTRlistView.setAdapter(adapter1);
		}
		adapter1.setData(data);
		if (isRefresh) {
			Log.i("huifus", "huifus");
			Log.i("刷新吧", "已s");
			// On refresh the header is removed and added again, then the adapter is set again, so
			// the header comes before the adapter here as well.
			if (huifus != 0) {
				Log.i("刷新吧", "已s");
				sinPullTRlistView.removeHeaderView(zhuangjiahuifu);
				sinPullTRlistView.addHeaderView(zhuangjiahuifu, null, false);
				sinPullTRlistView.setAdapter(adapter1);
			}
			sinPullTRlistView.onRefreshComplete();
			isRefresh = false;
		}

		sinDataLoading.onPost(data, sinPullTRlistView);
		// Footer visibility follows isFoot, which was decided from this page's size above.
		sinPullTRlistView.setShowFooter(isFoot);
		adapter1.notifyDataSetChanged();
		Log.i("刷新吧", "已");

	}

	private void initMenu() {
		// The popup is built once and kept. Outside touches are enabled so tapping elsewhere can
		// dismiss it, and its fixed items send clicks to onClick.
		View popuView = mInflater.inflate(R.layout.confide_menu, null);
		popupWindow = new PopupWindow(popuView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		ll_menu_list = (LinearLayout) popuView.findViewById(R.id.ll_menu_list);

		otherMenuTxt = (TextView) popuView.findViewById(R.id.c_menu_other);
		myMenuTxt = (TextView) popuView.findViewById(R.id.c_menu_my);
		c_menu_lx = (TextView) popuView.findViewById(R.id.c_menu_lx);
		c_menu_zc = (TextView) popuView.findViewById(R.id.c_menu_zc);
		c_menu_qz = (TextView) popuView.findViewById(R.id.c_menu_qz);

		c_menu_lx.setOnClickListener(this);
		c_menu_zc.setOnClickListener(this);
		c_menu_qz.setOnClickListener(this);

		otherMenuTxt.setOnClickListener(this);
		myMenuTxt.setOnClickListener(this);
		xOff = this.getResources().getDimensionPixelOffset(R.dimen.c_menu_xOff);
		yOff = this.getResources().getDimensionPixelOffset(R.dimen.c_menu_yOff);
	}

	/**
	 * Looks up the header controls, wires their clicks to onClick, and inflates the reply header,
	 * which is not placed in the layout here; dataManager adds it to the list.
	 */
	private void initView() {
		rl[0] = (RelativeLayout) findViewById(R.id.confide_search_shudong);
		rl[1] = (RelativeLayout) findViewById(R.id.confide_search_huzhu);
		rl[0].setOnClickListener(this);
		rl[1].setOnClickListener(this);

		confide_main_search_btn = (Button) findViewById(R.id.confide_main_search_btn);
		confide_main_search_btn.setOnClickListener(this);
		confide_main_search_edTxt = (EditText) findViewById(R.id.confide_main_search_edTxt);
		confide_main_sousuo = (RelativeLayout) findViewById(R.id.confide_main_sousuo);
		layout_title_bar = (RelativeLayout) findViewById(R.id.layout_title_bar);

		mysercrt = (ImageView) findViewById(R.id.mysercrt);
		xieshudong = (ImageView) findViewById(R.id.confide_xieshudonghuzhu);
		xieshudong.setOnClickListener(this);

		// Swaps to the pressed image on down and back on up. Returning false lets the click
		// listener still receive the tap.
		xieshudong.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.shudongs1);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.shudongs);
					break;
				}
				return false;
			}
		});

		// Inflated without a parent, so it stays detached until dataManager adds it to the list as
		// a non-selectable header.
		zhuangjiahuifu = (LinearLayout) mInflater.inflate(
				R.layout.xiaohongmao_huifu, null);

		zhuangjia_huifu = (LinearLayout) zhuangjiahuifu
				.findViewById(R.id.zhuangjia_huifu);
		zhuangjia_huifu.setOnClickListener(this);
		zhuangjiahuifu.setOnClickListener(this);
		huifu = (TextView) zhuangjiahuifu.findViewById(R.id.zjde_huifu);

		shezi_bejing = (LinearLayout) findViewById(R.id.shezi_beji);
		ll_huzhu = (LinearLayout) findViewById(R.id.ll_huzhu);

		like_fl = (FrameLayout) findViewById(R.id.like_fl);
		serch_iv = (ImageView) findViewById(R.id.confide_serchiv);
		serch_iv.setOnClickListener(this);

		top_mimi = (TextView) findViewById(R.id.top_mimi);
		confide_title = (TextView) findViewById(R.id.confide_title);
		btn_secret = (ImageView) findViewById(R.id.btn_secret);
		top_mimi.setOnClickListener(this);
		btn_secret.setOnClickListener(this);
		btn_secret.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.sercreat1);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.sercreat);
					break;
				}
				return false;
			}
		});

		c_menu_info = (TextView) findViewById(R.id.c_menu_info);

		muen_cd = (LinearLayout) findViewById(R.id.muen_cd);

		ll_zjk = (LinearLayout) findViewById(R.id.ll_zjk);
		tv_zj = (TextView) findViewById(R.id.tv_zj);
		muen_cd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any tap closes an open popup menu first, so menu state never outlives a click elsewhere.
		hideMenu();
		switch (v.getId()) {
		// First tab: shows the secret buttons, hides the menu and magnifier, and sets modeId 1 so
		// the compose button opens the secret-writing screen.
		case R.id.confide_search_shudong:
			shezi_bejing.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shudongbg));
			rl[0].setBackgroundResource(R.drawable.nav_l_s);
			rl[1].setBackgroundResource(R.drawable.nav_r);
			ll_huzhu.setVisibility(View.GONE);
			muen_cd.setVisibility(View.GONE);
			top_mimi.setVisibility(View.VISIBLE);
			like_fl.setVisibility(View.VISIBLE);
			btn_secret.setVisibility(View.VISIBLE);
			serch_iv.setVisibility(View.GONE);
			modeId = 1;
			confide_title.setText("树洞");
			viewPager.setCurrentItem(0);
			Log.i("xxxxssssss", "setCurrentItem(0)");
			break;

		// Second tab: the same look that inintchushi sets at start, with modeId 2 so the compose
		// button opens the new-post screen.
		case R.id.confide_search_huzhu:
			Log.i("confide_search_huzhu", "dian dao l");
			rl[0].setBackgroundResource(R.drawable.nav_l);
			rl[1].setBackgroundResource(R.drawable.nav_r_s);
			shezi_bejing.setBackgroundColor(getResources().getColor(
					R.color.redss));
			btn_secret.setVisibility(View.GONE);
			muen_cd.setVisibility(View.VISIBLE);
			ll_huzhu.setVisibility(View.GONE);
			top_mimi.setVisibility(View.GONE);
			like_fl.setVisibility(View.VISIBLE);
			serch_iv.setVisibility(View.VISIBLE);

			viewPager.setCurrentItem(1);

			modeId = 2;

			confide_title.setText("互助");
			Log.i("xxxxssssss", "setCurrentItem(1)");
			break;

		case R.id.muen_cd:

			// Opening the menu also closes the search bar and resets its icon, so the two never
			// show together.
			searchBarState = 1;
			serch_iv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.fangdajing));
			confide_main_sousuo.setVisibility(View.GONE);
			// dianji decides whether the tap opens the popup and shows the up-arrow icon or closes
			// it and restores the menu icon.
			if (dianji == 1) {

				showMenu(v);
				dianji = 0;
				mysercrt.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.xiangshangtitle1));
			} else {
				hideMenu();
				mysercrt.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ever_day_menu));
				dianji = 1;
			}

			break;
		case R.id.btn_secret:
			BaseIntentUtil.intentDIY(MyTiziFragment.this,
					SecretActivity.class);
			break;

		case R.id.top_mimi:
			BaseIntentUtil.intentDIY(MyTiziFragment.this,
					SecretActivity.class);
			break;

		case R.id.confide_serchiv:
			// searchBarState 1 means the search bar is hidden. Clicking flips between 1 and 2 and swaps
			// the magnifier icon to match.
			if (searchBarState == 1) {
				confide_main_sousuo.setVisibility(View.VISIBLE);
				v.setBackgroundResource(R.drawable.fangdajing1);

				searchBarState = 2;
			} else {
				confide_main_sousuo.setVisibility(View.GONE);
				serch_iv.setBackgroundResource(R.drawable.fangdajing);
				searchBarState = 1;
			}
			Log.i("sxssxsxs", "confide_main_sousuodddd");
			break;

		case R.id.confide_xieshudonghuzhu:
			// When DaldebexUtil.getUserIndex returns the value checked here, a pay dialog is shown
			// instead of a compose screen.
			if (DaldebexUtil.getUserIndex(uid) == 5548) {
				DaldebexUtil.showPayDialog(MyTiziFragment.this);
			} else {
				searchBarState = 1;

				serch_iv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.fangdajing));
				confide_main_sousuo.setVisibility(View.GONE);
				// A roleId of 0, which is also the default when the preference is unset, blocks
				// posting with a toast.
				int roleId = PreferencesUtil.getInt(MyTiziFragment.this,
						"roleId", 0);

				if (roleId == 0) {
					Toast.makeText(MyTiziFragment.this,
							"你是临时用户,请联系管理员", Toast.LENGTH_LONG).show();
				} else
				// 是树洞还是互助，是树洞就跳到写树洞界面，是互助就跳到发帖界面
				{
					Log.i("confide_xieshudonghuzhu...", "" + modeId);
					if (modeId == 1) {
						// 写树洞界面
						Intent intent = new Intent(MyTiziFragment.this,
								SecretPostingActivity.class);
						startActivity(intent);
					} else if (modeId == 2) {
						// 发帖界面
						BaseIntentUtil.intentDIY(MyTiziFragment.this,
								PostingNewActivity.class);
					}
				}
			}
			break;

		case R.id.confide_main_search_btn:

			// 按输入的关键字查询帖子
			if (!TextUtils.isEmpty(confide_main_search_edTxt.getText()
					.toString())) {
				// kw is only added while searchMode is 2, and lauchNewHttpTask reads it before
				// returning, so searchMode is raised just around this call and reset right after. Any
				// other 2001 request, such as a refresh or a page load, goes out without the
				// keyword.
				sinPullTRlistView.setPage(0);
				searchMode = 2;

				asyncTaskCompleteListener.lauchNewHttpTask(
						2001, "http://203.0.113.10/app_get_bbstips.jsp",
						null);
				searchMode = 1;
				// The search bar is closed and its icon reset so the next magnifier tap opens it
				// again.
				searchBarState = 1;
				confide_main_sousuo.setVisibility(View.GONE);
				serch_iv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.fangdajing));

			} else {
				Toast.makeText(MyTiziFragment.this, "请输查询内容", Toast.LENGTH_LONG)
						.show();
			}
			break;

		case R.id.c_menu_my:
		case R.id.c_menu_other:
		case R.id.c_menu_lx:
		case R.id.c_menu_qz:
		case R.id.c_menu_zc:
			// Menu text items copy their label into the title; only the "my" item also opens
			// another screen.
			confide_main_sousuo.setVisibility(View.GONE);
			c_menu_info.setText(((TextView) v).getText());
			if (v.getId() == R.id.c_menu_my) {

				BaseIntentUtil.intentDIY(MyTiziFragment.this,
						MyPostingListActivity.class);
			}
			break;
		case R.id.zhuangjia_huifu:
			// Opens the reply screen from the reply header's inner row.
			Intent id = new Intent(MyTiziFragment.this,
					PersonalZhuangjiaHuifu.class);
			startActivity(id);
			break;
		}
	}

	private void chooseMutualAidPage() {
	}

	private void Confidedialog() {
		// Any dialog already shown under the same tag is removed in the same transaction before
		// the new one is shown, so only one copy is on screen.
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag(
				"confideDialog");
		if (prev != null) {
			ft.remove(prev);
		}
		confideDialog = new confide_dialog();
		confideDialog.show(ft, "confideDialog");
	}

	@SuppressWarnings("unused")
	private void showQueryAlert() {
		// The window content is set after show(), so the custom layout replaces the one the dialog
		// installs when it is shown.
		AlertDialog dlg = new AlertDialog.Builder(MyTiziFragment.this)
				.create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.confide_chaxun);
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		EditText text = (EditText) window
				.findViewById(R.id.discover_tody_bigthing_ets);

		Button index_quding = (Button) window.findViewById(R.id.index_quding);
		index_quding.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

			}
		});

		Button index_quxiao = (Button) window.findViewById(R.id.index_quxiao);// 取消
		index_quxiao.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}

	private void shows() {
		// Opens a query dialog whose confirm button requests posts only when the text box is
		// non-empty; otherwise a toast asks for input and the dialog stays open.
		View view = LayoutInflater.from(MyTiziFragment.this).inflate(
				R.layout.confide_chaxun, null);
		final Dialog dialog = new Dialogs(MyTiziFragment.this,
				R.style.MyDialogStyle);
		dialog.setContentView(view);
		dialog.show();

		etchaxuan = (EditText) view.findViewById(R.id.discover_tody_bigthing_ets);

		Button index_quding = (Button) view.findViewById(R.id.confide_chaxun_quding);
		// 查询
		index_quding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!TextUtils.isEmpty(etchaxuan.getText().toString())) {

					asyncTaskCompleteListener.lauchNewHttpTask(
							2001,
							"http://203.0.113.10/app_get_bbstips.jsp", null);
					searchMode = 1;
					dialog.dismiss();
				} else {
					Toast.makeText(MyTiziFragment.this, "请输查询内容",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		Button index_quxiao = (Button) view
				.findViewById(R.id.confide_chaxun_quxiao);// 取消
		index_quxiao.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void ShowDialog() {
		// Builds a top-aligned dialog around the query layout; the attributes are read, gravity is
		// set, and they are written back before show.
		View view = LayoutInflater.from(MyTiziFragment.this).inflate(
				R.layout.confide_chaxun, null);
		etchaxuan = (EditText) view.findViewById(R.id.discover_tody_bigthing_et);
		AlertDialog mDialog = new AlertDialog.Builder(MyTiziFragment.this)
				.setView(view).create();
		Window mWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		mWindow.setGravity(Gravity.TOP);
		mWindow.setAttributes(lp);// 更新属性
		mDialog.show();
	}

	/**
	 * Pages are the views in list: instantiateItem adds a view to the pager and returns that same
	 * view as the page key, and isViewFromObject matches by identity.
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
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * On page 0 it applies the first-tab look and loads secrets (task 1001); on page 1 it applies
	 * the second-tab look and reloads posts (task 2001).
	 */
	public class MyguidListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			if (arg0 == 0) {
				shezi_bejing.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shudongbg));
				rl[0].setBackgroundResource(R.drawable.nav_l_s);
				rl[1].setBackgroundResource(R.drawable.nav_r);
				ll_huzhu.setVisibility(View.GONE);
				muen_cd.setVisibility(View.GONE);
				top_mimi.setVisibility(View.VISIBLE);
				serch_iv.setVisibility(View.GONE);
				like_fl.setVisibility(View.VISIBLE);
				btn_secret.setVisibility(View.VISIBLE);
				modeId = 1;
				confide_title.setText("树洞");

				asyncTaskCompleteListener.lauchNewHttpTask(
						1001,
						"http://203.0.113.10/app_get_secrets.jsp", null);

			}
			if (arg0 == 1) {
				shezi_bejing.setBackgroundColor(getResources().getColor(
						R.color.redss));
				rl[0].setBackgroundResource(R.drawable.nav_l);
				rl[1].setBackgroundResource(R.drawable.nav_r_s);
				muen_cd.setVisibility(View.VISIBLE);
				ll_huzhu.setVisibility(View.GONE);
				top_mimi.setVisibility(View.GONE);
				serch_iv.setVisibility(View.VISIBLE);
				like_fl.setVisibility(View.VISIBLE);
				btn_secret.setVisibility(View.GONE);
				modeId = 2;
				confide_title.setText("互助");
				asyncTaskCompleteListener.lauchNewHttpTask(
						2001, "http://203.0.113.10/app_get_bbstips.jsp",
						null);
			}
		}
	}

	/**
	 * Acts only for the menu button. It opens the popup below it at the offsets when closed and
	 * closes it otherwise.
	 */
	private void showMenu(View view) {
		if (view.getId() == R.id.muen_cd) {
			if (popupWindow != null && !popupWindow.isShowing()) {
				popupWindow.showAsDropDown(view, xOff, yOff);

			} else {
				hideMenu();
			}
		}
	}

	private void hideMenu() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> data, View arg1, int position,
			long arg3) {
		Log.e("Daldebex", "点击了onItemClick");
		// The item is read through the list view's own adapter, which includes any header view, so
		// position counts the header row and still maps to the right post.
		PostingVo tv = (PostingVo) ((Adapter) data.getAdapter()).getItem(position);

		Intent intent = new Intent(MyTiziFragment.this, PostingListActivity.class);
		Bundle bundle = new Bundle();
		// The post and the footing value 3 travel under these keys; the receiving screen must read
		// the same keys.
		bundle.putSerializable("erb.unicomedu.obj", tv);
		intent.putExtra("erb.unicomedu.obj.bundle", bundle);
		intent.putExtra("f_footing", 3);
		startActivity(intent);
	}
@Override
public void onDestroy() {
	super.onDestroy();
	// Drops the lists and adapters, detaches the list's adapter and clears the image memory cache;
	// any exception during teardown is ignored.
	try{
	data = null;
	data1 = null;
	data3 = null;//清除引用
	
	objAdapter1 = null;
	objAdapter3 = null;
	objAdapter = null;
	sinPullTRlistView.setAdapter(null);
	
	BaseApplication.imageLoader.clearMemoryCache();
	System.gc();
	}catch(Exception e){}
	Log.e("MyTiziFragment...onDestroy", "onDestroy()");
};
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Closes the menu and resets its state and icon; returning false lets the touched view go
		// on handling the event.
		hideMenu();
		dianji = 1;
		Drawable btnDrawable = getResources().getDrawable(
				R.drawable.ever_day_menu);
		mysercrt.setBackgroundDrawable(btnDrawable);
		return false;
	}

	@Override
	public void onResume() {
		// Each return to the screen closes the menu, hides the search bar and reloads the reply
		// count and page 0 of posts; the page is reset before the request because the request
		// reads it.
		Log.d(TAG, "onResume");
		hideMenu();
		dianji = 1;
		searchBarState = 1;
		Drawable btnDrawable = getResources().getDrawable(
				R.drawable.ever_day_menu);
		mysercrt.setBackgroundDrawable(btnDrawable);
		serch_iv.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.fangdajing));
		asyncTaskCompleteListener.lauchNewHttpTask(
				2003,
				"http://203.0.113.10/app_get_profesor_feedbacktimes.jsp", null);
		sinPullTRlistView.setPage(0);
		asyncTaskCompleteListener.lauchNewHttpTask(2001,
				"http://203.0.113.10/app_get_bbstips.jsp", null);
		super.onResume();
		MobclickAgent.onResume(this);	
	}
}

/*
 * Builds a two-page screen that switches between a list of secrets and a bulletin-board list of
 * help posts, with a popup menu of board modules, a search bar and a count of expert replies.
 * Every server request goes through one AsyncTaskCompleteListener created in initNet:
 * lauchNewHttpTask adds parameters according to an integer task id and starts an HttpDataTask, and
 * onTaskComplete parses the JSON for that same id and hands the lists to dataManager or
 * dataManager1. Those two methods merge each page into the shared data lists, set the adapter and
 * header, and end the pull-to-refresh state. The ViewPager pages, the title tabs and onResume
 * decide which list is reloaded, and fields such as modeId, bbsModuleId, searchMode, dianji and
 * searchBarState carry UI state between clicks and requests.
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import cn.com.daldebex.felicity.EmotionalTraining.MyEmotionalTrainingMainActivity;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.camera.DiscoverCaptureFragment;
import cn.com.daldebex.felicity.confide.adapter.PostingAdapter;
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
import cn.com.solmetra.android.widget.SinPullToRefreshListView.OnRefreshListener;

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

public class ConfideMainFragment extends BaseActivity implements OnClickListener, OnTouchListener, OnItemClickListener {

	private Dialogs dialog;
	private static final String TAG = "ConfideMainFragment";
	private BaseActivity superActivity;
	private BasicActivity bs;
	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;
	private SinPullToRefreshListView sinPullTRlistView;
	private SinPullToRefreshListView sinPullTRlistView1;
	private SinLoadingView sinDataLoading;
	private SinLoadingView sinDataLoading1;
	private PostingAdapter objAdapter;
	private ShudongAdapter objAdapter1;
	private ShudongAdapter objAdapter3;
	/**
	 * Help-board posts shown by objAdapter: page 0 replaces the whole reference with the new
	 * result, later pages are appended to it.
	 */
	private List<PostingVo> data = new ArrayList<PostingVo>();
	// 全部列表
	private List<List<ConfideVo>> data1 = new ArrayList<List<ConfideVo>>();

	// 秘密
	private List<SecretVo> data3 = new ArrayList<SecretVo>();
	/**
	 * Set by either list's pull-to-refresh and cleared by whichever dataManager call handles a
	 * result next; it is one field shared by both lists.
	 */
	private boolean isRefresh;
	private TextView confide_title;
	private RelativeLayout layout_title_bar;
	private RelativeLayout confide_search_shudong, confide_search_huzhu;
	private ImageView xieshudong, btn_secret;
	private TextView top_mimi;
	private TextView tv_zj;
	private TextView myMenuTxt, otherMenuTxt;
	private PopupWindow popupWindow;
	private LinearLayout ll_menu_list;
	private FrameLayout like_fl;
	EditText etchaxuan;
	// 模块id
	private int modeId = 1;
	/**
	 * Board module filter; -1 means no moduleId parameter is sent, any other value is sent as
	 * moduleId with task 2001.
	 */
	private int bbsModuleId = -1;
	/**
	 * When 2, task 2001 also sends the search box text as kw; it is switched to 2 only for the
	 * duration of one launch call.
	 */
	private int searchMode = 1;
	private int Action = 0;
	private int dividerHeight;
	private Button confide_main_search_btn;
	private RelativeLayout confide_main_sousuo;
	private EditText confide_main_search_edTxt;
	private ImageView mysercrt, serch_iv;
	/**
	 * Menu toggle state: 1 means the next tap on muen_cd opens the popup, 0 means it closes it.
	 */
	private int dianji = 1;
	public static int biaoji = 1;
	/**
	 * Search bar state: 1 means the bar is hidden and the magnifier shows its normal icon, 2 means
	 * it is shown.
	 */
	private int searchBarState = 1;
	private LinearLayout zhuangjiahuifu, zhuangjia_huifu, muen_cd;
	private TextView c_menu_info;
	private LinearLayout ll_zjk;
	private TextView c_menu_lx, c_menu_zc, c_menu_qz;
	/**
	 * Popup offsets in pixels, read from dimension resources and passed to showAsDropDown.
	 */
	private int xOff, yOff;
	/**
	 * Read once when the activity object is constructed and then sent with every request.
	 */
	private String uid = BaseApplication.getUid();
	private LayoutInflater mInflater;
	private TextView huifu;
	/**
	 * Latest expert-reply count from task 2003; dataManager uses it to decide whether the reply
	 * header is attached to the help list.
	 */
	private int huifus;
	private LinearLayout ll_huzhu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confide_main_fragment);
		// mInflater must be set before initMenu, which inflates the popup layout with it.
		mInflater = LayoutInflater.from(this);
		// Order matters: views and the pager must exist before listviews reads the page views,
		// initNet builds the listener that the refresh callbacks use, and confideAnimation touches
		// views found by initView and initListView.
		initMenu();
		initView();
		initListView();
		listviews();
		initNet();
		confideAnimation();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the MobclickAgent.onResume call in onResume so the analytics session is
		// paused with the screen.
		MobclickAgent.onPause(this);
	}

	/**
	 * 动画进入
	 */
	private int ConfideAnimation, CameraAnimation;

	/**
	 * Plays the intro animation only on the first three launches, counted in preferences: stored
	 * 0, 1 and 2 become 1, 2 and 3 and animate; once 3 is stored the intro image is simply hidden.
	 */
	private void confideAnimation() {
		ConfideAnimation = PreferencesUtil.getInt(this, "ConfideAnimation", 0);
		if (ConfideAnimation < 3) {
			ConfideAnimation++;
			PreferencesUtil.setInt(this, "ConfideAnimation", ConfideAnimation);
			// While the intro runs, the page content, write button, secrets links and title bar
			// are hidden so only the intro image shows.
			shezi_bejing.setBackgroundDrawable(getResources().getDrawable(R.drawable.shudongbj));
			btn_secret.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			xieshudong.setVisibility(View.GONE);
			top_mimi.setVisibility(View.GONE);
			layout_title_bar.setVisibility(View.GONE);
			// The animation is attached to the intro image; its listener restores the content when
			// it ends.
			animation = AnimationUtils.loadAnimation(this, R.anim.shudonganim);
			shudongjingru_bj.setAnimation(animation);
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					// Restores the content and swaps to the normal background, but leaves the
					// title bar hidden.
					xieshudong.setVisibility(View.VISIBLE);
					btn_secret.setVisibility(View.VISIBLE);
					top_mimi.setVisibility(View.VISIBLE);
					viewPager.setVisibility(View.VISIBLE);
					shezi_bejing.setBackgroundDrawable(getResources().getDrawable(R.drawable.shudongbg));
					shudongjingru_bj.setVisibility(View.GONE);
					layout_title_bar.setVisibility(View.GONE);

				}
			});
		} else {
			shudongjingru_bj.setVisibility(View.GONE);

		}

	}

	private ViewPager viewPager;
	private ImageView shudongjingru_bj;
	private View view1;
	private View view2;
	protected Animation animation;
	private LinearLayout shezi_bejing;

	/**
	 * Creates the two pager pages; the secrets layout is added first, so page 0 is the secrets
	 * list and page 1 is the help-board list.
	 */
	private void initListView() {
		viewPager = (ViewPager) findViewById(R.id.guidePages);
		shudongjingru_bj = (ImageView) findViewById(R.id.shudongjingru_bj);
		view1 = LayoutInflater.from(this).inflate(R.layout.confide_shudong, null);
		view2 = LayoutInflater.from(this).inflate(R.layout.confide_huzang, null);
		list = new ArrayList<View>();
		list.add(view2);
		list.add(view1);
		viewPager.setCurrentItem(0);
		viewPager.setAdapter(new MyAdapter());

	}

	// 将listview加载进去
	private void listviews() {
		// Wires both pull-to-refresh lists: the help list (sinPullTRlistView, in page 1) loads
		// task 2001, the secrets list (sinPullTRlistView1, in page 0) loads task 1001.
		sinDataLoading = (SinLoadingView) view1.findViewById(R.id.data_loading);
		sinPullTRlistView = (SinPullToRefreshListView) view1.findViewById(R.id.shudong_list);
		sinPullTRlistView.setDividerHeight(0);
		sinPullTRlistView.setDivider(null);
		// 添加更多事件
		sinPullTRlistView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh re-requests the reply count together with page 0 of the posts; both
				// are asynchronous, so they may finish in either order.
				isRefresh = true;
				asyncTaskCompleteListener.lauchNewHttpTask(2003,
						"http://203.0.113.10/app_get_profesor_feedbacktimes.jsp", null);
				asyncTaskCompleteListener.lauchNewHttpTask(2001, "http://203.0.113.10/app_get_bbstips.jsp", null);
			}

			@Override
			public void onLoadMore() {
				// The page is bumped before launching because lauchNewHttpTask derives fromNum
				// from getPage.
				sinPullTRlistView.setPage(sinPullTRlistView.getPage() + 1);
				asyncTaskCompleteListener.lauchNewHttpTask(2001, "http://203.0.113.10/app_get_bbstips.jsp", null);
			}
		});
		sinPullTRlistView.setFirstpage(0);
		sinPullTRlistView.setOnItemClickListener(this);
		sinDataLoading1 = (SinLoadingView) view2.findViewById(R.id.data_loading1);
		sinPullTRlistView1 = (SinPullToRefreshListView) view2.findViewById(R.id.huzang_list);
		sinPullTRlistView1.setDivider(null);
		dividerHeight = getResources().getDimensionPixelOffset(R.dimen.shudong_list_dividerHeight);
		sinPullTRlistView1.setDividerHeight(-dividerHeight);
		// 添加更多事件
		sinPullTRlistView1.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				asyncTaskCompleteListener.lauchNewHttpTask(1001, "http://203.0.113.10/app_get_secrets.jsp", null);
			}

			@Override
			public void onLoadMore() {
				sinPullTRlistView1.setPage(sinPullTRlistView1.getPage() + 1);
				asyncTaskCompleteListener.lauchNewHttpTask(1001, "http://203.0.113.10/app_get_secrets.jsp", null);
			}
		});
		sinPullTRlistView1.setFirstpage(0);

	}

	private List<View> list;

	// 请求数据
	private void initNet() {
		// Adapters are created only once, so a repeated call keeps the existing ones.
		if (objAdapter == null) {
			objAdapter = new PostingAdapter(this, R.layout.confide_index_list_item, null);
		}
		if (objAdapter1 == null) {
			objAdapter1 = new ShudongAdapter(this, R.layout.shudong_list, null);
		}
		// One listener serves every request: lauchNewHttpTask builds parameters per task id and
		// onTaskComplete dispatches on the same id.
		asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {
			@Override
			public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {
				// A null map is replaced by a fresh one and passed to BaseNetMap.DefMap first, so
				// the task keys put below overwrite any key of the same name it added.
				if (param == null) {
					param = new HashMap<String, Object>();
				}
				BaseNetMap.DefMap(param);
				if (!TextUtils.isEmpty(url)) {
					switch (asyncTaskId) {
					case 1001:
						param.put("uid", uid);
						param.put("isSelf", 2);
						// Offset paging of 20 rows per page: page 2 gives fromNum 40 and
						// perPageNum 20.
						param.put("fromNum", sinPullTRlistView1.getPage() * 20);
						param.put("perPageNum", 20);
						break;
					case 2001:
						// Task 2001 shows the list's loading views before the request starts;
						// dataManager hides them again.
						sinPullTRlistView.setLoading();
						sinDataLoading.setVisibility(View.VISIBLE);
						sinDataLoading.show(0);
						param.put("uid", uid);
						// Omitted when bbsModuleId is -1, so the server gets no module filter.
						if (bbsModuleId != -1) {
							param.put("moduleId", bbsModuleId);
						}
						if (searchMode == 2) {
							param.put("kw", confide_main_search_edTxt.getText().toString());

						}
						param.put("isSelf", 2);
						param.put("fromNum", sinPullTRlistView.getPage() * 20);
						param.put("perPageNum", 20);
						break;
					case 2000:
						param.put("uid", uid);
						param.put("fromNum", 0);
						param.put("perPageNum", 20);
						break;
					case 2003:
						param.put("uid", uid);
						break;
					}

					// The listener itself is passed to the task, so its result comes back to
					// onTaskComplete with the same asyncTaskId.
					HttpDataTask httpPostTask = new HttpDataTask(BaseApplication.context, asyncTaskId, param, url, this);
					httpPostTask.execute();
				} else {
					LogUtil.i(TAG, "url  is null ");
				}
			}

			@Override
			public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {
				// An empty or null result skips every case, so no list is updated and no loading
				// state is cleared.
				if (!TextUtils.isEmpty(result)) {
					Gson gson = new Gson();
					JSONArray jsonArr = null;
					JSONObject json = null;
					switch (asyncTaskId) {

					// 获取全部帖子
					case 1001:
						// Starts as an empty list so that the catch branch can still call
						// dataManager1 and take the list out of its loading state after bad JSON.
						List<ConfideVo> tlist = new ArrayList<ConfideVo>();
						try {

							jsonArr = new JSONObject(result).optJSONArray("article");
							if (jsonArr != null && !TextUtils.isEmpty(jsonArr.toString())) {
								tlist = gson.fromJson(jsonArr.toString(), new TypeToken<List<ConfideVo>>() {
								}.getType());
								LogUtil.e(TAG, "tlist : " + tlist.size());
							}
							// initData wraps each item in its own list, the row shape
							// ShudongAdapter is given.
							dataManager1(initData(tlist), objAdapter1);
						} catch (Exception e) {
							dataManager1(initData(tlist), objAdapter1);
							e.printStackTrace();

						}
						break;
					// 获取bbs帖子
					case 2001:
						List<PostingVo> tlist1 = new ArrayList<PostingVo>();
						try {

							jsonArr = new JSONObject(result).optJSONArray("bbsTip");
							if (jsonArr != null && !TextUtils.isEmpty(jsonArr.toString())) {
								tlist1 = gson.fromJson(jsonArr.toString(), new TypeToken<List<PostingVo>>() {
								}.getType());
								// A parsed but empty bbsTip array shows a "not found" toast, which
								// covers searches with no match.
								if (tlist1.size() == 0) {
									Toast.makeText(ConfideMainFragment.this, "您查询的内容不存在", Toast.LENGTH_LONG).show();
								}
							}
							dataManager(tlist1, objAdapter);
						} catch (Exception e) {
							dataManager(tlist1, objAdapter);
							e.printStackTrace();

						}
						break;
					// 获取所有模块
					case 2000:

						List<BbsModuleVo> tlist2 = new ArrayList<BbsModuleVo>();
						try {

							jsonArr = new JSONObject(result).optJSONArray("bbsModule");
							if (jsonArr != null && !TextUtils.isEmpty(jsonArr.toString())) {
								tlist2 = gson.fromJson(jsonArr.toString(), new TypeToken<List<BbsModuleVo>>() {
								}.getType());
								// The menu is rebuilt only when a bbsModule array is present; a
								// failed parse leaves the old menu.
								addMuen(tlist2);
							}
						} catch (Exception e) {
							e.printStackTrace();

						}
						break;
					case 2003:
						try {
							json = new JSONObject(result);
							// Only result == 1 counts as success; otherwise the header is hidden
							// and the text reset.
							if (json != null && !json.isNull("result") && json.optInt("result") == 1) {
								// "feedBackTimes":回复次数，数字类型，0为没有回复记录
								huifus = json.optInt("feedBackTimes");
								Log.i("sscc", "csss" + huifus);
								if (json.optInt("feedBackTimes") == 0) {
									huifu.setText("未有消息");
									zhuangjiahuifu.setVisibility(View.GONE);

								} else {
									Log.i("feedBackTimes", "" + json.optInt("feedBackTimes"));
									zhuangjiahuifu.setVisibility(View.VISIBLE);
									huifu.setText(String.format("您有%s个帖子有小红帽回复", json.optInt("feedBackTimes")));
								}
							} else {
								zhuangjiahuifu.setVisibility(View.GONE);
								huifu.setText("未有消息");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 2002:
						try {
							json = new JSONObject(result);
							if (json != null && !json.isNull("result") && json.optInt("result") == 1) {
								Toast.makeText(ConfideMainFragment.this, "抱抱成功", 1000).show();
							} else {
								Toast.makeText(ConfideMainFragment.this, "抱抱失败", 1000).show();
							}
						} catch (Exception e) {
							e.printStackTrace();

						}

						break;
					}
				}
			}

			@Override
			public void onPreExecute(int asyncTaskId) {
			}

			@Override
			public void onSinException(int asyncTaskId, SinException e) {
				// Forwards the error message to handler, calling handleMessage directly, so it
				// runs on the thread that reports the exception rather than through the message
				// queue.
				Bundle data = new Bundle();
				data.putSerializable("errinfo", e.getMessage());
				Message msg = new Message();
				msg.setData(data);
				msg.what = 1000001;
				handler.handleMessage(msg);
				LogUtil.d(TAG, "SinExce " + e.getMessage());
			}

		};
		// Initial requests: the module menu and the reply count; the lists themselves are loaded
		// from onResume.
		asyncTaskCompleteListener.lauchNewHttpTask(2000, "http://203.0.113.10/app_get_bbsmodules.jsp", null);
		asyncTaskCompleteListener.lauchNewHttpTask(2003, "http://203.0.113.10/app_get_profesor_feedbacktimes.jsp", null);

	}

	/**
	 * 加载bbsmodule
	 * 
	 * @param tlist
	 */

	protected void addMuen(List<BbsModuleVo> tlist) {
		// Builds the popup menu from server modules plus two local entries: "all posts" with tag
		// -200 is inserted first and "my posts" with tag -100 is appended last.
		BbsModuleVo object = new BbsModuleVo();
		object.setModuleId("-100");
		object.setModuleName("我的帖子");
		BbsModuleVo object1 = new BbsModuleVo();
		object1.setModuleId("-200");
		object1.setModuleName("所有帖子");

		int paddingValue = getResources().getDimensionPixelOffset(R.dimen.confide_menu_item_padding);
		// With three server modules the menu has five entries, and separators are added between
		// entries only.
		if (tlist != null) {
			tlist.add(object);
			tlist.add(0, object1);
			// Old entries are removed first, so loading the modules again does not duplicate them.
			ll_menu_list.removeAllViews();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(5, 5, 5, 5);

			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			imgParams.gravity = Gravity.CENTER_HORIZONTAL;
			for (BbsModuleVo bbsModuleVo : tlist) {
				LogUtil.d(TAG, "," + bbsModuleVo.getModuleName());
				TextView textView = new TextView(this);
				textView.setGravity(Gravity.CENTER);
				// The module id string is stored as the tag; the click handler branches on it.
				textView.setTag(bbsModuleVo.getModuleId());
				textView.setText(bbsModuleVo.getModuleName());
				textView.setPadding(0, paddingValue, 0, paddingValue);
				textView.setTextSize(16);
				textView.setTextColor(Color.parseColor("#ffffff"));
				textView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						hideMenu();
						serch_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.fangdajing));
						confide_main_sousuo.setVisibility(View.GONE);
						// Tag -100 opens the user's own posts, -200 clears the module filter and
						// reloads page 0, and any other tag becomes the numeric moduleId filter.
						if (v.getTag().toString().equals("-100")) {
							BaseIntentUtil.intentDIY(ConfideMainFragment.this, MyPostingListActivity.class);
						} else if (v.getTag().toString().equals("-200")) {
							bbsModuleId = -1;
							sinPullTRlistView.setPage(0);
							mysercrt.setBackgroundDrawable(getResources().getDrawable(R.drawable.ever_day_menu));
							asyncTaskCompleteListener.lauchNewHttpTask(2001, "http://203.0.113.10/app_get_bbstips.jsp", null);
						} else {
							// Integer.valueOf throws if a server module id is not numeric.
							bbsModuleId = Integer.valueOf(v.getTag().toString());
							c_menu_info.setText(((TextView) v).getText());
							sinPullTRlistView.setPage(0);
							mysercrt.setBackgroundDrawable(getResources().getDrawable(R.drawable.ever_day_menu));
							// The menu was just hidden, so the toggle is reset to "next tap
							// opens".
							dianji = 1;
							asyncTaskCompleteListener.lauchNewHttpTask(2001, "http://203.0.113.10/app_get_bbstips.jsp", null);
						}

					}
				});

				ll_menu_list.addView(textView, layoutParams);
				// indexOf finds the entry's position; the last entry gets no separator below it.
				if (tlist.indexOf(bbsModuleVo) < tlist.size() - 1) {
					ImageView imageView = new ImageView(this);
					imageView.setImageDrawable(getResources().getDrawable(R.drawable.popuwindoshengxian));
					ll_menu_list.addView(imageView, imgParams);
				}

			}
		}

	}

	/**
	 * 加载数据 listview
	 * 
	 * @param tlist
	 */
	private void dataManager(List<PostingVo> tlist, PostingAdapter adapter1) {
		// Puts a page of help posts into data and the adapter, shows or hides the footer and the
		// expert-reply header, and ends refresh and loading states.
		boolean isFoot;
		if (tlist != null) {
			// Page 0 replaces data with the new list; later pages append, so page 1 with 20 rows
			// after 20 rows gives 40.
			if (sinPullTRlistView.getPage() > 0) {
				for (PostingVo tv : tlist) {
					data.add(tv);
				}
			} else {
				data = tlist;
			}
		}
		// A full page of 20 rows shows the load-more footer, since more may exist; fewer rows,
		// such as 7, hide it.
		if (tlist.size() < 20) {
			isFoot = false;
		} else if (tlist != null && tlist.size() > 0) {
			isFoot = true;
		} else {
			isFoot = false;
		}
		sinPullTRlistView.setLoadingGone();
		Log.i("刷新吧", "已经刷新了");
		// With no replies the header is taken off the list.
		if (huifus == 0) {
			sinPullTRlistView.removeHeaderView(zhuangjiahuifu);
		}
		// The header is added before the first setAdapter, the order ListView needs on older
		// Android versions.
		if (sinPullTRlistView.getAdapter() == null) {
			Log.i("huifus", "huifus" + huifus);
			if (huifus != 0) {
				sinPullTRlistView.addHeaderView(zhuangjiahuifu, null, false);
			}
			sinPullTRlistView.setAdapter(adapter1);

		}

		adapter1.setData(data);
		// On refresh, the header is removed and re-added and the adapter reset, so it reflects the
		// latest count.
		if (isRefresh) {
			Log.i("huifus", "huifus");
			Log.i("刷新吧", "已s");
			if (huifus != 0) {
				Log.i("刷新吧", "已s");
				sinPullTRlistView.removeHeaderView(zhuangjiahuifu);
				sinPullTRlistView.addHeaderView(zhuangjiahuifu, null, false);
				sinPullTRlistView.setAdapter(adapter1);
			}
			sinPullTRlistView.onRefreshComplete();
			isRefresh = false;
		}
		// Lets the loading view decide, from the merged data, between showing the list or an empty
		// state.
		sinDataLoading.onPost(data, sinPullTRlistView);
		sinPullTRlistView.setShowFooter(isFoot);

		adapter1.notifyDataSetChanged();
		Log.i("刷新吧", "已");

	}

	/**
	 * Same page merge and footer rule as dataManager, for the secrets list, but without the reply
	 * header.
	 */
	private void dataManager1(List<List<ConfideVo>> tlist, ShudongAdapter adapter1) {
		boolean isFoot;
		// Page 0 replaces data1 with the wrapped rows; later pages append them.
		if (tlist != null) {
			if (sinPullTRlistView1.getPage() > 0) {
				for (List<ConfideVo> tv : tlist) {
					data1.add(tv);
				}
			} else {
				data1 = tlist;
			}
		}
		if (tlist.size() < 20) {
			isFoot = false;
		} else if (tlist != null && tlist.size() > 0) {
			isFoot = true;
		} else {
			isFoot = false;
		}
		sinPullTRlistView1.setLoadingGone();
		if (sinPullTRlistView1.getAdapter() == null) {
			sinPullTRlistView1.setAdapter(adapter1);
		}

		adapter1.setData(data1);
		// Ends the pull-to-refresh animation if a refresh is pending and clears the shared flag.
		if (isRefresh) {
			sinPullTRlistView1.onRefreshComplete();
			isRefresh = false;
		}
		sinDataLoading1.onPost(data1, sinPullTRlistView1);

		sinPullTRlistView1.setShowFooter(isFoot);

		adapter1.notifyDataSetChanged();

	}

	/**
	 * 加载menu
	 */
	private void initMenu() {

		// Inflates the popup menu once; its module entries are filled in later by addMuen.
		View popuView = mInflater.inflate(R.layout.confide_menu, null);
		popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Touches outside the popup can dismiss it.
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
		// Pixel offsets used when dropping the popup below muen_cd.
		xOff = getResources().getDimensionPixelOffset(R.dimen.c_menu_xOff);
		yOff = getResources().getDimensionPixelOffset(R.dimen.c_menu_yOff);

	}

	/**
	 * The two title tabs: index 0 selects the secrets page, index 1 the help page.
	 */
	private RelativeLayout[] rl = new RelativeLayout[2];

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
		// Swaps the button background on press and release and returns false, so the click
		// listener still receives the tap.
		xieshudong.setOnTouchListener(new OnTouchListener() {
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

		// The reply header is inflated here but attached to the help list only by dataManager when
		// the count is not zero.
		zhuangjiahuifu = (LinearLayout) mInflater.inflate(R.layout.xiaohongmao_huifu, null);
		zhuangjia_huifu = (LinearLayout) zhuangjiahuifu.findViewById(R.id.zhuangjia_huifu);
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
		btn_secret.setOnTouchListener(new OnTouchListener() {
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

	/**
	 * Wraps each item in a one-element list: [a, b, c] becomes [[a], [b], [c]].
	 */
	private List<List<ConfideVo>> initData(List<ConfideVo> mData) {// 展现出初始
		List<List<ConfideVo>> mDataList = new ArrayList<List<ConfideVo>>();
		List<ConfideVo> data = new ArrayList<ConfideVo>();
		// Null or empty input gives an empty outer list rather than null, so dataManager1 can add
		// it safely.
		if (mData == null || mData.size() <= 0) {
			return mDataList;
		}
		for (int i = 0; i < mData.size(); i++) {
			data = new ArrayList<ConfideVo>();
			mDataList.add(data);
			data.add(mData.get(i));
		}

		return mDataList;
	}

	@Override
	public void onClick(View v) {
		// Every click first closes an open popup menu.
		hideMenu();

		switch (v.getId()) {

		// Secrets tab: shows the secret links, hides the menu and search icon, sets modeId 1 and
		// moves to page 0.
		case R.id.confide_search_shudong:
			shezi_bejing.setBackgroundDrawable(getResources().getDrawable(R.drawable.shudongbg));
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
		// Help tab: shows the module menu and search icon, hides the secret links, sets modeId 2
		// and moves to page 1.
		case R.id.confide_search_huzhu:
			Log.i("confide_search_huzhu", "dian dao l");
			rl[0].setBackgroundResource(R.drawable.nav_l);
			rl[1].setBackgroundResource(R.drawable.nav_r_s);
			shezi_bejing.setBackgroundColor(getResources().getColor(R.color.redss));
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
			searchBarState = 1;
			serch_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.fangdajing));
			confide_main_sousuo.setVisibility(View.GONE);
			// Toggles the popup using dianji, and switches the arrow icon to match.
			if (dianji == 1) {
				showMenu(v);
				dianji = 0;
				mysercrt.setBackgroundDrawable(getResources().getDrawable(R.drawable.xiangshangtitle1));
			} else {
				hideMenu();
				mysercrt.setBackgroundDrawable(getResources().getDrawable(R.drawable.ever_day_menu));
				dianji = 1;
			}
			break;
		case R.id.btn_secret:
			BaseIntentUtil.intentDIY(this, SecretActivity.class);
			break;
		case R.id.top_mimi:
			BaseIntentUtil.intentDIY(this, SecretActivity.class);
			break;
		case R.id.confide_serchiv:

			// Toggles the search bar with searchBarState, swapping the magnifier icon.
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
			// When DaldebexUtil.getUserIndex returns 5548 the pay dialog is shown instead of the
			// write screen.
			if (DaldebexUtil.getUserIndex(uid) == 5548) {
				DaldebexUtil.showPayDialog(this);
			} else {
				searchBarState = 1;
				serch_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.fangdajing));
				confide_main_sousuo.setVisibility(View.GONE);
				// A roleId of 0, the default when none is stored, blocks writing; otherwise modeId
				// picks a secret post or a help post.
				int roleId = PreferencesUtil.getInt(this, "roleId", 0);
				if (roleId == 0) {
					Toast.makeText(this, "你是临时用户,请联系管理员", Toast.LENGTH_LONG).show();
				} else {
					if (modeId == 1) {
						Intent intent = new Intent(this, SecretPostingActivity.class);
						startActivity(intent);
					} else if (modeId == 2) {
						BaseIntentUtil.intentDIY(this, PostingNewActivity.class);
					}
				}
			}
			break;
		case R.id.confide_main_search_btn:

			// An empty search box shows a toast and sends nothing.
			if (!TextUtils.isEmpty(confide_main_search_edTxt.getText().toString())) {
				sinPullTRlistView.setPage(0);
				// searchMode is 2 only during this call; lauchNewHttpTask reads it while building
				// the parameters before it returns, so kw is sent and later loads search no
				// longer.
				searchMode = 2;
				asyncTaskCompleteListener.lauchNewHttpTask(2001, "http://203.0.113.10/app_get_bbstips.jsp", null);
				searchMode = 1;
				searchBarState = 1;
				confide_main_sousuo.setVisibility(View.GONE);
				serch_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.fangdajing));
			} else {
				Toast.makeText(this, "请输查询内容", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.c_menu_my:
		case R.id.c_menu_other:
		case R.id.c_menu_lx:
		case R.id.c_menu_qz:
		case R.id.c_menu_zc:
			confide_main_sousuo.setVisibility(View.GONE);
			c_menu_info.setText(((TextView) v).getText());
			// All menu items copy their text into c_menu_info; only "my posts" also opens a
			// screen.
			if (v.getId() == R.id.c_menu_my) {
				BaseIntentUtil.intentDIY(this, MyPostingListActivity.class);
			}
			break;

		case R.id.zhuangjia_huifu:
			Intent id = new Intent(this, PersonalZhuangjiaHuifu.class);
			startActivity(id);
			break;

		}

	}

	/**
	 * 调用互助页面
	 */
	private void chooseMutualAidPage() {
		// Opens the target screen and finishes this one, so back does not return here.
		Intent intent = new Intent(this, MyTiziFragment.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 调用情绪训练页面
	 */
	private void chooseEmotionalPage() {
		Intent intent = new Intent(this, MyEmotionalTrainingMainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 调用相机页面
	 */
	private void chooseCameraPage() {
		// Stores 1 under CameraAnimation before opening the camera screen and finishing this one.
		CameraAnimation = 1;
		PreferencesUtil.setInt(this, "CameraAnimation", CameraAnimation);
		Intent intent = new Intent(this, DiscoverCaptureFragment.class);
		startActivity(intent);
		finish();

	}

	/**
	 * 调用主页面
	 */
	private void chooseMainPage() {
		finish();
	}

	private DialogFragment confideDialog;

	/**
	 * 显示 confide_dialog
	 */
	private void Confidedialog() {
		// Removes any dialog already tagged confideDialog in the same transaction, so only one is
		// shown.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("confideDialog");
		if (prev != null) {
			ft.remove(prev);
		}
		confideDialog = new confide_dialog();
		confideDialog.show(ft, "confideDialog");
	}

	private void showQueryAlert() {
		// The alert is shown before its window content is replaced with the query layout, placed
		// at the top left.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// setContentView on the window replaces the alert's default layout.
		window.setContentView(R.layout.confide_chaxun);
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		EditText text = (EditText) window.findViewById(R.id.discover_tody_bigthing_ets);
		Button index_quding = (Button) window.findViewById(R.id.index_quding);
		index_quding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		Button index_quxiao = (Button) window.findViewById(R.id.index_quxiao);
		index_quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();

			}
		});
	}

	/* 查询对话框 */
	private void shows() {
		// Query dialog: the confirm button loads task 2001 only when the text field is not empty.
		View view = LayoutInflater.from(this).inflate(R.layout.confide_chaxun, null);
		final Dialog dialog = new Dialogs(this, R.style.MyDialogStyle);
		dialog.setContentView(view);
		dialog.show();

		etchaxuan = (EditText) view.findViewById(R.id.discover_tody_bigthing_ets);
		Button index_quding = (Button) view.findViewById(R.id.confide_chaxun_quding);
		index_quding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(etchaxuan.getText().toString())) {
					asyncTaskCompleteListener.lauchNewHttpTask(2001, "http://203.0.113.10/app_get_bbstips.jsp", null);
					searchMode = 1;
					dialog.dismiss();
				} else {
					Toast.makeText(ConfideMainFragment.this, "请输查询内容", Toast.LENGTH_LONG).show();
				}
			}
		});

		Button index_quxiao = (Button) view.findViewById(R.id.confide_chaxun_quxiao);
		index_quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void ShowDialog() {
		// Builds a top-aligned alert holding the query layout.
		View view = LayoutInflater.from(this).inflate(R.layout.confide_chaxun, null);
		etchaxuan = (EditText) view.findViewById(R.id.discover_tody_bigthing_et);
		AlertDialog mDialog = new AlertDialog.Builder(this).setView(view).create();
		Window mWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		mWindow.setGravity(Gravity.TOP);
		mWindow.setAttributes(lp);
		mDialog.show();
	}

	/** 显示菜单 */
	private void showMenu(View v) {
		// Only muen_cd opens the popup; if it is already showing, the call closes it.
		switch (v.getId()) {
		case R.id.muen_cd:
			if (popupWindow != null && !popupWindow.isShowing()) {
				popupWindow.showAsDropDown(v, xOff, yOff);
			} else {
				hideMenu();
			}
			break;
		default:
			break;
		}
	}

	/** 隐藏菜单 */
	private void hideMenu() {
		// Dismisses only a showing popup, so calling it at any time does nothing harmful.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops list and adapter references; any exception here is ignored.
		try {
			data1 = null;
			data3 = null;
			objAdapter = null;
			objAdapter1 = null;
			objAdapter3 = null;
			sinPullTRlistView1.setAdapter(null);
			sinPullTRlistView.setAdapter(null);
			System.gc();
		} catch (Exception e) {

		}
		Log.e("ConfideMainFragment...onPause", "onPause()");
	}

	/**
	 * Message 1000001 carries an error text under "errinfo" and shows it on the help list's
	 * loading view.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000001:
				try {
					String err = msg.getData().getString("errinfo");
					sinDataLoading.onPost(1, err);
				} catch (Exception e) {
				}
				break;
			case 111:
				Bundle data11 = msg.getData();
				break;

			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items come from the parent's adapter, which accounts for a header row in the position,
		// and the post is passed on in a bundle.
		PostingVo tv = (PostingVo) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, PostingListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("erb.unicomedu.obj", tv);
		intent.putExtra("erb.unicomedu.obj.bundle", bundle);
		intent.putExtra("f_footing", 3);
		startActivity(intent);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Any touch closes the menu and resets the toggle and arrow icon.
		hideMenu();
		dianji = 1;
		Drawable btnDrawable = getResources().getDrawable(R.drawable.ever_day_menu);
		mysercrt.setBackgroundDrawable(btnDrawable);
		return false;
	}

	@Override
	public void onResume() {
		// Each return to the screen closes the menu, hides the search state and reloads page 0 of
		// the list on the current page.
		Log.d(TAG, "onResume");
		hideMenu();
		dianji = 1;
		searchBarState = 1;
		Drawable btnDrawable = getResources().getDrawable(R.drawable.ever_day_menu);
		mysercrt.setBackgroundDrawable(btnDrawable);
		serch_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.fangdajing));
		// Page 0 reloads secrets; page 1 reloads the reply count and the help posts.
		switch (viewPager.getCurrentItem()) {
		case 0:
			sinPullTRlistView1.setPage(0);
			asyncTaskCompleteListener.lauchNewHttpTask(1001, "http://203.0.113.10/app_get_secrets.jsp", null);
			break;
		case 1:
			asyncTaskCompleteListener.lauchNewHttpTask(2003, "http://203.0.113.10/app_get_profesor_feedbacktimes.jsp", null);
			sinPullTRlistView.setPage(0);
			asyncTaskCompleteListener.lauchNewHttpTask(2001, "http://203.0.113.10/app_get_bbstips.jsp", null);
			break;

		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// 切换选项卡
	public class MyguidListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Keeps the tabs, title, visibility and modeId in step with the selected page, as the tab
		 * clicks in onClick do, and loads that page's list.
		 */
		@Override
		public void onPageSelected(int arg0) {

			if (arg0 == 0) {
				shezi_bejing.setBackgroundDrawable(getResources().getDrawable(R.drawable.shudongbg));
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
				// Selecting the secrets page reloads task 1001 at the list's current page.
				asyncTaskCompleteListener.lauchNewHttpTask(1001, "http://203.0.113.10/app_get_secrets.jsp", null);

			}

			if (arg0 == 1) {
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
				confide_title.setText("互助");
				asyncTaskCompleteListener.lauchNewHttpTask(2001, "http://203.0.113.10/app_get_bbstips.jsp", null);
			}

		}

	}

	/**
	 * 
	 * 主界面上面的ViewPager
	 */
	public class MyAdapter extends PagerAdapter {

		/**
		 * Serves the two prebuilt page views from list: each view is added on instantiate,
		 * returned as its own key and removed on destroy.
		 */
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			((ViewPager) container).removeView(list.get(position));

		}

		/**
		 * The view itself is returned as the page key, which isViewFromObject checks by identity.
		 */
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

}

/*
 * Shows one article as a pull-to-refresh list of parts under a title header, with buttons to
 * favorite, like, send feedback and share it, plus a dropdown menu leading to other screens. Every
 * network request goes through asyncTaskCompleteNewListerner.lauchNewHttpTask, which fills in
 * parameters by task id: 1 loads an article page, the favorite and like button ids send those
 * actions, and 2000 sends a feedback cause. onTaskComplete branches on the same id to update
 * articleVo, isFavor, liked and the views. partVos is shared with the list adapter: each page is
 * appended to it and a pull-down refresh clears it. The dianji and dianji1 flags track whether the
 * menu and feedback popups are open.
 */
package cn.com.daldebex.felicity.enjoy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.camera.DiscoverCaptureFragment;
import cn.com.daldebex.felicity.enjoy.adapter.ArticleContentMain;
import cn.com.daldebex.felicity.enjoy.entity.ArticleVo;
import cn.com.daldebex.felicity.enjoy.entity.CasueVo;
import cn.com.daldebex.felicity.enjoy.entity.PartVo;
import cn.com.solmetra.android.net.AsyncTaskCompleteListener;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.DaldebexUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.ShareMenuDialog;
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
 * 悦享每天首页
 */
public class EnjoyEveryDayFragment extends BaseActivity implements View.OnClickListener ,View.OnTouchListener{
	/**
	 * Number of times the intro animation has played, stored in preferences under the key
	 * "donghuacishu2"; the animation runs only while this is below 3.
	 */
	private int donghuacishu2;
	/**
	 * Article parsed from the last successful task-1 response. It is null until then, which is why
	 * the like, favorite and feedback branches check it first.
	 */
	private ArticleVo articleVo;
	private TextView otherMenuTxt, historyMenuTxt, shoucanMenutxt;
	private int id;
	private String name;
	private String article_create_time;
	private String article_title;
	private Button shareMenuBtn, peakUpBtn, freeBackBtn, favoritBtn;

	private TextView articleTitleTxt, article_createtime;

	/**
	 * Set by a pull-down refresh so that the completion or error callback ends the refresh state
	 * once and then clears the flag.
	 */
	private boolean isRefresh;

	private Button menuBtn;
	private PopupWindow popupWindow;
	private int xOff, yOff;

	private LayoutInflater mInflater;
	private ArticleContentMain articleAdapter;
	private SinPullToRefreshListView sinPullToRefreshListView;

	/**
	 * The same list instance is handed to ArticleContentMain, so appending here and calling
	 * notifyDataSetChanged is enough to update the screen.
	 */
	private List<PartVo> partVos = new ArrayList<PartVo>();

	private PopupWindow shareMenu;
	private int shareXOff, shareYOff;
	private TextView sendSmsTxt, sendFriendTxt, sendWeixinTxt, sendQqTxt;

	private LinearLayout freeBackView;
	private PopupWindow freeBackMenu;
	private int freeBackXOff, freeBackYOff;
	/**
	 * Number of children in the inflated feedback layout before any cause rows are added;
	 * initFreeBackMenu removes everything past this index so that reloading does not duplicate
	 * rows.
	 */
	private int freeBackBaseCount;

	private String uid;
	
	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;
	
	private DialogFragment shareDialog;
	/**
	 * 2 sends the set-favorite request and a success then flips it to 1; 1 sends the delete
	 * request and a success flips it to 2. Any other value makes the favorite button do nothing.
	 */
	private int isFavor;
	/**
	 * 1 means the next click on the menu button opens the popup, 0 means it closes it. hideMenu
	 * does not reset this flag, so every caller that hides menus also sets it back to 1.
	 */
	private int dianji = 1;
	private int dianji1 = 1;
	/**
	 * Set only after a like request succeeds and never stored, so a new instance of this screen
	 * allows liking again.
	 */
	private boolean liked = false;
	private ImageView xinlingzaocanjingru_bj;
	private LinearLayout titleLayout;
	private int CameraAnimation;
	private BaseActivity superActivity;
	protected Animation animation;		
	public static boolean biaojis = true;
	
	private String tupiandizhi;
	

	/**
	 * The order matters: initView finds the list view that lauchNewHttpTask calls setLoading and
	 * getPage on, so it must run before initData sends the first request. initMenu creates the
	 * popups that hideMenu dismisses from the touch listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enjoy_everday_fragment);
		mInflater = LayoutInflater.from(this);
		initMenu();
		initView();
		initData();
		initListView();
		donghua();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * The counter is incremented and saved before the animation is attached, so the overlay
	 * animates on the first three launches. After that it is hidden at once.
	 */
	private void donghua() {
		donghuacishu2=PreferencesUtil.getInt(this, "donghuacishu2", 0);
		if(donghuacishu2<3)
		{
			donghuacishu2++;
			
			PreferencesUtil.setInt(this, "donghuacishu2", donghuacishu2);
			
		// setAnimation only attaches the animation; it begins when the image view is next drawn.
		animation=AnimationUtils.loadAnimation(this, R.anim.shudonganim);
		
		xinlingzaocanjingru_bj.setAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				

			} 

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			// When the animation ends, the four action buttons are revealed and the overlay image
			// is removed.
			@Override
			public void onAnimationEnd(Animation animation) {
				shareMenuBtn.setVisibility(View.VISIBLE);
				favoritBtn.setVisibility(View.VISIBLE);
				peakUpBtn.setVisibility(View.VISIBLE);
				freeBackBtn.setVisibility(View.VISIBLE);
				xinlingzaocanjingru_bj.setVisibility(View.GONE);
			}
		});
		}
		else
		{
			xinlingzaocanjingru_bj.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化菜单
	 */
	private void initMenu() {
		View popuView = mInflater.inflate(R.layout.enjoy_everday_menu, null);
		View shareMenuView = mInflater.inflate(R.layout.share_menu, null);

		popupWindow = new PopupWindow(popuView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);

		otherMenuTxt = (TextView) popuView.findViewById(R.id.other_menu_txt);
		historyMenuTxt = (TextView) popuView
				.findViewById(R.id.history_menu_txt);
		shoucanMenutxt = (TextView) popuView.findViewById(R.id.myshoucan_menu_txt);

		xOff = getResources().getDimensionPixelOffset(
				R.dimen.ever_day_menu_xOff);
		yOff = getResources().getDimensionPixelOffset(
				R.dimen.ever_day_menu_yOff);

		otherMenuTxt.setOnClickListener(this);
		historyMenuTxt.setOnClickListener(this);
		shoucanMenutxt.setOnClickListener(this);

		shareMenu = new PopupWindow(shareMenuView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sendSmsTxt = (TextView) shareMenuView.findViewById(R.id.send_sms);
		sendFriendTxt = (TextView) shareMenuView
				.findViewById(R.id.send_friend);
		sendQqTxt = (TextView) shareMenuView
				.findViewById(R.id.send_qq);
		sendWeixinTxt = (TextView) shareMenuView
				.findViewById(R.id.send_weixin);
		sendFriendTxt.setOnClickListener(this);
		sendSmsTxt.setOnClickListener(this);
		sendQqTxt.setOnClickListener(this);
		sendWeixinTxt.setOnClickListener(this);
		shareMenu.setOutsideTouchable(true);

		shareXOff = getResources()
				.getDimensionPixelOffset(R.dimen.share_menu_xOff);
		shareYOff = getResources()
				.getDimensionPixelOffset(R.dimen.share_menu_yOff);

		freeBackXOff = getResources().getDimensionPixelOffset(
				R.dimen.freeback_menu_xOff);
		freeBackYOff = getResources().getDimensionPixelOffset(
				R.dimen.freeback_menu_yOff);
		freeBackView = (LinearLayout) mInflater.inflate(R.layout.freeback_menu,
				null);
		// Captured before any dynamic rows are added, so it counts only the views defined in the
		// layout.
		freeBackBaseCount = freeBackView.getChildCount();
		freeBackMenu = new PopupWindow(freeBackView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		freeBackMenu.setOutsideTouchable(true);
		freeBackMenu.setBackgroundDrawable(null);
	}

	/**
	 * 初始化ListView
	 */
	private void initListView() {
		sinPullToRefreshListView = (SinPullToRefreshListView) findViewById(R.id.homelist);
		sinPullToRefreshListView.setDivider(null);
		sinPullToRefreshListView.setDividerHeight(0);
		sinPullToRefreshListView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Emptying the shared list and notifying the adapter clears the old article at
				// once, before the new response arrives.
				partVos.clear();
				if (articleAdapter != null) {
					articleAdapter.notifyDataSetChanged();
				}
				isRefresh = true;
				asyncTaskCompleteNewListerner.lauchNewHttpTask(1, "http://203.0.113.10/app_get_t_article.jsp", null);
			}

			@Override
			public void onLoadMore() {
				// Moving to the next page before the request makes lauchNewHttpTask ask for
				// fromNum = page × 20. For example, going from page 1 to page 2 requests items
				// starting at 40.
				sinPullToRefreshListView.setPage(sinPullToRefreshListView
						.getPage() + 1);
				asyncTaskCompleteNewListerner.lauchNewHttpTask(1, "http://203.0.113.10/app_get_t_article.jsp", null);
			}
		});
		sinPullToRefreshListView.setFirstpage(0);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {

		menuBtn = (Button) findViewById(R.id.everDay_menu_btn);
		shareMenuBtn = (Button) findViewById(R.id.share_menu_btn);
		favoritBtn = (Button) findViewById(R.id.favorit_btns);
		peakUpBtn = (Button) findViewById(R.id.peak_up_btn);
		freeBackBtn = (Button) findViewById(R.id.freeback_btn);
		xinlingzaocanjingru_bj = (ImageView)findViewById(R.id.xinlingjingru_bj);
		sinPullToRefreshListView = (SinPullToRefreshListView) findViewById(R.id.homelist);
        // Any touch on the list closes every popup and resets the menu button. Returning false
        // lets the list still scroll and handle the event.
        sinPullToRefreshListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideMenu();
				dianji = 1;
				Drawable btnDrawable = getResources().getDrawable(R.drawable.ever_day_menu);
			    menuBtn.setBackgroundDrawable(btnDrawable);
				return false;
			}
		});
		titleLayout = (LinearLayout) mInflater
				.inflate(R.layout.article_title_layout, null);
		articleTitleTxt = (TextView) titleLayout
				.findViewById(R.id.article_title_txt);
		article_createtime = (TextView) titleLayout
				.findViewById(R.id.article_time_txt);
		menuBtn.setOnClickListener(this);
		shareMenuBtn.setOnClickListener(this);
		favoritBtn.setOnClickListener(this);
		peakUpBtn.setOnClickListener(this);
		freeBackBtn.setOnClickListener(this);
		
		// 隐藏返回按钮
		findViewById(R.id.go_back).setVisibility(View.GONE);
		findViewById(R.id.go_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		case R.id.everDay_menu_btn:
			// The flag is flipped together with the button background, so the arrow icon reflects
			// whether the dropdown is open.
			if (dianji == 1) {
				showMenu(v);
				v.setBackgroundResource(R.drawable.xiangshangtitle1);
				dianji = 0;
			} else {
				hideMenu();
				dianji = 1;
				v.setBackgroundResource(R.drawable.ever_day_menu);
			}
			break;
		case R.id.peak_up_btn:
			// The like request is sent only when no like has succeeded yet and an article has
			// loaded. Otherwise the user gets a toast.
			if (!liked) {
				hideMenu();
			
				if (articleVo != null) {
					asyncTaskCompleteNewListerner.lauchNewHttpTask(v.getId(), "http://203.0.113.10/app_set_user_article_status.jsp", null);
				}
			} else {
				DaldebexUtil.showShortToast(this, "您已赞过");
			}
			break;
		case R.id.freeback_btn:
			if (articleVo != null && (articleVo.getcCause() != null)) {
				if (dianji1 == 1) {
				Log.i("woqu nimei", "daas"+dianji1);
					// showMenu calls hideMenu, which resets dianji1 to 1, so setting it to 0 has
					// to come after the call.
					showMenu(v);
					dianji1 = 0;
				} else {
					hideMenu();
					dianji1 = 1;
				}
			}
			break;
		case R.id.share_menu_btn:
			hideMenu();
			
			showShare();
			break;
		case R.id.favorit_btns:
		    hideMenu();
			if (articleVo != null) {
				Log.i("isFavor0ssssbb",
						"isFavor0ssssfdsadass" + isFavor);
				// The endpoint is chosen from the current isFavor. The completion handler flips
				// the same field, so the two must stay in step.
				if (isFavor == 2) {
					asyncTaskCompleteNewListerner.lauchNewHttpTask(v.getId(),
							"http://203.0.113.10/app_set_user_favor.jsp", null);
				} else if (isFavor == 1) {
					asyncTaskCompleteNewListerner.lauchNewHttpTask(v.getId(),
							"http://203.0.113.10/app_del_user_favor.jsp", null);
				}
			}
			break;
		case R.id.other_menu_txt:
			EnjoyOtherFragment enjoyOtherFragment = new EnjoyOtherFragment();
			hideMenu();
			switchFragment(enjoyOtherFragment);
			break;
		case R.id.myshoucan_menu_txt:
			hideMenu();
			Intent intent=new Intent(this,DnshrineActivity.class);
			startActivity(intent);

			break;
		case R.id.history_menu_txt:
			hideMenu();
			Intent intent1 = new Intent(this, EnjoyHistoryFragment.class);
			startActivity(intent1);
			break;
		case R.id.send_sms:
			hideMenu();
			sendSms();
			break;
		// The three share entries differ only in the id (1, 2 or 0) and the title passed to
		// EnjoyShareFragment in its arguments bundle.
		case R.id.send_qq:
			fragment = new EnjoyShareFragment();
			id = 1;
			name = "分享到QQ空间";
			hideMenu();
			Bundle bundle1 = new Bundle();
			bundle1.putInt("id", id);
			bundle1.putString("name", name);
			fragment.setArguments(bundle1);
			switchFragment(fragment);
			
			
			Log.i("qq", "sdsadsa");

			break;
		case R.id.send_weixin:
			
			Fragment fragment1 = new EnjoyShareFragment();
			id = 2;
			name = "分享到微信";
			bundle.putInt("id", id);
			bundle.putString("name", name);
			fragment1.setArguments(bundle);
			hideMenu();
			switchFragment(fragment1);
			Log.i("weixin", "sadasdsa");
			break;
		case R.id.send_friend:
			hideMenu();
			fragment = new EnjoyShareFragment();
			id = 0;
			name = "分享到朋友圈";
			bundle.putInt("id", id);
			bundle.putString("name", name);
			fragment.setArguments(bundle);
			switchFragment(fragment);
			Log.i("friend", "sadsadsa");
			break;
		}

	}

	private void chooseCameraPage() {
		CameraAnimation = 1;
		PreferencesUtil.setInt(this, "CameraAnimation", CameraAnimation);
		Intent intent = new Intent(this, DiscoverCaptureFragment.class);
		startActivity(intent);
		finish();
	}

	private void chooseMainPage() {
		Log.i("Daldebex", "chooseMainPage");
		finish();
	}

	/**
	 * Any dialog already tagged "share_dialog" is removed in the same transaction that shows the
	 * new one, so at most one share dialog is attached. The current articleVo is passed as an
	 * argument and is still null before the first load.
	 */
	private void showShare() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag(
				"share_dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		shareDialog = new ShareMenuDialog();
		Bundle bundle = new Bundle();
		tupiandizhi="kongde";
		bundle.putSerializable("articleVo", articleVo);
		shareDialog.setArguments(bundle);
		shareDialog.show(ft, "share_dialog");
	}

	/**
	 * @param fragment
	 *            切换Fragment
	 */
	private void switchFragment(Fragment fragment) {
		Fragment f = getSupportFragmentManager().findFragmentById(
				R.id.content_container);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		if (f != null) ft.hide(f);
		ft.add(R.id.content_container, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	private void showFreeBackMenu() {
		final List<CasueVo> casueVos = articleVo.getcCause();
		final String[] items = new String[casueVos.size()];
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		for (CasueVo casueVo : casueVos) {
			items[casueVos.indexOf(casueVo)] = casueVo.getCause();
		}
		builer.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.d("onClick", which + "");
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("uid", uid);
				param.put("articleId", articleVo.getArticleId());
				param.put("status", 2);
				param.put("cArticleCauseId", casueVos.get(which).getId());
				asyncTaskCompleteNewListerner.lauchNewHttpTask(2000, "http://203.0.113.10/app_set_user_article_status.jsp", param);
			}
		});
		builer.show();
	}

	/**
	 * 显示菜单
	 * 
	 * @param v
	 */
	private void showMenu(View v) {
		hideMenu();
		if (v.getId() == R.id.everDay_menu_btn) {
			popupWindow.showAsDropDown(v, -xOff, this.yOff);
		}
		if (v.getId() == R.id.share_menu_btn) {
			shareMenu.showAsDropDown(v, -shareXOff, -shareYOff);
		}
		// freeBackYOff already holds the base offset plus the measured menu height (see
		// initFreeBackMenu). Adding the button height and negating the total lifts the popup above
		// the button. For example, with a base of 10, a menu of 200 and a button of 60, the offset
		// is -270 from the button's bottom, so the menu's bottom edge sits 10 px above the
		// button's top.
		if (v.getId() == R.id.freeback_btn && !freeBackMenu.isShowing()) {
			Log.d("freeBackMenu", "" + freeBackYOff);
			int yOff = freeBackYOff + v.getMeasuredHeight();
			freeBackMenu.showAsDropDown(v, -freeBackXOff, -yOff);
		}
	}

	/**
	 * 隐藏菜单
	 */
	private void hideMenu() {
		popupWindow.dismiss();
		shareMenu.dismiss();
		freeBackMenu.dismiss();
		dianji1 = 1;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideMenu();
		dianji = 1;
		Drawable btnDrawable = getResources().getDrawable(R.drawable.ever_day_menu);
	    menuBtn.setBackgroundDrawable(btnDrawable);
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i("回调", "回调");
		hideMenu();
		dianji = 1;
		Drawable btnDrawable = getResources().getDrawable(R.drawable.ever_day_menu);
	    menuBtn.setBackgroundDrawable(btnDrawable);
		MobclickAgent.onResume(this);
		 
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		uid = PreferencesUtil.getString(this, "uid", null);
		asyncTaskCompleteNewListerner.lauchNewHttpTask(1, "http://203.0.113.10/app_get_t_article.jsp", null);
	}


	@Override
	public void onDestroy() {
		hideMenu();
		try {
			partVos = null;
			articleAdapter = null;
			sinPullToRefreshListView.setAdapter(null);
			BaseApplication.imageLoader.clearMemoryCache();
			System.gc();
		} catch (Exception e) {
		}
		Log.e("EnjoyEveryDayFragment...", "onDestroy");

		super.onDestroy();
	}

	/**
	 * 初始化吐槽菜单
	 */
	private void initFreeBackMenu() {
		List<CasueVo> casueVos = articleVo.getcCause();
		if (casueVos == null) {
			return;
		}
		// Removes the rows added for the previous article, keeping only the layout's own children.
		freeBackView.removeViews(freeBackBaseCount, freeBackView.getChildCount() - freeBackBaseCount);
		int paddingValue = getResources().getDimensionPixelOffset(
				R.dimen.confide_menu_item_padding);
		int width = getResources().getDimensionPixelOffset(
				R.dimen.confide_menu_item_width);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 10, 10, 10); 
		
		for (int i = 0; i < casueVos.size(); i++) {
			CasueVo c = casueVos.get(i);
			TextView textView = new TextView(this);
			
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine(false);
			
			textView.setPadding(0, paddingValue, 0, paddingValue);
			textView.setTextSize(16);
			textView.setTextColor(Color.parseColor("#ffffff"));
			textView.setText(c.getCause());
			textView.setOnClickListener(onClickListener);
			textView.setTag(c);
			freeBackView.addView(textView, layoutParams);
			if (i < casueVos.size() - 1) {
				// 每个分隔线需要单独的 View
				ImageView img = new ImageView(this);
				img.setLayoutParams(lp);
				img.setBackgroundResource(R.drawable.everdaybj1);
				freeBackView.addView(img);
			}
		}
		// Measuring with 0, meaning UNSPECIFIED in both directions, gives the menu's natural
		// height before it is ever shown. That height is folded into the offset showMenu uses to
		// place the menu above the button.
		freeBackView.measure(0, 0);
		freeBackYOff = getResources().getDimensionPixelOffset(
				R.dimen.freeback_menu_yOff) + freeBackView.getMeasuredHeight();
	}

	/**
	 * Shared by every cause row: it reads the CasueVo from the row's tag and sends status 2 with
	 * that cause's id under task id 2000. The completion callback then shows the server's
	 * feedBackNote.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hideMenu();
			CasueVo casueVo = (CasueVo) v.getTag();
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("uid", uid);
			param.put("articleId", articleVo.getArticleId());
			param.put("status", 2);
			param.put("cArticleCauseId", casueVo.getId());
			asyncTaskCompleteNewListerner.lauchNewHttpTask(2000, "http://203.0.113.10/app_set_user_article_status.jsp", param);
		}
	};

	/**
	 * 回调处理
	 */
	@SuppressWarnings("unchecked")
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteNewListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String result) {
			// An empty result skips parsing, but the refresh state and progress dialog are still
			// cleared below.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					if (json != null) {
						int resCode = json.optInt("result");
						// Any result code other than 1 shows the server's errMsg. No state is
						// changed in that case.
						if (resCode == 1) {// 成功
							// 获取文章
							if (asyncTaskId == 1) {
								sinPullToRefreshListView.setLoadingGone();
								
								// The whole response object is mapped onto ArticleVo, which
								// replaces any previous article, including its favorite state and
								// like count.
								articleVo = gson.fromJson(json.toString(),
										new TypeToken<ArticleVo>() {
										}.getType());
								isFavor = articleVo.getIsFavor();
								if (isFavor == 1) {
									Drawable img = getResources().getDrawable(
											R.drawable.ever_day_favorit);
									img.setBounds(0, 0, img.getMinimumWidth(),
											img.getMinimumHeight());
									favoritBtn
											.setCompoundDrawables(img, null, null, null);
								}
								if (isFavor == 2) {
									Drawable img = getResources().getDrawable(
											R.drawable.suocang1);
									img.setBounds(0, 0, img.getMinimumWidth(),
											img.getMinimumHeight());
									favoritBtn
											.setCompoundDrawables(img, null, null, null);

								}
								article_create_time = articleVo.getCreateDate();
								article_title = articleVo.getTitle();
								articleTitleTxt.setText(articleVo.getTitle());
								peakUpBtn.setText("赞"
										+ String.valueOf(articleVo
												.getzStatusTimes()));
								// Assumes the creation date is at least 10 characters long. A
								// shorter value throws into the catch below, which shows the
								// load-failure toast.
								article_createtime.setText(articleVo
										.getCreateDate().subSequence(0, 10));
								article_createtime.setVisibility(View.GONE);
								initFreeBackMenu();
								if (articleVo.getPart() != null) {
									partVos.addAll(articleVo.getPart());
								}
								boolean isFoot = false;
								// The footer is shown only when the page returned 20 or more
								// parts, meaning more may follow. For example, 20 parts show the
								// footer and 7 hide it.
								if (articleVo.getPart() == null || articleVo.getPart().size() < 20) {
									isFoot = false;
								} else {
									if (articleVo.getPart() != null
											&& articleVo.getPart().size() > 0) {
										isFoot = true;
									}
								}
								sinPullToRefreshListView.setLoadingGone();
								
								// The adapter and header are created only on the first load. Later
								// pages just notify the adapter, because the parts were appended
								// to the shared partVos.
								if (articleAdapter == null) {
									articleAdapter = new ArticleContentMain(
											partVos, article_create_time,
											article_title, EnjoyEveryDayFragment.this);
									sinPullToRefreshListView.addHeaderView(titleLayout);
									sinPullToRefreshListView.setAdapter(articleAdapter);
								}
								sinPullToRefreshListView.onRefreshComplete();
								sinPullToRefreshListView.setShowFooter(isFoot);
								articleAdapter.notifyDataSetChanged();
							}
							// 收藏
							if (asyncTaskId == R.id.favorit_btns) {
								Log.i("isFavorwww", "isFavorss" + isFavor);
								if (isFavor == 2) {
									Toast.makeText(EnjoyEveryDayFragment.this, "收藏成功", Toast.LENGTH_LONG)
											.show();
									isFavor = 1;
								} else if (isFavor == 1) {
									Toast.makeText(EnjoyEveryDayFragment.this, "取消收藏", Toast.LENGTH_LONG)
											.show();
									isFavor = 2;
								}
								Log.i("isFavorwww", "isFavorss" + isFavor);
								favoritBtn.setCompoundDrawablesWithIntrinsicBounds(isFavor == 1 ? R.drawable.ever_day_favorit : R.drawable.suocang1, 0, 0, 0);
							}
							// 顶
							if (asyncTaskId == R.id.peak_up_btn) {
								Toast.makeText(EnjoyEveryDayFragment.this,
										"谢谢您的赞扬，我们将会为您推荐给多美文", Toast.LENGTH_LONG).show();
								liked = true;
								// The like count is incremented locally instead of reloading the
								// article.
								articleVo.setzStatusTimes(articleVo
										.getzStatusTimes() + 1);
								peakUpBtn.setText("赞"
										+ String.valueOf(articleVo
												.getzStatusTimes()));
							} 
							// 吐槽
							if (asyncTaskId ==2000) {
								String feedBackNote = json.optString("feedBackNote");
								Toast.makeText(EnjoyEveryDayFragment.this, feedBackNote, Toast.LENGTH_LONG).show();
							}
						}else { // 失败
							Toast.makeText(EnjoyEveryDayFragment.this,
									json.optString("errMsg"), Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(EnjoyEveryDayFragment.this, "获取失败！",
							Toast.LENGTH_LONG).show();
				}
				
			}
			// Reached after success, a failure code, an empty result or a caught parse error, so
			// the pull-down state and the dialog from onPreExecute are cleared in each of these
			// cases.
			if (isRefresh) {
				sinPullToRefreshListView.onRefreshComplete();
				isRefresh = false;
			}
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			// Every request shows the progress dialog here. Both onTaskComplete and onOAException
			// close it.
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			if (isRefresh) {
				sinPullToRefreshListView.onRefreshComplete();
				isRefresh = false;
			}
			closeDialog();
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			// A null map is replaced with an empty one so callers can pass null.
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			BaseNetMap.DefMap(param);

			// Requests one page of 20 items: fromNum is page × 20. For example, page 0 gives 0 and
			// page 3 gives 60.
			if (asyncTaskId == 1) {
				sinPullToRefreshListView.setLoading();
				param.put("uid", uid);
				param.put("fromNum", sinPullToRefreshListView.getPage()
						* 20);
				param.put("perPageNum", 20);
			}
			// 收藏
			if (asyncTaskId == R.id.favorit_btns) {
				Log.i("isFavor1", "isFavor1" + isFavor);
				if (isFavor == 2) {
					param.put("uid", uid);
					param.put("articleId", articleVo.getArticleId());
				}
				// The delete request sends the article id under "articleIds", while the add
				// request uses "articleId".
				if (isFavor == 1) {
					param.put("uid", uid);
					param.put("articleIds", articleVo.getArticleId());
				}
			}
			// 点赞
			if (asyncTaskId == R.id.peak_up_btn) {
				param.put("uid", uid);
				param.put("articleId", articleVo.getArticleId());
				param.put("status", 1);
			}
			HttpDataNewTask newTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, EnjoyEveryDayFragment.this);
			newTask.execute();
		}
	};

	/**
	 * 发送信息
	 */
	public void sendSms() {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra(
				"sms_body",
				new StringBuilder().append(articleVo.getTitle()).append("\t")
						.append("http://203.0.113.10/")
						.append(articleVo.gettUrl()).toString());
		startActivity(intent);
	}
}

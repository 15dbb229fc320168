/*
 * Shows one article as a pull-to-refresh list of parts loaded page by page from the server, with
 * actions to like it, favorite or unfavorite it, send feedback and share it. Every request goes
 * through the single asyncTaskCompleteNewListerner: lauchNewHttpTask fills parameters for a task
 * id and starts an HttpDataNewTask, and onTaskComplete branches on the same id (1 for an article
 * page, the favorite or like button id, 2000 for feedback). The fields articleVo, isFavor, partVos
 * and isRefresh are shared by the click handlers, the request builder and the reply handler.
 * onCreate finds the views before initData, because the first request reads the list's page and
 * its reply writes the header and buttons.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.enjoy.adapter.ArticleContentAdapter;
import cn.com.daldebex.felicity.enjoy.entity.ArticleVo;
import cn.com.daldebex.felicity.enjoy.entity.CasueVo;
import cn.com.daldebex.felicity.enjoy.entity.PartVo;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.ShareMenuDialog;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;
import cn.com.solmetra.android.widget.SinPullToRefreshListView.OnRefreshListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is the click listener for the header buttons and the share-popup entries, and
 * onClick dispatches on the view id.
 */
public class EnjoyHistoryDetailFragment extends BaseActivity 
	implements OnClickListener, OnTouchListener {
	
	/**
	 * articleTitleTxt and article_createTime are not in the activity layout but in titleLayout,
	 * which later becomes the list header.
	 */
	private TextView articleTitleTxt, barTitleTxt, article_createTime;
	
	private Button shareMenuBtn,favoritBtn ,freeBackBtn, peakUpBtn;

	private ArticleContentAdapter articleAdapter;
	
	private PopupWindow shareMenu, freeBackMenu;
	
	/**
	 * Pixel offsets read from dimensions and passed negated to showAsDropDown.
	 */
	private int shareYOff;
	
	private int shareXOff;
	
	private TextView sendSmsTxt,sendWeixinTxt,sendQqTxt,sendFriendTxt;

	private LayoutInflater mInflater ;
	
	/**
	 * Shared by reference with the adapter: pages are appended here, a refresh clears it and
	 * onDestroy drops it.
	 */
	private List<PartVo> partVos = new ArrayList<PartVo>();
	
	private SinPullToRefreshListView sinPullToRefreshListView;
	
	private String uid;
	private String names;
	
	/**
	 * oldarticleVo is the object from the intent extras; articleVo starts as the same reference
	 * and is replaced by the parsed server reply, so a like has to update both.
	 */
	private ArticleVo articleVo, oldarticleVo;
	
	private BaseActivity superActivity;
	
	private LinearLayout freeBackView;
	
	/**
	 * Starts as a dimension and grows by the feedback popup's measured height once
	 * initFreeBackMenu has filled it.
	 */
	private int freeBackYOff;
	
	private int freeBackXOff;
	
	private ImageView goBack;
	
	private DialogFragment shareDialog;
	
	/**
	 * Set by pull-to-refresh so that the next reply or error ends the refresh animation exactly
	 * once.
	 */
	private boolean isRefresh;
	
	/**
	 * Share target code (0, 1 or 2) and its label, reused by each share branch in onClick.
	 */
	private int id;
	private String name;
	
	private View mCenterView;
	private String article_title;
	private String article_create_time;
	// 1 = favorited, 2 = not favorited
	private int isFavor ;
	/**
	 * Inflated in initView and added as the list header only when the adapter is first created.
	 */
	private LinearLayout titleLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must come before initData, since initData writes barTitleTxt and the request it
		// starts reads the list's page.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enjoy_history_detail_fragment);		
		mInflater =  LayoutInflater.from(this);
		initView();
		initMenu();
		initData();
		initListView();
	}
	 protected void onPause() {
		 // Umeng session tracking: each onPause is paired with the onResume below.
		 super.onPause();
		 MobclickAgent.onPause(this);
		 
	 }
	
	 protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	 }
	@Override
	protected void onDestroy() {
		// Drops the list data and the image memory cache. Any exception is swallowed so that
		// super.onDestroy still runs.
		try {
			partVos = null;
			articleAdapter = null;
			 sinPullToRefreshListView.setAdapter(null);
			 BaseApplication.imageLoader.clearMemoryCache();
			 System.gc();
			
		} catch (Exception e) {
		}
		Log.e("EnjoyHistoryDetailFragment...", "onDestroy");
		super.onDestroy();
	}
	
	private void initListView() {
		// The list was already found in initView; here it gets its divider settings and its
		// refresh and load-more callbacks.
		sinPullToRefreshListView = (SinPullToRefreshListView) findViewById(R.id.content_list);
		sinPullToRefreshListView.setDivider(null);
		sinPullToRefreshListView.setDividerHeight(0);
		sinPullToRefreshListView.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Cleared before reloading so the fresh first page is not appended after the old
				// parts; notifying right away stops the list from showing rows that are now gone.
				partVos.clear();
				if (articleAdapter != null) {
					articleAdapter.notifyDataSetChanged();
				}
				isRefresh = true;
				initData();
				
				
			}

			@Override
			public void onLoadMore() {
				// Moves to the next page; lauchNewHttpTask turns it into fromNum = 20 × page, so
				// page 2 asks for parts starting at 40.
				sinPullToRefreshListView.setPage(sinPullToRefreshListView.getPage()+1);
				initData();
				
			}

		});
		sinPullToRefreshListView.setFirstpage(0);
		
	}

	private void initView() {
		shareMenuBtn = (Button) findViewById(R.id.share_menu_btn);
		favoritBtn = (Button)findViewById(R.id.favorit_btn);
		goBack = (ImageView) findViewById(R.id.go_back);
		peakUpBtn = (Button) findViewById(R.id.peak_up_btn);
		freeBackBtn = (Button) findViewById(R.id.freeback_btn);
		barTitleTxt = (TextView) findViewById(R.id.bar_title_txt);
		titleLayout = (LinearLayout) mInflater.inflate(R.layout.article_title_layout, null);
		articleTitleTxt = (TextView) titleLayout.findViewById(R.id.article_title_txt);
		article_createTime = (TextView)titleLayout.findViewById(R.id.article_time_txt);
		sinPullToRefreshListView = (SinPullToRefreshListView) findViewById(R.id.content_list);
		
		goBack.setOnClickListener(this);
		
		// Swaps the back arrow's background on press and release. Returning false lets the click
		// still reach onClick.
		goBack.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				
					v.setBackgroundResource(R.drawable.go_back1);
					break;
					
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.go_back);
					break;

				default:
					break;
				}
				return false;
			}
		});
		shareMenuBtn.setOnClickListener(this);
		freeBackBtn .setOnClickListener(this);
		favoritBtn.setOnClickListener(this);
		peakUpBtn.setOnClickListener(this);
		
		
	}

	private void initMenu() {
		// Builds both popups once. The share entries route to onClick, while the feedback view
		// stays empty until initFreeBackMenu adds the causes.
		View shareMenuView = mInflater.inflate(R.layout.share_menu, null);
		
		
   shareMenu = new PopupWindow(shareMenuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		shareMenu.setOutsideTouchable(true);
		sendSmsTxt= (TextView) shareMenuView.findViewById(R.id.send_sms);
		sendSmsTxt.setOnClickListener(this);
		sendFriendTxt = (TextView) shareMenuView.findViewById(R.id.send_friend);
		sendQqTxt = (TextView) shareMenuView.findViewById(R.id.send_qq);
		sendWeixinTxt = (TextView) shareMenuView.findViewById(R.id.send_weixin);
		sendFriendTxt.setOnClickListener(this);
		sendQqTxt.setOnClickListener(this);
		sendWeixinTxt.setOnClickListener(this);
		
		
		
		shareXOff = getResources().getDimensionPixelOffset(R.dimen.share_menu_xOff);
		shareYOff = getResources().getDimensionPixelOffset(R.dimen.share_menu_yOff);
		
		freeBackXOff = getResources().getDimensionPixelOffset(R.dimen.freeback_menu_xOff);
		freeBackYOff = getResources().getDimensionPixelOffset(R.dimen.freeback_menu_yOff);
		freeBackView = (LinearLayout) mInflater.inflate(R.layout.freeback_menu, null);
		
		freeBackMenu = new PopupWindow(freeBackView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		freeBackMenu.setOutsideTouchable(true);
		freeBackMenu.setBackgroundDrawable(null);
		
	}
	
	private void initData() {
		
		// Reads the uid and the intent extras on every call, so each refresh or load-more resets
		// articleVo to the passed-in object before the request is built.
		uid = PreferencesUtil.getString(EnjoyHistoryDetailFragment.this, "uid", null);
		Bundle agruments = new Bundle();			
		
		agruments = this.getIntent().getExtras();		
		if (agruments != null) {
			
				oldarticleVo= (ArticleVo) agruments.getSerializable("articleVo");			
				articleVo = oldarticleVo;				
				String barTitle = agruments.getString("barTitle");
				
				if (!TextUtils.isEmpty(barTitle)) {
					barTitleTxt.setText(barTitle);
				}
				
			}
		
		// Without an article in the extras, no request is made and the screen stays empty.
		if (articleVo != null) {
		
		asyncTaskCompleteNewListerner.lauchNewHttpTask(1, "http://203.0.113.10/app_get_article.jsp", null);
		}
		
		
	 
	}
	
	/**
	 * The one listener for all requests. lauchNewHttpTask hands it to HttpDataNewTask, so replies
	 * and errors come back here with the same task id.
	 */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteNewListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId,Map<String, Object> param, String result) {
			// An empty reply skips parsing but still falls through to end the refresh and close
			// the dialog.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					// A reply counts as a success only when its "result" field is 1; otherwise the
					// server's errMsg is shown.
					if (json != null &&json.optInt("result") == 1) {
						
						if (asyncTaskId == 1) {
							
							sinPullToRefreshListView.setLoadingGone();
							// The whole reply is parsed by Gson into a new ArticleVo that replaces
							// articleVo, including its part list and causes.
							articleVo = gson.fromJson(json.toString(), new TypeToken<ArticleVo>() {
							}.getType());							
							articleTitleTxt.setText(articleVo.getTitle());
							article_create_time = articleVo.getCreateDate();
							article_createTime.setText(articleVo.getCreateDate());
							// The date is stored and handed to the adapter, but the header's own
							// date view is hidden.
							article_createTime.setVisibility(View.GONE);
							article_title = articleVo.getTitle();
							peakUpBtn.setText("赞"+String.valueOf(articleVo.getzStatusTimes()));
								isFavor = articleVo.getIsFavor();
							// isFavor 1 or 2 picks the favorite icon; any other value leaves the
							// button's icon as it was.
							if (isFavor == 1) {
								
								 Drawable img = EnjoyHistoryDetailFragment.this.getResources().getDrawable(R.drawable.ever_day_favorit);
								 img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
								 favoritBtn.setCompoundDrawables(img, null, null, null);
								}
							if (isFavor ==2) {
								
								Drawable img = EnjoyHistoryDetailFragment.this.getResources().getDrawable(R.drawable.suocang1);
								 img.setBounds(0, 0,img.getMinimumWidth(), img.getMinimumHeight());
								 favoritBtn.setCompoundDrawables(img, null, null, null);
								}
							if (articleVo.getPart() != null) {
								partVos.addAll(articleVo.getPart());
							}
							// a full page of 20 parts means more may follow
							boolean isFoot = articleVo.getPart() == null? false: articleVo.getPart().size()<20? false: articleVo.getPart().size()>0 ? true : false;
								// The first successful page creates the adapter over the shared
								// partVos, adds the header and builds the feedback menu; this
								// happens once, and later pages only end the loading state.
								if (articleAdapter == null) {
									articleAdapter = new ArticleContentAdapter(partVos, article_create_time, article_title,EnjoyHistoryDetailFragment.this);
									sinPullToRefreshListView.addHeaderView(titleLayout);
									sinPullToRefreshListView.setAdapter(articleAdapter);
									// Has to run after the reply is parsed, because the causes
									// come from the server's ArticleVo.
									initFreeBackMenu();
								} else {
							
									sinPullToRefreshListView.onRefreshComplete();
						 
								}
							 sinPullToRefreshListView.setShowFooter(isFoot);
							articleAdapter.notifyDataSetChanged();
							
							
						}
						// The add or delete endpoint was chosen from isFavor before sending; only
						// on success does the flag flip. For example, 2 means an add is sent, and
						// success sets it to 1 with the favorite icon.
						if (asyncTaskId == R.id.favorit_btn) {
							
							if (isFavor == 2) {
								Toast.makeText(EnjoyHistoryDetailFragment.this, "收藏成功", Toast.LENGTH_LONG).show();
								isFavor = 1;
							} else if (isFavor == 1) {
								Toast.makeText(EnjoyHistoryDetailFragment.this, "取消收藏", Toast.LENGTH_LONG).show();
								isFavor = 2;
							}
							favoritBtn.setCompoundDrawablesWithIntrinsicBounds(isFavor == 1 ? R.drawable.ever_day_favorit : R.drawable.suocang1, 0, 0, 0);
							
						}
						if (asyncTaskId == R.id.peak_up_btn) {
							
							 Toast.makeText(EnjoyHistoryDetailFragment.this, "谢谢您的赞扬，我们将会为您推荐给多美文", Toast.LENGTH_LONG).show();
							  // Both objects are set from articleVo's count, so a count of 5
							  // becomes 6 in each.
							  oldarticleVo.setzStatusTimes(articleVo.getzStatusTimes() + 1); 
							 articleVo.setzStatusTimes(articleVo.getzStatusTimes() + 1);
							peakUpBtn.setText("赞"+String.valueOf(articleVo.getzStatusTimes()));
							 
							
						}
						// Feedback reply: shows whatever note the server returns.
						if (asyncTaskId == 2000) {
							
							String feedBackNote = json.optString("feedBackNote");
							Toast.makeText(EnjoyHistoryDetailFragment.this, feedBackNote, Toast.LENGTH_LONG).show();
						}
						
					} else {
						Toast.makeText(EnjoyHistoryDetailFragment.this,
								json.optString("errMsg"), Toast.LENGTH_LONG)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(EnjoyHistoryDetailFragment.this, "获取失败！",
							Toast.LENGTH_LONG).show();
				}
			}
			// Runs after every reply, whether it succeeded, failed or was empty.
			if (isRefresh) {
				sinPullToRefreshListView.onRefreshComplete();
				isRefresh = false;
			}
			// Pairs with showDialog in onPreExecute.
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url, Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId,SinException e) {
			// On a network error the same cleanup runs, but no message is shown.
			if (isRefresh) {
				sinPullToRefreshListView.onRefreshComplete();
				isRefresh = false;
			}
			closeDialog();
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId,String url, Map<String, Object> param) {
			
			
			// Feedback callers pass their own map, and this method adds the default fields to it;
			// other callers pass null and get a new map.
			if(param == null){
				param = new HashMap<String, Object>();
			}
			BaseNetMap.DefMap(param);
			
			// Needs a non-null articleVo; initData only calls this after checking it.
			if(asyncTaskId == 1){
				param.put("uid", uid);
				param.put("articleId", articleVo.getArticleId());
				int page = sinPullToRefreshListView.getPage();
				// Page 0 gives fromNum 0 and page 3 gives 60; perPageNum 20 matches the 20-part
				// threshold that decides the load-more footer.
				int count = 20 * page;
				param.put("fromNum", count);
				param.put("perPageNum", 20);
			
			}
			if (asyncTaskId == R.id.favorit_btn) {
				// Adding sends "articleId" and deleting sends "articleIds". If isFavor is neither
				// 1 nor 2, only the default fields go out.
				if (isFavor == 2) {
					
					param.put("uid", uid);
					
					param.put("articleId", articleVo.getArticleId());
					
				}
				if (isFavor == 1) {
					param.put("uid", uid);
					param.put("articleIds", articleVo.getArticleId());
					
				}
			}
			if (asyncTaskId == R.id.peak_up_btn) {
				
				param.put("uid", uid);
				param.put("articleId", articleVo.getArticleId());
				// Status 1 is a like; feedback uses status 2 with a cause id.
				param.put("status", 1);
					
			}
			
			
			
			HttpDataNewTask newTask = new HttpDataNewTask(this, param, url, asyncTaskId, EnjoyHistoryDetailFragment.this);
			newTask.execute();
			
		}

	
	};
	
	private void showMenu(View v) {
		// Works as a toggle: if either popup is open, a tap closes both; otherwise it opens the
		// one for the tapped button and dismisses the other.
		if (shareMenu.isShowing() || freeBackMenu.isShowing()) {
			hideMenu();
		} else{
			
			if (v.getId() == R.id.share_menu_btn) {
				
				shareMenu.showAsDropDown(v, -shareXOff, -shareYOff);
				freeBackMenu.dismiss();
			} 
			if (v.getId() == R.id.freeback_btn) {
				if (!freeBackMenu.isShowing()) {
					Log.d("freeBackMenu", ""+freeBackYOff);
					// Lifts the popup by the grown offset plus the button's height. For example,
					// an offset of 300 and a 48-pixel button show it at −348.
					int yOff = freeBackYOff + v.getMeasuredHeight();
					freeBackMenu.showAsDropDown(v, -freeBackXOff, -yOff);
					shareMenu.dismiss();
				}
			}
		}
	}
	
	private void hideMenu(){
		shareMenu.dismiss();
		freeBackMenu.dismiss();
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.go_back:
			this.finish();
			break;
		case R.id.peak_up_btn:
			asyncTaskCompleteNewListerner.lauchNewHttpTask(v.getId(), "http://203.0.113.10/app_set_user_article_status.jsp", null);
			break;
		case R.id.freeback_btn:
			// Feedback only opens once the server reply has supplied causes.
			if (articleVo != null && articleVo.getcCause() != null) {
				showMenu(v);
			}
			break;
		// The share button and the SMS entry both open the same share dialog.
		case R.id.share_menu_btn:
			showShare();
			break;
		case R.id.favorit_btn:
			
				
			// The icon and isFavor only change when the reply succeeds.
			if (isFavor == 2) {
				asyncTaskCompleteNewListerner.lauchNewHttpTask(v.getId(), "http://203.0.113.10/app_set_user_favor.jsp", null);
			} else if (isFavor == 1) {
				asyncTaskCompleteNewListerner.lauchNewHttpTask(v.getId(), "http://203.0.113.10/app_del_user_favor.jsp", null);
			}
			 
			break;
		case R.id.send_sms:
		
			showShare();
			break;
			
		case R.id.send_qq:
			// Each share entry builds an EnjoyShareFragment with a target id, a label and "names",
			// which is the title, a tab and the article's link; all three need a loaded articleVo.
			Fragment qqShareFragment = new EnjoyShareFragment();
			id = 1;
			name = "分享到QQ空间";
			hideMenu();
			Bundle agruments = new Bundle();
			agruments.putInt("id", id);
			agruments.putString("name", name);
			names = articleVo.getTitle()+"\t"+"http://203.0.113.10/" + articleVo.gettUrl();
			agruments.putString("names",names );
			qqShareFragment.setArguments(agruments);		
			switchFragment(qqShareFragment);
			Log.i("qq", "sdsadsa");
			break;
		case R.id.send_weixin:
			Fragment weixinShareFragment = new EnjoyShareFragment();
			id = 2;
			name = "分享到微信";
			Bundle secondArgs = new Bundle();
			secondArgs.putInt("id", id);
			names = articleVo.getTitle()+"\t"+"http://203.0.113.10/" + articleVo.gettUrl();
			secondArgs.putString("names",names );
			secondArgs.putString("name", name);

			weixinShareFragment.setArguments(secondArgs);
			hideMenu();
			switchFragment(weixinShareFragment);
			Log.i("weixin", "sadasdsa");
			break;
		case R.id.send_friend:
			
			Fragment friendShareFragment = new EnjoyShareFragment();
			hideMenu();
			id = 0;
			name = "分享到朋友圈";
			names = articleVo.getTitle()+"\t"+"http://203.0.113.10/" + articleVo.gettUrl();
			Bundle args = new Bundle();
			args.putInt("id", id);
			args.putString("name", name);
			args.putString("names", names);
			friendShareFragment.setArguments(args);
			
			switchFragment(friendShareFragment);
			Log.i("friend", "sadsadsa"+articleVo.getTitle()+"\thttp://203.0.113.10/" + articleVo.gettUrl());
			break;
		default:
			break;
		}
		
	}
	
	private void switchFragment(Fragment fragmen) {
		// Hides whatever fragment is in content_container and adds the new one on the back stack,
		// so Back removes it and shows the previous fragment again.
		Fragment f = getSupportFragmentManager().findFragmentById(
				R.id.content_container);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		if (f != null) ft.hide(f);
		ft.add(R.id.content_container, fragmen);
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Closes both popups and returns false so the touch still reaches the touched view.
		hideMenu();
		return false;
	}
	
	
	/**
	 * Shared by every cause entry: the CasueVo comes from the view's tag set in initFreeBackMenu
	 * and is sent as a status-2 feedback under task 2000.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		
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
	
	private void initFreeBackMenu() {
		
		// Returns without building anything when the server sent no causes.
		List<CasueVo> casueVos = articleVo.getcCause();
		if (casueVos == null) {
			return;
		}
		int paddingValue = getResources().getDimensionPixelOffset(R.dimen.confide_menu_item_padding);
		int width = getResources().getDimensionPixelOffset(R.dimen.confide_menu_item_width);
		ImageView img = new ImageView(this);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		img.setLayoutParams(lp);
		LayoutParams layoutParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10,10,10,10);
		img.setBackgroundResource(R.drawable.everdaybj1);
		// one clickable entry per cause, separated by the divider image
		for (int i =0; i < casueVos.size(); i++) {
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
			if (i < casueVos.size() -1) {
				img = new ImageView(this);
				img.setLayoutParams(lp);
				img.setBackgroundResource(R.drawable.everdaybj1);
				freeBackView.addView(img);
			}
			
		}
		// Measuring with unspecified sizes gives the filled menu's natural height before it is
		// ever shown; showMenu then uses it to lift the popup by its full height.
		freeBackView.measure(0, 0);
		this.freeBackYOff+=freeBackView.getMeasuredHeight();
		
	}
	
	private void showShare() {
		
		// Removes any dialog already shown under the "share_dialog" tag, so only one share dialog
		// exists at a time; the current articleVo goes in its arguments.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("share_dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		
		shareDialog = new ShareMenuDialog();
		Bundle args = new Bundle();
		args.putSerializable("articleVo", articleVo);
		shareDialog.setArguments(args);
		shareDialog.show(ft, "share_dialog");
		
	}
	
	private void showFreeBackMenu() {
		// Builds a plain list dialog of the causes; the tapped index maps back to the same
		// position in casueVos to find the cause id.
		final List<CasueVo> casueVos = articleVo.getcCause();
		String[] items = new String[casueVos.size()];
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		for (CasueVo casueVo : casueVos) {
			items[casueVos.indexOf(casueVo)] = casueVo.getCause();
		}
		
		builer.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.d("onClick", ""+which);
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

	public void sendSms() {
		
		if (articleVo != null) {
			Intent smsIntent  = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			smsIntent.putExtra("sms_body",  articleVo.getTitle()+"\t"+"http://203.0.113.10/" + articleVo.gettUrl() );
			
			startActivity(smsIntent);
			
		}
		
		
	}
	
	
}

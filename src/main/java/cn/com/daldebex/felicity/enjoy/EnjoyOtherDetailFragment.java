/*
 * Shows one article in detail. It takes an ArticleVo from the fragment arguments, requests the
 * article's parts from the server and lists them, with buttons to praise, favourite, send feedback
 * and share by SMS. Every request goes through the single listener object: lauchNewHttpTask builds
 * the parameters for a task id and starts an HttpDataNewTask, which calls back into onPreExecute,
 * onTaskComplete or onOAException, where the same id decides how the reply updates the views. The
 * ids are 0x01 for loading, the praise and favourite button ids for those actions, and 2000 for
 * feedback.
 */
package cn.com.daldebex.felicity.enjoy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Listens for clicks on its buttons and on the SMS item, and for touches on the root view, where
 * any touch closes the open popups.
 */
public class EnjoyOtherDetailFragment extends Fragment implements View.OnClickListener,View.OnTouchListener {

	private ImageView goBack;//返回
	private Button peakUpBtn;  //力赞
	private TextView articleTitleTxt;// 文章标题
	private Button freeBackBtn;// 反馈
	private TextView sendSmsTxt;//短信
	private BaseActivity superActivity;
	private Button shareMenuBtn;// 分享
	private Button favoritBtn ; //加入收藏
	private PopupWindow shareMenu;
	/**
	 * Pixel offsets read from dimension resources in initMenu; showAsDropDown receives them
	 * negated, so they move the share menu left and up.
	 */
	private int shareXOff;//分享弹出菜单位移修正
	private int shareYOff;//分享弹出菜单位移修正
	
	private PopupWindow freeBackMenu;
	/**
	 * freeBackYOff also grows by the feedback menu's measured height in initFreeBackMenu.
	 */
	private int freeBackXOff;//反馈弹出菜单位移修正
	private int freeBackYOff;//反馈弹出菜单位移修正
	private ArticleVo articleVo;
	private LinearLayout freeBackView;
	private View mCenterView ;
	private LayoutInflater mInflater;
	private TextView articleDateTxt;// 文章的发布日期显示
	private SinPullToRefreshListView sinPullToRefreshListView;
	private String uid;
	/**
	 * Shared with ArticleContentAdapter as its data; each successful load appends one page of
	 * parts, and onDestroyView clears it.
	 */
	private List<PartVo> partVos = new ArrayList<PartVo>();
	private ArticleContentAdapter articleAdapter;
	/**
	 * 1 means the article is in favourites and 2 means it is not; with any other value a click on
	 * the favourite button sends nothing and the icon stays as it is.
	 */
	private int isFavor ;
	private String article_create_time;
	private String article_title ;

	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteNewListerner = new AsyncTaskCompleteNewListerner<String>()
	{

		@Override
		public void onTaskComplete(int asyncTaskId,
				Map<String, Object> param, String result) {
			// A null or empty reply skips all handling, but the dialog is still closed at the end.
			if(!TextUtils.isEmpty(result))
			{
				JSONObject json;
				try {
					json = new JSONObject(result);
					Gson gson = new Gson();
					// Only result 1 counts as success; any other value shows the server's errMsg
					// instead.
					if(json!=null&&json.optInt("result")==1)
					{
						if(asyncTaskId == 0x01)
						{
							sinPullToRefreshListView.setLoadingGone();
							// The whole reply replaces the ArticleVo from the arguments, so later
							// requests take their articleId from this reply.
							articleVo = gson.fromJson(json.toString(), new TypeToken<ArticleVo>(){}.getType());
							articleTitleTxt.setText(articleVo.getTitle());
							peakUpBtn.setText("赞"+String.valueOf(articleVo.getzStatusTimes()));
							articleDateTxt.setText(articleVo.getCreateDate());
							isFavor = articleVo.getIsFavor();
							if(isFavor  == 1){
								Drawable img = getActivity().getResources().getDrawable(R.drawable.ever_day_favorit);
								img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
								favoritBtn.setCompoundDrawables(img, null, null, null);
							}
							if(isFavor == 2){
								Drawable img = getActivity().getResources().getDrawable(R.drawable.suocang1);
								img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
								favoritBtn.setCompoundDrawables(img, null, null, null);
							}
							// Runs on every successful load and adds one entry per cause to the
							// feedback menu.
							initFreeBackMenu();
							if(articleVo.getPart() != null)
								partVos.addAll(articleVo.getPart());
							if(articleAdapter == null)
							{
								articleAdapter = new ArticleContentAdapter(partVos,article_create_time,article_title,getActivity());
								sinPullToRefreshListView.setAdapter(articleAdapter);
							}
							else
							{
								articleAdapter.notifyDataSetChanged();
							}
							// The footer shows only when exactly 20 parts came back, matching
							// perPageNum: 20 parts means more may follow, while 7 parts hides it
							// as the last page.
							sinPullToRefreshListView.setShowFooter(articleVo.getPart() != null && articleVo.getPart().size()==20);
						}

						// The state flips only on server success: 2 becomes 1 with the favourite
						// icon, and 1 becomes 2 with the other icon.
						if(  asyncTaskId == R.id.favorit_btn ){
							if(isFavor == 2){
								Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_LONG).show();
								isFavor = 1;
								Drawable img = getActivity().getResources().getDrawable(R.drawable.ever_day_favorit);
								img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
								favoritBtn.setCompoundDrawables(img, null, null, null);
							}else if(isFavor == 1){
								Toast.makeText(getActivity(), "取消收藏", Toast.LENGTH_LONG).show();
								isFavor = 2;
								Drawable img = getActivity().getResources().getDrawable(R.drawable.suocang1);
								img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
								favoritBtn.setCompoundDrawables(img, null, null, null);
							}
						}
						if( asyncTaskId == R.id.peak_up_btn ){
							Toast.makeText(getActivity(), "“谢谢您的赞扬，我们将会为您推荐给多美文”", Toast.LENGTH_LONG).show();
							// The count goes up locally instead of being reloaded; a count of 5
							// becomes "赞6".
							articleVo.setzStatusTimes(articleVo.getzStatusTimes()+1);
							peakUpBtn.setText("赞"+String.valueOf(articleVo.getzStatusTimes()));
						}
						if(asyncTaskId ==2000)
						{
							// A feedback reply carries its own message, which is shown as it is.
							String feedBackNote = json.optString("feedBackNote");
							Toast.makeText(getActivity(), feedBackNote , Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(getActivity(), json.optString("errMsg"), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					// Parse errors and failures while updating the views both end here with a
					// generic toast.
					e.printStackTrace();
					Toast.makeText(getActivity(), "获取失败！", Toast.LENGTH_LONG).show();
				}
			}
			// Closes the dialog opened in onPreExecute for every completed reply.
			superActivity.closeDialog();
		}
		@Override
		public void onPreExecute(int asyncTaskId,
				String url, Map<String, Object> param) {
			superActivity.showDialog();
			
		}
		@Override
		public void onOAException(int asyncTaskId,SinException e) {
			superActivity.closeDialog();
		}
		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			// Callers may pass null; the map is created and then handed to BaseNetMap.DefMap
			// before the task's own entries go in.
			if(param==null)
				param = new HashMap<String, Object>();
			BaseNetMap.DefMap(param);
			if(asyncTaskId == 0x01)
			{
				param.put("uid", uid);
				param.put("articleId", articleVo.getArticleId());
				// fromNum is the list's current page, which initView resets to 0.
				param.put("fromNum", sinPullToRefreshListView.getPage());
				param.put("perPageNum", 20);
			}

			// Adding sends the key articleId, while removing sends articleIds.
			if(asyncTaskId== R.id.favorit_btn){
				//加入收藏
				if(isFavor == 2){
					param.put("uid", uid);
					param.put("articleId", articleVo.getArticleId());
				}
				//移除收藏
				if(isFavor == 1)
				{
					param.put("uid", uid);
					param.put("articleIds", articleVo.getArticleId());
				}
			}
			if(asyncTaskId== R.id.peak_up_btn){
				param.put("uid", uid);
				param.put("articleId", articleVo.getArticleId());
				param.put("status", 1);
			}
			// The listener passes itself to the task so that its callbacks come back here.
			HttpDataNewTask newTask = new HttpDataNewTask(this,param,url,asyncTaskId,getActivity());
			newTask.execute();
		}

	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater; 
		// The root view is inflated once and kept across view recreation, but initView, initMenu
		// and initData still run each time.
		if (mCenterView == null) {
			mCenterView = inflater.inflate(R.layout.enjoy_other_detail_fragment, container, false);
			mCenterView.setOnTouchListener(this);
		}
		// Order matters: initMenu builds the popups that hideMenu and the load reply use, and
		// initData sends the first request.
		initView();
		initMenu();
		initData();
		return mCenterView;
	}
	@Override
	public void onPause() {
		super.onPause();
		Log.e("EnjoyOtherDetailFragment...onPause","onPause()");
	}
	private void initView() {
		shareMenuBtn = (Button ) mCenterView.findViewById(R.id.share_menu_btn);
		favoritBtn = (Button )mCenterView.findViewById(R.id.favorit_btn);
		goBack = (ImageView )mCenterView.findViewById(R.id.go_back);
		peakUpBtn = (Button )mCenterView.findViewById(R.id.peak_up_btn);
		articleTitleTxt = (TextView )mCenterView.findViewById(R.id.article_title_txt);
		freeBackBtn = (Button )mCenterView.findViewById(R.id.freeback_btn);
		sinPullToRefreshListView = (SinPullToRefreshListView) mCenterView.findViewById(R.id.content_list);
		articleDateTxt = (TextView) mCenterView.findViewById(R.id.article_date_txt);
		sinPullToRefreshListView.setPage(0);
		goBack.setOnClickListener(this);
		// Swaps the background on press and release; returning false lets the click still reach
		// onClick.
		goBack.setOnTouchListener(new View.OnTouchListener() {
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
		shareMenuBtn .setOnClickListener(this);
		freeBackBtn.setOnClickListener(this);
		
		favoritBtn .setOnClickListener(this);
		peakUpBtn.setOnClickListener(this);
	}
	/***
	 * 初始化弹出菜单
	 */
	private void initMenu() {
		View shareMenuView =mInflater.inflate(R.layout.share_menu, null);
		shareMenu = new PopupWindow(shareMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		shareMenu.setOutsideTouchable(true);
		sendSmsTxt = (TextView)shareMenuView.findViewById(R.id.send_sms);
		sendSmsTxt.setOnClickListener(this);
		shareXOff = this.getResources().getDimensionPixelOffset(R.dimen.share_menu_xOff);
		shareYOff = this.getResources().getDimensionPixelOffset(R.dimen.share_menu_yOff);
		freeBackXOff = this.getResources().getDimensionPixelOffset(R.dimen.freeback_menu_xOff);
		freeBackYOff = this.getResources().getDimensionPixelOffset(R.dimen.freeback_menu_yOff);
		freeBackView = (LinearLayout) mInflater.inflate(R.layout.freeback_menu, null);
		freeBackMenu = new PopupWindow(freeBackView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		freeBackMenu.setOutsideTouchable(true); 
		freeBackMenu.setBackgroundDrawable(null);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast needs the host to be a BaseActivity; the listener uses it for the progress
		// dialog.
		superActivity = (BaseActivity) activity;
	}
	private void initData() {
		// uid is null when none is stored.
		uid = PreferencesUtil.getString(getActivity(), "uid", null);
		Bundle bundle = this.getArguments();
		if(bundle!=null)
			articleVo = (ArticleVo) bundle.getSerializable("articleVo");
		// Without an article in the arguments, no request is sent and the list stays empty.
		if(articleVo!=null)
			asyncTaskCompleteNewListerner.lauchNewHttpTask(0x01,"http://203.0.113.53/app_get_article.jsp", null);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Popups are dismissed with the view, and errors during cleanup are ignored.
		hideMenu();
		try{
			partVos.clear();
			articleAdapter = null;
			sinPullToRefreshListView.setAdapter(null);
			System.gc();
		}catch(Exception ex){}
	}
	
	private void showMenu(View v) {
		// Closing both menus first means at most one is open.
		hideMenu();
		if (v.getId() == R.id.share_menu_btn && shareMenu != null&& !shareMenu.isShowing())
			shareMenu.showAsDropDown(v, -shareXOff, -shareYOff);
		if (v.getId() == R.id.freeback_btn && !freeBackMenu.isShowing())
		{
			Log.d("freeBackMenu",""+freeBackYOff);
			// The offset includes the menu height and the button height: with a base offset of 10,
			// a menu 200 high and a button 60 high, the menu moves up 270 px, so it sits above the
			// button instead of below it.
			int yOff = freeBackYOff + v.getMeasuredHeight(); 
			freeBackMenu.showAsDropDown(v, -freeBackXOff, -yOff);
			shareMenu.dismiss();
		}
	}
	
	private void hideMenu() {
		shareMenu.dismiss();
		freeBackMenu.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.peak_up_btn:
			// Praise uses the same status endpoint as feedback, with status 1.
			asyncTaskCompleteNewListerner.lauchNewHttpTask(v.getId(), "http://203.0.113.53/app_set_user_article_status.jsp", null);
			break;
		case R.id.share_menu_btn:
			  showMenu(v);	
			  break;
		case R.id.favorit_btn:	
			// The icon and isFavor only change when the reply succeeds.
			if(isFavor == 2){
				//加入收藏
				asyncTaskCompleteNewListerner.lauchNewHttpTask(v.getId(), "http://203.0.113.53/app_set_user_favor.jsp", null);
			}else if(isFavor == 1){
				//移除收藏
				asyncTaskCompleteNewListerner.lauchNewHttpTask(v.getId(), "http://203.0.113.53/app_del_user_favor.jsp", null);
			}
		   break;
		// This item sits inside the share popup.
		case R.id.send_sms:
			hideMenu();
			sendSms();
			break;
		default:
			break;
		}
	} 
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the touch still goes on to other handlers after the popups close.
		hideMenu();
		return false;
	}

	/**
	 * 初始化反馈菜单
	 */
	private void initFreeBackMenu() {
		// Without causes the menu stays empty and freeBackYOff is left as it is.
		List<CasueVo> casueVos = articleVo.getcCause();
		if(casueVos == null)
			return;
		for(int i =0;i<casueVos.size();i++)
		{
			CasueVo c = casueVos.get(i);
			TextView textView = (TextView)mInflater.inflate(R.layout.freeback_menu_txt, null);
			textView.setText(c.getCause());
			textView.setOnClickListener(onClickListener);
			textView.setTag(c);
			freeBackView.addView(textView);
			// Separators go only between items, so n causes get n-1 separators.
			if(i<casueVos.size()-1)
			{
				// 每个分隔线需要单独的 View
				ImageView img = new ImageView(this.getActivity());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER_HORIZONTAL;
				img.setLayoutParams(lp);
				img.setBackgroundResource(R.drawable.freeback_split);
				freeBackView.addView(img);
			}
		}
		// measure(0, 0) passes UNSPECIFIED specs, giving the content's natural height before the
		// popup is ever shown.
		freeBackView.measure(0, 0);
		freeBackYOff += freeBackView.getMeasuredHeight();
	}

	/**
	 * Handles a click on a feedback cause: it reads the CasueVo stored as the tag and sends status
	 * 2 with the cause id under task id 2000.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			hideMenu();
			CasueVo casueVo = (CasueVo) v.getTag();
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("uid", uid);
			param.put("articleId", articleVo.getArticleId());
			param.put("status", 2);
			param.put("cArticleCauseId", casueVo.getId());
			asyncTaskCompleteNewListerner.lauchNewHttpTask(2000, "http://203.0.113.53/app_set_user_article_status.jsp", param);
		}
	};
	//发送短信方法
	public void sendSms(){
		if(articleVo != null){
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			// The body is the title, a tab, then the site base followed by the article's URL part;
			// String.valueOf turns a null title into the text "null".
			intent.putExtra("sms_body", new StringBuilder(String.valueOf(articleVo.getTitle())).append("\t").append("http://203.0.113.53/").append(articleVo.gettUrl()).toString());
			// ACTION_SENDTO with a bare smsto: URI opens the messaging app with the body filled in
			// and no recipient.
			startActivity(intent);
		}
	}

}

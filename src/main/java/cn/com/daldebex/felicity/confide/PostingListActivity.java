/*
 * Shows one forum post, passed in through the intent bundle, as a header above a paged list of its
 * replies, and lets the user reply to it or send it a hug. onCreate builds the views, fills the
 * header from the post, sets up the pull-to-refresh list and then asks for the first page of
 * replies. Each request goes through executeHttpTask after showDialog, and the result comes back
 * to onTaskSuc or onTaskFail, which close the dialog and tell the replies apart by the exact
 * request URL. The reply list `data` is shared. dataManager replaces or extends it by page, and
 * the send button adds a local reply to it before the request goes out.
 */
package cn.com.daldebex.felicity.confide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.base.BaseResult;
import cn.com.daldebex.felicity.confide.adapter.PostingBacksAdapter;
import cn.com.daldebex.felicity.confide.entity.PBResult;
import cn.com.daldebex.felicity.confide.entity.PostingBackVo;
import cn.com.daldebex.felicity.confide.entity.PostingVo;
import cn.com.daldebex.felicity.main.MainActivity;
import cn.com.daldebex.felicity.setting.UpdatenickActivity;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.MyDateUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.widget.D3Toast;
import cn.com.solmetra.android.widget.SinLoadingView;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.wellevio.android.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PostingListActivity extends BaseHttpTaskActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	protected static final String TAG = LogUtil.makeLogTag(PostingListActivity.class);
	/**
	 * Time in milliseconds of the last back press that started a new 2000 ms window in onKeyDown;
	 * 0 until the first press.
	 */
	private long firstTime = 0;
	private SinLoadingView sinDataLoading;
	private SinPullToRefreshListView sinPullTRlistView;
	private PostingVo obj;
	private ImageView go_back;
	private ImageView but_postings;
	private LinearLayout headly;
	private EditText et_comtent;
	private PostingBackVo postingBackVo;
	private PostingBacksAdapter objAdapter;
	private LayoutInflater mInflater;
	private Bundle mObjBundle;
	private int dividerHeight;
	private TextView postingContentTxt;
	private TextView postingTitleTxt;
	private TextView userNameTxt;
	private TextView createTimeTxt;
	private TextView zTimesTxt;
	private TextView cTimesTxt;
	private ImageView userPic;
	private ImageView xiaohongmaoIv;
	/**
	 * Backs the adapter; dataManager may swap it for the server's list when the page is 0.
	 */
	private List<PostingBackVo> data = new ArrayList<PostingBackVo>();
	/**
	 * Stamps locally added replies with the current time in this pattern.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private TextView baobaoTxt;
	private RelativeLayout cmsssd;
	/**
	 * Only 1 for the duration of the Setpersons call made from the avatar click, then reset to 0.
	 */
	private int personFlag = 0;
	private int userID;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Error message 1000001 passes the "errinfo" text to the loading view; any exception
			// there, such as a missing bundle, is dropped.
			switch (msg.what) {
			case 111:
				msg.getData();
				break;
			case 1000001:
				// 显示加载错误信息
				try {
					String err = msg.getData().getString("errinfo");
					sinDataLoading.onPost(1, err);
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The order matters: initData writes into header views that initView finds, and initNet calls
	 * getComment, which reads the page from the list view that initListView sets up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confide_posting_list);
		initView();
		initData();
		initListView();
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
	 * Unbinds the adapter and clears the shared image memory cache; any exception during this
	 * cleanup is ignored.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			data = null;
			sinPullTRlistView.setAdapter(null);
			objAdapter = null;
			BaseApplication.imageLoader.clearMemoryCache();
			System.gc();
		} catch (Exception e) {

		}
	}

	@Override
	public void onTaskFail(String url, String errMsg) {
		closeDialog();
		D3Toast.makeText(errMsg);
	}

	@Override
	public void onTaskSuc(String url, Object obj) {
		closeDialog();
		// Replies arrive as a PBResult; the page they belong to is read from the list view inside
		// dataManager.
		if (url.equals("http://203.0.113.10/app_get_bbstip_feedBacks.jsp")) {// 种子评论详情
			PBResult objs = (PBResult) obj;
			dataManager(objs.getBbsTipFeedBack(), objAdapter);
		} else if (url.equals("http://203.0.113.10/app_feedback_tip.jsp")) {
			D3Toast.makeText("评论成功");
			et_comtent.setText("");
			getComment();
		} else if (url.equals("http://203.0.113.10/app_cz_tip.jsp")) {
			D3Toast.makeText("成功给了个拥抱！");
			this.obj.setzTimes(this.obj.getzTimes() + 1);
			zTimesTxt.setText(this.obj.getzTimes() + "");
		}
	}

	private void initView() {
		go_back = (ImageView) findViewById(R.id.go_back);
		go_back.setOnClickListener(this);
		// Swaps the pressed and normal backgrounds; returning false lets the click listener still
		// receive the tap.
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
		// Inflated without a parent; dataManager later attaches it as the list header.
		headly = (LinearLayout) LayoutInflater.from(PostingListActivity.this).inflate(
				R.layout.confide_posting_list_head, null);
		et_comtent = (EditText) findViewById(R.id.et_comtent);
		but_postings = (ImageView) findViewById(R.id.but_postings);
		postingContentTxt = (TextView) headly.findViewById(R.id.posting_content);
		cmsssd = (RelativeLayout) findViewById(R.id.cmsssd);
		cmsssd.setOnClickListener(this);
		postingTitleTxt = (TextView) headly.findViewById(R.id.posting_title);
		userNameTxt = (TextView) headly.findViewById(R.id.user_name);
		createTimeTxt = (TextView) headly.findViewById(R.id.createTime_txt);
		zTimesTxt = (TextView) headly.findViewById(R.id.zTimes_txt);
		cTimesTxt = (TextView) headly.findViewById(R.id.cTimes_txt);
		xiaohongmaoIv = (ImageView) headly.findViewById(R.id.confide_posting_xiaohongmao);
		baobaoTxt = (TextView) findViewById(R.id.posting_baobao);
		// Swaps the left drawable on press and release; setBounds is needed because
		// setCompoundDrawables draws nothing for a drawable without bounds.
		baobaoTxt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					Drawable img = getResources().getDrawable(R.drawable.baobaos1);
					img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
					baobaoTxt.setCompoundDrawables(img, null, null, null);
					break;
				}
				case MotionEvent.ACTION_UP: {
					Drawable img = getResources().getDrawable(R.drawable.baobaos);
					img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
					baobaoTxt.setCompoundDrawables(img, null, null, null);
					break;
				}
				}
				return false;
			}
		});
		userPic = (ImageView) headly.findViewById(R.id.user_pic);
		userPic.setOnClickListener(this);
		but_postings.setOnClickListener(this);
		baobaoTxt.setOnClickListener(this);
	}

	private void initData() {
		// If the bundle or the post is missing, the header stays empty and obj stays null, so
		// every request sends an empty tipId.
		mObjBundle = this.getIntent().getBundleExtra("erb.unicomedu.obj.bundle");
		if (mObjBundle != null) {
			obj = (PostingVo) mObjBundle.getSerializable("erb.unicomedu.obj");
			if (obj != null) {
				userNameTxt.setText(obj.getUserNickName());
				postingTitleTxt.setText(obj.getBbsTipTitle());
				postingContentTxt.setText(obj.getContent());
				// Kept for the avatar click, which opens that user's posts.
				userID = Integer.valueOf(obj.getUserId());
				if (Integer.valueOf(obj.getUserRoleId()) == 4) {// 4是小红茉
					xiaohongmaoIv.setVisibility(View.VISIBLE);
				} else {
					xiaohongmaoIv.setVisibility(View.GONE);
				}
				// Shows the relative time when differWithNow gives one, otherwise the raw creation
				// time.
				String differDate = MyDateUtil.differWithNow(obj.getCreateTime());
				if (differDate != null) {
					createTimeTxt.setText(differDate);
				} else {
					createTimeTxt.setText(obj.getCreateTime());
				}
				String url = "http://203.0.113.10/" + obj.getUserPicPath();
				Log.d(TAG, obj.getUserPicPath() + "");
				// The avatar is loaded only when a picture path exists.
				if (!TextUtils.isEmpty(obj.getUserPicPath())) {
					BaseApplication.imageLoader.displayImage(BaseApplication.getFullUrl(url), userPic);
				}
				zTimesTxt.setText(String.valueOf(obj.getzTimes()));
				cTimesTxt.setText(String.valueOf(obj.getReplyTimes()));
			}
		}
	}

	private void initListView() {
		sinDataLoading = (SinLoadingView) findViewById(R.id.data_loading);
		sinPullTRlistView = (SinPullToRefreshListView) findViewById(R.id.obj_list);
		dividerHeight = this.getResources().getDimensionPixelOffset(R.dimen.shudong_list_dividerHeight);
		sinPullTRlistView.setDividerHeight(1);
		sinPullTRlistView.setDivider(null);
		// onRefresh asks for whatever page the list view holds now. onLoadMore moves the page up
		// by one first, so dataManager appends that page's replies.
		sinPullTRlistView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getComment();
				Log.e("ConfideLog", "onRefresh_success");
			}

			@Override
			public void onLoadMore() {
				Log.e("ConfideLog", "onLoadMore_success");
				sinPullTRlistView.setPage(sinPullTRlistView.getPage() + 1);
				getComment();
			}
		});
		// Page 0 is the first page, which matches the page > 0 append test in dataManager.
		sinPullTRlistView.setFirstpage(0);
		sinPullTRlistView.setOnItemClickListener(this);
	}

	/**
	 * Same screen as SetPerson, but it also passes the flag under "bandun".
	 */
	public void Setpersons(int person_userId, int personFlag) {
		Intent intent = new Intent(PostingListActivity.this, PersonPostinglistActivity.class);
		intent.putExtra("bandun", personFlag);
		intent.putExtra("userId", person_userId);
		startActivity(intent);
	}

	public void SetPerson(int person_useId) {
		Intent intent = new Intent(PostingListActivity.this, PersonPostinglistActivity.class);
		intent.putExtra("userId", person_useId);
		startActivity(intent);
	}

	/**
	 * The adapter starts with no data and is created only once; it is bound to the list on the
	 * first dataManager call.
	 */
	private void initNet() {
		if (objAdapter == null) {
			objAdapter = new PostingBacksAdapter(PostingListActivity.this,
					R.layout.confide_my_posting_list_item, null);
		}
		getComment();
	}

	/**
	 * On page 0 the received list replaces data; on a later page it is appended. If tlist is null,
	 * data is left as it was. The footer shows only when a full page of at least 20 came back. For
	 * example, 20 replies show it, while 7 replies or null hide it, which signals there is nothing
	 * more to load.
	 */
	private void dataManager(List<PostingBackVo> tlist, PostingBacksAdapter adapter1) {
		if (tlist != null) {
			if (sinPullTRlistView.getPage() > 0) {
				for (PostingBackVo tv : tlist) {
					data.add(tv);
				}
			} else {
				data = tlist;
			}
		}
		boolean isFoot;
		if (tlist == null || tlist.size() < 20) {
			isFoot = false;
		} else if (tlist != null && tlist.size() > 0) {
			isFoot = true;
		} else {
			isFoot = false;
		}
		sinPullTRlistView.setLoadingGone();
		// The header is attached only while no adapter is set, so it is added exactly once, before
		// the first setAdapter.
		if (sinPullTRlistView.getAdapter() == null) {
			sinPullTRlistView.addHeaderView(headly, null, false);
			sinPullTRlistView.setAdapter(adapter1);
		}
		// Runs on every response, so the adapter always points at the current data, even after
		// data was replaced on page 0.
		adapter1.setData(data);
		sinPullTRlistView.onRefreshComplete();
		sinDataLoading.setVisibility(View.GONE);
		sinPullTRlistView.setShowFooter(isFoot);
		adapter1.notifyDataSetChanged();
	}

	/**
	 * The dialog cannot be cancelled; its only button opens the nickname screen.
	 */
	private void alertDialog() {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(PostingListActivity.this);
		builder.setTitle("提示");
		builder.setMessage("亲，你还没有昵称，请先设置！");
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(PostingListActivity.this, UpdatenickActivity.class);
				PostingListActivity.this.startActivity(intent);
			}
		});
		builder.show();
	}

	/**
	 * Returns false and shows the dialog when the stored "nickName" is missing or empty; otherwise
	 * returns true.
	 */
	private boolean checkNickName() {
		boolean isFlag = true;
		String nickName = PreferencesUtil.getString(PostingListActivity.this, "nickName", null);
		if (TextUtils.isEmpty(nickName)) {
			isFlag = false;
			alertDialog();
		}
		return isFlag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_pic:
			personFlag = 1;
			Setpersons(userID, personFlag);
			personFlag = 0;
			break;
		case R.id.go_back:
			finish();
			break;
		case R.id.posting_content:
			Intent intent = new Intent(this, PersonXiangxiActivity.class);
			intent.putExtra("obj", obj);
			startActivity(intent);
			break;
		case R.id.posting_baobao:
			makeHug();
			break;
		case R.id.but_postings:// 发送
			// Empty input only shows a hint and sends nothing.
			if (TextUtils.isEmpty(et_comtent.getText())) {
				AndroidUtil.toastShowNew("请输入内容！");
			} else {
				if (checkNickName()) {
					// The reply is shown in the list at once with zero counters and the current
					// time, and then sent.
					postingBackVo = new PostingBackVo();
					postingBackVo.setContent(et_comtent.getText().toString());
					String nickName = PreferencesUtil
							.getString(PostingListActivity.this, "nickName", "");
					postingBackVo.setUserNickName(nickName);
					postingBackVo.setcTimes(0);
					postingBackVo.setzTimes(0);
					postingBackVo.setCreateTime(sdf.format(new Date()));
					data.add(postingBackVo);
					objAdapter.notifyDataSetChanged();
					Comment();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the fragment now in content_container and adds the new one on the back stack, so the
	 * back key in onKeyDown pops it.
	 */
	private void switchFragment(Fragment fragment) {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_container);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(f);
		ft.add(R.id.content_container, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int count = getSupportFragmentManager().getBackStackEntryCount();
		boolean result = false;
		// With fragments on the back stack, the back key pops one and is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && count > 0) {
			getSupportFragmentManager().popBackStack();
			result = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Otherwise a press more than 2000 ms after the last stored one only records its time.
			// A press within 2000 ms starts MainActivity. For example, with presses at 10000 and
			// then 11500, the gap is 1500, so MainActivity opens. Either way super handles the
			// key.
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 2000) {
				firstTime = secondTime;
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}
			result = super.onKeyDown(keyCode, event);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	/**
	 * fromNum is the list page and perPageNum is 20, which is the same size dataManager uses to
	 * decide whether to show the footer.
	 */
	private void getComment() {
		showDialog();
		executeHttpTask("http://203.0.113.10/app_get_bbstip_feedBacks.jsp", new String[] { "uid", "tipId", "fromNum",
				"perPageNum", }, new String[] { BaseApplication.getUid(), obj == null ? "" : obj.getBbsTipId(),
				sinPullTRlistView.getPage() + "", "20" }, PBResult.class);
	}

	/**
	 * Sends the text that is still in the input field; it is cleared only after success.
	 */
	private void Comment() {
		showDialog();
		executeHttpTask("http://203.0.113.10/app_feedback_tip.jsp", new String[] { "uid", "tipId", "content" },
				new String[] { BaseApplication.getUid(), obj == null ? "" : obj.getBbsTipId(),
						et_comtent.getText().toString() }, BaseResult.class);
	}

	/**
	 * czType "1" is the kind of reaction sent; on success the hug count shown is raised locally.
	 */
	private void makeHug() {
		showDialog();
		executeHttpTask("http://203.0.113.10/app_cz_tip.jsp", new String[] { "uid", "tipId", "czType" }, new String[] {
				BaseApplication.getUid(), obj == null ? "" : obj.getBbsTipId(), "1" }, BaseResult.class);
	}
}

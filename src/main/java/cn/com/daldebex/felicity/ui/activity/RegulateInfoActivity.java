/*
 * Shows the detail screen for one sound from a play list: picture, rating, author, description, a
 * player with a bottom and a top control bar, and a paged comment list. onCreate takes the list
 * and index from the intent, or the app-wide current sound when no list is passed. It binds the
 * views, posts a delayed reload that attaches to or binds MusicPlayService, and requests the first
 * comment page. Replies to network requests arrive through the two onResult overloads, matched by
 * request URL: the status form carries failures and the object form carries data. playNext,
 * playPrevious and startPlayback move currentIndex through soundResult, and the control buttons
 * rely on player, musicUrl and isDownloaded having been set by reloadInfo and prepareMusicUrl
 * first.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.adapter.CommentAdapter;
import cn.com.daldebex.felicity.api.MusicApi;
import cn.com.daldebex.felicity.api.SystemApi;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.app.ImageLoaderHelper;
import cn.com.daldebex.felicity.app.ShareHelper;
import cn.com.daldebex.felicity.db.MusicDBHelper;
import cn.com.daldebex.felicity.dialogs.MemberTipsDialog;
import cn.com.daldebex.felicity.model.Comment;
import cn.com.daldebex.felicity.model.CommentResult;
import cn.com.daldebex.felicity.model.Sound;
import cn.com.daldebex.felicity.model.SoundResult;
import cn.com.daldebex.felicity.service.MusicPlayService;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.utils.DateUtils2;
import cn.com.daldebex.felicity.utils.FileUtils;
import cn.com.daldebex.felicity.utils.KeyboardUtils;
import cn.com.daldebex.felicity.utils.ListViewHelper;
import cn.com.daldebex.felicity.utils.Logger;
import cn.com.daldebex.felicity.utils.NetworkUtils;
import cn.com.daldebex.felicity.utils.StringUtils;
import cn.com.daldebex.felicity.widget.BmListView;
import cn.com.daldebex.felicity.widget.BmScrollView;
import cn.com.daldebex.felicity.widget.SizeChangeRelativeLayout;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

/**
 * 情绪调频-详情
 */
public class RegulateInfoActivity extends BaseHttpTaskActivity {
	/**
	 * Intent extra keys read in onCreate; onActivityResult reads the same list and index keys from
	 * the returned intent, so the activity it starts must reply with them.
	 */
	public static final String extra_sound_index = "extra_sound_index";
	public static final String extra_sound_list = "extra_sound_list";
	public static final String extra_is_auto_paly = "extra_is_auto_paly";

	/**
	 * Request codes passed to startActivityForResult from onClick (author label and comment
	 * entry). onActivityResult handles both itself and forwards any other code to ShareHelper.
	 */
	public static final int request_code_professor_sound = 11;
	public static final int request_code_comment = 12;

	@D3View
	protected ImageView img;
	@D3View
	protected TextView name;
	/**
	 * Views marked with click = "onClick" have their clicks handled by onClick(View), which
	 * switches on the view id.
	 */
	@D3View(click = "onClick")
	protected TextView author;
	@D3View
	protected TextView detailText;
	@D3View
	protected LinearLayout etLayout;
	@D3View
	protected EditText etRep;
	@D3View(click = "onClick")
	protected TextView btnRep;
	@D3View
	protected TextView tipsBarText;
	@D3View
	protected TextView tipsBarTextTop;
	@D3View
	protected TextView timeCount;
	@D3View
	protected TextView timeCountTop;
	@D3View
	protected TextView timeSum;
	@D3View
	protected TextView timeSumTop;
	@D3View
	protected SeekBar seekBar;
	@D3View
	protected BmListView listView;

	@D3View
	protected D3TitleView titleView;
	@D3View
	protected RatingBar ratingBar;
	@D3View
	protected RelativeLayout showPlayerLayout;
	@D3View
	protected LinearLayout playerLayout;
	@D3View
	protected LinearLayout playerLayoutTop;
	@D3View
	protected TextView ratingText;
	@D3View(click = "onClick")
	protected ImageView btnShowPlayer;
	@D3View(click = "onClick")
	protected ImageView btnDowload;
	@D3View(click = "onClick")
	protected ImageView btnPrev;
	@D3View(click = "onClick")
	protected ImageView btnPlay;
	@D3View(click = "onClick")
	protected ImageView btnNext;
	@D3View(click = "onClick")
	protected ImageView btnShareMusic;

	/**
	 * The Top-suffixed controls mirror the bottom player bar, and play icons, seek maxima and
	 * download-button states are set on both sets together.
	 */
	@D3View
	protected BmScrollView scrollView;
	@D3View(click = "onClick")
	protected ImageView btnDowloadTop;
	@D3View(click = "onClick")
	protected ImageView btnPrevTop;
	@D3View(click = "onClick")
	protected ImageView btnPlayTop;
	@D3View(click = "onClick")
	protected ImageView btnNextTop;
	@D3View(click = "onClick")
	protected ImageView btnShareTop;
	@D3View
	protected SizeChangeRelativeLayout relativeLayout;
	@D3View
	protected SeekBar seekBarTop;
	@D3View(click = "onClick")
	protected RelativeLayout showEditext;
	@D3View(click = "onClick")
	protected TextView showMore;

	// data
	/** 播放列表 */
	private SoundResult soundResult;
	/** 当前播放的音乐位置 */
	private int currentIndex;
	/** 当前需要播放的 音乐 */
	Sound sound;

	/**
	 * Reply target sent with addComment; commentNickName also forms the hint of the reply input.
	 */
	int commentUserId;
	String commentNickName;
	String commentId;
	/**
	 * Filled from the first comment result that arrives while it is still 0, then passed to
	 * CommentActivity.
	 */
	private float userScore;
	/**
	 * Starts at 1, is reset to 1 by refreshComments(true) and is increased after each successful
	 * comment page, so a plain refreshComments(false) asks for the next page.
	 */
	private int commentPage = 1;
	/**
	 * Page of music requested by getMusic when playNext runs past the list; it grows only when a
	 * non-empty page arrives.
	 */
	private int musicPage = 1;
	CommentAdapter commentAdapter;

	// control the player
	/** 系统 音量 管理器 */
	private AudioManager audioManager;
	/** 播放服务 的 引用 */
	MusicPlayService player;
	/** 播放服务 的 连接 */
	private ServiceConnection serviceConnection;
	/** 用于处理界面消息 的 Handler */
	@SuppressLint("HandlerLeak")
	Handler handler = new RegulateInfoHandler(this);

	int tick;
	/** 音乐播放地址，已下载时为本地存储地址 */
	String musicUrl;
	/** 是否 已经下载到 本地存储 */
	boolean isDownloaded;
	/** 是否 自动播放 */
	boolean shouldAutoPlay;
	/**
	 * togglePlay treats a value above 10 as enough buffering to resume the existing MediaPlayer
	 * directly; otherwise it goes through player.start() with a loading dialog.
	 */
	int playAttempts;
	int bufferedPosition;
	int scrollOffset;
	int contentLength;
	int retryCount;
	/** 下拉刷新控件内的滚动区域 */
	ScrollView contentScroll;
	/** 用户是否 开始播放音频 */
	private boolean playedByUser = false;

	/**
	 * Tag for the debug logs written by the previous and next buttons.
	 */
	private String logTag = "Sound";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_regulate_info);

		// get bundle data
		currentIndex = getIntent().getIntExtra(extra_sound_index, 0);
		shouldAutoPlay = getIntent().getBooleanExtra(extra_is_auto_paly, false);
		soundResult = (SoundResult) getIntent().getSerializableExtra(extra_sound_list);
		// With a list the sound is taken at the given index, defaulting to 0; for example index 2
		// of a five-item list selects the third sound. Without a list soundResult stays null, so
		// playNext has to fetch a music page before it can advance.
		if (soundResult != null) {
			sound = soundResult.getList().get(currentIndex);
		} else {
			sound = DaldebexApp.currentSound;
		}

		// init views
		initViews();
		// bind data to views
		bindSoundInfo();

		// prepare to play the sound
		new Handler().postDelayed(new ReloadRunnable(this), 100);

		// load all comments around this sound
		refreshComments(true);
	};

	@Override
	protected void onResume() {
		super.onResume();
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Results are checked only for the two local request codes; other codes reach the share
	 * helper.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// see if the current sound has been change
		if (requestCode == request_code_professor_sound) {
			if (resultCode == RESULT_OK) {
				soundResult = (SoundResult) data.getSerializableExtra(extra_sound_list);
				currentIndex = data.getIntExtra(extra_sound_index, 0);
				// Playback restarts only when the chosen sound differs by id from the current one;
				// choosing the same sound leaves playback alone.
				Sound changed = soundResult.getList().get(currentIndex);
				if (changed.getSoundId() != sound.getSoundId()) {
					startPlayback();
					new Handler().postDelayed(new ReloadDelayedRunnable(this), 100);
				}
			}
			// Returning here keeps these results from reaching ShareHelper.
			return;
		} else if (requestCode == request_code_comment) {
			if (resultCode == RESULT_OK) {
				refreshComments(true);
			}
			return;
		}

		ShareHelper
			.create(this)
			.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Failure replies: status holds the server's message text and is compared as a string.
	 */
	@Override
	public void onResult(String Url, String status, String message) {
		super.onResult(Url, status, message);

		if (Url.equals("http://api.example/ServiceAPI/operateUserAction.action")) {
			// On this repeat-action status a sound whose file exists only shows the tips bars,
			// otherwise the download is started from musicUrl.
			if (status.equals("不能进行重复操作")) {
				if (isDownloaded) {
					setTipsBar("你已经下载过了,请在我的里面查看", true);
					setTipsBarTop("你已经下载过了,请在我的里面查看", true);
				} else {
					// 先把音乐下载到本地客户端
					startDownload(musicUrl);
				}
			}
		} else if (Url.equals("http://www.app-server.example/AppAPINew/getCommentList.action")) {
			// Ends the pull-to-refresh spinner, which would otherwise keep spinning after a failed
			// load.
			if (scrollView.isRefreshing()) {
				scrollView.onRefreshComplete();
			}
			listView.setEmptyText("暂无评论");
			// The toast appears only for later pages, since refreshComments(true) sets the adapter
			// to null before the first page.
			if (commentAdapter != null)
				D3Toast.makeText(getApplicationContext(), "没有更多评论了");
		} else if (Url.equals("http://www.app-server.example/AppAPINew/saveComment.action")) {
			setCommentInputVisible(false);
			D3Toast.makeText(getApplicationContext(), "评论失败");
		} else if (Url.equals("http://www.app-server.example/AppAPINew/delComment.action")) {
			D3Toast.makeText(getApplicationContext(), "删除失败");
		} else if (Url.equals("http://www.service.example/AppAPINew/getMusic.action")) {
			D3Toast.makeText(getApplicationContext(), "没有下一首了哦~！");
		}

	}

	@Override
	public void onResult(String url, Object result, String message) {
		super.onResult(url, result, message);

		if (url.equals("http://api.example/ServiceAPI/operateUserAction.action")) {

		} else if (url.equals("http://www.app-server.example/AppAPINew/getCommentList.action")) {
			// The page counter advances before the result is shown, so the following request
			// without a reload fetches the next page.
			commentPage++;
			showComments((CommentResult) result);
		} else if (url.equals("http://www.app-server.example/AppAPINew/saveComment.action")) {
			setCommentInputVisible(false);
			D3Toast.makeText(getApplicationContext(), "回复成功");
			refreshComments(true);
		} else if (url.equals("http://www.app-server.example/AppAPINew/delComment.action")) {
			D3Toast.makeText(getApplicationContext(), "删除成功");
			// When the deleted comment was the last one shown, the list is emptied locally instead
			// of reloading, and the list height is recomputed.
			if (commentAdapter.getCount() == 1) {
				commentAdapter.clear();
				commentAdapter.notifyDataSetChanged();
				ListViewHelper.setListViewHeightBasedOnChildren(listView);
			} else {
				// Otherwise all comments are reloaded from page 1.
				refreshComments(true);
			}
		} else if (url.equals("http://www.service.example/AppAPINew/getMusic.action")) {
			SoundResult sr = (SoundResult) result;
			// A non-empty page is appended to the current list, or becomes the list when none was
			// passed in, the next request asks for the page after it, and playNext then advances
			// into it. An empty page leaves the list, page and index unchanged.
			if (sr.getList().size() != 0) {
				musicPage++;
				if (soundResult != null) {
					soundResult.getList().addAll(sr.getList());
				} else {
					soundResult = sr;
				}
				playNext();
			} else {
				D3Toast.makeText(getApplicationContext(), "没有下一首了哦~！");
			}
		}

	}

	/** 初始化 界面 */
	private void initViews() {
		titleView.initTitle("情绪调频");
		titleView.setTitleBgRes(R.drawable.title_bg_img);
		titleView.setTitleImgClick(new TitleImgClickListener(this));

		// calculate the image view's size
		ViewGroup.LayoutParams imgLayout = img.getLayoutParams();
		// The image spans the screen width at half that height; a 1080-pixel-wide screen gives
		// 1080 × 540.
		imgLayout.height = (int) (NetworkUtils.getScreenWidth(this) * 0.5);
		imgLayout.width = NetworkUtils.getScreenWidth(this);
		img.setLayoutParams(imgLayout);

		listView.setEmptyText("加载评论中");

		// 滚动条
		seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));
		// logic for top player's seek bar
		seekBarTop.setOnSeekBarChangeListener(new PlayerSeekBarTopListener(this));

		// comment list
		listView.setOnItemClickListener(new CommentItemClickListener(this));

		relativeLayout.setOnSizeChangeListener(new KeyboardVisibilityListener(this));

		// comment list scroller
		scrollView.setOnRefreshListener(new RegulateInfoRefreshListener(this));
		// The inner scroll view of the refresh control, later used to scroll back to the top and
		// to watch scrolling for the top player bar.
		contentScroll = scrollView.getRefreshableView();
		// layout size measurement
		playerLayoutTop.getViewTreeObserver().addOnGlobalLayoutListener(new PlayerLayoutMeasurer(this));
		// detect if top player layout needs to be visiable/gone
		contentScroll.getViewTreeObserver().addOnScrollChangedListener(new ScrollVisibilityListener(this));
	}

	/** 显示 音频 数据 */
	private void bindSoundInfo() {
		// A null sound leaves the views showing whatever they held before.
		if (sound != null) {
			ImageLoaderHelper.displayFade(sound.getPicPath(), img);
			ratingBar.setRating(sound.getAvg());
			ratingText.setText(sound.getAvg() + "");
			name.setText(sound.getTitle());
			// professor (1主播2教授)
			if (sound.getProperty() == 2) {
				author.setText("来自：" + sound.getProfessor());
			} else if (sound.getProperty() == 1) {
				author.setText("主播：" + sound.getProfessor());
			}

			detailText.setText(sound.getMusicDes());
		}
	}

	/**
	 * 绑定MusicPlayService到 这个RegulateInfoActivity对象实例
	 * 
	 * @return void
	 */
	final void reloadInfo() {
		// prepareMusicUrl must run first, because the comparison with the service's URL below uses
		// musicUrl.
		prepareMusicUrl();
		if (MusicPlayService.getInstance() != null) {

			player = MusicPlayService.getInstance();
			player.attachHandler(handler);

			// If the service holds a different URL, only the button that starts this sound is
			// shown; if it holds this URL, the controls are shown with the track duration as the
			// seek maximum.
			if (!musicUrl.equals(player.getMusicUrl())) {
				// another track is loaded in the play service
				showPlayerLayout.setVisibility(View.VISIBLE);
				playerLayout.setVisibility(View.GONE);
			} else {
				playerLayout.setVisibility(View.VISIBLE);
				showPlayerLayout.setVisibility(View.GONE);
				// prepare data for display control rocker
				timeSum.setText(DateUtils2.formatDuration(player.getDuration()));
				seekBar.setMax(player.getDuration());
				// top player
				timeSumTop.setText(DateUtils2.formatDuration(player.getDuration()));
				seekBarTop.setMax(player.getDuration());

				// 如果当前 正 在播放
				if (DaldebexApp.isPlaying) {
					btnPlay.setImageResource(R.drawable.player_state_stop_small);
					btnPlayTop.setImageResource(R.drawable.player_state_stop_small);
				}
			}
		} else {
			// No running service: it is bound with the URL as an extra, and BIND_AUTO_CREATE
			// creates it if needed; player is assigned through the connection.
			playerLayout.setVisibility(View.VISIBLE);
			Intent intent = new Intent("cn.com.daldebex.felicity.service.MusicPlayService");
			intent.putExtra(MusicPlayService.EXTRA_MUSIC_URL, musicUrl);
			intent.setPackage(getPackageName());
			serviceConnection = new PlayServiceConnection(this);
			try {
				bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * The local path is derived from the remote file path; when that file exists it is played
	 * instead and isDownloaded becomes true, which downloadSound and togglePlay branch on.
	 */
	private void prepareMusicUrl() {
		// check weather the music has ever been downloaded
		String localUrl = StringUtils.getMusicLocalUrl(sound.getFilePath());
		isDownloaded = FileUtils.fileExists(localUrl);
		if (isDownloaded) {
			musicUrl = localUrl;
		} else {
			musicUrl = sound.getFilePath();
		}
		Logger.logDebug("RegulateInfoActivity", "musicUrl:" + musicUrl);
	}

	private void showComments(CommentResult result) {
		// A score already read is kept, so only the first page's score is used.
		if (userScore == 0)
			userScore = Float.parseFloat(result.getUserScore());

		if (scrollView.isRefreshing()) {
			scrollView.onRefreshComplete();
		}

		// An empty first page shows the "no comments" text; an empty later page also toasts that
		// there are no more.
		if (result.getList().size() == 0) {
			listView.setEmptyText("暂无评论");
			if (commentAdapter != null)
				D3Toast.makeText(getApplicationContext(), "没有更多评论了");
		} else {
			// A null adapter means a reload, so a fresh adapter is built; otherwise the page is
			// appended to the existing rows.
			if (commentAdapter == null) {
				commentAdapter = new CommentAdapter(RegulateInfoActivity.this);
				for (Comment c : result.getList()) {
					commentAdapter.add(c);
				}
				listView.setAdapter(commentAdapter);
			} else {
				for (Comment c : result.getList()) {
					commentAdapter.add(c);
				}
				commentAdapter.notifyDataSetChanged();
			}

			// 计算ListView的高度
			ListViewHelper.setListViewHeightBasedOnChildren(listView);

			// The listener is set again after each page, so a newly built adapter also gets it.
			commentAdapter.setListener(new CommentActionListener(this));

		}
		// Every page, including appended ones, scrolls the content back to the top.
		contentScroll.smoothScrollTo(0, 0);
	}

	/**
	 * show or hide the sound's download tips view
	 * 
	 * @param message
	 *            message text to be displayed,specify null or empty to hide it
	 * @param delay
	 *            if to hide automatically
	 */
	final void setTipsBar(String message, boolean delay) {
		// An empty message hides the bar and re-enables both download buttons; a message disables
		// both, and with delay true it is hidden again after 3000 ms.
		if (TextUtils.isEmpty(message)) {
			tipsBarText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top));
			tipsBarText.setVisibility(View.GONE);
			btnDowload.setEnabled(true);
			btnDowloadTop.setEnabled(true);
		} else {
			btnDowload.setEnabled(false);
			// top
			btnDowloadTop.setEnabled(false);
			tipsBarText.setText(message);
			tipsBarText.setVisibility(View.VISIBLE);
			tipsBarText.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));

			if (delay)
				new Handler().postDelayed(new HideTipsBarRunnable(this), 3000);
		}
	}

	/**
	 * show or hide the sound's download tips view
	 * 
	 * @param message
	 *            message text to be displayed,specify null or empty to hide it
	 * @param delay
	 *            if to hide automatically
	 */
	final void setTipsBarTop(String message, boolean delay) {
		// Same as setTipsBar for the top bar, except that hiding re-enables only the top download
		// button.
		if (TextUtils.isEmpty(message)) {
			tipsBarTextTop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top));
			tipsBarTextTop.setVisibility(View.GONE);
			btnDowloadTop.setEnabled(true);
		} else {
			btnDowloadTop.setEnabled(false);
			// top
			btnDowload.setEnabled(false);
			tipsBarTextTop.setText(message);
			tipsBarTextTop.setVisibility(View.VISIBLE);
			tipsBarTextTop.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));

			if (delay)
				new Handler().postDelayed(new HideTipsBarTopRunnable(this), 3000);
		}
	}

	/**
	 * Focus is requested before the keyboard is shown so the keyboard attaches to the reply field.
	 */
	public void setCommentInputVisible(boolean show) {
		if (show) {
			etRep.setHint("回复 " + commentNickName);
			etLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
			etLayout.setVisibility(View.VISIBLE);
			etRep.requestFocus();
			KeyboardUtils.ShowKeyboard(etRep);
		} else {
			etLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 启动 下载音乐文件的 线程
	 * 
	 * @see ContentLengthThread#run()
	 * @param url
	 * @return void
	 */
	private void startDownload(String url) {
		// The loading dialog is shown before the download thread starts.
		showLoadingDialog();
		ContentLengthThread clt = new ContentLengthThread(this, url);
		clt.start();
	}

	/**
	 * A reload resets the page to 1 and drops the adapter, so showComments builds a new list
	 * instead of appending to the old one.
	 */
	final void refreshComments(boolean reload) {
		if (reload) {
			commentPage = 1;
			commentAdapter = null;
		}

		// The type value 3 is the same one used by addComment and passed to CommentActivity; no
		// request is sent when sound is null.
		if (sound != null)
			SystemApi
				.getInstance(getHttpHelper())
				.getCommentList(commentPage, sound.getSoundId(), 3);
	}

	/** 下载 音乐文件 */
	private void downloadSound() {
		// Already downloaded: both tips bars are shown and the sound is recorded in the local
		// database with flag true; otherwise the download starts from the remote URL.
		if (isDownloaded) {

			setTipsBar("你已经下载过了,请在我的里面查看", true);
			setTipsBarTop("你已经下载过了,请在我的里面查看", true);
			// save the downloaded music to local db
			MusicDBHelper.getInstance(this).insert(sound, true);
		} else {
			startDownload(musicUrl);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNext:
			Logger.logDebug(logTag, "btnNext");
			playNext();
			break;
		case R.id.btnRep: // 点击了评论按钮
			// A role id of 1 is refused with the "login first" toast; other roles may comment.
			if (DaldebexApp.currentUser.getRoleId() != 1) {
				if (TextUtils.isEmpty(etRep.getText().toString())) {
					D3Toast.makeText(getApplicationContext(), "评论内容不能为空");
					return;
				}
				SystemApi
					.getInstance(getHttpHelperWithLoading())
					.addComment(sound.getSoundId(), 3, etRep.getText().toString(), commentUserId, commentId);

				// The input and keyboard are hidden as soon as the request is sent, before its
				// result arrives.
				etLayout.setVisibility(View.GONE);
				KeyboardUtils.HideKeyboard(etRep);
			} else
				D3Toast.makeText(this, "登录之后才可以评论哦！");

			break;
		case R.id.btnShowPlayer:
			showPlayerLayout.setVisibility(View.GONE);
			playerLayout.setVisibility(View.VISIBLE);
			// The loading dialog is shown only when streaming, not for a local file.
			if (!isDownloaded)
				showLoadingDialog();
			MusicDBHelper.getInstance(this).insert(sound, false);
			player.playUrl(musicUrl, 0);
			break;
		case R.id.btnDowload:
		case R.id.btnDowloadTop:

			if (DaldebexApp.currentUser.getRoleId() != 1) {
				// When downloadProgress equals this sound's id, a toast says it is already
				// downloading in the background instead of starting again.
				if (DaldebexApp.downloadProgress != sound.getSoundId())
					downloadSound();
				else
					D3Toast.makeText(getApplicationContext(), sound.getTitle() + " 正在后台下载中");
			} else
				new MemberTipsDialog(this);

			break;
		case R.id.btnPrev:
		case R.id.btnPrevTop:
			Logger.logDebug(logTag, v.getId() == R.id.btnPrevTop ? "btnPrevTop" : "btnPrev");
			playPrevious();
			break;
		case R.id.btnPlay:
		case R.id.btnPlayTop:
			togglePlay();
			break;
		case R.id.btnNextTop:
			Logger.logDebug(logTag, "btnNextTop");
			playNext();
			break;
		case R.id.btnShareMusic: //					声音分享
		case R.id.btnShareTop: //					置顶处 的 声音分享
			// The description stays null for properties other than 1 and 2.
			String desc = null;
			if (sound.getProperty() == 2) {// 教授 (1主播2教授)
				desc = "来自：" + sound.getProfessor();
			} else if (sound.getProperty() == 1) {// 主播
				desc = "主播：" + sound.getProfessor();
			}
			ShareHelper
				.create(this)
				.showSharePicker(sound.getTitle(), desc, sound.getShareURL(), R.drawable.regulate_share_img);

			break;
		case R.id.author:

			Intent intent = new Intent(this, RegulateListActivity.class);
			intent.putExtra("extra_title_text", sound.getProfessor());
			intent.putExtra("extra_professorId_id", sound.getProfessorId());
			this.startActivityForResult(intent, request_code_professor_sound);

			break;
		case R.id.showEditext:

			// Same login check as replying: role id 1 gets the toast instead of the comment
			// screen.
			if (DaldebexApp.currentUser.getRoleId() != 1) {
				Intent intent2 = new Intent(this, CommentActivity.class);
				intent2.putExtra("Extra_C_Type", 3);
				intent2.putExtra("Extra_Target_Id", sound.getSoundId());
				intent2.putExtra("Extra_User_Avg", userScore);
				this.startActivityForResult(intent2, request_code_comment);
			} else
				D3Toast.makeText(this, "登录之后才可以评论哦！");
			break;
		}
	}

	/**
	 * toggle music's playing state on the running MusicPlayService,invoked by
	 * clicking onClick()
	 * 
	 * @see #onClick(View)
	 * @return void
	 */
	final void togglePlay() {
		// Set on every toggle, including pause; exitPlayer uses it to decide whether to stop the
		// service.
		playedByUser = true;
		if (player.getPlayer().isPlaying()) {
			player.getPlayer().pause();
			btnPlay.setImageResource(R.drawable.player_state_play_small);
			btnPlayTop.setImageResource(R.drawable.player_state_play_small);
			player.getPlayer().setWantsPlaying(false);
		} else {
			// if the local music file exists
			if (isDownloaded) {
				// A seek position above 0 means a paused track exists and is resumed; at 0 the
				// service starts the track anew.
				if (seekBar.getProgress() > 0) { // the music is currently paused
													// now
					player.getPlayer().start();
				} else { // it's a new Mediaplayer
					player.start();
				}
				btnPlay.setImageResource(R.drawable.player_state_stop_small);
				btnPlayTop.setImageResource(R.drawable.player_state_stop_small);
			} else {
				if (playAttempts > 10) { // the sound has bufferd
					player.getPlayer().start();
					btnPlay.setImageResource(R.drawable.player_state_stop_small);
					btnPlayTop.setImageResource(R.drawable.player_state_stop_small);
				} else {
					showLoadingDialog();
					// 一边播放，一边下载
					player.start();
					// save the music to local db
					MusicDBHelper.getInstance(this).insert(sound, false);
				}
			}
		}
	}

	/** play the next track on the play list */
	final void playNext() {
		// Does nothing unless something is playing.
		if (DaldebexApp.isPlaying) {
			if (soundResult != null) {
				// Example: with five items and index 4, index 5 is not below 5, so the next music
				// page is requested and the index returns to 4; when a non-empty page arrives it
				// is appended and playNext moves to index 5.
				currentIndex++;
				if (currentIndex < soundResult.getList().size()) {
					startPlayback();
					// add it to local db
					MusicDBHelper.getInstance(this).insert(sound, false);
				} else {
					MusicApi
						.getInstance(getHttpHelperWithLoading())
						.getMusic(musicPage, -1, 0);
					currentIndex--;
				}
			} else {
				MusicApi
					.getInstance(getHttpHelperWithLoading())
					.getMusic(musicPage, -1, 0);
			}
		}
	}

	/** play the previous track on the play list */
	private void playPrevious() {
		// Stepping back from index 0 gives -1, which shows the "first track" toast and resets the
		// index to 0.
		if (DaldebexApp.isPlaying) {
			currentIndex--;
			if (currentIndex >= 0) {
				startPlayback();
				// add it to local db
				MusicDBHelper.getInstance(this).insert(sound, false);
			} else {
				D3Toast.makeText(getApplicationContext(), "当前播放的是第一首！");
				currentIndex = 0;
			}
		}
	}

	/** play the track on current index in the play list */
	final void startPlayback() {
		// Does nothing until the service reference has been assigned.
		if (player != null) {

			// 当前登录用户的级别 不低于 播放的音乐的级别
			if ((DaldebexApp.currentUser.getRoleId() >= soundResult.getList().get(currentIndex).getMemberLevel())) {
				// if the sound can be played,如果可以播放
				sound = soundResult.getList().get(currentIndex);
				// The URL is recomputed for the new sound so a downloaded file is preferred to
				// streaming.
				prepareMusicUrl();
				showLoadingDialog();

				player.playUrl(musicUrl, 0);
				bindSoundInfo();
				listView.setEmptyText("加载评论中");
				// Comments are reloaded from page 1 for the newly selected sound.
				refreshComments(true);
			} else {
				new MemberTipsDialog(this);
			}

		}
	}

	/**
	 * Restarts the current URL from position 0.
	 */
	final void retryPlayback() {
		player.playUrl(musicUrl, 0);
	}

	/** 按返回键退出音乐播放 */
	final void exitPlayer() {
		// exit if the music is not playing
		if (!DaldebexApp.isPlaying && playedByUser) {
			// Only a connection bound by this activity is unbound; the service instance is then
			// destroyed directly, and the activity finishes after 1000 ms.
			if (serviceConnection != null)
				unbindService(serviceConnection);
			if (MusicPlayService.getInstance() != null) {
				MusicPlayService.getInstance().onDestroy();
			}

			showLoadingDialog();
			new Handler().postDelayed(new FinishActivityRunnable(this), 1000);
		} else {
			// While playing, or when the user never played anything, the activity just finishes
			// and the service keeps running.
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitPlayer();
		} else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) { // 按下减小音量键
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		} else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) { // 按上增大音量键
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		}
		// Returning true consumes every key, so the default back handling never runs and back goes
		// only through exitPlayer.
		return true;
	}

}

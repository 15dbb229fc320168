/*
 * Shows the outcome of a finished psychological test: the test title, the result text and, for
 * types below 201, a suggestion, followed by a paged list of comments for that scale. The score
 * and test info arrive as serializable intent extras in onCreate, and initViews reads both right
 * away. Each request's response comes back through the two onResult overloads, matched by URL: the
 * object overload handles success and the string overload handles failure. The consult button can
 * lead to a chat, to a pending order's rating screen (request code 5) or to the main screen. The
 * title and result are cached in preferences until that rating screen returns.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.adapter.CommentAdapter;
import cn.com.daldebex.felicity.api.ChatApi;
import cn.com.daldebex.felicity.api.SystemApi;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.app.ShareHelper;
import cn.com.daldebex.felicity.dialogs.MemberTipsDialog;
import cn.com.daldebex.felicity.model.Comment;
import cn.com.daldebex.felicity.model.CommentResult;
import cn.com.daldebex.felicity.model.EvaluateInfo;
import cn.com.daldebex.felicity.model.EvaluateScore;
import cn.com.daldebex.felicity.model.FinishResult;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.utils.KeyboardUtils;
import cn.com.daldebex.felicity.utils.ListViewHelper;
import cn.com.daldebex.felicity.utils.Logger;
import cn.com.daldebex.felicity.utils.PrefsUtils;
import cn.com.daldebex.felicity.widget.BmListView;
import cn.com.daldebex.felicity.widget.BmScrollView;
import cn.com.daldebex.felicity.widget.SizeChangeRelativeLayout;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.dialogs.TipsDialog;
import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

public class EvaluateResultActivity extends BaseHttpTaskActivity {

	/**
	 * Key for the EvaluateScore extra, also reused as the preferences key under which the result
	 * description is cached before consulting.
	 */
	public static final String extra_evaluate_result = "extra_evaluate_result";
	public static final String extra_evaluate_info = "extra_evaluate_info";

	@D3View(click = "onClick")
	protected TextView about;
	@D3View
	protected BmListView listView;
	@D3View
	protected EditText etReplay;
	@D3View(click = "onClick")
	protected TextView btnReplay;
	@D3View(click = "onClick")
	protected TextView btnShare;
	@D3View(click = "onClick")
	protected TextView btnToConsult;
	@D3View
	protected BmScrollView scrollView;
	@D3View
	protected TextView testName;
	@D3View
	protected TextView resultText;
	@D3View
	protected LinearLayout suggestLayout;
	@D3View
	protected TextView suggestText;
	@D3View
	protected TextView tipsText;
	@D3View(click = "onClick")
	protected TextView reTest;
	@D3View
	protected SizeChangeRelativeLayout relativeLayout;

	@D3View
	protected D3TitleView titleView;

	/**
	 * Next comment page to request, starting at 1; it advances after each successful list response
	 * and is reset to 1 whenever the list is rebuilt from scratch.
	 */
	private int pageIndex = 1;

	private EvaluateScore score;
	EvaluateInfo info;

	CommentAdapter commentAdapter;
	/**
	 * Default input hint; onClick treats any other hint as a reply to an existing comment.
	 */
	private final String commentHint = "我也评论几句";
	/**
	 * Target of a reply, sent with replyPosition to addComment when the hint differs from
	 * commentHint.
	 */
	String replyId;
	int replyPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_result);
		score = (EvaluateScore) getIntent().getSerializableExtra(
				extra_evaluate_result);
		info = (EvaluateInfo) getIntent().getSerializableExtra(
				extra_evaluate_info);
		initViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Share results are forwarded before anything else, so the share helper sees every
		// returned activity result.
		ShareHelper.create(this).onActivityResult(requestCode, resultCode, data);
		//咨询了咨询师跳到评价页面请求码是5
		Logger.logVerbose("AppLog",
				"" + requestCode + resultCode + data);
		// Request code 5 is the order rating screen started from the consult flow; when it
		// returns, the title and result cached before consulting are removed.
		if (requestCode == 5) {
			//清掉缓存
			PrefsUtils.remove("extra_evaluate_title");
			PrefsUtils.remove(EvaluateResultActivity.extra_evaluate_result);
		}
	}

	@Override
	public void onResult(String url, String result, String extra) {
		super.onResult(url, result, extra);
		// This overload handles failed requests; a failed list request still ends the
		// pull-to-refresh, then shows the empty text if nothing was ever loaded, or a no-more
		// toast if earlier pages exist.
		if (url.equals("http://www.app-server.example/AppAPINew/getCommentList.action")) {
			scrollView.onRefreshComplete();
			if (commentAdapter == null)
				listView.setEmptyText("暂无评论");
			else
				D3Toast.makeText(this.getApplicationContext(), "没有更多了");
		} else if (url.equals("http://www.app-server.example/AppAPINew/saveComment.action")) {
			D3Toast.makeText(this.getApplicationContext(), "评论失败");
		} else if (url.equals("http://www.app-server.example/AppAPINew/delComment.action")) {
			D3Toast.makeText(this.getApplicationContext(), "删除评论失败");
		} else if (url.equals("http://www.app-server.example/AppAPINew/getUnfinishedChatRecord.action")) {
			D3Toast.makeText(this.getApplicationContext(), "呼叫咨询师失败，请重试");
		}
	}

	@Override
	public void onResult(String url, Object result, String extra) {
		super.onResult(url, result, extra);
		if (url.equals("http://www.app-server.example/AppAPINew/getCommentList.action")) {
			// Incremented before showing, so the next pull-to-refresh asks for the following page.
			pageIndex++;
			CommentResult comments = (CommentResult) result;
			showComments(comments);
		} else if (url.equals("http://www.app-server.example/AppAPINew/saveComment.action")) {
			etReplay.setText("");
			etReplay.setHint(commentHint);
			D3Toast.makeText(this.getApplicationContext(), "评论成功");
			// After a new comment the list is rebuilt from page 1: a null adapter makes
			// showComments create a fresh one instead of appending.
			pageIndex = 1;
			commentAdapter = null;
			loadComments();
		} else if (url.equals("http://www.app-server.example/AppAPINew/delComment.action")) {
			D3Toast.makeText(this.getApplicationContext(), "删除成功");
			//如果只有一个评论，删除评论后改成暂无评论
			if (commentAdapter.getCount() == 1) {
				commentAdapter.clear();
				commentAdapter.notifyDataSetChanged();
				ListViewHelper.setListViewHeightBasedOnChildren(listView);
			} else {
				pageIndex = 1;
				commentAdapter = null;
				loadComments();
			}
		} else if (url.equals("http://www.app-server.example/AppAPINew/getUnfinishedChatRecord.action")) {
			Logger.logVerbose("AppLog", score.getResultDes());
			Logger.logVerbose("AppLog", info.getTitle());
			// Title and result description are cached in preferences before any branch is taken;
			// they are removed when request code 5 comes back to onActivityResult.
			PrefsUtils.putString(EvaluateResultActivity.extra_evaluate_result,
					score.getResultDes());
			PrefsUtils.putString("extra_evaluate_title",
					info.getTitle());
			FinishResult finishResult = (FinishResult) result;
			Intent intent = new Intent(EvaluateResultActivity.this,
					ConsultActivity.class);
			// Three routes: an appraised record with a chat id reopens that chat, an unappraised
			// record with an order id opens its rating screen under request code 5, and anything
			// else, including both ids zero, opens the main screen with the consult flag set.
			if (finishResult.isAppraise() && finishResult.getCid() != 0) {
				//进入该聊天页面
				intent.putExtra("userId", finishResult.getCuid() + "");
				intent.putExtra("cid", finishResult.getCid());
				intent.putExtra("extra_is_sendER", true);
				startActivity(intent);
			} else if (!finishResult.isAppraise() && finishResult.getFid() != 0) {
				//进入该咨询单评价页面
				startActivityForResult(new Intent(this,
						ConsultTimeoutActivity.class).putExtra("fid", finishResult.getFid())
								.putExtra(ConsultTimeoutActivity.extra_new_order,
										true),
						5);
			} else {//否则进入首页，并让首页跳转到咨询页面
				startActivity(new Intent(EvaluateResultActivity.this,
						MainActivity.class).putExtra(
						"extra_is_consulte", true));
			}
		}
	}

	private void initViews() {

		titleView.initTitle("测评结果");
		titleView.setTitleBgRes(R.drawable.title_bg_img);

		// Only pulling from the bottom triggers a refresh, which goes to
		// EvaluateResultRefreshListener.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		scrollView
				.setOnRefreshListener(new EvaluateResultRefreshListener(this));

		about.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		listView.setOnItemClickListener(new EvaluateResultItemClickListener(
				this));
		relativeLayout
				.setOnSizeChangeListener(new EvaluateResultKeyboardListener(
						this));

		// Test info is filled before the first comment request, which also reads info for the
		// scale id.
		fillTestInfo();

		loadComments();
	}

	private void fillTestInfo() {
		testName.setText((info.getTitle()));
		resultText.setText(score.getResultDes());

		// Types 201 and above hide the suggestion block; for example, type 150 shows
		// score.getSuggest(), while type 201 shows no suggestion.
		if (info.getType() >= 201) {
			suggestLayout.setVisibility(View.GONE);
		} else {
			suggestText.setText(score.getSuggest());
		}
	}

	private void showComments(CommentResult comments) {
		scrollView.onRefreshComplete();
		// An empty page means there are no comments at all if no adapter exists yet, and the end
		// of the list otherwise.
		if (comments.getList().size() == 0) {
			if (commentAdapter == null)
				listView.setEmptyText("暂无评论");
			else
				D3Toast.makeText(this.getApplicationContext(), "没有更多了评论了");
		} else {
			// The first non-empty page creates the adapter and attaches the action listener once;
			// later pages only append and notify.
			if (commentAdapter == null) {
				commentAdapter = new CommentAdapter(this);
				for (Comment se : comments.getList())
					commentAdapter.add(se);
				listView.setAdapter(commentAdapter);
				commentAdapter
						.setListener(new EvaluateResultCommentActionListener(this));
			} else {
				for (Comment se : comments.getList())
					commentAdapter.add(se);
				commentAdapter.notifyDataSetChanged();
			}
			// List height is recomputed after every change to the adapter's rows.
			ListViewHelper.setListViewHeightBasedOnChildren(listView);
		}
	}

	final void loadComments() {
		// Requests page pageIndex for this test's scale with a fixed type argument of 1, showing a
		// loading indicator.
		SystemApi.getInstance(getHttpHelperWithLoading()).getCommentList(
				pageIndex, info.getScaleID(),
				1);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.about://点击跳到网页
			// The about link opens the web view with a fixed address only when the score carries
			// extra text; otherwise it shows a toast.
			if (TextUtils.isEmpty(score.getExtra()))
				D3Toast.makeText(EvaluateResultActivity.this.getApplicationContext(), "骚等,我们的册画大湿正在赶路");
			else
				startActivity(new Intent(EvaluateResultActivity.this,
						WebViewActivity.class).putExtra("extra_url",
						"http://www.baidu.com"));
			break;
		case R.id.reTest://重新测评
			// The dialog's confirmation is handled by EvaluateResultStartDialogListener.
			new TipsDialog(EvaluateResultActivity.this, "确定要重新测试吗？",
					new EvaluateResultStartDialogListener(this));
			break;
		case R.id.btnShare://分享
			// A null or empty share URL is passed as an empty string; the share image is a fixed
			// drawable.
			ShareHelper
					.create(this)
					.showSharePicker(
							info.getTitle(),
							score.getResultDes(),
							TextUtils.isEmpty(score.getShareUrl()) ? ""
									: score.getShareUrl(),
							R.drawable.evaluate_share_img);
			break;
		case R.id.btnToConsult:
			// Role id decides the action: 4 gets a refusal toast, 1 gets the member prompt dialog,
			// 3 requests unfinished chats, and any other id does nothing.
			if (DaldebexApp.currentUser.getRoleId() == 4) {//咨询师不能呼叫咨询
				D3Toast.makeText(
						getApplicationContext(),
						"别卖萌，你自己就是咨询师！！");
			} else if (DaldebexApp.currentUser.getRoleId() == 1){//游客弹出提示框
				new MemberTipsDialog(EvaluateResultActivity.this);
			} else if (DaldebexApp.currentUser.getRoleId() == 3) {//用户才能咨询
				ChatApi.getInstance(getHttpHelperWithLoading())
						.getUnfinishedChats();
			}
			break;
		case R.id.btnReplay:
			// Role 1 cannot comment and blank text is rejected before any request; each early
			// break also skips hiding the keyboard below.
			if (DaldebexApp.currentUser.getRoleId() == 1) {
				D3Toast.makeText(
						EvaluateResultActivity.this,
						"登录之后才可以评论哦！");
				break;
			}
			if (TextUtils.isEmpty(etReplay.getText().toString())) {
				D3Toast.makeText(EvaluateResultActivity.this,
						"评论内容不能为空");
				break;
			}
			// The hint separates a new comment from a reply: with the default hint
			// addCommentWithSummary is sent, and with any other hint addComment carries
			// replyPosition and replyId.
			if (etReplay.getHint().equals(commentHint)) {//第一次评论
				SystemApi.getInstance(getHttpHelperWithLoading())
						.addCommentWithSummary(info.getScaleID(),
								1,
								etReplay.getText().toString());
			} else {//给其它用户评论
				SystemApi.getInstance(getHttpHelperWithLoading()).addComment(
						info.getScaleID(),
						1,
						etReplay.getText().toString(),
						replyPosition, replyId);
			}
			// The keyboard is hidden only after a comment request has been sent.
			KeyboardUtils.HideKeyboard(etReplay);
			break;
		}
	}
}

/*
 * Shows a dialog that lists a target's comments page by page and lets the user post a comment or a
 * reply. When a rating is needed, it sends the user to CommentActivity instead. Each constructor
 * sets cType, targetId and avg before calling show, which replaces any fragment tagged "dialog".
 * onCreate creates the HttpAsynTask, and onCreateView requests page 1. onTaskSuc and onTaskFail
 * branch on the request URL. A list reply records userScore, appends rows to the adapter and
 * advances pageNum. A save reply clears the input and reloads from page 1. setTuId turns the next
 * post into a reply to a loaded row.
 */
package cn.com.daldebex.felicity.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.Change.Vo.DailyTask;
import cn.com.daldebex.felicity.EmotionalTraining.Vo.Music;
import cn.com.daldebex.felicity.R;
import org.lorvovan.d3utils.d3view.D3DialogFragment;
import org.lorvovan.d3utils.d3view.D3View;
import cn.com.daldebex.felicity.utils.KeyboardUtils;
import cn.com.solmetra.android.widget.D3Toast;

import com.daldebex.gsonbean.BaseComments;
import com.daldebex.gsonbean.ResultEntity;
import com.daldebex.httptask.HttpAsynTask;
import com.daldebex.httptask.impl.HttpTaskCompleteListener;

/**
 * 显示评论的dialog
 * 
 */
public class ShowCommentDialog extends D3DialogFragment implements
		HttpTaskCompleteListener {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while a dialog instance is
	 * alive.
	 */
	public static ShowCommentDialog ctx;
	@D3View
	protected ListView commentList;
	@D3View
	protected TextView loadingText;
	@D3View
	protected ProgressBar loading;
	@D3View
	protected RelativeLayout loadMore;
	@D3View(click = "onClick")
	protected TextView goComment;
	@D3View(click="onClick")
	protected TextView send;
	@D3View
	protected EditText editText;
	@D3View
	protected ImageView hide;
	@D3View
	protected LinearLayout edLayout;
	@D3View
	protected RatingBar aveRating;
	@D3View
	protected LinearLayout ratingLayout;
	@D3View
	protected TextView tipsText;


	private CommentAdapter adapter;
	private HttpAsynTask httpAsynTask;
	private int targetId = 0;
	private int cType;
	/**
	 * The next page to request. It is reset to 1 on refresh and advanced only after a non-empty
	 * page.
	 */
	private int pageNum = 1;
	/**
	 * Comes from the latest list reply and is passed to CommentActivity as "avg". A value from 1
	 * to 5 means the user has already rated.
	 */
	private int userScore;
	/**
	 * The uid of the comment author being replied to, or null for a top-level comment. It is
	 * cleared after a successful post.
	 */
	private String tuId;
	private float avg;

	public ShowCommentDialog(int cType, int targetId, FragmentManager fm) {
		this.cType = cType;
		this.targetId = targetId;
		this.show(fm);
	}

	public ShowCommentDialog(int cType, FragmentManager fm) {
		this.cType = cType;
		this.show(fm);
	}

	public ShowCommentDialog(DailyTask task, FragmentManager fm) {
		this.cType = 2; //日常任务
		this.targetId = task.getId();
		this.avg = task.getAvg();
		this.show(fm);
	}

	public ShowCommentDialog(Music music, FragmentManager fm) {
		this.cType = 3; //情绪训练音乐
		this.targetId = music.getId();
		this.avg = music.getAvg();
		this.show(fm);
	}

	@Override
	public void onStart() {
		setDialogSize();
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(R.style.MyDialogStyle, R.style.MyDialogStyle);
		ctx = this;
		httpAsynTask = new HttpAsynTask(this);
		Intent intent = getActivity().getIntent();
		// A dialog built without a target id (left at 0) falls back to the host activity's intent
		// extra.
		if (targetId == 0 && intent != null) {
			targetId = intent.getExtras().getInt("targetId", 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = setContentView(inflater, R.layout.dialog_show_comment);
		// Stays disabled until the first list reply, because tapping it passes userScore, which is
		// only known from that reply.
		goComment.setClickable(false);
		// Only type 3 shows the average rating, taken from the Music object.
		if (cType==3){
			ratingLayout.setVisibility(View.VISIBLE);
			aveRating.setRating(avg);
		}
		getComment(true);
		return v;
	}

	@Override
	public void onDestroy() {
		httpAsynTask.destroy();
		ctx = null;
		super.onDestroy();
	}

	@Override
	public void onTaskSuc(String url, Object obj) {
		// Branches on the exact URL string passed to execute, so the two must stay identical.
		if (url.equals("http://203.0.113.10/DaldebexAPI/saveComment.action")) {
			editText.setText("");
			editText.setHint("说点什么吧~！");
			tuId=null;
			D3Toast.makeText("评论成功");
			// After a post, the list is hidden and reloaded from page 1 so the new comment shows.
			showListVeiw(false);
			getComment(true);
		} else if (url
				.equals("http://203.0.113.10/DaldebexAPI/getCommentList.action")) {
			userScore =((BaseComments) obj).getUserScore();
			goComment.setClickable(true);
			// An empty page with no adapter means there are no comments at all. An empty page with
			// an adapter means the end of the list was reached.
			if (((BaseComments) obj).getList().size() != 0) {
				initAdapter((BaseComments) obj);
				pageNum++;
			} else if (adapter==null){
				D3Toast.makeText("暂无评论");
				loadingText.setText("暂无评论");
			} else{
				D3Toast.makeText("没有更多了");
			}

		}
	}

	@Override
	public void onTaskFail(String url, String errMsg) {
		if (url.equals("http://203.0.113.10/DaldebexAPI/saveComment.action")) {
			D3Toast.makeText(errMsg);
		} else if (url
				.equals("http://203.0.113.10/DaldebexAPI/getCommentList.action")) {
			// On a list failure, the error text replaces the list.
			showListVeiw(false);
			loadingText.setText(errMsg);
		}
	}

	private void getComment(boolean isRefresh) {
		loadingText.setText("正在加载..");
		// A refresh drops the adapter so that initAdapter builds a fresh one. Otherwise the page
		// is appended to the rows already loaded.
		if (isRefresh){
			pageNum = 1;
			adapter = null;
		}
		httpAsynTask
				.execute(
						"http://203.0.113.10/DaldebexAPI/getCommentList.action",
						new String[] { "uid", "page", "paperId", "cType" },
						new String[] { BaseApplication.getUid(), pageNum + "", targetId + "",
								cType + "" }, BaseComments.class);
	}

	private void initAdapter(BaseComments obj) {
		// The first page creates the adapter and reveals the list. Later pages append their rows
		// and notify the adapter.
		if (adapter == null) {
			adapter = new CommentAdapter(getActivity());
			for (BaseComments com : obj.getList()) {
				adapter.add(com);
			}
			commentList.setAdapter(adapter);
			showListVeiw(true);
		} else {
			for (BaseComments com : obj.getList()) {
				adapter.add(com);
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void showListVeiw(boolean isShow) {
		if (isShow) {
			loadingText.setVisibility(View.GONE);
			commentList.setVisibility(View.VISIBLE);
		} else {
			loadingText.setVisibility(View.VISIBLE);
			commentList.setVisibility(View.GONE);
		}
	}

	private void show(FragmentManager fm) {
		// Removing any fragment already tagged "dialog" leaves only this one showing.
		Fragment prev = fm.findFragmentByTag("dialog");
		if (prev != null) {
			fm.beginTransaction().remove(prev).commit();
		}
		this.show(fm, "dialog");
	}

	private void setDialogSize() {
		WindowManager wm = getActivity().getWindowManager();
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams params = getDialog().getWindow()
				.getAttributes();
		// Half the screen height and 90% of its width, so a 1080×1920 display gives a 972×960
		// dialog.
		params.height = (int) (display.getHeight() * 0.5);
		params.width = (int) (display.getWidth() * 0.9);
		getDialog().getWindow().setAttributes(params);

	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goComment:
			// Passing userScore as "avg" lets CommentActivity lock the rating if the user already
			// scored.
			startActivity(new Intent(getActivity(), CommentActivity.class)
					.putExtra("cType", cType).putExtra("targetId", targetId).putExtra("avg", userScore));
			dismiss();
			break;
		case R.id.send:
			if ("".equals(editText.getText().toString())){
				D3Toast.makeText("请输入评论内容,点击昵称可进行恢复");
			} else if (userScore > 0 && userScore <= 5||tuId!=null) {
				KeyboardUtils.HideKeyboard(editText);
				commentWhithoutRating();
			} else if (tuId==null){
				if (cType == 2) {
					KeyboardUtils.HideKeyboard(editText);
					commentWhithoutRating();
				} else {
					D3Toast.makeText("首次评论请进行评分哦！");
					startActivity(new Intent(getActivity(),CommentActivity.class).putExtra("cType", cType).putExtra("targetId", targetId).putExtra("avg", userScore).putExtra("comm", editText.getText().toString()));
					dismiss();
				}
			}	
			break;
		default:
			break;
		}
	}

	private void commentWhithoutRating() {
		// Sends the fixed score "6" instead of a rating value. tuId is null for a top-level
		// comment.
		httpAsynTask.execute(
				"http://203.0.113.10/DaldebexAPI/saveComment.action",
				new String[] { "uid", "score", "paperId", "summary","cType","tuId" },
				new String[] { BaseApplication.getUid(), 6 + "",
						targetId + "", editText.getText().toString(),cType+"",tuId },
				ResultEntity.class);
	}

	public void setTuId(int pos) {
		// Needs the adapter, so at least one page must be loaded. pos indexes the adapter's rows.
		tuId = adapter.getItem(pos).getUid();
		editText.setHint("回复"+adapter.getItem(pos).getNickName()+"：");
	}

}

/*
 * Shows one Sound's rating and description above a paged list of its comments, and lets the user
 * open a comment screen or send a reply. onResume reloads from page 1. Each list response arrives
 * in one of the two onResult overloads, which dispatch on the exact request URL. The Object
 * overload advances page and hands the CommentResult to showComments. A successful save or delete
 * triggers another full reload, so page and adapter start again from the first page.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.adapter.CommentAdapter;
import cn.com.daldebex.felicity.api.SystemApi;
import cn.com.daldebex.felicity.model.Comment;
import cn.com.daldebex.felicity.model.CommentResult;
import cn.com.daldebex.felicity.model.Sound;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.utils.KeyboardUtils;
import cn.com.daldebex.felicity.widget.BmListView;
import cn.com.daldebex.felicity.widget.SizeChangeRelativeLayout;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

public class RegulateCommentActivity extends BaseHttpTaskActivity {

	private Sound sound;
	private float userScore;
	/**
	 * Next page to request. A reload resets it to 1, and each successful list response increments
	 * it: a reload asks for page 1, its success sets 2, and a later loadComments(false) asks for
	 * page 2.
	 */
	private int page = 1;

	@D3View
	protected D3TitleView titleView;
	@D3View
	protected BmListView listView;
	@D3View
	protected RatingBar ratingBar;
	@D3View
	protected TextView name, tipsBarText, detailText, ratingText;
	@D3View(click = "onClick")
	protected TextView author;

	@D3View(click = "onClick")
	protected RelativeLayout showEditext;
	@D3View(click = "onClick")
	protected TextView btnRep;
	@D3View
	protected LinearLayout etLayout;
	@D3View
	protected SizeChangeRelativeLayout relativeLayout;
	@D3View
	protected EditText etRep;
	public static String Extra_Sound = "Extra_Sound";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_regulate_comment);

		sound = (Sound) getIntent().getSerializableExtra(Extra_Sound);
		initViews();
	}

	/**
	 * Overload for responses carrying a plain string, which the toasts here treat as the failure
	 * path. A failed delete is reported, and a failed save just closes the reply box.
	 */
	@Override
	public void onResult(String url, String data, String msg) {
		super.onResult(url, data, msg);
		listView.onRefreshComplete();
		if (url.equals("http://www.app-server.example/AppAPINew/getCommentList.action")) {
			listView.setEmptyText("暂无评论");
			listView.onRefreshComplete();
		} else if (url.equals("http://www.app-server.example/AppAPINew/saveComment.action")) {
			showReplyBox(false);
		} else if (url.equals("http://www.app-server.example/AppAPINew/delComment.action")) {
			D3Toast.makeText(getApplicationContext(), "删除失败");
		}
	}

	@Override
	public void onResult(String url, Object data, String msg) {
		super.onResult(url, data, msg);
		if (url.equals("http://www.app-server.example/AppAPINew/getCommentList.action")) {
			listView.onRefreshComplete();
			page++;
			showComments((CommentResult) data);
		} else if (url.equals("http://www.app-server.example/AppAPINew/saveComment.action")) {
			showReplyBox(false);
			D3Toast.makeText(getApplicationContext(), "回复成功");
			loadComments(true);
		} else if (url.equals("http://www.app-server.example/AppAPINew/delComment.action")) {
			D3Toast.makeText(getApplicationContext(), "删除成功");
			loadComments(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadComments(true);

	}

	private void initViews() {
		titleView.initTitle("评论");
		titleView.setTitleBgRes(R.drawable.title_bg_img);
		listView.setEmptyText("加载评论中");
		listView.setOnItemClickListener(new RegulateCommentItemClickListener(this));
		listView.setOnRefreshListener(new RegulateCommentRefreshListener(this));
		listView.setOnLastItemVisibleListener(new RegulateCommentLastItemListener(this));
		relativeLayout.setOnSizeChangeListener(new RegulateCommentSizeChangeListener(this));
		bindSound();
	}

	private void bindSound() {
		if (sound != null) {
			ratingBar.setRating(sound.getAvg());
			ratingText.setText(sound.getAvg() + "");
			name.setText(sound.getTitle());
			// Only property values 2 and 1 set a prefix ("from" and "host"); any other value
			// leaves author's text as laid out.
			if (sound.getProperty() == 2) {
				author.setText("来自：" + sound.getProfessor());
			} else if (sound.getProperty() == 1) {
				author.setText("主播：" + sound.getProfessor());
			}
			detailText.setText(sound.getMusicDes());
		}

	}

	private void showComments(CommentResult result) {
		userScore = Float.parseFloat(result.getUserScore());
		// An empty page marks the end of the comments; after a reload it also clears the list.
		if (result.getList().size() == 0) {
			listView.setEmptyText("暂无评论");
			if (adapter == null) {
				adapter = new CommentAdapter(this);
				listView.setAdapter(adapter);
				adapter.setListener(new RegulateCommentCtrlerListener(this));
			}
			D3Toast.makeText(getApplicationContext(), "没有更多了");
		} else {
			if (adapter == null) {
				adapter = new CommentAdapter(this);
				for (Comment book : result.getList()) {
					adapter.add(book);
				}
				listView.setAdapter(adapter);
			} else {
				for (Comment book : result.getList()) {
					adapter.add(book);
				}
				adapter.notifyDataSetChanged();
			}
			// The listener is set again on every non-empty page, whether the adapter is new or
			// reused.
			adapter.setListener(new RegulateCommentCtrlerListener(this));
		}
	}

	/**
	 * Reply target read by the send button; replyUserName also fills the box hint. Package
	 * visibility lets other classes in this package set them before showReplyBox(true).
	 */
	int parentId;
	String parentUser, replyUserName;

	// 显示评论框
	public void showReplyBox(boolean isShow) {
		if (isShow) {
			etRep.setHint("回复 " + replyUserName);
			// The slide-in starts before the view becomes visible. Focus is requested before the
			// keyboard is shown so that it opens on etRep.
			etLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
			etLayout.setVisibility(View.VISIBLE);
			etRep.requestFocus();
			KeyboardUtils.ShowKeyboard(etRep);
		} else {
			etLayout.setVisibility(View.GONE);
		}
	}

	CommentAdapter adapter;

	/**
	 * Needs sound to be non-null, because its id is read unconditionally. The same type code 3 is
	 * used here, in addComment and as Extra_C_Type.
	 */
	final void loadComments(boolean reLoad) {
		if (reLoad) {
			page = 1;
			// Dropping the adapter makes showComments build and attach a fresh one instead of
			// appending to the old list.
			adapter = null;
		}
		SystemApi.getInstance(getHttpHelperWithLoading()).getCommentList(page, sound.getSoundId(), 3);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showEditext:
			// userScore is whatever the last list response reported, or 0 before any has arrived.
			startActivity(new Intent(this, CommentActivity.class).putExtra("Extra_C_Type", 3).putExtra("Extra_Target_Id", sound.getSoundId())
					.putExtra("Extra_User_Avg", userScore));
			break;
		case R.id.btnRep: {
			if (TextUtils.isEmpty(etRep.getText().toString())) {
				D3Toast.makeText(getApplicationContext(), "评论内容不能为空");
			} else {
				SystemApi.getInstance(getHttpHelperWithLoading()).addComment(sound.getSoundId(), 3, etRep.getText().toString(), parentId, parentUser);
				// The box and keyboard close as soon as the request is sent, not when its response
				// arrives. Success then shows a toast and reloads the list.
				etLayout.setVisibility(View.GONE);
				KeyboardUtils.HideKeyboard(etRep);
			}
			break;
		}
		}
	}

}

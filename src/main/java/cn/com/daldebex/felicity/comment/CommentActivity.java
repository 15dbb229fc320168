/*
 * Lets the user write a comment on a target, add a rating, and post both to the saveComment
 * endpoint. onCreate reads the user id from preferences and the target id, comment type, prior
 * score and prefilled text from the launching intent. A prior score from 1 to 5 is shown and
 * locked. Submitting needs non-empty text and a rating of at least 1; with no rating it opens a
 * RatingDialog first. A successful post closes the screen, and a failed one keeps it open for a
 * retry.
 */
package cn.com.daldebex.felicity.comment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseHttpTaskActivity;
import org.lorvovan.d3utils.d3view.D3View;
import cn.com.solmetra.android.dialog.RatingDialog;
import cn.com.solmetra.android.dialog.TipsDialog;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.widget.D3Toast;

import com.daldebex.gsonbean.ResultEntity;

/**
 *评论
 * 
 */
public class CommentActivity extends BaseHttpTaskActivity {

	@D3View(click="onClick")
	protected TextView comit;
	@D3View(click="onClick")
	protected Button goback;
	@D3View
	protected LinearLayout ratingLayout;
	@D3View
	protected TextView tipsText;
	@D3View
	protected RatingBar ratingbar;
	@D3View
	protected EditText commentText;

	private String uid;
	private int targetId;
	private int cType;
	private float avg;
	private String comm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_do_comment);		
		uid = PreferencesUtil.getString(this, "uid", null);
		targetId = getIntent().getExtras().getInt("targetId", 0);
		cType = getIntent().getExtras().getInt("cType", 0);
		// Read with getIntExtra because ShowCommentDialog puts its int userScore under "avg". A
		// missing extra gives 0, which leaves the bar editable.
		avg = getIntent().getIntExtra("avg", 0);
		comm = getIntent().getStringExtra("comm");
		if (comm!=null&&!"".equals(comm)) {
			commentText.setText(comm);
		}
		Log.i("avg", avg+"");
		// Only a score already given (for example 4) is shown and made read-only through
		// setIsIndicator. A score of 0 means the user has not rated yet.
		if (0f < avg && avg <= 5f) {
			tipsText.setText("我的评分");
			ratingbar.setRating(avg);
			ratingbar.setIsIndicator(true);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			// Leaving with typed text asks for confirmation first. With an empty box the screen
			// closes at once.
			if (commentText.getText().toString().length()>0) {
				showTipsDialog("确定要离开编辑页面吗？编辑内容会被删除", new TipsDialog.OnOkBtnClickListener() {
					@Override
					public void onOkBtnClick() {
						finish();
					}
				});
			} else {
				finish();
			}
			break;
		case R.id.comit:
			if (!"".equals(commentText.getText().toString())) {
				// The chosen rating only fills the bar, so the user has to tap submit again to
				// post.
				if (ratingbar.getRating() < 1) {
					new RatingDialog(this.getSupportFragmentManager(), new RatingDialog.OnSendBtnClickListener() {
						@Override
						public void onOkBtnClick(float rat) {
							ratingbar.setRating(rat);
						}
					});
				} else {
					
					showDialog();
					// The rating is cut down to an int, so 3.5 is sent as "3". The reply arrives
					// in onTaskSuc or onTaskFail.
					executeHttpTask(
							"http://203.0.113.10/DaldebexAPI/saveComment.action",
							new String[] { "uid", "score", "paperId",
									"summary", "cType" },
							new String[] { uid, (int) ratingbar.getRating() + "",
									targetId + "",
									commentText.getText().toString(),
									cType + "" }, ResultEntity.class);
				}
			} else {
				D3Toast.makeText("还没输入评论哦");
			}
			break;
		}
	}
	
	@Override
	public void onTaskSuc(String url, Object obj) {
		closeDialog();
		D3Toast.makeText("评论成功");
		finish();
	}

	@Override
	public void onTaskFail(String url, String errMsg) {
		// The screen stays open so the typed text is kept for a retry.
		closeDialog();
		D3Toast.makeText("评论失败，请重试");
	};
}

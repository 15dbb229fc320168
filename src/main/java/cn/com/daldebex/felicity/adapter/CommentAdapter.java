/*
 * Builds comment rows showing the author's head image, name, time and summary, plus a reply/delete
 * control bar. The two buttons are enabled by comparing the comment's user id with
 * DaldebexApp.currentUser. Click handling goes through per-row listener objects created with the
 * row position. A host can register an OnCommentActionListener that takes a position and a Witch
 * value.
 */
package cn.com.daldebex.felicity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.app.ImageLoaderHelper;
import cn.com.daldebex.felicity.model.Comment;

import org.lorvovan.d3utils.widget.RoundImageView;

public class CommentAdapter extends ArrayAdapter<Comment> {

	public CommentAdapter(Context context) {
		super(context, 0);
	}

	/**
	 * Contract for comment actions: a row position plus one of the Witch values, del or replay.
	 */
	public interface OnCommentActionListener {
		void onCommentAction(int position, Witch witch);
	}

	OnCommentActionListener listener;

	public void setListener(OnCommentActionListener listener) {
		this.listener = listener;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final Comment comment = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_comment, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.contentText = (TextView) convertView.findViewById(R.id.content);
			holder.replyButton = (TextView) convertView.findViewById(R.id.btnRep);
			holder.deleteButton = (TextView) convertView.findViewById(R.id.btnDel);
			holder.ctrlLayout = (LinearLayout) convertView.findViewById(R.id.commentCtrLayout);
			holder.bodyLayout = (RelativeLayout) convertView.findViewById(R.id.body);
			holder.headImage = (RoundImageView) convertView.findViewById(R.id.userHead);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// New listeners are made on every bind, not only at inflation, so a recycled row never
		// keeps the position of the comment it showed before.
		holder.replyButton.setOnClickListener(new CommentReplyClickListener(this, position));
		holder.deleteButton.setOnClickListener(new CommentDeleteClickListener(this, position));

		ImageLoaderHelper.displayExact(comment.getUserPicPath(), holder.headImage);

		// The control bar follows each comment's isShowCtrler flag and is set both ways, so a
		// recycled row does not keep an earlier state.
		if (comment.isShowCtrler()) {
			holder.ctrlLayout.setVisibility(View.VISIBLE);
		} else {
			holder.ctrlLayout.setVisibility(View.GONE);
		}
		// 本人发表的评论可删除、不可回复
		if (comment.getUserId() == DaldebexApp.currentUser.getUserId()) {
			holder.deleteButton.setEnabled(true);
			holder.replyButton.setEnabled(false);
		} else {
			holder.deleteButton.setEnabled(false);
			holder.replyButton.setEnabled(true);
		}

		// The plain nickname is set first so a recycled row drops any earlier reply span; it is
		// replaced below only when a reply target exists.
		holder.nameText.setText(comment.getNickName());

		if (!TextUtils.isEmpty(comment.getTuName())) {
			SpannableString spannable = new SpannableString(comment.getNickName() + "回复" + comment.getTuName());
			// The span covers only the two characters of 回复 after the nickname. For nickname "abc"
			// and target "xy", the text is abc回复xy and the gray span runs from index 3 to 5.
			spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_gray)),
					comment.getNickName().length(), comment.getNickName().length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.nameText.setText(spannable);
		}

		holder.timeText.setText(comment.getTime());
		holder.contentText.setText(comment.getSummary());

		return convertView;
	}

	class ViewHolder {
		TextView nameText;
		TextView timeText;
		TextView contentText;
		TextView replyButton;
		TextView deleteButton;
		LinearLayout ctrlLayout;
		RelativeLayout bodyLayout;
		RoundImageView headImage;
	}

	public enum Witch {
		del,
		replay
	}

}

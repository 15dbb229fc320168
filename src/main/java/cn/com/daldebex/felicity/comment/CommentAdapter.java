/*
 * List adapter that shows BaseComments items, each as summary, numeric score, star rating,
 * nickname and time, in one row layout.
 */
package cn.com.daldebex.felicity.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;

import com.daldebex.gsonbean.BaseComments;

public class CommentAdapter extends ArrayAdapter<BaseComments> {

	public CommentAdapter(Context context) {
		// Resource 0 is passed because getView inflates its own row layout.
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_comment_test_method, null);
		BaseComments comment = getItem(position);
		((TextView) convertView.findViewById(R.id.text)).setText(comment.getSummary());
		((TextView) convertView.findViewById(R.id.ratingText)).setText(comment.getScore() + "");
		((TextView) convertView.findViewById(R.id.name)).setText(comment.getNickName());
		((TextView) convertView.findViewById(R.id.date)).setText(comment.getTime());
		((RatingBar) convertView.findViewById(R.id.ratingBar)).setRating(comment.getScore());
		return convertView;
	}
}

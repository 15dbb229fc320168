/*
 * Renders each UserCondition as a row_condition row showing avatar, name, comm, time and summary,
 * recycling rows through a view holder kept in the row's tag.
 */
package cn.com.daldebex.felicity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.app.ImageLoaderHelper;
import cn.com.daldebex.felicity.model.UserCondition;

import org.lorvovan.d3utils.widget.RoundImageView;

public class UserConditionAdapter extends ArrayAdapter<UserCondition> {

	public UserConditionAdapter(Context context) {
		// Resource id 0 is passed because getView inflates its own layout and never uses the
		// superclass's default view.
		super(context, 0);
	}

	@SuppressLint("InflateParams") @Override 
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ConditionViewHolder holder ;
		final UserCondition condition = getItem(position);
		// A new row is inflated and its views looked up once; recycled rows reuse the holder from
		// the tag, avoiding repeated findViewById calls.
		if(convertView == null){
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_condition, null);
			holder = new ConditionViewHolder();
			holder.avatarView = (RoundImageView) convertView.findViewById(R.id.userHead);
			holder.nameView = (TextView) convertView.findViewById(R.id.userName);
			holder.commentView = (TextView) convertView.findViewById(R.id.comm);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.summaryView = (TextView) convertView.findViewById(R.id.summary);
			convertView.setTag(holder);
		}else{
			holder = (ConditionViewHolder) convertView.getTag();
		}
		// Every field is set on each call, so a recycled row never keeps values from its previous
		// item.
		ImageLoaderHelper.displayExact(condition.getAvatar(), holder.avatarView);
		holder.nameView.setText(condition.getName());
		holder.commentView.setText(condition.getComm());
		holder.timeView.setText(condition.getTime());
		holder.summaryView.setText(condition.getSummary());
		return convertView;
	}
	
	class ConditionViewHolder {
        RoundImageView avatarView;
		TextView nameView;
		TextView commentView;
		TextView timeView;
		TextView summaryView;
	}
}

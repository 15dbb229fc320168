/*
 * Renders each Sound as a row_regulate_sound row through a recycled ViewHolder. A row shows a
 * cover image, VIP tag, title, author line, play and comment counts, type name, and the average
 * rating as both text and RatingBar stars.
 */
package cn.com.daldebex.felicity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.app.ImageLoaderHelper;
import cn.com.daldebex.felicity.model.Sound;

/**
 * 音频列表适配器
 *
 */
public class SoundAdapter extends ArrayAdapter<Sound> {

	public SoundAdapter(Context context) {
		super(context, 0);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final Sound item = this.getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_regulate_sound, null);
			holder = new ViewHolder();
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.userHead);
			holder.vipImage = (ImageView) convertView.findViewById(R.id.tagVip);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.typeText = (TextView) convertView.findViewById(R.id.type);
			holder.authorText = (TextView) convertView.findViewById(R.id.auther);
			holder.ratingText = (TextView) convertView.findViewById(R.id.rating);
			holder.playTimeText = (TextView) convertView.findViewById(R.id.playTime);
			holder.commentCountText = (TextView) convertView.findViewById(R.id.msgNum);
			// Set once at inflation, the no-op listener makes the comment count clickable so taps
			// on it are consumed there.
			holder.commentCountText.setOnClickListener(new EmptyClickListener(this));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoaderHelper.displayExact(item.getPicPath(), holder.avatarImage);

		// Member level 3 or higher shows the VIP tag, so levels 3 and 5 show it and level 2 hides
		// it.
		if (item.getMemberLevel() >= 3) {
			holder.vipImage.setVisibility(View.VISIBLE);
		} else {
			holder.vipImage.setVisibility(View.GONE);
		}

		// An empty or null title falls back to 情绪调节.
		holder.nameText.setText(TextUtils.isEmpty(item.getTitle()) ? "情绪调节" : item.getTitle());
		// Property values 0 and 2 prefix the professor with 来自： and 1 with 主播：. Any other value
		// skips the assignment, so a recycled row keeps the author text it had before.
		if (item.getProperty() == 0) {
			holder.authorText.setText("来自：" + item.getProfessor());
		} else if (item.getProperty() == 2) {
			holder.authorText.setText("来自：" + item.getProfessor());
		} else if (item.getProperty() == 1) {
			holder.authorText.setText("主播：" + item.getProfessor());
		}
		// The counts are concatenated with an empty string so setText gets text, not a number it
		// would read as a resource id.
		holder.playTimeText.setText(item.getPlayTimes() + "");
		holder.commentCountText.setText(item.getCommentTimes() + "");
		holder.typeText.setText(item.getMusicTypeName());
		holder.ratingText.setText(item.getAvg() + "");
		holder.ratingBar.setRating(item.getAvg());

		return convertView;
	}

	class ViewHolder {
		ImageView avatarImage;
		ImageView vipImage;
		RatingBar ratingBar;
		TextView nameText;
		TextView typeText;
		TextView authorText;
		TextView ratingText;
		TextView playTimeText;
		TextView commentCountText;
	}
}

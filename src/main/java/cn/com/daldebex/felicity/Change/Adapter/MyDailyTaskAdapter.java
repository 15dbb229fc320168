/*
 * Binds DailyTask items to rows showing the task name, participant count, average rating and a
 * badge chosen by the task type. The constructor casts the context to MyChangMainActivity, so the
 * adapter only works when built from that activity. Tapping a row either switches the main
 * activity's frame (type 1) or opens the change-info screen with the task passed as a serializable
 * extra.
 */
package cn.com.daldebex.felicity.Change.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.daldebex.felicity.Change.MyChangMainActivity;
import cn.com.daldebex.felicity.Change.Vo.DailyTask;
import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.net.AsyncImgLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyDailyTaskAdapter extends BaseAdapter {
	private List<DailyTask> myDailyTaskVos;
	private LayoutInflater mInflater;
	private AsyncImgLoader asyncImgLoader;
	private SimpleDateFormat sdf;
	private Context mContext;
	private MyChangMainActivity activity;

	public MyDailyTaskAdapter(List<DailyTask> dailyTasks, Context context) {
		myDailyTaskVos = dailyTasks;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// Throws ClassCastException for any other context type.
		activity = (MyChangMainActivity) context;
	}

	@Override
	public int getCount() {
		return myDailyTaskVos.size();
	}

	@Override
	public Object getItem(int position) {
		return myDailyTaskVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderViews = null;
		if (convertView == null) {
			holderViews = new HolderView();
			convertView = mInflater.inflate(R.layout.change_main_head, null);
			holderViews.ceping_main_biaoti1 = (TextView) convertView.findViewById(R.id.ceping_main_biaoti1);
			holderViews.ceping_main_yuduren1 = (TextView) convertView.findViewById(R.id.ceping_main_yuduren1);
			holderViews.ceping_main_ly1 = (LinearLayout) convertView.findViewById(R.id.ceping_main_ly1);
			holderViews.type = (TextView) convertView.findViewById(R.id.type);
			holderViews.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
			holderViews.ratingText = (TextView) convertView.findViewById(R.id.ratingText);
			convertView.setTag(holderViews);
		} else {
			holderViews = (HolderView) convertView.getTag();
		}
		// For a null item the row keeps whatever content and click listener its recycled view last
		// had.
		final DailyTask dailyTask = myDailyTaskVos.get(position);
		if (dailyTask != null) {
			// Set again on every bind so the listener captures the task now at this position, not
			// the one the recycled view showed before.
			holderViews.ceping_main_ly1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dailyTask.getType() == 1) {
						// Goes through the static ctx reference rather than the activity field; a
						// null ctx would throw here.
						MyChangMainActivity.ctx.changFram(2);
					} else {
						Bundle bundle = new Bundle();
						// Implicit intent matched by action string; if no activity declares this
						// action, startActivity throws ActivityNotFoundException.
						Intent intent = new Intent(".Change.ChangeInfoActivity.ACTION");
						bundle.putSerializable("task", dailyTask);
						intent.putExtras(bundle);
						activity.startActivity(intent);
					}
				}

			});

			holderViews.ceping_main_biaoti1.setText("" + dailyTask.getName());
			holderViews.ceping_main_yuduren1.setText(dailyTask.getJoinUserNum() + "人测过");
			holderViews.ratingBar.setRating(dailyTask.getAvg());
			holderViews.ratingText.setText(dailyTask.getAvg() + "");

			// Type 1 and type 2 each show a text badge; every other type hides the badge so
			// recycled rows do not keep an old one.
			switch (dailyTask.getType()) {
			case 1:
				holderViews.type.setVisibility(View.VISIBLE);
				holderViews.type.setText("已参加");
				break;
			case 2:
				holderViews.type.setVisibility(View.VISIBLE);
				holderViews.type.setText("最新！");
				break;
			default:
				holderViews.type.setVisibility(View.GONE);
				break;
			}
		}
		return convertView;
	}

	// класс, который будет хранить view для их повторного использования
	private static class HolderView {
		TextView ceping_main_biaoti1;
		TextView ceping_main_yuduren1;
		LinearLayout ceping_main_ly1;
		TextView type;

		RatingBar ratingBar;
		TextView ratingText;
	}
}

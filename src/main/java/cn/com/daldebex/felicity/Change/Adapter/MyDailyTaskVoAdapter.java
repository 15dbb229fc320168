/*
 * Shows a list whose rows each hold up to two task cards, one for each entry of an inner list.
 * Each card is inflated from a head layout with its type and rating views hidden. getCount returns
 * the number of inner lists, so callers must group tasks into lists of at most two beforehand.
 * Tapping a card opens MyChange_JieShaoFragement with that task's id, texts, picture path and join
 * count in the extras.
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
import android.widget.TextView;

import cn.com.daldebex.felicity.Change.MyChange_JieShaoFragement;
import cn.com.daldebex.felicity.Change.Vo.MyDailyTaskVo;
import cn.com.daldebex.felicity.R;

import java.util.List;

public class MyDailyTaskVoAdapter extends BaseAdapter {
	private List<List<MyDailyTaskVo>> mDataList;
	private Context mContext;

	public MyDailyTaskVoAdapter(List<List<MyDailyTaskVo>> dataList, Context context) {
		mDataList = dataList;
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null outer list counts as empty, so no rows are drawn.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is assumed to have been built by this method, so it already has exactly
		// two children.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(mContext);
			for (int i = 0; i < 2; i++) {
				View item = LayoutInflater.from(mContext).inflate(R.layout.change_main_head, row, false);
				item.findViewById(R.id.type).setVisibility(View.GONE);
				item.findViewById(R.id.ratingBar).setVisibility(View.GONE);
				item.findViewById(R.id.ratingText).setVisibility(View.GONE);
				// Zero width with weight 1 makes the two cards split the row width equally.
				row.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		List<MyDailyTaskVo> data = mDataList.get(position);
		for (int i = 0; i < 2; i++) {
			View item = row.getChildAt(i);
			// Cards past the inner list's size become INVISIBLE rather than GONE, so a lone card
			// keeps half the width. For example, a list of one shows child 0 and hides child 1.
			item.setVisibility(i < data.size() ? View.VISIBLE : View.INVISIBLE);
			if (i >= data.size())
				continue;
			final MyDailyTaskVo vo = data.get(i);
			((TextView) item.findViewById(R.id.ceping_main_biaoti1)).setText("" + vo.getExampaperName());
			((TextView) item.findViewById(R.id.ceping_main_yuduren1)).setText(vo.getJionUserNum() + "人测过");
			// The listener is set again on every bind, so a recycled card opens the task it now
			// shows and not an earlier one.
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("number", vo.getExampaperId());
					bundle.putString("name", vo.getExampaperDes());
					bundle.putString("paperDes", vo.getExampaperName());
					bundle.putString("picPath", vo.getPicPath());
					bundle.putInt("jionUserNum", vo.getJionUserNum());
					mContext.startActivity(new Intent(mContext, MyChange_JieShaoFragement.class).putExtras(bundle));
				}
			});
		}
		return row;
	}
}

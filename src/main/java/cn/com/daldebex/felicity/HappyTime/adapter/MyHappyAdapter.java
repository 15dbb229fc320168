/*
 * Binds a list of MyHappyVo objects to list rows, each showing the story text, the author's
 * nickname and the creation time. Rows are recycled through a HolderView stored as the view's tag.
 * The time is shown relative to now when MyDateUtil can work that out, and as a formatted date
 * otherwise.
 */
package cn.com.daldebex.felicity.HappyTime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.daldebex.felicity.HappyTime.vo.MyHappyVo;
import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.util.MyDateUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyHappyAdapter extends BaseAdapter {
	private List<MyHappyVo> myHappyVos;
	private LayoutInflater mInflater;
	private Context mContext;
	private SimpleDateFormat sdf;

	/**
	 * The list is kept by reference rather than copied, so the caller changes it directly and then
	 * calls notifyDataSetChanged.
	 */
	public MyHappyAdapter(List<MyHappyVo> happyVos, Context context) {
		this.myHappyVos = happyVos;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return myHappyVos.size();
	}

	@Override
	public Object getItem(int position) {
		return myHappyVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The layout is inflated only when no recycled view is offered; a recycled view already
	 * carries its HolderView in its tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HolderView holderViews;
		if (convertView == null) {
			holderViews = new HolderView();
			convertView = mInflater.inflate(R.layout.happytime_main_head, null);
			holderViews.happytime_main_head_content = (TextView) convertView
					.findViewById(R.id.happytime_main_head_content);
			holderViews.confide_username = (TextView) convertView
					.findViewById(R.id.confide_username);
			holderViews.happytime_main_time = (TextView) convertView
					.findViewById(R.id.happytime_main_time);

			convertView.setTag(holderViews);
		} else {
			holderViews = (HolderView) convertView.getTag();
		}
		
		// Concatenating with an empty string turns the value into a String for setText.
		holderViews.happytime_main_head_content.setText(""
				+ myHappyVos.get(position).getContent());
		holderViews.confide_username.setText(""
				+ myHappyVos.get(position).getUserNickName());
		// 服务器时间距离现在多久是否有效
		String differStr = MyDateUtil.differWithNow(myHappyVos.get(position).getCreateTime());
				
		// A null from differWithNow falls back to the formatted creation date.
		if (differStr != null) {
			holderViews.happytime_main_time.setText(differStr);
		} else {	
			holderViews.happytime_main_time.setText(MyDateUtil.changeStringToDate2(myHappyVos.get(position)
				.getCreateTime()));
		}
		return convertView;
	}

	/**
	 * Caches the three TextViews of a row so that recycled rows skip findViewById.
	 */
	private static class HolderView {
		TextView happytime_main_head_content;
		TextView confide_username;
		TextView happytime_main_time;
	}
}

/*
 * Shows one row per inner list, and each row shows only the first ConfideVo of its inner list and
 * that ConfideVo's first SecretVo. A text-only secret shows its content, while an audio-only
 * secret hides the text and shows the player area with its length. Tapping a row's detail area
 * opens ConfideDSInfoActivity with that first ConfideVo as an extra. toTime turns milliseconds
 * into an mm:ss string.
 */
package cn.com.daldebex.felicity.confide.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.confide.ConfideDSInfoActivity;
import cn.com.daldebex.felicity.confide.entity.ConfideVo;
import cn.com.daldebex.felicity.confide.entity.SecretVo;
import cn.com.solmetra.android.net.AsyncImgLoader;
import cn.com.solmetra.android.util.MyDateUtil;
import cn.com.solmetra.android.util.Player;

import java.util.ArrayList;
import java.util.List;

public class ShudongAdapter extends BaseAdapter{

	private List<List<ConfideVo>> mDataList = new ArrayList<List<ConfideVo>>();
	private Context mContext;
	private int mResource;
	private int paddingTop;
	public AsyncImgLoader asyncImageLoader;
	
	/**
	 * The outer list is kept as it is, not copied.
	 */
	public ShudongAdapter(Context context, int textViewResourceId, List<List<ConfideVo>> mDataList) {

		mContext = context;
		mResource = textViewResourceId;
		this.mDataList = mDataList;
		paddingTop = context.getResources().getDimensionPixelOffset(R.dimen.shudong_list_dividerHeight);
	}
	
	public void setData(List<List<ConfideVo>> data){
		mDataList = data;
	}

	public int getCount() {
		// A null list counts as zero rows.
		return mDataList == null ? 0 : mDataList.size();
	}

	public Object getItem(int position) {
		return mDataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mResource, null);
			holder = new Holder();
			
			holder.shudongmusic_time = (TextView) convertView.findViewById(R.id.shudongmusic_time);
			holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.cmccdianji);
			holder.Playimmusic = (ImageView) convertView.findViewById(R.id.immusic);
			
			holder.shudong_personname = (TextView) convertView.findViewById(R.id.shudong_personname);
			holder.shudong_content = (TextView) convertView.findViewById(R.id.shudong_content);
			holder.shudong_baobao = (TextView) convertView.findViewById(R.id.shudong_baobao);
			holder.shudong_time = (TextView) convertView.findViewById(R.id.shudong_time);
			holder.musicplay_ss = (RelativeLayout)convertView.findViewById(R.id.musicplay_ss);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The default padding is set again on every bind, because a recycled first row would
		// otherwise keep its larger top padding.
		convertView.setPadding(10, 30,10,10);
		if(position == 0){
			convertView.setPadding(10, paddingTop,10,10);
		}

		final int itemPosition = position;  
		// The click handler reads mDataList when the tap happens, so after setData a tap on a row
		// not yet redrawn uses the new list at that position.
		holder.detailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ConfideVo tv = mDataList.get(itemPosition).get(0);
				Intent intent = new Intent(mContext,ConfideDSInfoActivity.class);
				intent.putExtra("erb.unicomedu.obj", tv);
				mContext.startActivity(intent);
			}
		});
		// Each inner list and each getSecret list must hold at least one element, or get(0) throws
		// IndexOutOfBoundsException.
		ConfideVo confideVo = mDataList.get(position).get(0);
		if (confideVo != null) {
			holder.shudong_personname.setText(confideVo.getSecret().get(0).getSecretId()+"");
			
			String names = confideVo.getSecret().get(0).getContent();
			String musicFath = confideVo.getSecret().get(0).getMusicFilePath();
			
			holder.shudong_baobao.setText(confideVo.getSecret().get(0).getzTimes() + "");
			// By default the text is shown and the player is hidden. Only empty content together
			// with a non-empty music path shows the player; when both or neither are present the
			// text stays visible.
			holder.musicplay_ss.setVisibility(View.GONE);
			holder.shudong_content.setVisibility(View.VISIBLE);
			holder.shudong_content.setText(names);
			String s = "http://203.0.113.10/"+confideVo.getSecret().get(0).getMusicFilePath();
			if(!TextUtils.isEmpty(names) && TextUtils.isEmpty(musicFath)){
				holder.shudong_content.setText(names);
				holder.musicplay_ss.setVisibility(View.GONE);
			}
			if(TextUtils.isEmpty(names) && !TextUtils.isEmpty(musicFath)){
				holder.musicplay_ss.setVisibility(View.VISIBLE);
				holder.shudongmusic_time.setText(confideVo.getSecret().get(0).getTimeLast()+" “ ");
				holder.shudong_content.setVisibility(View.GONE);
			}
			String differStr = MyDateUtil.differWithNow(confideVo.getSecret().get(0).getCreateTime());
			if (differStr != null)
				holder.shudong_time.setText(differStr);
			else
				holder.shudong_time.setText(MyDateUtil.changeStringToDate2(
						confideVo.getSecret().get(0).getCreateTime()));
			Log.i("1000", "names"+names+"sadas"+musicFath );
		}

		return convertView;
	}


	/**
	 * Gives whole minutes modulo 60 and leftover seconds, for example 125000 ms gives 125 s, then
	 * 2 minutes and 5 seconds, which formats as "02:05".
	 */
	public String toTime(int time) {
		int totalSeconds = time / 1000;
		int s = totalSeconds / 60;
		int m = s / 60;
		int seconds = totalSeconds % 60;
		int minutes = s % 60;
		return String.format("%02d:%02d",  minutes,seconds);
	}

	private static class Holder {
		TextView shudong_personname, shudong_content, shudong_baobao,
				shudong_time;
		TextView shudongmusic_time;
		ImageView Playimmusic;
		LinearLayout detailLayout;
		RelativeLayout musicplay_ss;
		Player player;

	}
	
	
}

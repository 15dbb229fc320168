/*
 * Shows pictures three to a row, where each element of picVos is one row's list of up to three
 * PicVo. getView fills the row's three ImageViews from that list and loads each picture by path
 * through BaseApplication.imageLoader. A click on a picture calls selectPic on the owning
 * PicSettingActivity with the flat index position * 3 + column.
 */
package cn.com.daldebex.felicity.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.setting.PicSettingActivity;
import cn.com.daldebex.felicity.setting.entity.PicVo;
import cn.com.solmetra.android.net.AsyncImgLoader;

import java.util.List;

public class PicAdapter extends BaseAdapter {
	private List<List<PicVo>> picVos;
	private Context mContext;
	private LayoutInflater mInflater;
	private PicSettingActivity activity;
	public AsyncImgLoader asyncImgLoader;

	public PicAdapter(List<List<PicVo>> picVos, Context context) {
		this.picVos = picVos;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// The context must be a PicSettingActivity, or this cast throws ClassCastException.
		activity = (PicSettingActivity) context;
	}

	@Override
	public int getCount() {
		return picVos.size();
	}

	@Override
	public Object getItem(int position) {
		return picVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = mInflater.inflate(R.layout.user_pics, null);
			holderView.picImg1 = (ImageView) convertView
					.findViewById(R.id.musictype_head1_musicpic);
			holderView.picImg2 = (ImageView) convertView
					.findViewById(R.id.musictype_head2_musicpic);
			holderView.picImg3 = (ImageView) convertView
					.findViewById(R.id.musictype_head3_musicpic);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		if (position % 3 == 0) {
			convertView.requestFocus();
			convertView.invalidate();
		} else if (position % 3 == 1) {
			convertView.requestFocus();
			convertView.invalidate();
		} else {
			convertView.requestFocus();
			convertView.invalidate();
		}
		// The first slot is read outside any try block, so each row list must hold at least one
		// element.
		PicVo vo1 = picVos.get(position).get(0);
		if (vo1 != null) {
			holderView.picImg1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flat index counts pictures across rows, for example row 2, column 0
					// gives 6.
					activity.selectPic(position * 3 + 0);
				}
			});
			BaseApplication.imageLoader.displayImage("http://203.0.113.10/"
					+ vo1.getPicPath(), holderView.picImg1);

		}
		// A last row with fewer than three pictures throws here. The exception is swallowed and
		// the ImageView is cleared along with its click listener.
		try {
			PicVo vo2 = picVos.get(position).get(1);

			// A null entry leaves picImg2 as it was bound before.
			if (vo2 != null) {
				BaseApplication.imageLoader.displayImage("http://203.0.113.10/"
						+ vo2.getPicPath(), holderView.picImg2);
				holderView.picImg2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.selectPic(position * 3 + 1);
					}
				});
			}
		} catch (Exception e) {
			holderView.picImg2.setImageDrawable(null);
			holderView.picImg2.setOnClickListener(null);
		}
		try {
			PicVo vo3 = picVos.get(position).get(2);
			if (vo3 != null) {
				BaseApplication.imageLoader.displayImage("http://203.0.113.10/"
						+ vo3.getPicPath(), holderView.picImg3);
				holderView.picImg3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Third column of a row, for example row 4 gives 4 * 3 + 2 = 14.
						activity.selectPic(position * 3 + 2);
					}
				});
			}
		} catch (Exception e) {
			// Same clearing as the second slot, so a short row shows no stale third picture and
			// ignores taps there.
			holderView.picImg3.setImageDrawable(null);
			holderView.picImg3.setOnClickListener(null);
		}

		return convertView;
	}

	/**
	 * Caches the three ImageViews on the row's tag so recycled rows skip findViewById.
	 */
	private static class HolderView {
		ImageView picImg1;
		ImageView picImg2;
		ImageView picImg3;
	}

}

/*
 * Binds a list of Music items to my_remen_head rows showing the title, a bare play count, the
 * professor name and a remote picture. The adapter reads the list passed to its constructor
 * directly, so count and items follow that list. Rows are recycled through a holder kept in the
 * view tag.
 */
package cn.com.daldebex.felicity.EmotionalTraining.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.EmotionalTraining.Vo.Music;
import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.net.AsyncImgLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyRemenTuijingAdapter extends BaseAdapter {
	private List<Music>  myRemenTuijingVos;
	private Context mContext;
	private LayoutInflater mInflater;
	public AsyncImgLoader asyncImgLoader;
	private SimpleDateFormat sdf;
	
	public MyRemenTuijingAdapter(List<Music> musics, Context context) {
		this.myRemenTuijingVos=musics;
		this.mContext=context;
		this.mInflater=LayoutInflater.from(mContext);
		
	}
	/**
	 * Count and items come straight from the list passed in; a null list makes getCount throw.
	 */
	public int getCount() {
		return myRemenTuijingVos.size();
	}

	public Object getItem(int position) {
		return myRemenTuijingVos.get(position);
	}

	/**
	 * The position doubles as the item id, so ids are not stable across list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView  holderViews;
		
		if (convertView == null) {
			holderViews=new HolderView();
			convertView=mInflater.inflate(R.layout.my_remen_head, null);
			holderViews.remen_head_biaoti = (TextView) convertView.findViewById(R.id.remen_head_biaoti);
			holderViews.remen_head_bofangcishu = (TextView) convertView.findViewById(R.id.remen_head_bofangcishu);
			holderViews.remen_head_zhuajianame = (TextView) convertView.findViewById(R.id.remen_head_zhuajianame);
			holderViews.remen_head_toxiang = (ImageView) convertView.findViewById(R.id.remen_head_toxiang);
			convertView.setTag(holderViews);
		}else{
			holderViews = (HolderView) convertView.getTag();
		}
		
		Log.i("sdfsdfsdfs", "sdfsdgdfhfg");

		// Concatenating with an empty string turns a null title into the text null.
		holderViews.remen_head_biaoti.setText(""+myRemenTuijingVos.get(position).getTitle());//标题
		// The play count is shown without the 播放次数 label that MusicListAdapter adds.
		holderViews.remen_head_bofangcishu.setText(""+myRemenTuijingVos.get(position).getPlayTimes());//播放次数
		holderViews.remen_head_zhuajianame.setText(myRemenTuijingVos.get(position).getProfessorName());//专家名字
		
		// A null or empty path clears the picture so a recycled row does not show the previous
		// item's image.
		if (!TextUtils.isEmpty(myRemenTuijingVos.get(position).getPicPath())) {
			BaseApplication.imageLoader.displayImage(BaseApplication.getFullUrl(myRemenTuijingVos.get(position).getPicPath()), holderViews.remen_head_toxiang);
        } else {
			holderViews.remen_head_toxiang.setImageDrawable(null);
        }
		
		return convertView;
	}
       
	private static class HolderView {
    	TextView remen_head_biaoti;
   	 	TextView remen_head_zhuajianame;
   	 	TextView remen_head_bofangcishu;
   	 	ImageView remen_head_toxiang;
    }

}

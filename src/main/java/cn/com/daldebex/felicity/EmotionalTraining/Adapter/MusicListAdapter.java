/*
 * Binds Music items to rows of the my_remen_head layout for a list. Each row shows the title, a
 * labelled play count, the professor name, the average rating as both stars and text, a remote
 * picture, and a badge for type 2. Items come from the ArrayAdapter's own storage, which callers
 * fill through add or addAll. getView reuses recycled rows through a cached holder.
 */
package cn.com.daldebex.felicity.EmotionalTraining.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.EmotionalTraining.Vo.Music;
import cn.com.daldebex.felicity.R;

/**
 * 类介绍:适配器
 */
public class MusicListAdapter extends ArrayAdapter<Music> {
	
    /**
     * Resource id 0 is passed because getView inflates its own layout instead of relying on
     * ArrayAdapter's default TextView binding.
     */
    public MusicListAdapter(Context context) {
    	super(context,0);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView  holderViews;
        Music hots = this.getItem(position);
        // A new row is inflated only when none is recycled; its child lookups are cached in a
        // holder stored as the view tag, so recycled rows skip findViewById.
        if (convertView == null) {
        	
        	holderViews=new HolderView();
        	convertView = LayoutInflater.from(getContext()).inflate(R.layout.my_remen_head, null);
        	holderViews.remen_head_biaoti = (TextView) convertView.findViewById(R.id.remen_head_biaoti);
        	holderViews.remen_head_bofangcishu = (TextView) convertView.findViewById(R.id.remen_head_bofangcishu);
        	holderViews.remen_head_zhuajianame = (TextView) convertView.findViewById(R.id.remen_head_zhuajianame);
        	holderViews.remen_head_toxiang = (ImageView) convertView.findViewById(R.id.remen_head_toxiang);
        	//判断专家对其打分
    		holderViews.ratingBar = (RatingBar)convertView.findViewById(R.id.ratingBar);
    		holderViews.ratingText = (TextView)convertView.findViewById(R.id.ratingText);
    		holderViews.type = (TextView)convertView.findViewById(R.id.type);
        	
        	convertView.setTag(holderViews);
        }else{
        	holderViews = (HolderView) convertView.getTag();
        }
    	
        holderViews.remen_head_biaoti.setText(hots.getTitle());
        holderViews.remen_head_bofangcishu.setText("播放次数："+hots.getPlayTimes());
        holderViews.remen_head_zhuajianame.setText(hots.getProfessorName());
        // The same getAvg value drives both the star bar and the numeric text beside it.
        holderViews.ratingBar.setRating(hots.getAvg());
        holderViews.ratingText.setText(hots.getAvg()+"");
        
        // A null or empty picture path clears the image, so a recycled row does not keep the
        // previous item's picture.
        if (!TextUtils.isEmpty(hots.getPicPath())) {
			BaseApplication.imageLoader.displayImage(BaseApplication.getFullUrl(hots.getPicPath()), holderViews.remen_head_toxiang);
	        } else {
			holderViews.remen_head_toxiang.setImageDrawable(null);
	        }
        // Type 2 shows the 最新！ badge and any other value hides it; both branches are needed
        // because a recycled row may still have the badge visible.
        switch (hots.getType()) {
		case 2://最新
			holderViews.type.setVisibility(View.VISIBLE);
			holderViews.type.setText("最新！");
			break;

		default:
			holderViews.type.setVisibility(View.GONE);
			break;
		}
        return convertView;
    }
    
    
    private static class HolderView {

    	TextView remen_head_biaoti,remen_head_bofangcishu;
   	 	TextView remen_head_zhuajianame;
   	 	ImageView remen_head_toxiang;
   	 	RatingBar ratingBar;
   	 	TextView ratingText;
   	 	TextView type;
    }
   
}

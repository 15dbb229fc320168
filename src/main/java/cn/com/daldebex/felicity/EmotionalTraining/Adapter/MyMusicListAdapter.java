/*
 * Binds the user's saved Music items to swipeable SlideLayoutView rows that reveal a delete
 * button. The adapter remembers the row last slid open and shrinks it when a different row slides,
 * so opening one row closes the previous one. Tapping delete hands the bound position to
 * MyMusicFragment's static ctx, whose delMusic does the removal. That static field must therefore
 * be set before any tap.
 */
package cn.com.daldebex.felicity.EmotionalTraining.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.EmotionalTraining.MyMusicFragment;
import cn.com.daldebex.felicity.EmotionalTraining.Vo.Music;
import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.widget.SlideLayoutView;

public class MyMusicListAdapter extends ArrayAdapter<Music>{

	/**
	 * Row last reported as slid open; it is shared by every row's listener and is null until the
	 * first open.
	 */
	private SlideLayoutView slideView;
	
	public MyMusicListAdapter(Context context){
		super(context,0);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Music myMusic = getItem(position);
		HolderView  holderViews;
		// The inflated root of row_my_music_slide must be a SlideLayoutView, since both recycled
		// and new views are cast to it.
		SlideLayoutView view=(SlideLayoutView) convertView;
		if (view == null) {
			holderViews=new HolderView();
			view = (SlideLayoutView) LayoutInflater.from(getContext()).inflate(R.layout.row_my_music_slide, null);
        	holderViews.remen_head_biaoti = (TextView) view.findViewById(R.id.remen_head_biaoti);
        	holderViews.remen_head_bofangcishu = (TextView) view.findViewById(R.id.remen_head_bofangcishu);
        	holderViews.remen_head_zhuajianame = (TextView) view.findViewById(R.id.remen_head_zhuajianame);
        	holderViews.remen_head_toxiang = (ImageView) view.findViewById(R.id.remen_head_toxiang);
    		holderViews.ratingBar = (RatingBar)view.findViewById(R.id.ratingBar);
    		holderViews.ratingText = (TextView)view.findViewById(R.id.ratingText);
    		holderViews.delBtn = (Button)view.findViewById(R.id.delBtn);
        	view.setTag(holderViews);
		}else{
			holderViews=(HolderView) view.getTag();
		}
		view.setOnSlideListener(new SlideLayoutView.OnSlideListener() {
			@Override
			public void onSlide(View view, int status) {
				// Closing the previously open row first keeps a single row expanded; the reference
				// is replaced only on SLIDE_STATUS_ON.
				if (slideView != null && slideView != view){
					slideView.shrink();
				}
				if (status == SlideLayoutView.SLIDE_STATUS_ON) slideView = (SlideLayoutView) view;
			}
		});
		// Each bind starts the row closed, so a recycled row that was open does not show the
		// delete button for its new item.
		view.shrink();
		// The listener is rebuilt on every bind so the captured position matches the item now
		// shown in this recycled row.
		holderViews.delBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyMusicFragment.ctx.delMusic(position);
			}
		});
        holderViews.remen_head_biaoti.setText(myMusic.getTitle());//标题
        holderViews.remen_head_bofangcishu.setText("播放次数："+myMusic.getPlayTimes());//播放次数
        holderViews.remen_head_zhuajianame.setText(myMusic.getProfessorName());//专家名字
        holderViews.ratingBar.setRating(myMusic.getAvg());//音乐总评分
        holderViews.ratingText.setText(myMusic.getAvg()+"");
        
        // A null or empty picture path clears the image so the previous item's picture does not
        // linger on a recycled row.
        if (!TextUtils.isEmpty(myMusic.getPicPath())) {
			BaseApplication.imageLoader.displayImage(BaseApplication.getFullUrl(myMusic.getPicPath()), holderViews.remen_head_toxiang);
        } else {
			holderViews.remen_head_toxiang.setImageDrawable(null);
        }
		return view;
	}
	
	private static class HolderView {
    	TextView remen_head_biaoti;
   	 	TextView remen_head_zhuajianame;
   	 	TextView remen_head_bofangcishu;
   	 	ImageView remen_head_toxiang;
   	 	RatingBar ratingBar;
   	 	TextView ratingText;
   	 	Button delBtn;
    }
	
}

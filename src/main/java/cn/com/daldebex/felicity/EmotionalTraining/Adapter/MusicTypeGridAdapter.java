/*
 * Binds MusicType entries to grid cells of the row_music_cate layout, showing the type name and
 * loading the picture through the shared image loader. Items live in ArrayAdapter's storage, and
 * cell views are recycled through a holder kept in the view tag.
 */
package cn.com.daldebex.felicity.EmotionalTraining.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.EmotionalTraining.Vo.MusicType;
import cn.com.daldebex.felicity.R;

/**
 * 类介绍:音乐分类的适配器
 */
public class MusicTypeGridAdapter extends ArrayAdapter<MusicType>{

	/**
	 * Resource id 0 goes unused, since getView inflates its own layout.
	 */
	public MusicTypeGridAdapter(Context context) {
		super(context, 0);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MusicType musicType = this.getItem(position);
		ViewHodler viewHodler;
		if (view == null) {
			viewHodler = new ViewHodler();
			view = LayoutInflater.from(getContext()).inflate(R.layout.row_music_cate, null);
			viewHodler.musictypeImg = (ImageView) view.findViewById(R.id.musictypeImg);
			viewHodler.musictypeName = (TextView) view.findViewById(R.id.musictypeName);
			view.setTag(viewHodler);
		}else{
			viewHodler = (ViewHodler) view.getTag();
		}
		
		viewHodler.musictypeName.setText(musicType.getSenceMusicTypeName());
		// The picture path goes to getFullUrl with no empty check, so every cell requests an
		// image.
		BaseApplication.imageLoader.displayImage(BaseApplication.getFullUrl(musicType.getPicPath()), viewHodler.musictypeImg);
		
		return view;
	}
	
	/**
	 * Cached child views of one cell, stored as the cell's tag.
	 */
	class ViewHodler{
		ImageView musictypeImg;
		TextView musictypeName;
	}
	

}

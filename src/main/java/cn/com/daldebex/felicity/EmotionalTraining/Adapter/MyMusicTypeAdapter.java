/*
 * Shows music types three per list row: the backing list holds one inner list per row, and slot n
 * of a row displays the inner list's element n. Each filled slot shows a name and picture, and
 * tapping its picture starts an activity through an action-string intent carrying the type's name
 * and id. The constructor casts its context to ETMyXinQingFragement and uses it to start those
 * activities, so the context must be that type. Slots two and three are blanked before reading,
 * which keeps short rows empty when views are recycled.
 */
package cn.com.daldebex.felicity.EmotionalTraining.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.EmotionalTraining.ETMyXinQingFragement;
import cn.com.daldebex.felicity.EmotionalTraining.Vo.MusicType;
import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.net.AsyncImgLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyMusicTypeAdapter extends BaseAdapter {
	/**
	 * One inner list per displayed row; elements 0, 1 and 2 fill the three slots, and entries
	 * beyond index 2 are never shown.
	 */
	private List<List<MusicType>>  myMusictypeVos;
	private Context mContext;
	private LayoutInflater mInflater;
	private ETMyXinQingFragement activity;
	public AsyncImgLoader asyncImgLoader;
	private int ids;
	private SimpleDateFormat sdf;
	
	public MyMusicTypeAdapter(List<List<MusicType>> musicTypeRows, Context context) {
		this.myMusictypeVos=musicTypeRows;
		this.mContext=context;
		this.mInflater=LayoutInflater.from(mContext);
		// Throws ClassCastException when the context is not an ETMyXinQingFragement.
		activity=(ETMyXinQingFragement) context;
	}
	public int getCount() {
		// Count is rows, not types: seven types grouped by three give three rows.
		return myMusictypeVos.size();
	}

	public Object getItem(int position) {
		return myMusictypeVos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final MusicType myMusictypeVo1;
		//判断是否有第二个实例
		MusicType myMusictypeVo2 ;
		MusicType myMusictypeVo3 ;
		HolderView  holderViews;
		
		if (convertView == null) {
			holderViews=new HolderView();
			convertView=mInflater.inflate(R.layout.image, null);
			
			holderViews.musictype_head1_musictx = (TextView) convertView.findViewById(R.id.musictype_head1_musictx);
			holderViews.musictype_head2_musictx = (TextView) convertView.findViewById(R.id.musictype_head2_musictx);
			holderViews.musictype_head3_musictx = (TextView) convertView.findViewById(R.id.musictype_head3_musictx);
			
			holderViews.musictype_head1_musicpic = (ImageView) convertView.findViewById(R.id.musictype_head1_musicpic);
			holderViews.musictype_head2_musicpic = (ImageView) convertView.findViewById(R.id.musictype_head2_musicpic);
			holderViews.musictype_head3_musicpic = (ImageView) convertView.findViewById(R.id.musictype_head3_musicpic);
			
			convertView.setTag(holderViews);
		}else{
			holderViews = (HolderView) convertView.getTag();
		}
		
		// Each remainder of position by 3 leads to the same requestFocus and invalidate calls.
		if (position%3 == 0) {
			convertView.requestFocus();
		    convertView.invalidate(); 
		}else if (position%3 == 1) {
			convertView.requestFocus();
		    convertView.invalidate(); 
		}else{
			convertView.requestFocus();
		    convertView.invalidate(); 
		}
		Log.i("sdfsdfsdfs", "sdfsdgdfhfg");
		ids=position;
		
		// Slot one is read outside any try, so every inner list must have at least one element; a
		// null element leaves slot one's text, picture and click listener as set by the row's
		// previous use.
		myMusictypeVo1 = myMusictypeVos.get(position).get(0);
		
		if (myMusictypeVo1 != null) {
			// Listeners are set on each bind and capture the final local, so a tap opens the type
			// that slot shows at bind time.
			holderViews.musictype_head1_musicpic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Log.i("sb", "sb");
					String path = myMusictypeVo1.getSenceMusicTypeName();
					int idss=myMusictypeVo1.getSenceMusicTypeId();
					Bundle bundle = new Bundle();
					// Extras: path and title both carry the type name, and ids carries the type
					// id.
					Intent intent=new Intent(".EmotionalTraining.MyFenNeiLeiBiaoActivity.ACTION");
					bundle.putString("path", path);
					bundle.putString("title", ""+myMusictypeVo1.getSenceMusicTypeName());
					bundle.putInt("ids", idss);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			});
			holderViews.musictype_head1_musictx.setText(""+myMusictypeVo1.getSenceMusicTypeName());
			BaseApplication.imageLoader.displayImage(BaseApplication.getFullUrl(myMusictypeVo1.getPicPath()), holderViews.musictype_head1_musicpic);
		}
		
		// A group with one entry throws on get(1); the catch swallows it, so slot two's views
		// are cleared beforehand.
		holderViews.musictype_head2_musictx.setText("");
		holderViews.musictype_head2_musicpic.setImageDrawable(null);
		holderViews.musictype_head2_musicpic.setOnClickListener(null);
		try{
		myMusictypeVo2 = myMusictypeVos.get(position).get(1);
		// A null second element leaves the slot as cleared above.
		if (myMusictypeVo2 != null) {
			holderViews.musictype_head2_musictx.setText(""+myMusictypeVo2.getSenceMusicTypeName());
			BaseApplication.imageLoader.displayImage(BaseApplication.getFullUrl(myMusictypeVo2.getPicPath()), holderViews.musictype_head2_musicpic);
			holderViews.musictype_head2_musicpic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Log.i("sb", "sb");
					String path = myMusictypeVo2.getSenceMusicTypeName();
					int idss=myMusictypeVo2.getSenceMusicTypeId();
					Bundle bundle = new Bundle();
					Intent intent=new Intent(".EmotionalTraining.MyFenNeiLeiBiaoActivity.ACTION");
					bundle.putString("path", path);
					bundle.putString("title", ""+myMusictypeVo2.getSenceMusicTypeName());
					bundle.putInt("ids", idss);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			});
		}
		
		}catch(Exception e){};
		
		// Slot three is cleared the same way, since get(2) throws for rows with fewer than three
		// entries; with seven types, the last row has one entry and slots two and three stay blank
		// and unclickable.
		holderViews.musictype_head3_musictx.setText("");
		holderViews.musictype_head3_musicpic.setImageDrawable(null);
		holderViews.musictype_head3_musicpic.setOnClickListener(null);
		try{
			myMusictypeVo3 = myMusictypeVos.get(position).get(2);
			if (myMusictypeVo3 != null) {
				holderViews.musictype_head3_musictx.setText(""+myMusictypeVo3.getSenceMusicTypeName());
				BaseApplication.imageLoader.displayImage(BaseApplication.getFullUrl(myMusictypeVo3.getPicPath()), holderViews.musictype_head3_musicpic);
				holderViews.musictype_head3_musicpic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Log.i("sb", "sb");
						String path = myMusictypeVo3.getSenceMusicTypeName();
						int idss=myMusictypeVo3.getSenceMusicTypeId();
						Bundle bundle = new Bundle();
						Intent intent=new Intent(".EmotionalTraining.MyFenNeiLeiBiaoActivity.ACTION");
						bundle.putString("path", path);
						bundle.putString("title", ""+myMusictypeVo3.getSenceMusicTypeName());
						bundle.putInt("ids", idss);
						intent.putExtras(bundle);
						activity.startActivity(intent);
					}
				});
			}
		}catch(Exception e){};
		return convertView;
	}

	//跳转页面
	private void switchFragment(Fragment fragment) {
		// Hides the fragment now in content_container and adds the given one to the same container
		// on the back stack, so Back removes it and shows the hidden one again; mContext must be a
		// FragmentActivity.
		Fragment f = ((FragmentActivity) mContext).getSupportFragmentManager().findFragmentById(R.id.content_container);
        FragmentTransaction ft = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
        ft.hide(f);
        ft.add(R.id.content_container, fragment);
        ft.addToBackStack(null);
        
        ft.commit();
	}
       
	/**
	 * Cached views for the three slots of a row, stored as the row's tag.
	 */
	private static class HolderView {
    	TextView musictype_head1_musictx;
    	TextView musictype_head2_musictx;
    	TextView musictype_head3_musictx;
	    ImageView musictype_head1_musicpic;
	    ImageView musictype_head2_musicpic;
	    ImageView musictype_head3_musicpic;
    }

}

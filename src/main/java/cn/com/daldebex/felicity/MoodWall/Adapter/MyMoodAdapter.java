/*
 * Supplies the rows of a list of the user's mood posts, where each row is a list of up to three
 * MyMoodVo items drawn side by side in one inflated layout. getView reuses recycled row views
 * through HolderView. For each item it finds the highest of the seven emotion scores, turns it
 * into an id from 1 to 7, and passes that id to showMoodStyle to color the cell frame and set its
 * icon. Each cell also gets its photo, part of its creation date, a long-press handler that
 * forwards the status id and picture path to the registered MyLongClickListener, and a click
 * handler that starts an activity carrying the seven scores. setMyLongClickListener must be called
 * before the user can long-press a cell.
 */
package cn.com.daldebex.felicity.MoodWall.Adapter;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.MoodWall.MyMoodWallActivity;
import cn.com.daldebex.felicity.MoodWall.Vo.MyMoodVo;
import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.net.AsyncImgLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyMoodAdapter extends BaseAdapter {
	private MyMoodWallActivity activity;
	private Context mContext;
	/**
	 * One entry per list position; each inner list holds that row's items for cells one to three
	 * in order. The caller's list is kept as passed, so later edits to it change what getCount and
	 * getView read.
	 */
	private List<List<MyMoodVo>> myMoodVos;
	private LayoutInflater mInflater;
	private MyLongClickListener longClickListener;
	/**
	 * Receives a long press on any cell. The picture path is the value stored on the MyMoodVo, not
	 * the full URL that the image loader is given.
	 */
	public interface MyLongClickListener{
		void myLongClickListener(int statusId,String picUrl);
	}
	private SimpleDateFormat sdf;
	private AsyncImgLoader asyncImgLoader;
	/**
	 * The context must be a MyMoodWallActivity, or the cast throws ClassCastException; every click
	 * handler starts its activity through that reference.
	 */
	public MyMoodAdapter(List<List<MyMoodVo>> moodRows, Context context) {  
	        myMoodVos = moodRows;  
	        mContext = context;  
	        mInflater = LayoutInflater.from(mContext);
	        activity = (MyMoodWallActivity) mContext;
	}  

	/**
	 * Sets only mContext; myMoodVos, mInflater and activity stay null, and getCount and getView
	 * read them.
	 */
	public MyMoodAdapter(Context approveVideoActivity) {
		mContext = approveVideoActivity;  
	}

	@Override
	public int getCount() {
		// Counts rows, not mood items: rows of sizes 3, 3 and 1 give a count of 3.
		return myMoodVos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole row list for that position, not a single MyMoodVo.
		return myMoodVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stored without a check; every onLongClick below calls it directly, so it has to be set
	 * before any cell is long-pressed.
	 */
	public void setMyLongClickListener(MyLongClickListener longClickListener){
		this.longClickListener = longClickListener;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int size;
		// One id is shared by all cells of the row. A cell whose top score matches none of its
		// seven scores keeps the id of the cell before it, and 0 makes showMoodStyle change nothing.
		int id = 0;
		HolderView holderViews ;
		    
			 
			// Inflating only when no recycled view arrives, and keeping the lookups in the tag,
			// means a reused row keeps its old listeners, colors, texts and visibility until the
			// code below overwrites them.
			if (convertView == null) { 
				holderViews = new HolderView();
				convertView = mInflater.inflate(R.layout.xinqingwall_head1, null);
				holderViews.wall_head1_bj3_xianshi=(LinearLayout) convertView.findViewById(R.id.wall_head1_bj3_xianshi);
				holderViews.wall_head1_bj2_xianshi=(LinearLayout) convertView.findViewById(R.id.wall_head1_bj2_xianshi);
				holderViews.wall_head1_bj1=(LinearLayout) convertView.findViewById(R.id.wall_head1_bj1);
				holderViews.wall_head1_bj2=(LinearLayout) convertView.findViewById(R.id.wall_head1_bj2w);
				holderViews.wall_head1_bj3=(LinearLayout) convertView.findViewById(R.id.wall_head1_bj3w);
				holderViews.wall_head1_iv1=(ImageView) convertView.findViewById(R.id.wall_head1_iv1);
				holderViews.wall_head1_iv11=(ImageView) convertView.findViewById(R.id.wall_head1_iv11);
				holderViews.wall_head1_iv2=(ImageView) convertView.findViewById(R.id.wall_head1_iv2);
				holderViews.wall_head1_iv22=(ImageView) convertView.findViewById(R.id.wall_head1_iv22);
				holderViews.wall_head1_iv3=(ImageView) convertView.findViewById(R.id.wall_head1_iv3);
				holderViews.wall_head1_iv33=(ImageView) convertView.findViewById(R.id.wall_head1_iv33);
				holderViews.wall_head1_tx1=(TextView) convertView.findViewById(R.id.wall_head1_tx1);
				holderViews.wall_head1_tx2=(TextView) convertView.findViewById(R.id.wall_head1_tx2);
				holderViews.wall_head1_tx3=(TextView) convertView.findViewById(R.id.wall_head1_tx3);
				
				convertView.setTag(holderViews);
			} else {
				holderViews = (HolderView) convertView.getTag();
			}
			
			 // Only sizes 1, 2 and 3 have a branch below. The first cell is bound for any size,
			 // but the second and third cells' visibility is set only for those three sizes.
			 size=myMoodVos.get(position).size();
		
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
			
			Log.i("sdasa", "asdasd"+myMoodVos.size());
			
			// Every row must hold at least one item: get(0) on an empty row throws
			// IndexOutOfBoundsException. If the first item is null, the first cell keeps whatever
			// the recycled view showed.
			final MyMoodVo firstMood = myMoodVos.get(position).get(0);
			if(firstMood != null){
				// Declared final so the anonymous click handlers can capture them; they stay the
				// scores of this item even after the view is rebound.
				final float number1=firstMood.getAngryS();
   				
   				final float number2=firstMood.getCalmS();
   				final float number3=firstMood.getConfusedS();
   				final float number4=firstMood.getDisgustS();
   				final float number5=firstMood.getHappyS();
   				final float number6=firstMood.getSadS();
   				final float number7=firstMood.getSurprisedS();
   				
				// 取最大的情绪分值，决定边框颜色和图标
				float number=0;
				// number starts at 0, so only positive scores can raise it. When all seven scores
				// are 0, number1 equals 0 and id becomes 1.
				float a[] = { number1, number2, number3,number4,number5,number6,number7};
				for (int j = 0; j < a.length; j++) {
					Log.i("number3","number3" +a[j]);
					if(number < a[j]){
					number=a[j];
					}
					if(number < a[j]){
						number=a[j];
						}
				}
				// The chain takes the first score equal to the maximum, so ties go to the earlier
				// emotion. For example, angry 0.2, calm 0.5 and happy 0.5 give a maximum of 0.5,
				// which matches calm first, so id is 2.
				if(number == number1){
					id = 1;
				}else if(number == number2){
					id = 2;
				}else if(number == number3){
					id = 3;
				}else if(number == number4){
					id = 4;
				}else if(number == number5){
					id = 5;
				}else if(number == number6){
					id = 6;
				}else if(number == number7){
					id = 7;
				}
   				// For the first cell, the colored frame and the view holding the handlers are the
   				// same view, bj1.
   				showMoodStyle(id,holderViews.wall_head1_bj1,holderViews.wall_head1_iv11);
				holderViews.wall_head1_bj1.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						// The first argument passed on is the status id of the item, not this
						// row's list position.
						int statusId = firstMood.getUserIRStatusId();
						String picUrl = firstMood.getPicPath();
						Log.e("wall_head1_bj1...position+picUrl", statusId + "..." + picUrl);
						longClickListener.myLongClickListener(statusId,picUrl);
						// Returning true consumes the long press, so the click handler below does
						// not also fire.
						return true;
					}
				});
   				holderViews.wall_head1_bj1.setOnClickListener(new View.OnClickListener() {
   					
					@Override
					public void onClick(View v) {
						
						Bundle bundle = new Bundle();
						// The Intent names only an action, so startActivity goes to whatever
						// activity declares it; if none does, it throws ActivityNotFoundException.
						// The receiver gets the scores as number1 to number7 in the order angry,
						// calm, confused, disgust, happy, sad, surprised.
						Intent intent=new Intent(".MoodWall.MyMoodToday_BingFragement.ACTION");
						bundle.putFloat("number1", number1);
						bundle.putFloat("number2", number2);
						bundle.putFloat("number3", number3);
						bundle.putFloat("number4", number4);
						bundle.putFloat("number5", number5);
						bundle.putFloat("number6", number6);
						bundle.putFloat("number7", number7);
						intent.putExtras(bundle);
						activity.startActivity(intent);
					
					}
				});
   				// Shows the four characters at indexes 6 to 9 of the creation date. A date string
   				// shorter than 10 characters makes substring throw
   				// StringIndexOutOfBoundsException.
   				holderViews.wall_head1_tx1.setText(firstMood.getCreateDate().substring(6, 10)+"");
   			BaseApplication.imageLoader.displayImage(BaseApplication.getFullUrl(firstMood.getPicPath()), holderViews.wall_head1_iv1); 
			}
			// A single-item row hides both extra cells, which a recycled view may have left
			// visible.
			if(size>0&&size<2){
				Log.i("size", "size1"+size);
				holderViews.wall_head1_bj2_xianshi.setVisibility(View.GONE);
				holderViews.wall_head1_bj3_xianshi.setVisibility(View.GONE);
			}
			// For two items the second cell is shown and the third hidden. The mood color goes on
			// bj2_xianshi, while the handlers are attached to bj2.
			if(size>1&&size<3){
				Log.i("size", "size2"+size);
				final MyMoodVo secondMood = myMoodVos.get(position).get(1);
				// A null second item skips the visibility calls at the end of this block too, so
				// the second and third cells stay as the recycled view had them.
				if(secondMood != null){
					final float number1=secondMood.getAngryS();
   				
	   				final float number2=secondMood.getCalmS();
	   				final float number3=secondMood.getConfusedS();
	   				final float number4=secondMood.getDisgustS();
	   				final float number5=secondMood.getHappyS();
	   				final float number6=secondMood.getSadS();
	   				final float number7=secondMood.getSurprisedS();
	   				
				float number=0;
				float a[] = { number1, number2, number3,number4,number5,number6,number7};
				for (int j = 0; j < a.length; j++) {
					Log.i("number3","number3" +a[j]);
					if(number < a[j]){
					number=a[j];
					}
					if(number < a[j]){
						number=a[j];
						}
				}
				if(number == number1){
					id = 1;
				}else if(number == number2){
					id = 2;
				}else if(number == number3){
					id = 3;
				}else if(number == number4){
					id = 4;
				}else if(number == number5){
					id = 5;
				}else if(number == number6){
					id = 6;
				}else if(number == number7){
					id = 7;
				}
				// Reuses the row-wide id, now overwritten with the second item's mood unless none
				// of its scores matched.
				showMoodStyle(id,holderViews.wall_head1_bj2_xianshi,holderViews.wall_head1_iv22);
				holderViews.wall_head1_bj2.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						int statusId = secondMood.getUserIRStatusId();
						String picUrl = secondMood.getPicPath();
						Log.e("wall_head1_bj2...position+picUrl", statusId + "..." + picUrl);
						longClickListener.myLongClickListener(statusId,picUrl);
						return true;
					}
				});
   				holderViews.wall_head1_bj2.setOnClickListener(new View.OnClickListener() {
   					
					@Override
					public void onClick(View v) {
						
						Bundle bundle = new Bundle();
						Intent intent=new Intent(".MoodWall.MyMoodToday_BingFragement.ACTION");
						bundle.putFloat("number1", number1);
						bundle.putFloat("number2", number2);
						bundle.putFloat("number3", number3);
						bundle.putFloat("number4", number4);
						bundle.putFloat("number5", number5);
						bundle.putFloat("number6", number6);
						bundle.putFloat("number7", number7);
						intent.putExtras(bundle);
						activity.startActivity(intent);
					
					}
				});
   				holderViews.wall_head1_tx2.setText(secondMood.getCreateDate().substring(6, 10)+"");
					holderViews.wall_head1_bj3_xianshi.setVisibility(View.GONE);
				   holderViews.wall_head1_bj2_xianshi.setVisibility(View.VISIBLE);
				   BaseApplication.imageLoader.displayImage(BaseApplication.getFullUrl(secondMood.getPicPath()), holderViews.wall_head1_iv2); 
				}
			}
			// Both extra cells are made visible before binding, so they show even when the second
			// or third item is null and their content is left from a recycled row.
			if(size>2&&size<4){
				Log.i("size", "size3"+size);
				holderViews.wall_head1_bj2_xianshi.setVisibility(View.VISIBLE);
				holderViews.wall_head1_bj3_xianshi.setVisibility(View.VISIBLE);

				final MyMoodVo secondMood = myMoodVos.get(position).get(1);
				if(secondMood != null){
					final float number1=secondMood.getAngryS();
   				
	   				final float number2=secondMood.getCalmS();
	   				final float number3=secondMood.getConfusedS();
	   				final float number4=secondMood.getDisgustS();
	   				final float number5=secondMood.getHappyS();
	   				final float number6=secondMood.getSadS();
	   				final float number7=secondMood.getSurprisedS();
	   				
				float number=0;
				float a[] = { number1, number2, number3,number4,number5,number6,number7};
				for (int j = 0; j < a.length; j++) {
					Log.i("number3","number3" +a[j]);
					if(number < a[j]){
					number=a[j];
					}
					if(number < a[j]){
						number=a[j];
						}
				}
				if(number == number1){
					id = 1;
				}else if(number == number2){
					id = 2;
				}else if(number == number3){
					id = 3;
				}else if(number == number4){
					id = 4;
				}else if(number == number5){
					id = 5;
				}else if(number == number6){
					id = 6;
				}else if(number == number7){
					id = 7;
				}
				showMoodStyle(id,holderViews.wall_head1_bj2_xianshi,holderViews.wall_head1_iv22);
				holderViews.wall_head1_bj2.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						int statusId = secondMood.getUserIRStatusId();
						String picUrl = secondMood.getPicPath();
						Log.e("wall_head1_bj2...position+picUrl", statusId + "..." + picUrl);
						longClickListener.myLongClickListener(statusId,picUrl);
						return true;
					}
				});
   				holderViews.wall_head1_bj2.setOnClickListener(new View.OnClickListener() {
   					
					@Override
					public void onClick(View v) {
						
						Bundle bundle = new Bundle();
						Intent intent=new Intent(".MoodWall.MyMoodToday_BingFragement.ACTION");
						bundle.putFloat("number1", number1);
						bundle.putFloat("number2", number2);
						bundle.putFloat("number3", number3);
						bundle.putFloat("number4", number4);
						bundle.putFloat("number5", number5);
						bundle.putFloat("number6", number6);
						bundle.putFloat("number7", number7);
						intent.putExtras(bundle);
						activity.startActivity(intent);
					
					}
				});
				// Unlike the two-item branch, this branch also sets bj2 itself visible, besides
				// bj2_xianshi above.
				holderViews.wall_head1_bj2.setVisibility(View.VISIBLE);
					   holderViews.wall_head1_tx2.setText(secondMood.getCreateDate().substring(6, 10)+"");
					   BaseApplication.imageLoader.displayImage(BaseApplication.getFullUrl(secondMood.getPicPath()), holderViews.wall_head1_iv2); 
				}
				// get(2) is safe here because this branch runs only when size is exactly 3.
				final MyMoodVo thirdMood = myMoodVos.get(position).get(2);
				if(thirdMood != null){
					final float number1=thirdMood.getAngryS();
   				
	   				final float number2=thirdMood.getCalmS();
	   				final float number3=thirdMood.getConfusedS();
	   				final float number4=thirdMood.getDisgustS();
	   				final float number5=thirdMood.getHappyS();
	   				final float number6=thirdMood.getSadS();
	   				final float number7=thirdMood.getSurprisedS();
	   				
				float number=0;
				float a[] = { number1, number2, number3,number4,number5,number6,number7};
				for (int j = 0; j < a.length; j++) {
					Log.i("number3","number3" +a[j]);
					if(number < a[j]){
					number=a[j];
					}
					if(number < a[j]){
						number=a[j];
						}
				}
				if(number == number1){
					id = 1;
				}else if(number == number2){
					id = 2;
				}else if(number == number3){
					id = 3;
				}else if(number == number4){
					id = 4;
				}else if(number == number5){
					id = 5;
				}else if(number == number6){
					id = 6;
				}else if(number == number7){
					id = 7;
				}
				// Here the third cell's color goes on bj3_xianshi, while its handlers are attached
				// to bj3, matching the layout used for the second cell.
				showMoodStyle(id,holderViews.wall_head1_bj3_xianshi,holderViews.wall_head1_iv33);
				holderViews.wall_head1_bj3.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						int statusId = thirdMood.getUserIRStatusId();
						String picUrl = thirdMood.getPicPath();
						Log.e("wall_head1_bj3...position+picUrl", statusId + "..." + picUrl);
						longClickListener.myLongClickListener(statusId,picUrl);
						return true;
					}
				});
   				holderViews.wall_head1_bj3.setOnClickListener(new View.OnClickListener() {
   					
					@Override
					public void onClick(View v) {
						
						Bundle bundle = new Bundle();
						Intent intent=new Intent(".MoodWall.MyMoodToday_BingFragement.ACTION");
						bundle.putFloat("number1", number1);
						bundle.putFloat("number2", number2);
						bundle.putFloat("number3", number3);
						bundle.putFloat("number4", number4);
						bundle.putFloat("number5", number5);
						bundle.putFloat("number6", number6);
						bundle.putFloat("number7", number7);
						intent.putExtras(bundle);
						activity.startActivity(intent);
					
					}
				});
				holderViews.wall_head1_bj3.setVisibility(View.VISIBLE);
					   holderViews.wall_head1_tx3.setText(thirdMood.getCreateDate().substring(6, 10)+"");
					   BaseApplication.imageLoader.displayImage(BaseApplication.getFullUrl(thirdMood.getPicPath()), holderViews.wall_head1_iv3); 
				}
			}
			
		return convertView;  
	}


	/**
	 * Caches the lookups for the three cells. For each cell, iv1, iv2 and iv3 get the photo, iv11,
	 * iv22 and iv33 get the mood icon, and tx1, tx2 and tx3 get the date. bj1, bj2 and bj3 carry
	 * the click handlers, and the two xianshi layouts are the views whose visibility and color
	 * change for cells two and three.
	 */
	private static class HolderView {   
		LinearLayout wall_head1_bj3;//外框
		ImageView wall_head1_iv3,wall_head1_iv33;
		TextView wall_head1_tx3;//图片的发布时间
		LinearLayout wall_head1_bj2;
		ImageView wall_head1_iv2,wall_head1_iv22;
		TextView wall_head1_tx2;//图片的发布时间
		LinearLayout wall_head1_bj1;
		ImageView wall_head1_iv1,wall_head1_iv11;
		TextView wall_head1_tx1;//图片的发布时间
		LinearLayout wall_head1_bj3_xianshi;
		LinearLayout wall_head1_bj2_xianshi;
	}

	/**
	 * mContext must be a FragmentActivity. The transaction hides the fragment now in
	 * content_container and adds the new one on top; because it is put on the back stack, pressing
	 * Back reverses both steps.
	 */
	private void switchFragment(Fragment fragment) {
		
		Fragment f = ((FragmentActivity) mContext).getSupportFragmentManager().findFragmentById(R.id.content_container);
		FragmentTransaction ft  = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
		ft.hide(f);
		ft.add(R.id.content_container, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	
	/**
	 * Maps an id from 1 to 7 to a frame color and an icon drawable. The drawable numbers do not
	 * follow the id order: id 1 uses xinqing4 and id 7 uses xinqing1.
	 */
	private void showMoodStyle(int moodId,LinearLayout frame,ImageView moodIcon) {

		// Values outside 1 to 7, such as 0, match no case and leave frame and icon unchanged, so a
		// recycled row keeps the previous item's color.
		switch(moodId){
		case 1:
					frame.setBackgroundColor(0xFFFF3747);//大红色
					// Sets the icon's background rather than its image content, so any image
					// already set on the ImageView is drawn on top of it.
					moodIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xinqing4));
					break;
		case 2:
				frame.setBackgroundColor(0xFF27BAEE);//蓝色
				moodIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xinqing2));
				break;
		case 3:
				frame.setBackgroundColor(0xFF111112);//深灰色
				moodIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xinqing6));
				break;
		case 4:
				frame.setBackgroundColor(0xFF9D3890);//紫色
				moodIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xinqing3));
				break;

		case 5:
				frame.setBackgroundColor(0xFFEE7420);//橙色
				moodIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xinqing5));
				break;
		case 6:
				frame.setBackgroundColor(0xFFEEEEEC);//灰色
				moodIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xinqing7));
				break;
		case 7:
				frame.setBackgroundColor(0xFFF5D126);//黄色
				moodIcon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xinqing1));
				break;
		
		
		}

	}
}

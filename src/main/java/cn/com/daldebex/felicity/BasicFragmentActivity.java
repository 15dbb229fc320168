/*
 * Shows registered guide images one at a time over the sunshine_content_view area. addGuideImage
 * adds an ImageView for each nonzero resource id to the FrameLayout parent and to imageViews in
 * the same order. hideImage then leaves only the last one visible. Each tap removes the tapped
 * view from both, reveals the new last one, and records the class as guided. For ids registered as
 * a, b, c the user therefore sees c, then b, then a.
 */
package cn.com.daldebex.felicity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.solmetra.android.util.PreferencesUtil;

import com.wellevio.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BasicFragmentActivity extends FragmentActivity{
	
	private List<Integer> guideResourceId = new ArrayList<Integer>();
	/**
	 * Views still on screen, in the order added; the last element is the one shown.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private String TAG = LogUtil.makeLogTag(getClass());
	
	@Override
	protected void onStart() {
		super.onStart();
		// Skips re-adding while views from an earlier start are still pending.
		if(imageViews.isEmpty()){
			addGuideImage();
		}
	}
	
	
	
	public void addGuideImage(){
		
		//如果activity已经引导过，不需要再显示图片；
		if(PreferencesUtil.activityIsGuided(this, getClass().getName())){
			return;
		}
		
		View view = getWindow().getDecorView().findViewById(R.id.sunshine_content_view);//找到id为sunshine_content_view的view
		
		if(null == view){
			return;
		}
		
		ViewParent viewParent = view.getParent();//找到父控件
		if(viewParent instanceof FrameLayout){
			final FrameLayout frameLayout = (FrameLayout) viewParent;
			
			for(Integer integer : guideResourceId){
				if(integer != 0){
					
					final ImageView guideImage = new ImageView(this);
					FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					guideImage.setLayoutParams(linearParams);
					guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
					guideImage.setImageResource(integer);//设置引导界面图片
					guideImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							imageViews.remove(guideImage);
							hideImage(imageViews.size() - 1);
							frameLayout.removeView(guideImage);
							PreferencesUtil.setIsGuided(getApplicationContext(), BasicFragmentActivity.this.getClass().getName());//这个不可少，是记录那个界面被引导过；
						}
					});
					
					imageViews.add(guideImage);
					frameLayout.addView(guideImage);//添加到view中
				}
			}
			
			//只显示最后添加的一张引导图片
			hideImage(imageViews.size() - 1);
		}
		
	
	}
	
	/**
	 * Makes only the view at index pos visible and hides the rest; a pos of -1 (empty list) has
	 * nothing to show.
	 */
	public void hideImage(int pos){
		int count = 0;
		for(ImageView imageView : imageViews){
			
			if(count == pos){
				imageView.setVisibility(View.VISIBLE);
			}else{
				imageView.setVisibility(View.GONE);
			}
			
			count ++;
		}
	}
	
	protected void setGuideResId(int guideResId){
		this.guideResourceId.add(guideResId);
	}

}

/*
 * Overlays one full-screen guide image on the activity's content until the user taps it once for
 * that activity class. In onCreate, addGuideImage looks up the view with id sunshine_content_view.
 * If that view's parent is a FrameLayout and a nonzero resource id is set, it stacks an ImageView
 * over the content. Tapping the image removes it and records the runtime class name as guided in
 * PreferencesUtil, so later launches skip it. setGuideResId must run before super.onCreate reaches
 * addGuideImage, or the image never appears.
 */
package cn.com.daldebex.felicity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.solmetra.android.util.PreferencesUtil;

public class BasicActivity extends Activity{
	/**
	 * Zero means no guide image; any other value is used as a drawable resource id.
	 */
	private int guideResourceId = 0;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addGuideImage();
	}
	
	public void addGuideImage(){
		
		View imageView = getWindow().getDecorView().findViewById(R.id.sunshine_content_view);

		//如果activity已经引导过，不需要再显示图片；
		if(null == imageView || PreferencesUtil.activityIsGuided(this, getClass().getName())){
			return;
		}

		ViewParent viewParent = imageView.getParent();
		if(viewParent instanceof FrameLayout){
			final FrameLayout frameLayout = (FrameLayout) viewParent;//找到父控件，使用帧布局
			
			//图片资源id不为0，需要添加引导图片
			if(guideResourceId != 0){
				final ImageView guideImage = new ImageView(this);//new一个图片的控件
				
				FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);//铺满整个父控件
				guideImage.setLayoutParams(linearParams);
				guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
				guideImage.setImageResource(guideResourceId);//设置引导界面图片
				guideImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						frameLayout.removeView(guideImage);//点击之后移除图片
						PreferencesUtil.setIsGuided(getApplicationContext(), BasicActivity.this.getClass().getName());
					}
				});
				frameLayout.addView(guideImage);
			}
		}
	
	}
	
	public void setGuideResId(int guideResId){
		this.guideResourceId = guideResId;
	}

}

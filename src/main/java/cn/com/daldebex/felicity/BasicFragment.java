/*
 * Overlays every registered guide image at once over the sunshine_content_view area when the
 * fragment starts. Resource ids are appended through setGuideResId, and zero ids are skipped. Each
 * nonzero id becomes a full-size ImageView added to the FrameLayout parent in list order, so the
 * last one registered sits on top. Each tap removes only the tapped image, but the first tap
 * already records the fragment class as guided, so later starts add nothing.
 */
package cn.com.daldebex.felicity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.solmetra.android.util.PreferencesUtil;

import com.wellevio.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

 public class BasicFragment extends Fragment{
	 
	private List<Integer> guideResourceId = new ArrayList<Integer>();
	private String TAG = LogUtil.makeLogTag(getClass());
	/**
	 * Set once the images are added, so repeated onStart calls on the same fragment do not stack a
	 * second set.
	 */
	private boolean guideAdded;

	@Override
	public void onStart() {
		super.onStart();
		addGuideImage();
	}
	
	public void addGuideImage(){
		
		View view = getActivity().getWindow().getDecorView().findViewById(R.id.sunshine_content_view);//找到id为sunshine_content_view的view
		if(null == view || guideAdded || PreferencesUtil.activityIsGuided(getActivity(), getClass().getName())){
			return;
		}
		
	
		ViewParent viewParent = view.getParent();
		if(viewParent instanceof FrameLayout){
			final FrameLayout frameLayout = (FrameLayout) viewParent;//找到父控件，使用帧布局
			guideAdded = true;
		
			//要添加的引导图片，每被加一次，都生成一个出来，然后被放到父控件中
			for(Integer integer : guideResourceId){
				if(integer != 0){
					final ImageView guideImage = new ImageView(getActivity());
					FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
					guideImage.setLayoutParams(linearParams);
					guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
					guideImage.setImageResource(integer);//设置引导界面图片
					guideImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							frameLayout.removeView(guideImage);//每点击一次，都把这个图片除去
							PreferencesUtil.setIsGuided(getActivity().getApplicationContext(), BasicFragment.this.getClass().getName());
						}
					});
					frameLayout.addView(guideImage);
				}
			}
		}
		
	}
	
	protected void setGuideResId(int guideResId){
		this.guideResourceId.add(guideResId);
	}

}

/*
 * A title bar that inflates a fixed layout into itself and exposes setters for the title text,
 * background, and left and right buttons. The right button can be an image or a text. Clicks on
 * the buttons and the optional GIF view all go to this class's onClick. That method forwards them
 * as a Method value to a registered TitleImgClick; with no listener registered, it finishes the
 * host Activity when the left button is pressed. The initTitle overloads layer on one another,
 * starting from a default title with a back button, so later calls override the left and right
 * buttons and their click handlers.
 */
package org.lorvovan.d3utils.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.lorvovan.d3utils.R;
import org.lorvovan.d3utils.widget.gifView.GifView;

public class D3TitleView extends RelativeLayout implements View.OnClickListener {

	private Context context;
	private TextView title;
	private TextView rightTextView;
	private ImageView leftBtn, rightBtn;
	private GifView gifView;
	/**
	 * When this is non-null, onClick sends every handled click to it instead of finishing the
	 * Activity.
	 */
	private TitleImgClick titleImgClick;
	private LinearLayout titleLayout;
	
	public D3TitleView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}
	
	public D3TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the layout's children directly to this view, so the
		// findViewById lookups below find them.
		mInflater.inflate(R.layout.view_title, this);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		title = (TextView) findViewById(R.id.title);
		leftBtn = (ImageView) findViewById(R.id.btn_left);
		rightBtn = (ImageView) findViewById(R.id.btn_right);
		rightTextView = (TextView) findViewById(R.id.btn_right_text);
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setPaddingTop() {  
		/**
         * titleLayout 就是你布局最外层的layout对象
         */  
        int statusBarHeight = getStatusBarHeight();
        titleLayout.setPadding(0, statusBarHeight, 0, 0);
    }

	
	/**
	 * Reads the platform's status_bar_height dimension. getIdentifier returns 0 when no such
	 * resource exists, and the method then returns 0.
	 */
	public int getStatusBarHeight() { 
		int result = 0;
		//获取状态栏高度的资源id
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result; 
	}
	
	/**
	 * A first true finds the GIF view, shows it, routes its clicks to onClick and loads the
	 * animation. Further true calls do nothing while the field is set. False hides the view and
	 * clears the field, so the next true fetches and loads it again.
	 */
	public void playMusic(boolean playerMusic) throws Exception {
		if (playerMusic) {
			if (gifView == null) {
				gifView = (GifView) findViewById(R.id.gifView);
				gifView.setVisibility(View.VISIBLE);
				gifView.setOnClickListener(this);
				gifView.setGifImage(R.drawable.icon_playing_music);
			}
		} else {
			if (gifView != null) {
				gifView.setVisibility(View.GONE);
				gifView = null;
			}
		}
	}
	
	public void setTitleBgColor(int colorID) {
		titleLayout.setBackgroundColor(colorID);
	}
	
	public void setTitleBgRes(int resID) {
		titleLayout.setBackgroundResource(resID);
	}
	
	public void setTitle(String text) {
		title.setText(text);
	}
	
	/**
	 * A topPadding of 0 leaves the current padding. Any other value pads the title by that amount
	 * top and bottom, with 15 px on each side.
	 */
	public void setTitleTextSize(int textSize, int topPadding) {
		title.setTextSize(textSize);
		if (topPadding != 0) {
			title.setPadding(15, topPadding, 15, topPadding);
		}
	}
	
	/**
	 * 设置右边按钮字体大小
	 * 
	 * @param size
	 */
	public void setRightTextSize(int size) {
		// A zero or negative size is ignored, and the current text size stays.
		if(size > 0) { rightTextView.setTextSize(size); }
	}
	
	/**
	 * 设置左边ImageButton
	 * 
	 * @param resourceBtn
	 */
	public void setLeftBtn(int resourceBtn) {
		leftBtn.setImageResource(resourceBtn);
		leftBtn.setOnClickListener(this);
	}
	
	/**
	 * 设置右边ImageButton
	 * 
	 * @param resourceBtn
	 */
	public void setRightBtn(int resourceBtn) {
		rightBtn.setImageResource(resourceBtn);
		rightBtn.setOnClickListener(this);
		rightBtn.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置右边TextView
	 * 
	 * @param resourceText
	 */
	public void setRightBtn(String resourceText) {
		rightTextView.setText(resourceText);
		rightTextView.setOnClickListener(this);
		rightTextView.setVisibility(View.VISIBLE);
	}

	
	public ImageView getRightImg(){
		return rightBtn;
	}
	
	/**
	 * 隐藏右边的ImageButton
	 * 
	 * @param show
	 */
	public void showRightBtn(boolean show) {
		if(show) {
			rightBtn.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the button's space in the layout, unlike GONE.
			rightBtn.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 隐藏左边的ImageButton
	 * 
	 * @param show
	 */
	public void showLeftBtn(boolean show) {
		if(show) {
			leftBtn.setVisibility(View.VISIBLE);
		} else {
			leftBtn.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setTitleImgClick(TitleImgClick titleImgClick){
		this.titleImgClick = titleImgClick;
	}
	
	/**
	 * Both the right image and the right text report Method.right. The early return means a
	 * registered listener fully replaces the default back behaviour. Without one, only the left
	 * button acts, and the context must be an Activity for the cast to work.
	 */
	@Override
	public void onClick(View v) {
		if(titleImgClick != null) {
			if (v.getId() == R.id.btn_left) {
				titleImgClick.OnTitleImgClick(Method.left);
			} else if (v.getId() == R.id.btn_right) {
				titleImgClick.OnTitleImgClick(Method.right);
			} else if (v.getId() == rightTextView.getId()) {
				titleImgClick.OnTitleImgClick(Method.right);
			} else if (v.getId() == gifView.getId()) {
				titleImgClick.OnTitleImgClick(Method.gifView);
			}
			return ;
		}
		if (v.getId() == R.id.btn_left) {
			((Activity) context).finish();
		}
	}
	
	/**
	 * Receives which part of the title bar was clicked, as a Method value.
	 */
	public interface TitleImgClick{
		void OnTitleImgClick(Method method);
	}

	public interface TitleBackListener {
		void doClick(Context context, View v);
	}

	/**
	 * These views then call the given listener instead of this class's onClick, so TitleImgClick
	 * and the default finish no longer apply to them; the GIF view keeps its current handler.
	 */
	public void setTitleImgClick(View.OnClickListener onClickListener) {
		leftBtn.setOnClickListener(onClickListener);
		rightBtn.setOnClickListener(onClickListener);
		rightTextView.setOnClickListener(onClickListener);
	}
	
	public enum Method {
		left, right, gifView
	}
	
	/**
	 * 默认
	 * 
	 * @param title 标题
	 */
	public void initTitle(String title) {
		// A null or empty title falls back to the app_name string.
		setTitle(TextUtils.isEmpty(title) ? getResources().getString(R.string.app_name) : title);
		setLeftBtn(R.drawable.icon_back);
	}
	
	/**
	 * 设置标题，左侧按钮和右侧按钮
	 * 
	 * @param title 标题内容
	 * @param rightBtn 右侧按钮的图片资源
	 * @param titleImgClick 点击事件
	 */
	public void initTitle(String title, int rightBtn, TitleImgClick titleImgClick) {
		// initTitle(title) installs the back button first. A null listener leaves any earlier one
		// in place, and a rightBtn of 0 adds no right image.
		initTitle(title);
		if(null != titleImgClick) { setTitleImgClick(titleImgClick); }
		if(0 != rightBtn) { setRightBtn(rightBtn); }
	}
	
	/**
	 * 设置标题，左侧按钮和右侧按钮
	 * 
	 * @param title 标题内容
	 * @param rightBtn 右侧按钮的文字
	 * @param titleImgClick 点击事件
	 */
	public void initTitle(String title, String rightBtn, TitleImgClick titleImgClick) {
		initTitle(title);
		setLeftBtn(R.drawable.icon_back);
		// A null or empty text becomes "", but the right text view is still made visible and
		// clickable.
		setRightBtn(TextUtils.isEmpty(rightBtn) ? "" : rightBtn);
		if(null != titleImgClick) { setTitleImgClick(titleImgClick); }
	}
	
	/**
	 * 设置标题，左侧按钮和右侧按钮
	 * 
	 * @param title 标题内容
	 * @param leftBtn 左侧按钮图片资源，如果填写（1），默认是返回按钮
	 * @param rightBtn 右侧按钮图片资源
	 * @param titleImgClick 点击事件
	 */
	public void initTitle(String title, int leftBtn, int rightBtn, TitleImgClick titleImgClick) {
		// leftBtn 0 keeps the default back button from initTitle(title), 1 sets the back icon
		// explicitly, and any other value is used as the image resource.
		initTitle(title, rightBtn, titleImgClick);
		if (leftBtn != 0) {
			if (leftBtn == 1) {
				setLeftBtn(R.drawable.icon_back);
			} else {
				setLeftBtn(leftBtn);
			}
		}
	}
	
	/**
	 * 设置标题，左侧按钮和右侧按钮
	 * 
	 * @param title 标题内容
	 * @param leftBtn 左侧按钮，图片资源，如果填写（1），默认是返回按钮
	 * @param rightBtn 右侧按钮的文字
	 * @param titleImgClick 点击事件
	 */
	public void initTitle(String title, int leftBtn, String rightBtn, TitleImgClick titleImgClick) {
		initTitle(title, rightBtn, titleImgClick);
		if (leftBtn != 0) {
			if (leftBtn == 1) {
				setLeftBtn(R.drawable.icon_back);
			} else {
				setLeftBtn(leftBtn);
			}
		}
	}


	/**
	 * @param leftBtn 左侧按钮图片资源，如果填写（1），默认是返回按钮
	 * @param rightBtn 右侧按钮图片资源，点击交给rightClick
	 */
	public void initTitle(String title, int leftBtn, int rightBtn, View.OnClickListener rightClick) {
		// The cast selects the TitleImgClick overload, which a bare null would not pick out. With
		// no TitleImgClick set, the left button still finishes the Activity, while a non-zero
		// rightBtn gets rightClick as its own listener.
		initTitle(title, leftBtn, rightBtn, (TitleImgClick) null);
		if (0 != rightBtn) { this.rightBtn.setOnClickListener(rightClick); }
	}

	/**
	 * @param backListener 左侧按钮的点击事件
	 */
	public void initTitle(String title, int leftBtn, int rightBtn, final TitleBackListener backListener) {
		initTitle(title, leftBtn, rightBtn, (TitleImgClick) null);
		// Replaces the left button's listener so backListener receives the stored context and the
		// clicked view, instead of the Activity being finished.
		this.leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backListener.doClick(context, v);
			}
		});
	}

	/**
	 * @param titleColor 标题文字颜色
	 * @param leftBtn 左侧按钮图片资源，0则不显示
	 * @param bgColor 标题栏背景色
	 */
	public void initTitle(String title, int titleColor, int leftBtn, int bgColor) {
		// Unlike the other overloads, this one installs no default back icon, and a leftBtn of 0
		// hides the left button while keeping its space.
		setTitle(title);
		this.title.setTextColor(titleColor);
		if (0 != leftBtn) {
			setLeftBtn(leftBtn);
		} else {
			showLeftBtn(false);
		}
		setTitleBgColor(bgColor);
	}

}

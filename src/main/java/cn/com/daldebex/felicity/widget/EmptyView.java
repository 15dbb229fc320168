/*
 * Placeholder layout for lists with no content, inflated from view_list_empty_view, showing a tip
 * text with an optional drawable above it. Every constructor runs initView first, so tipsTextView
 * is found before any setTipsText call. The context is kept in a package-visible field because
 * LoginRedirectListener uses it to start the login screen. setTipsText attaches that listener when
 * it is given one exact tip string.
 */
package cn.com.daldebex.felicity.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;

@SuppressLint("InflateParams")
public class EmptyView extends LinearLayout {
	Context context;
	private TextView tipsTextView;

	public EmptyView(Context context) {
		super(context);
		initView(context);
	}

	public EmptyView(Context context, String text) {
		super(context);
		initView(context);
		setTipsText(text);

	}

	public EmptyView(Context context, String text, int drawableId) {
		super(context);
		initView(context);
		setTipsText(text, drawableId);

	}

	public EmptyView(Context context, int drawableId) {
		super(context);
		initView(context);
		setTipsText(drawableId);

	}
	
	public String getEmptyText(){
		// Returns the text the tip TextView currently shows.
		return tipsTextView.getText().toString();
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's views directly into this
		// LinearLayout, and the findViewById call below depends on that.
		inflater.inflate(R.layout.view_list_empty_view, this);

		tipsTextView = (TextView) findViewById(R.id.tipsText);

	}

	/**
	 * 设置提示文本内容，可以是任意信息， 如果有设置过图片，会在图片下方显示
	 * 
	 * @param text
	 */
	public void setTipsText(String text) {
		tipsTextView.setText(text);
		// Only this exact string makes the whole view clickable to open LoginActivity; other text
		// leaves any listener already set untouched.
		if (text.equals("登录之后可以体验更多哦~!")) {
			setOnClickListener(new LoginRedirectListener(this));
		}
	}
	
	/**
	 * 设置提示文本内容和图片展示,该方法在没有数据的时候使用
	 * 
	 * @param text
	 * @param resId
	 */
	public void setTipsText(String text, int resId) {
		setTipsText(text);
		Drawable drawable = getResources().getDrawable(resId);
		// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
		// minimum size first. The drawable goes in the top slot, above the text.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tipsTextView.setCompoundDrawables(null, drawable, null, null);
	}

	/**
	 * 设置提示文本图片
	 * 
	 * @param resId
	 */
	public void setTipsText(int resId) {
		// Works like the two-argument form but keeps the current text.
		Drawable drawable = getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tipsTextView.setCompoundDrawables(null, drawable, null, null);
	}
}

/*
 * Compound view that inflates a title label and an edit box into this LinearLayout. The XML
 * constructor reads the title from the styleable, and the setters forward to the two child views.
 */
package cn.com.solmetra.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;

/**
 * 自定义EditText控件 ，可以在布局文件中设置标题
 */
public class EditTextWithTitle extends LinearLayout {

	private TextView header;
	private EditText content;
	private String titleText;

	public EditTextWithTitle(Context context) {
		super(context);
		this.init(context);
	}

	@SuppressLint("Recycle")
	public EditTextWithTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init must run first so that header exists before the title is set.
		init(context);
		TypedArray attr = context.obtainStyledAttributes(attrs,
				R.styleable.EditTextWithTitle);
		// Index 0 is the first attribute of the EditTextWithTitle styleable; it is null when the
		// layout omits it, which leaves the label empty.
		titleText = attr.getString(0);
		DaldebexUtil.log("titleText:" + titleText);
		header.setText(titleText);
		attr.recycle();

	}

	/** 进行初始化，选择布局，获取组件，设置编辑框的左边距。 */
	private void init(Context context) {
		// The inflated children are attached directly to this view, so findViewById can find them.
		inflate(context, R.layout.edit_text_with_title, this);
		header = (TextView) findViewById(R.id.header);
		content = (EditText) findViewById(R.id.content);

		// The cast assumes the edit box sits in a LinearLayout; the margin of 20 is in pixels, not
		// dp.
		LayoutParams layoutParams = (LayoutParams) content.getLayoutParams();
		layoutParams.leftMargin = 20;
		content.setLayoutParams(layoutParams);

	}

	/** 获取编辑框的值。*/
	public String getMsg() {
		return content.getEditableText().toString();
	}

	/** 设置hint的值。*/
	public void setHintMsg(String hintMsg) {
		content.setHint(hintMsg);
	}

	/** 设置标题的值。*/
	public void setTitleText(String titleText) {
		header.setText(titleText);
	}
	
	public void setEditTextMsg(String text){
		content.setText(text);
	}
	public void setEditTextEnable(boolean isEnable){
		content.setEnabled(isEnable);
	}
	
	public void getFocusForEditText(){
		// Focusability is enabled first, since requesting focus on an unfocusable view has no
		// effect.
		content.setFocusable(true);
		content.setFocusableInTouchMode(true);
		content.requestFocus();
		content.requestFocusFromTouch();
	}
	
	public void setEditTextVisible(int visibility){
		content.setVisibility(visibility);
	}
}

/*
 * TextView that, each time its text is set, sets its line count from an estimate of characters per
 * line and then hands the text to TextView.
 */
package cn.com.daldebex.felicity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.com.daldebex.felicity.utils.Logger;
import cn.com.daldebex.felicity.utils.StringUtils;

public class BmTextView extends TextView {

	public BmTextView(Context context) {
		super(context);
	}

	public BmTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BmTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Null text is measured as "", but the original null is still passed to super.
		String str = text == null ? "" : text.toString();
		Logger.logVerbose("BmTextView", "textLength:"+ StringUtils.getCharLength(str));
		// 估算每行可容纳的字数，据此设置行数
		double num = Math.floor(getWidth() / (this.getTextSize() + this.getTextScaleX()));
		// The width is 0 before the first layout, which makes num 0; in that case the line count
		// is left as it was and only the text changes.
		if(num != 0){
			// For example, width 300, text size 28 and scale 1 give num = floor(300 / 29) = 10; a
			// getCharLength result of 25 then gives ceil(2.5) = 3 lines.
			double line = Math.ceil(StringUtils.getCharLength(str) / num);
			Logger.logWarning("BmTextView", "num/line:"+num);
			Logger.logError("BmTextView", "line_int:"+ (int)line);
			setLines((int)line);
		}
		
		super.setText(text, type);
	}
}

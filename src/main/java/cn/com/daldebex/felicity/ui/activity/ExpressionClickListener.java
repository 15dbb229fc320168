/*
 * Handles taps on ConsultActivity's expression grid. It reads the tapped item's name from the
 * adapter and either appends the matching smiley text to the activity's input box or, for the
 * delete item, removes the expression or the single character before the cursor. While the
 * keyboard button is visible, it ignores taps.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.com.daldebex.felicity.utils.SmileUtils;

import java.lang.reflect.Field;

/**
 * 表情点击事件
 */
class ExpressionClickListener implements AdapterView.OnItemClickListener {
	final ConsultActivity									activity;
	private final cn.com.daldebex.felicity.adapter.ExpressionAdapter	adapter;

	ExpressionClickListener(ConsultActivity activity,
			cn.com.daldebex.felicity.adapter.ExpressionAdapter expressionAdapter) {
		this.activity = activity;
		adapter = expressionAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String filename = adapter.getItem(position);
		try {
			// While this button shows, no tap inserts or deletes anything.
			if (activity.keyboardButton.getVisibility() == View.VISIBLE) {
				return;
			}
			if (filename != "delete_expression") { // 不是删除键，显示表情
				// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
				Class clazz = Class
						.forName("cn.com.daldebex.felicity.utils.SmileUtils");
				// The item name must match a public static String field of SmileUtils. Its value,
				// read with a null receiver, is the code that getSmiledText converts.
				Field field = clazz.getField(filename);

				activity.inputEditText
						.append(SmileUtils.getSmiledText(activity,
								(String) field.get(null)));
			} else { // 删除文字或者表情
				if (!TextUtils.isEmpty(activity.inputEditText.getText())) {

					int selectionStart = activity.inputEditText
							.getSelectionStart();// 获取光标的位置
					if (selectionStart > 0) {
						String body = activity.inputEditText.getText()
								.toString();
						String tempStr = body.substring(0, selectionStart);
						// Example: with text "ab[x]" and the cursor at 5, i is 2. If "[x]" is a
						// SmileUtils key, all three characters are deleted; otherwise only the
						// last one is.
						int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
						if (i != -1) {
							CharSequence cs = tempStr.substring(i,
									selectionStart);
							if (SmileUtils.containsKey(cs.toString()))
								activity.inputEditText.getEditableText()
										.delete(i, selectionStart);
							else
								activity.inputEditText.getEditableText()
										.delete(selectionStart - 1,
												selectionStart);
						} else {
							// There is no '[' before the cursor, so exactly one character goes.
							activity.inputEditText.getEditableText().delete(
									selectionStart - 1, selectionStart);
						}
					}
				}

			}
		} catch (Exception e) {
		}

	}

}

/*
 * A text field that regroups its content into blocks of four separated by spaces after every edit,
 * and reports the text with the spaces removed.
 */
package org.lorvovan.d3utils.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class NumberFormatEditext extends EditText implements TextWatcher {

	private static final int GROUP = 4;
	private boolean formatting;

	public NumberFormatEditext(Context context) {
		super(context);
		addTextChangedListener(this);
	}

	public NumberFormatEditext(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(this);
	}

	public String getTextString() {
		return getText().toString().replace(" ", "");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (formatting) {
			return;
		}
		String plain = s.toString().replace(" ", "");
		StringBuilder formatted = new StringBuilder();
		for (int i = 0; i < plain.length(); i++) {
			// Existing spaces are stripped first, so 12345678 and 1234 56 78 both become 1234
			// 5678.
			if (i > 0 && i % GROUP == 0) {
				formatted.append(' ');
			}
			formatted.append(plain.charAt(i));
		}
		if (!formatted.toString().equals(s.toString())) {
			// replace triggers afterTextChanged again; the flag makes that nested call return, and
			// the equality check skips writing unchanged text.
			formatting = true;
			s.replace(0, s.length(), formatted);
			formatting = false;
		}
	}
}

/*
 * Plain Dialog built with an explicit theme resource; it adds no behaviour.
 */
package cn.com.solmetra.android.widget;

import android.app.Dialog;
import android.content.Context;

public class Dialogs extends Dialog {
	public Dialogs(Context context, int theme) {
		super(context, theme);
	}
}

/*
 * Dialog built in code: a vertical, centered layout holding a purchase-required message and an OK
 * button that dismisses it.
 */
package cn.com.solmetra.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class pay_dialog extends Dialog {

	public pay_dialog(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// The padding is in raw pixels, so it looks smaller on dense screens.
		layout.setPadding(40, 40, 40, 40);
		TextView text = new TextView(context);
		text.setText("该功能需要购买后才能使用");
		layout.addView(text);
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(ok);
		// The content is set once here, so callers only need to call show.
		setContentView(layout);
	}
}

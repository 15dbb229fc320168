/*
 * Shows a confirmation dialog, sized to 80% of the screen width, that clears the cached data the
 * user ticks: chat messages, sound files with their music records, and images. The constructor
 * shows the dialog at once, and the OK button handler does all the work. A clear needs two taps of
 * OK within two seconds; the first tap only warns.
 */
package cn.com.daldebex.felicity.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.config.AppConstants;
import cn.com.daldebex.felicity.db.ChatDBHelper;
import cn.com.daldebex.felicity.db.MusicDBHelper;
import cn.com.daldebex.felicity.utils.FileUtils;

import java.io.File;

import org.lorvovan.d3utils.d3view.D3Dialog;
import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3Toast;

public class CleanCacheDialog extends D3Dialog {

	@D3View
	protected CheckBox radioMsg, radioSound, radioPic;

	@D3View(click="onClick")
	protected TextView btnOk;

	/**
	 * Time of the last warning tap in milliseconds; 0 means no tap yet, so the first tap always
	 * gets the warning.
	 */
	private long lastClearTime = 0;

	public CleanCacheDialog(Context context) {
		super(context);
		// The dialog is shown as soon as it is constructed, so callers need not call show().
		this.show();
	}

	@Override
	protected void onStart() {
		adjustWidth();
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_clean_cache);
	}

	public void onClick(View v) {
		if (v.getId() == btnOk.getId()) {
			// With nothing ticked, a toast explains the state and nothing is deleted or recorded.
			if (!radioMsg.isChecked() && !radioSound.isChecked() && !radioPic.isChecked()) {
				D3Toast.makeText(getContext(), "你没有选择任何内容，点返回取消");
			} else if (System.currentTimeMillis() - lastClearTime > 2000) {
				D3Toast.makeText(getContext(), "再按一次清除选定缓存");
				lastClearTime = System.currentTimeMillis();
			} else {
				if (radioMsg.isChecked()) {
					ChatDBHelper.getInstance(getContext()).getChatDao().deleteAll();
				}
				if (radioSound.isChecked()) {
					try {
						// A failure while deleting is only printed, so the music records are still
						// removed and the dialog still closes.
						FileUtils.deleteRecursively(new File(AppConstants.soundDir));
					} catch (Exception e) {
						e.printStackTrace();
					}
					MusicDBHelper.getInstance(getContext()).removeAll();
				}
				if (radioPic.isChecked()) {
					try {
						FileUtils.deleteRecursively(new File(AppConstants.imageDir));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				dismiss();
			}
		}
	}

	private void adjustWidth() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Example: a 1080-pixel-wide screen gives a 864-pixel dialog.
		params.width = (int) (dm.widthPixels * 0.8);
		getWindow().setAttributes(params);
	}

}

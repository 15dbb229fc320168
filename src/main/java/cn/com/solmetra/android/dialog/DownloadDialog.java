/*
 * Non-cancelable dialog that reports a download's total size and percentage. The constructor shows
 * it at once, which runs onCreate to find the views, and updateView then refreshes the text and
 * progress bar.
 */
package cn.com.solmetra.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;

public class DownloadDialog extends Dialog {
	
	private TextView total, persent;
	private ProgressBar progressBar;
	
	public DownloadDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		// Showing here triggers onCreate, so the views exist before any call to updateView.
		show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);
		setContentView(R.layout.dialog_download);
		total = (TextView) findViewById(R.id.total);
		persent = (TextView) findViewById(R.id.persent);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
	}
	
	/**
	 * 更新下载进度显示
	 * 
	 * @param total
	 *            文件总字节数
	 * @param persentage
	 *            下载百分比
	 */
	public void updateView(float total, int persentage) {
		
		// Converts bytes to megabytes rounded to two decimals. For example, 5,505,024 bytes gives
		// 5.25, then 525, then 5.25 again.
		float m = total / (1024.0f * 1024.0f);
		int i = Math.round(m * 100);
		m = i / 100f;
		
		this.total.setText("总共 " + m + "M");
		this.persent.setText(persentage + "%");
		progressBar.setProgress(persentage);
	}
	
}

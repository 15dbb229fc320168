/*
 * Drives an in-app update. The constructor either reports "no update" at once or builds a prompt
 * dialog. Pressing OK starts a DownloadManager download whose messages return to handleMessage
 * through a Handler on the clicking thread. That method drives a percent progress bar, then either
 * installs and reports true or shows a toast and reports false. The done flag lets only the first
 * final message act.
 */
package cn.com.daldebex.felicity.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import cn.com.daldebex.felicity.model.AppInfo;
import cn.com.daldebex.felicity.update.download.DownloadManager;

import org.lorvovan.d3utils.dialogs.TipsDialog;
import org.lorvovan.d3utils.widget.D3Toast;

import java.io.File;

public class UpdateDialog implements TipsDialog.OnBtnClickListener, Handler.Callback {
	private Context context;
	private AppInfo info;
	private UpdateCallback callback;
	private TipsDialog tipsDialog;
	private ProgressDialog progressDialog;
	private boolean done;

	public UpdateDialog(Context context, AppInfo info, UpdateCallback callback) {
		this.context = context;
		this.info = info;
		this.callback = callback;
		// A null info, or one without an update, reports false at once and leaves tipsDialog null,
		// which close tolerates.
		if (info == null || !info.isUpdate()) {
			callback.onUpdateChecked(false);
			return;
		}
		tipsDialog = new TipsDialog(context, "发现新版本：v" + info.getVersionName(), "立即更新", "以后再说", this, false);
	}

	@Override
	public void onBtnClick(TipsDialog.BtnWitch btn) {
		// Any button other than OK, such as the later button, just reports false.
		if (btn != TipsDialog.BtnWitch.okBtn) {
			callback.onUpdateChecked(false);
			return;
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setMessage("正在下载新版本...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		new DownloadManager(context, new Handler(this)).download(info.getUrl(), apkDir(context));
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Messages that arrive after completion or failure are consumed and ignored.
		if (done)
			return true;
		if (msg.what == 8193) {
			progressDialog.setProgress(msg.arg1);
			if (msg.arg1 >= 100) {
				done = true;
				close();
				install(context, info.getUrl());
				callback.onUpdateChecked(true);
			}
		} else if (msg.what == 8194) {
			done = true;
			close();
			D3Toast.makeText(context, "下载失败");
			callback.onUpdateChecked(false);
		}
		return true;
	}

	/** The folder the apk is downloaded to; AppUpdateTask downloads there too. */
	public static File apkDir(Context context) {
		File dir = context.getExternalFilesDir("update");
		return dir != null ? dir : new File(context.getFilesDir(), "update");
	}

	/** Opens the installer on the apk downloaded from url. */
	public static void install(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The file name is the text after the last '/' of url, so a url ending in /app-v2.apk maps
		// to apkDir/app-v2.apk. A url with no '/' is used whole.
		intent.setDataAndType(Uri.fromFile(new File(apkDir(context), url.substring(url.lastIndexOf('/') + 1))),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void close() {
		if (tipsDialog != null && tipsDialog.isShowing())
			tipsDialog.dismiss();
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	public void handleCancel() {
		close();
	}
}

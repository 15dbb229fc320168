/*
 * Offers an app update in an AlertDialog. When accepted, it downloads the apk with DownloadManager
 * into UpdateDialog's folder and shows progress in a DownloadDialog. A full download closes the
 * dialogs, opens the installer and reports true. A failure shows a toast and reports the force
 * flag. Every result reaches the listener through after, which posts it to the handler.
 */
package cn.com.solmetra.android.util;

import cn.com.daldebex.felicity.update.UpdateDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import cn.com.daldebex.felicity.index.vo.AppInfo;
import cn.com.daldebex.felicity.update.download.DownloadManager;
import cn.com.solmetra.android.dialog.DownloadDialog;
import cn.com.solmetra.android.net.UpdateDialogListener;


public class AppUpdateTask implements Handler.Callback {
	private Context context;
	private AppInfo info;
	private Handler handler;
	private UpdateDialogListener listener;
	private boolean force;
	private AlertDialog dialog;
	private DownloadDialog downloadDialog;
	private boolean done;

	public AppUpdateTask(Context context, AppInfo info, UpdateDialogListener listener, boolean force) {
		// This constructor shows the dialog at once. The five-argument one leaves calling
		// showUpdateDialog to the caller.
		this(context, info, new Handler(), listener, force);
		showUpdateDialog();
	}

	public AppUpdateTask(Context context, AppInfo info, Handler handler, UpdateDialogListener listener, boolean force) {
		this.context = context;
		this.info = info;
		this.handler = handler;
		this.listener = listener;
		// Either the caller or the server info can force the update. Forcing hides the later
		// button.
		this.force = force || (info != null && info.isForceUpdate());
	}

	private void after(final boolean flag) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.uploadDialogAfter(flag);
			}
		});
	}

	public void showUpdateDialog() {
		// No info, no URL, or a version code not above the installed one means there is nothing to
		// offer; for example, 12 against an installed 12.
		if (info == null || info.getUrl() == null || info.getVersionCode() <= Tools.getAppInfoVersionCode(context)) {
			after(false);
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("发现新版本：v" + info.getVersionName())
				.setMessage(info.getDes()).setCancelable(false)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						downloadDialog = new DownloadDialog(context);
						new DownloadManager(context, new Handler(AppUpdateTask.this)).download(info.getUrl(), UpdateDialog.apkDir(context));
					}
				});
		if (!force) {
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					after(false);
				}
			});
		}
		dialog = builder.show();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (done)
			return true;
		if (msg.what == 8193) {
			downloadDialog.updateView(0, msg.arg1);
			if (msg.arg1 >= 100) {
				done = true;
				disDialog();
				UpdateDialog.install(context, info.getUrl());
				after(true);
			}
		} else if (msg.what == 8194) {
			done = true;
			disDialog();
			AndroidUtil.toastShowNew("下载失败");
			// after(force) passes the force flag rather than false, so a forced update's listener
			// gets true even though nothing was installed.
			after(force);
		}
		return true;
	}

	public void disDialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		if (downloadDialog != null && downloadDialog.isShowing())
			downloadDialog.dismiss();
	}
}

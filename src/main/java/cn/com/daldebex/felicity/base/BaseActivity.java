/*
 * Base screen that registers each instance with the application when it is constructed and offers
 * shared helpers: a tagged loading dialog, a tips dialog, and a background download of an image
 * into app-private storage. showDialog keeps the fragment it shows in dialogFragment, and
 * closeDialog dismisses that same fragment, so the two calls are meant to be paired.
 */
package cn.com.daldebex.felicity.base;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import cn.com.daldebex.felicity.BaseApplication;
import org.lorvovan.d3utils.d3view.D3Activity;
import cn.com.solmetra.android.dialog.TipsDialog;
import cn.com.solmetra.android.widget.LoadDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseActivity extends D3Activity {
	protected DialogFragment dialogFragment;

	public BaseActivity() {
		BaseApplication.addActivity(this);
	}

	private String fileName = "test.jpg";

	public void showDialog() {
		showDialog("正在加载");
	}

	public void showDialog(String prompt) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// Removing any fragment already tagged "dialog" in the same transaction stops repeated
		// calls from stacking one loading dialog on top of another.
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		dialogFragment = LoadDialogFragment.getInstance(4, prompt);
		dialogFragment.show(ft, "dialog");
	}
	/**
	 * An empty or null URL deletes any earlier fenxiang.jpg. Otherwise the file is rewritten on a
	 * worker thread, so this method returns before the download ends and callers cannot assume the
	 * file is ready.
	 */
	public void MyTuPianXiZai(String entPicUrl) {
		final File entPicFile = new File(BaseActivity.this.getFilesDir(),
				"fenxiang.jpg");
		if (TextUtils.isEmpty(entPicUrl)) {
			if (entPicFile.exists())
				entPicFile.delete();
		} else {
			new Thread() {
				public void run() {
					InputStream input = null;
					FileOutputStream out = null;
					try {
						entPicFile.createNewFile();
						URL url = new URL("http://203.0.113.10/" + entPicUrl);
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.connect();
						input = conn.getInputStream();
						byte[] buffer = new byte[1024];
						out = new FileOutputStream(entPicFile);

						int i = 0;
						while ((i = input.read(buffer)) != -1) {
							out.write(buffer, 0, i);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// On any failure the file is deleted so that no partial image is left
						// behind.
						entPicFile.delete();
					} finally {
						try {
							if (out != null) {
								out.flush();
								out.close();
							}
							if (input != null)
								input.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
		}
	}

	public void closeDialog() {
		if (dialogFragment != null)
			dialogFragment.dismiss();
	}

	public void showTipsDialog(String msg, TipsDialog.OnOkBtnClickListener l) {
		new TipsDialog(msg, getSupportFragmentManager(), l);
	}

}

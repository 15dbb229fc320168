/*
 * When the download dialog's OK button is pressed, starts a MusicDownloadThread for the current
 * sound and records that sound's id in DaldebexApp.downloadProgress. It then sets the "正在下载" text
 * in both the lower and the top tips bars. Other buttons are ignored.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.app.MusicDownloadThread;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class DownloadDialogListener implements TipsDialog.OnBtnClickListener {
	final RegulateInfoHandler owner;

	DownloadDialogListener(RegulateInfoHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onBtnClick(TipsDialog.BtnWitch witch) {
		switch (witch) {
			case okBtn:
				new MusicDownloadThread(owner.activity, owner.activity.musicUrl, owner.activity.sound, owner.activity.handler).start();
				// 临时变量 记录正在下载的music的id
				DaldebexApp.downloadProgress = owner.activity.sound.getSoundId();
				owner.activity.setTipsBar("正在下载", false);
				// 上提示
				owner.activity.setTipsBarTop("正在下载", false);
				break;
			default:
				break;
		}
	}
}

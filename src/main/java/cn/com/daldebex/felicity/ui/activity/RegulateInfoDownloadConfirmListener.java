/*
 * Confirmation callback for downloading the current sound. OK starts a MusicDownloadThread with
 * the activity's music URL, sound and handler. It records the sound id in
 * DaldebexApp.downloadProgress and shows a downloading notice in both tips bars. Other buttons do
 * nothing.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.app.MusicDownloadThread;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class RegulateInfoDownloadConfirmListener implements TipsDialog.OnBtnClickListener {
    final RegulateInfoHandler handler;

    RegulateInfoDownloadConfirmListener(RegulateInfoHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onBtnClick(TipsDialog.BtnWitch witch) {
        switch (witch) {
        case okBtn:
            // 确认下载
            new MusicDownloadThread(handler.activity, handler.activity.musicUrl, handler.activity.sound, handler.activity.handler).start();
            DaldebexApp.downloadProgress = handler.activity.sound.getSoundId();
            handler.activity.setTipsBar("正在下载", false);
            handler.activity.setTipsBarTop("正在下载", false);
            break;

        default:
            break;
        }

    }
}

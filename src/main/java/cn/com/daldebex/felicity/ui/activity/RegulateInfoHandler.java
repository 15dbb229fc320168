/*
 * Applies playback and download events to the sound detail screen on the thread that created this
 * handler. Events are chosen by msg.what: 111 moves the position and 113 the buffer on both seek
 * bars. Code 112 sets the duration, marks the sound as current and logs a play, while 114 may
 * schedule a retry. Codes 666 and 667 report download progress, completion or failure, and 777
 * asks to confirm a download. Each view update is applied to both the normal and the top copy of a
 * control.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.api.MusicApi;
import cn.com.daldebex.felicity.utils.DateUtils2;
import cn.com.daldebex.felicity.utils.Logger;
import cn.com.daldebex.felicity.utils.NetworkUtils;
import cn.com.daldebex.felicity.utils.StringUtils;

import java.text.DecimalFormat;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class RegulateInfoHandler extends Handler {
    final RegulateInfoActivity activity;

    RegulateInfoHandler(RegulateInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 111:
        {
            // arg1 carries the playback position. It becomes the seek bar progress and, formatted,
            // the elapsed-time text.
            activity.seekBar.setProgress(msg.arg1);
            activity.timeCount.setText(DateUtils2.formatDuration(msg.arg1));
            activity.seekBarTop.setProgress(msg.arg1);
            activity.timeCountTop.setText(DateUtils2.formatDuration(msg.arg1));
            break;
        }

        case 114:
            Logger.logDebug("RegulateInfoActivity", "Msg_Player_Finished");
            // A retry is scheduled 500 ms later only when playback stopped within 100 of the seek
            // bar's max. For example, with max 180000, progress 179950 retries but 120000 does
            // not.
            if (activity.seekBar.getProgress() > activity.seekBar.getMax() - 100) {
                new Handler().postDelayed(new RegulateInfoRetryTask(
                        RegulateInfoHandler.this), 500);
            }
            break;

        case 112:
            activity.dismissLoadingDialog();
            DaldebexApp.currentSound = activity.sound; //赋值代表当前播放音乐
            activity.btnPlay.setImageResource(R.drawable.player_state_stop_small);
            activity.btnPlayTop.setImageResource(R.drawable.player_state_stop_small);
            // The player's duration becomes the max of both seek bars. The positions from code 111
            // and the buffer values from code 113 are therefore drawn on that same scale.
            int duration = activity.player.getDuration();
            activity.timeSum.setText(DateUtils2.formatDuration(duration));
            activity.seekBar.setMax(duration);
            activity.timeSumTop.setText(DateUtils2.formatDuration(duration));
            activity.seekBarTop.setMax(duration);
            //加统计首次播放，音乐编号，计数
            MusicApi.getInstance(activity.getHttpHelper()).addPlayMusicRecord(activity.sound.getSoundId());
            break;

        case 113:
            // The buffered position is kept on the activity as well as drawn as the secondary
            // progress of both bars.
            activity.bufferedPosition = msg.arg1;
            activity.seekBar.setSecondaryProgress(activity.bufferedPosition);
            activity.seekBarTop.setSecondaryProgress(activity.bufferedPosition);
            break;

        case 667:
            activity.setTipsBar("下载失败，请重试", false);
            activity.setTipsBarTop("下载失败，请重试", false);
            // 恢复
            activity.btnDowloadTop.setEnabled(true);
            activity.btnDowload.setEnabled(true);//失败就不用判断了
            break;

        case 666:
            new Bundle();
            Bundle bundle = msg.getData();
            if (!bundle.getBoolean("extra_is_finish")) { // 如果下载没有完成
                Logger.logWarning("RegulateInfoActivity", "percent" + bundle.getFloat("extra_download_percent"));
                DecimalFormat df = new DecimalFormat("######0.00");
                // The file length in bytes becomes megabytes, and the percent is a fraction of it.
                // So 5242880 bytes at 0.5 shows 2.50/5.00M.
                float fileSize = bundle.getFloat("extra_filelength")
                        / (1024 * 1024);
                float downloadMb = bundle.getFloat("extra_download_percent")
                        * fileSize;
                activity.tipsBarText.setText("正在下载：" + df.format(downloadMb) + "/"
                        + df.format(fileSize) + "M");
                activity.tipsBarTextTop.setText("正在下载：" + df.format(downloadMb) + "/"
                        + df.format(fileSize) + "M");
            } else { // 下载完成
                activity.setTipsBar("下载完成，你可以在我的音频里查看", true);
                activity.setTipsBarTop("下载完成，你可以在我的音频里查看", true);
                // isDownloaded becomes true only when the bundle reports the download as finished.
                activity.isDownloaded = true;
                Logger.logWarning("RegulateInfoActivity", "done,localUrl:" + StringUtils.getMusicLocalUrl(activity.sound.getFilePath()));
                // If a sound is playing, playback switches to the local file and resumes from the
                // seek bar's current position.
                if(DaldebexApp.isPlaying)
                    activity.player.playUrl(StringUtils.getMusicLocalUrl(activity.sound.getFilePath()), activity.seekBar.getProgress());
            }
            break;

        case 777:
            activity.dismissLoadingDialog();
            // contentLength is cast to float before dividing, so sizes under one megabyte keep
            // their fraction. For example, 524288 bytes shows as 0.50MB.
            float fileSize = (float) activity.contentLength / (1024 * 1024);
            DecimalFormat df = new DecimalFormat("######0.00");
            // On Wi-Fi, OK goes to RegulateInfoDownloadConfirmListener. Otherwise the dialog warns
            // about mobile data and uses DownloadDialogListener instead.
            if (NetworkUtils.isWifiConnected(activity))
                new TipsDialog(activity, "音频大小为：" + df.format(fileSize) + "MB \n确认下载？", new RegulateInfoDownloadConfirmListener(RegulateInfoHandler.this));
            else
                new TipsDialog(activity, "音频大小为：" + df.format(fileSize) + "MB \n你未连接WiFi，会耗费一定流量，确认下载？", new DownloadDialogListener(RegulateInfoHandler.this));
            break;
        default:
            break;
        }
    }
}

/*
 * Plays one music item passed in the launching intent's extras, from a saved local mp3 when one
 * exists and otherwise streamed from the server, and lets the user bookmark and download it,
 * comment on it and share it. onCreate reads the item, wires the seek bar, builds the Player and
 * reports one play to the server. The play button starts a MusicThread that shares the handler;
 * that handler's 888 messages move the seek bar and times, and its DOUBLETIME messages seek. A
 * download runs markMusic, then onTaskSuc or onTaskFail, then getFileLenght, then a size prompt,
 * then LoadMusicCache, whose progress messages come back to the same handler. The flags
 * isReplayMusic, isPlayMusic, biaoji and isMusicCacheDone carry the play and cache state between
 * these steps.
 */
package cn.com.daldebex.felicity.EmotionalTraining;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.EmotionalTraining.Vo.Music;
import cn.com.daldebex.felicity.EmotionalTraining.Vo.MusicInfo;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.SConstants;
import cn.com.daldebex.felicity.base.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.base.BaseResult;
import cn.com.daldebex.felicity.comment.ShowCommentDialog;
import cn.com.daldebex.felicity.confide.MusicThread;
import org.lorvovan.d3utils.d3view.D3View;
import cn.com.solmetra.android.dialog.DownloadDialog;
import cn.com.solmetra.android.dialog.TipsDialog;
import cn.com.solmetra.android.util.DaldebexUtil;
import cn.com.solmetra.android.util.FileUtil;
import cn.com.solmetra.android.util.LoadMusicCache;
import cn.com.solmetra.android.util.Player;
import cn.com.solmetra.android.widget.D3Toast;
import cn.com.solmetra.android.widget.ShareMenuDialog;
import cn.com.solmetra.android.widget.ttesmRoundImageView;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PlayMusicActivity extends BaseHttpTaskActivity {
    /**
     * Used only as a Message.what code, posted once the file length lookup ends. It must stay
     * distinct from DOUBLETIME, 888 and LoadMusicCache.CACHEPROGRESS, or the handler would take
     * the wrong branch.
     */
    public static final int CACHEFILESIZE = 3; //缓存文件的大小
    /**
     * Message.what code for a user seek, with the target position in arg2.
     */
    private static final int DOUBLETIME = 1;
    @D3View
    protected ttesmRoundImageView musicPic;
    @D3View
    protected TextView musicName;
    @D3View
    protected TextView musicInfo;
    @D3View
    protected TextView startTime;// 开始时间
    @D3View
    protected TextView endTime;// 结束时间
    @D3View
    protected SeekBar seekBar;
    @D3View(click = "onClick")
    protected ImageView share;
    @D3View(click = "onClick")
    protected ImageView download;
    @D3View(click = "onClick")
    protected ImageView comment;
    @D3View(click = "onClick")
    protected ImageView playMusic;
    @D3View(click = "onClick")
    protected Button back;
    @D3View
    protected TextView professorName; // 教授姓名
    private DialogFragment shareDialog;
    private String shareUrl; // 分享地址
    private MusicThread musicthread;
    private Music music;
    /**
     * Total length in milliseconds, read from the player right after playback starts. The handler
     * uses it as the seek bar maximum and the end time.
     */
    private int bofangtime;
    private String playerUrl;
    private Player player;
    private String tipMsg;
    /**
     * 1 after playMid starts playback, 0 after it stops or after completion. Only while it is 0
     * does the non-Wi-Fi branch offer to start playback.
     */
    private int biaoji = 0;
    private String songtitle;
    /**
     * False until the first playMid call and again after completion. While it is true, the play
     * button goes to the pause branch instead of starting a new MusicThread.
     */
    private boolean isReplayMusic = false;
    /**
     * Flipped by each press in the pause branch. True after a press that showed the play icon.
     */
    private boolean isPlayMusic = false;
    private boolean isShowCacheToast = true;// 是否显示歌曲缓冲中toast
    /**
     * Public static and never read in this class. It is set true in onCreate and false on the back
     * button and in onDestroy.
     */
    public static boolean isDownLoadMusicCache = true;
    /**
     * True when a saved file existed at load time or LoadMusicCache reports done. For a streamed
     * item, a drag switches to the cache path only while this is true, and then clears it.
     */
    public boolean isMusicCacheDone = false;// 给判定缓冲要用
    /**
     * Records whether the saved mp3 existed when the page loaded. When true, every seek reloads
     * from the cache path.
     */
    private boolean isExist = false;
    public DownloadDialog downloadDialog; //下载框
    /**
     * Written by the background thread in getFileLenght and read on the main thread in the
     * CACHEFILESIZE case. HttpURLConnection returns -1 when the server gives no length, and the
     * value stays unchanged if the connection throws.
     */
    private int len = 0; //文件大小

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key stops playback and resets the icon before finishing, and still passes the
        // event to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (player != null && player.isPalying()) {
                playMusic.setBackground(getResources().getDrawable(
                        R.drawable.read_play));
                player.stop();
            }
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_bofang);
        // The static flag is reset on every creation because back and onDestroy clear it.
        isDownLoadMusicCache = true;
        Bundle extras = new Bundle();
        extras = getIntent().getExtras();
        // The intent must carry a serializable "music" extra. initPlayData and addPlayNum
        // dereference it straight away.
        if (extras != null) {
            if (extras.containsKey("music")) {
                music = (Music) extras.getSerializable("music");
            }
        }
        // The seek listener touches player only on user drags, so it can be wired before
        // initPlayData creates the Player.
        InintViewListiner();// 监听事件
        initPlayData();// 初始化播放文件
        addPlayNum();// 播放次数加1
    }

    @Override
    public void onTaskSuc(String url, Object obj) {
        // Only the bookmark response is handled here; the play-count response is ignored. Success
        // leads to the size lookup, unless the mp3 is already saved.
        if (url.equals("http://203.0.113.10/DaldebexAPI/operateUserAction.action")) {
            D3Toast.makeText("收藏成功");
            if (!FileUtil.isFileExist(SConstants.music_save_url + music.getId() + ".mp3")) {
                getFileLenght(playerUrl);
            } else {
                closeDialog();
            }
        }
    }

    @Override
    public void onTaskFail(String url, String errMsg) {
        if (url.equals("http://203.0.113.10/DaldebexAPI/operateUserAction.action")) {
            // This error text means the item was already bookmarked. The download still goes ahead
            // when the file is not yet on disk.
            if (errMsg.equals("不能进行重复操作")) {
                if (FileUtil.isFileExist(SConstants.music_save_url + music.getId() + ".mp3")) {
                    closeDialog();
                    new TipsDialog("该音频已下载完成！\n你可以在我的收藏中查看。", getSupportFragmentManager(), null);
                } else {
                    getFileLenght(playerUrl);
                }
            } else {
                closeDialog();
                D3Toast.makeText("操作失败");
            }
        } else {
            closeDialog();
            D3Toast.makeText("操作失败");
        }
    }

    /**
     * @Title: initPlayData
     * @Description: 页面数据初始化
     * @return void
     */
    private void initPlayData() {
        closeDialog();
        professorName.setText("来自: " + music.getProfessor());// 名称
        musicInfo.setText(music.getMusicDes() + "");// 描述
        musicName.setText(music.getTitle()); // 音乐标题
        songtitle = music.getTitle(); //分享标题
        shareUrl = "http://share.example/" + music.getShareURL();
        isShowCacheToast = true;
        // A saved copy at SConstants.music_save_url + id + ".mp3" takes priority over the server
        // path. For id 42 that is music_save_url followed by "42.mp3".
        if (FileUtil.isFileExist(SConstants.music_save_url + music.getId() + ".mp3")) {
            playerUrl = SConstants.music_save_url + music.getId()
                    + ".mp3";
            isExist = true;
            isMusicCacheDone = true;
        } else {
            isMusicCacheDone = false;
            playerUrl = "http://203.0.113.10/"
                    + music.getFilePath();
        }
        // A single Player is built per page with the chosen URL. playerUrl is also what
        // getFileLenght and LoadMusicCache download later.
        player = new Player(this, playerUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);// 友盟应用计数pause
    }

    @Override
    protected void onResume() {

        super.onResume();
        MobclickAgent.onResume(this);// 友盟应用计数resume
    }

    public void onDestroy() {
        super.onDestroy();
        // Stops the progress thread and the player before the reference is dropped.
        if (musicthread != null) {
            musicthread.stopThread();
        }
        if (player != null) {
            player.stop();
        }
        player = null;
        try {
            isDownLoadMusicCache = false;
            BaseApplication.imageLoader.clearMemoryCache();
            // Any exception during cleanup is caught and ignored.
            System.gc();
        } catch (Exception e) {

        }
    }

    /**
     * 为每个播放的文件加1
     */
    private void addPlayNum() {
        // Runs once per page creation, so reopening the page counts as another play.
        executeHttpTask("http://203.0.113.10/app_set_sencemusic_play.jsp", new String[]{"uid",
                        "musicId"},
                new String[]{BaseApplication.getUid(), music.getId() + ""},
                MusicInfo.class);
    }

    /**
     * @Description: 音乐加入收藏
     * @return void
     */
    private void markMusic() {
        showDialog();
        // The progress dialog shown here stays open until onTaskFail, the CACHEFILESIZE case or
        // closeDialog in onTaskSuc closes it.
        executeHttpTask("http://203.0.113.10/DaldebexAPI/operateUserAction.action",
                new String[]{"uid", "objId", "type", "operate", "action"},
                new String[]{BaseApplication.getUid(), music.getId() + "", "1", "1", "1"}, BaseResult.class);
    }

    /**
     * 播放音乐
     */
    private void playMid() {
        if (player != null) {
            // Each call toggles between stop and play. Both branches set isReplayMusic, so later
            // button presses use the pause branch.
            if (player.isPalying()) { // 如果正在播放
                player.stop();
                playMusic.setBackground(getResources().getDrawable(
                        R.drawable.read_play));
                biaoji = 0;
                isReplayMusic = true;
            } else {

                playMusic.setClickable(true);
                player.play();
                playMusic.setBackground(getResources().getDrawable(
                        R.drawable.pause_play));
                biaoji = 1;
                isReplayMusic = true;
            }
        }
    }

    /**
     * @Title: toTime
     * @Description: 把播放时间转换成字符串
     */
    public String toTime(int time) {

        // Integer division drops leftover milliseconds, and only minutes and seconds are printed.
        // For example, 3,725,000 ms gives 3725 s, seconds 5 and minutes 62 % 60 = 2, so the result
        // is "02:05".
        int totalSeconds = time / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return String.format("%02d:%02d", minutes, seconds);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playMusic:// 音频播放按钮
                // This is true only while a Wi-Fi network is connected, so mobile data takes the
                // prompt branch.
                boolean flag = checkNetworkAvailable(PlayMusicActivity.this);
                if (flag) {
                    // The first press, or the first after completion, starts a new MusicThread and
                    // playback. bofangtime is read only after playMid has started the player.
                    if (!isReplayMusic) {
                        D3Toast.makeText("正在缓冲");
                        playMusic.setClickable(false);
                        musicthread = new MusicThread(player, handler);
                        musicthread.start();
                        playMid();
                        bofangtime = player.getplayLong();
                    } else {
                        if (!isPlayMusic) {
                            player.pause();
                            playMusic.setBackground(getResources().getDrawable(
                                    R.drawable.read_play));
                            isPlayMusic = true;
                        } else {
                            player.pause();
                            playMusic.setClickable(true);
                            playMusic.setBackground(getResources().getDrawable(
                                    R.drawable.pause_play));
                            isPlayMusic = false;
                        }
                    }
                } else {
                    // The data-usage prompt is shown only while biaoji is 0, which playMid and
                    // completion set when not playing. Accepting it plays as the Wi-Fi path does,
                    // with a MusicThread for the times.
                    if (biaoji == 0) {
                        showTipsDialog("当前网络状态并非WiFi，继续播放会耗费流量，是否继续播放？", new TipsDialog.OnOkBtnClickListener() {
                            @Override
                            public void onOkBtnClick() {
                                showDialog("缓冲中……");
                                musicthread = new MusicThread(player, handler);
                                musicthread.start();
                                playMid();
                                bofangtime = player.getplayLong();
                                closeDialog();
                            }
                        });
                    }
                }
                break;
            case R.id.back:// 返回
                // Playback stops before finishing, and the static cache flag is cleared.
                if (player != null && player.isPalying()) {
                    playMusic.setBackground(getResources().getDrawable(R.drawable.read_play));
                    player.stop();
                }
                isDownLoadMusicCache = false;
                finish();
                break;
            case R.id.comment: // 评论
                new ShowCommentDialog(music, getSupportFragmentManager());
                break;
            case R.id.download: // 收藏
                markMusic();
                break;
            case R.id.share:// 分享
                showShare();// 分享
                break;
        }
    }

    /**
     * The name says any network, but the method returns true only if some connected network is of
     * Wi-Fi type. It returns on the first match and returns false when the service or list is
     * null.
     */
    public static boolean checkNetworkAvailable(Context context) {
        boolean is = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni[] = cm.getAllNetworkInfo();
            if (ni != null) {
                for (int i = 0; i < ni.length; i++) {
                    if (ni[i].getState() == NetworkInfo.State.CONNECTED) {
                        NetworkInfo netWorkInfo = ni[i];
                        if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            is = true;
                            return is;
                        }
                    }
                }
            }
        }
        return is;
    }

    /**
     * @Title: showShare
     * @Description: 分享
     * @return void
     */
    private void showShare() {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(
                "share_dialog");
        // Removing an earlier dialog with the same tag keeps only one share menu on screen.
        if (prev != null) {
            ft.remove(prev);
        }
        shareDialog = new ShareMenuDialog();
        Bundle args = new Bundle();
        // The share page URL is passed under the "musicFilePath" key and read by ShareMenuDialog.
        args.putString("musicFilePath", shareUrl);
        args.putString("songtitle", songtitle);
        shareDialog.setArguments(args);
        shareDialog.show(ft, "share_dialog");
        DaldebexUtil.log("ETMyPlayMusicActivity:" + shareUrl);
    }

    /**
     * Unlike checkNetworkAvailable, this looks only at the active network and returns false when
     * there is none.
     */
    private static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * @Title: InintViewListiner
     * @Description: 组件监听器
     * @return void
     */
    private void InintViewListiner() {
        tipMsg = "";
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only drags by the user act; progress set by the handler is ignored. The seek bar
                // value is in milliseconds because its maximum is bofangtime.
                if (fromUser) {
                    if (isExist) {
                        player.setMediaUrl(DaldebexUtil.getMusicCachePath(music.getId()), true, progress);
                    } else {
                        if (isMusicCacheDone) {
                            player.setMediaUrl(DaldebexUtil.getMusicCachePath(music.getId()), true, progress);
                            // The switch to the cache path happens once. Clearing the flag makes
                            // later drags on a streamed item only seek, until another
                            // CACHEPROGRESS message reports the cache done.
                            isMusicCacheDone = false;
                            isShowCacheToast = false;
                        } else {
                            if (isShowCacheToast) {
                                D3Toast.makeText("努力缓冲中...");
                            }
                        }
                    }
                    Message message = new Message();
                    message.arg2 = progress;
                    message.what = DOUBLETIME;
                    // Calling handleMessage directly runs seekTo at once on the UI thread instead
                    // of queueing the message. It runs even when no cache switch happened.
                    handler.handleMessage(message);
                }
            }
        });
    }

    /**
     * The Handler() constructor with no arguments binds to the looper of the creating thread. That
     * is the main thread here, so the background threads can safely post UI updates through it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int duration;
            switch (msg.what) {
                case DOUBLETIME:
                    player.mediaPlayer.seekTo(msg.arg2);
                    break;
                case 888:
                    // arg1 holds the current position in milliseconds.
                    duration = msg.arg1;
                    Log.i("ETMyBoFangFragment", "Shine" + msg.arg1);
                    endTime.setText("" + toTime(bofangtime));
                    seekBar.setMax(bofangtime);
                    seekBar.setProgress(duration);
                    startTime.setText("" + toTime(duration));
                    // Completion is detected when less than a second remains. For example,
                    // bofangtime 180000 and position 179400 leave 600 ms, which formats as
                    // "00:00". The three flags are then reset so the next press starts afresh.
                    if (toTime(bofangtime - duration).equals("00:00")) {
                        System.out.println("时间差："
                                + toTime(bofangtime - duration));
                        startTime.setText("播放完成");
                        playMusic.setBackground(getResources().getDrawable(
                                R.drawable.read_play));
                        isReplayMusic = false;
                        biaoji = 0;
                        isPlayMusic = false;
                    }
                    break;
                case LoadMusicCache.CACHEPROGRESS:
                    Bundle data = new Bundle();
                    data = msg.getData();
                    // Reads the done flag, the file length and the percentage from the message
                    // bundle. downloadDialog must already exist, because it is created in the
                    // prompt just before LoadMusicCache starts.
                    isMusicCacheDone = data.getBoolean("MUSICCACHE_DONE");
                    downloadDialog.updateView(data.getFloat("filelength"), data.getInt("per"));
                    if (isMusicCacheDone) {
                        isShowCacheToast = false;
                        new TipsDialog("下载完成！\n你可以在我的收藏中查看。", getSupportFragmentManager(), null);
                        downloadDialog.dismiss();
                    } else {
                        isShowCacheToast = true;
                    }
                    break;
                case CACHEFILESIZE: //网络判定下载
                    closeDialog();
                    // Bytes are converted to megabytes and rounded to two decimals. For example,
                    // len 2,500,000 gives about 2.3842, and Math.round(238.42) / 100f gives 2.38.
                    // A len of -1 shows as 0.0.
                    float mb = len / (1024f * 1024f);
                    boolean isWifi = isWifi(PlayMusicActivity.this);
                    // Both branches start the same download; only the prompt text changes with the
                    // network type.
                    if (isWifi) {
                        showTipsDialog("音频文件大小为" + (Math.round(mb * 100) / 100f) + "MB，\n是否下载？", new TipsDialog.OnOkBtnClickListener() {
                            @Override
                            public void onOkBtnClick() {
                                downloadDialog = new DownloadDialog(PlayMusicActivity.this);
                                LoadMusicCache load = new LoadMusicCache(playerUrl, music.getId() + ".mp3", handler);
                                load.start();
                            }
                        });

                    } else {
                        showTipsDialog("音频文件大小为" + (Math.round(mb * 100) / 100f) + "MB，\n当前网络状态并非WiFi，继续播放会耗费流量，是否下载？", new TipsDialog.OnOkBtnClickListener() {
                            @Override
                            public void onOkBtnClick() {
                                downloadDialog = new DownloadDialog(PlayMusicActivity.this);
                                LoadMusicCache load = new LoadMusicCache(playerUrl, music.getId() + ".mp3", handler);
                                load.start();
                            }
                        });
                    }
                    break;
            }
        }
    };

    //通过开启线程获取要下载的文件的大小
    private void getFileLenght(final String url) {
        new Thread() {
            public void run() {
                try {
                    URL fileUrl = new URL(url);
                    // Opening the connection and reading the Content-Length header is enough to
                    // learn the size.
                    HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
                    len = conn.getContentLength();
                } catch (MalformedURLException e) {
                    return;
                } catch (IOException e) {
                    return;
                } finally {
                    // The finally block posts CACHEFILESIZE even after a failure. The size prompt
                    // therefore always appears, using whatever len holds.
                    handler.sendEmptyMessage(CACHEFILESIZE);
                }
            }
        }.start();
    }
}

/*
 * Streams audio from a URL with MediaPlayer and reports to a Handler: 111 position ticks from
 * PlayerProgressThread, 112 when prepared, 113 buffered milliseconds and 114 on completion.
 * Playback starts in onPrepared after an asynchronous prepare, then seeks to a saved offset if one
 * was given. The shared DaldebexApp.isPlaying flag is set in start and cleared in stop, pause and
 * prepare, and it keeps the progress thread looping. Audio focus loss and phone calls pause
 * playback, and wantsPlaying decides whether it resumes afterward.
 */
package cn.com.daldebex.felicity.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.utils.Logger;

import java.io.IOException;

public class MusicPlayer extends MediaPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {

    /**
     * Cleared when a ringing or active call pauses playback; the idle state restarts play only
     * while it is false.
     */
    private boolean resumeAllowed = true;
    private String dataUrl;
    Handler handler;
    private CallStateListener phoneStateListener;
    private TelephonyManager telephonymanager;
    private AudioManager audioManager;
    private AudioFocusListener focusListener;
    /**
     * Start offset in milliseconds, saved before prepareAsync and read by PreparedListener; 0
     * means play from the beginning.
     */
    private int seekPosition;
    private boolean wantsPlaying = false; //应用服务取得音频焦点后是否要继续播放

    private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger.logWarning("MusicPlayer", "focusChange:" + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Regaining focus resumes only if playback is still wanted; pause keeps
                    // wantsPlaying true, while stop clears it.
                    if (wantsPlaying) {
                        start();
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    pause();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                default:
                    if (isPlaying()) {
                        pause();
                    }
                    break;
            }

        }

    }

    /**
     * Leaves the data URL, handler, managers and listeners unset; only the three-argument
     * constructor wires them.
     */
    public MusicPlayer() {
        super();
    }

    public MusicPlayer(Context context, String dataUrl, Handler messageHandler) {
        super();
        this.dataUrl = dataUrl;
        this.handler = messageHandler;

        phoneStateListener = new CallStateListener();
        focusListener = new AudioFocusListener();
        telephonymanager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        telephonymanager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        try {
            setAudioStreamType(AudioManager.STREAM_MUSIC);
            setOnBufferingUpdateListener(this);
            setOnCompletionListener(this);
            setOnPreparedListener(new PreparedListener());
        } catch (Exception e) {
            Logger.logException("MusicPlayer", "error", e);
        }
    }

    public void setWantsPlaying(boolean wantsPlaying) {
        this.wantsPlaying = wantsPlaying;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void play() {
        playFromPosition(0);
    }

    /**
     * reset returns the player to the idle state, the only state in which setDataSource is
     * allowed, so a player that has already played can load again. seekPosition is set before
     * prepareAsync because onPrepared reads it.
     */
    private void playFromPosition(int position) {
        try {
            reset();
            setDataSource(dataUrl);
            seekPosition = position;
            prepareAsync();
            setOnPreparedListener(new PreparedListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A nonzero position is sought once prepared. The overridden seekTo also calls start() when not
     * playing.
     */
    public void playUrl(String url, int position) {
        try {
            reset();
            setDataSource(url);
            seekPosition = position;
            prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only a completion past 10 ms of playback sends 114, so a completion reported at position
        // 0 sends nothing.
        if (mp.getCurrentPosition() > 10) {
            // notify the handler that playback has completed
            handler.sendEmptyMessage(114);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Logger.logDebug("MusicPlayer", "buffering:" + (this.getDuration() * percent / 100));
        Message msg = new Message();
        msg.what = 113;
        // Converts the buffered percentage to milliseconds: a 200000 ms track at 50% gives 100000.
        // The int product stays in range for durations up to about 21 million ms.
        msg.arg1 = (this.getDuration() * percent / 100);
        handler.sendMessage(msg);
    }

    @Override
    public void start() throws IllegalStateException {
        // The flag is raised before the progress thread starts because the thread exits as soon as
        // it reads the flag as false.
        DaldebexApp.isPlaying = true;
        wantsPlaying = true;
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        new PlayerProgressThread(this).start();
        super.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        // Clearing wantsPlaying keeps focus gain and the end of a call from restarting a stopped
        // player.
        DaldebexApp.isPlaying = false;
        wantsPlaying = false;
        super.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        // Only isPlaying is cleared, which ends the progress loop; wantsPlaying stays as it was so
        // a later resume can happen.
        DaldebexApp.isPlaying = false;
        super.pause();
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        DaldebexApp.isPlaying = false;
        super.prepare();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        DaldebexApp.isPlaying = false;
        super.prepareAsync();
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        // Seeking while paused or not yet started starts playback first, so a seek also resumes
        // play.
        if (!isPlaying()) {
            this.start();
        }
        super.seekTo(msec);
    }

    private final class PreparedListener implements OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            Logger.logDebug("MusicPlayer", "onPrepared");
            // 112 is queued before start launches the progress thread, so the handler gets it
            // before any position tick. A saved offset above 0, such as 30000 passed to playUrl,
            // is applied right after start.
            handler.sendEmptyMessage(112);

            start();

            if (seekPosition > 0) {
                seekTo(seekPosition);
            }
        }
    }

    private class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNo) {
            switch (state) {
                // Ringing and off-hook both pause only a playing player and mark the pause as
                // caused by a call; an exception from the state checks ends handling of that
                // event.
                case TelephonyManager.CALL_STATE_RINGING:
                    Logger.logDebug("MusicPlayer", "来电:stop play");
                    try {
                        if (isPlaying()) {
                            pause();
                            resumeAllowed = false;
                        }
                    } catch (Exception e) {
                        break;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Logger.logDebug("MusicPlayer", "正在通话中:stop play");
                    try {
                        if (isPlaying()) {
                            pause();
                            resumeAllowed = false;
                        }
                    } catch (Exception e) {
                        break;
                    }
                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    Logger.logDebug("MusicPlayer", "空闲");
                    try {
                        // On return to idle, play restarts only if a call paused it and playback
                        // is still wanted, and resumeAllowed is reset before the restart attempt.
                        if (!resumeAllowed) {
                            resumeAllowed = true;
                            if (wantsPlaying) {
                                try {
                                    start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        break;
                    }
                    break;
            }
        }
    }

    @Override
    public void release() {
        // The player is released first, then focus is given up and the call listener removed;
        // telephonymanager is null only when the no-argument constructor was used.
        super.release();
        audioManager.abandonAudioFocus(focusListener);
        if (telephonymanager != null) {
            telephonymanager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

}

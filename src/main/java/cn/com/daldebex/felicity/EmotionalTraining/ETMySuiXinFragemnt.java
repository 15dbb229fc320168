/*
 * Plays one scene music track picked by the server. On creation it requests a track (task 2001),
 * shows its title, host and picture, and points the Player at its file. The play button starts
 * playback directly on WiFi or once playback has begun; otherwise it asks for confirmation first.
 * Each accepted press also reports a play (task 2002) with the current track id. The shuffle
 * button fetches again and flags the next response to start playing. A MusicThread feeds progress
 * messages to the handler, which moves the seek bar and resets the play flags when the track ends.
 */
package cn.com.daldebex.felicity.EmotionalTraining;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.Player;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.ttesmRoundImageView;

import com.tencent.mm.sdk.platformtools.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ETMySuiXinFragemnt extends BaseActivity implements View.OnTouchListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener
{

    private BaseActivity superActivity;
    private LayoutInflater mInflater;
    private MusicThread musicthread;
    /**
     * Counts playMid calls since the last track end. Zero means nothing has started, so the next
     * play press goes through the WiFi check and the start path; the handler sets it back to zero
     * when a track finishes.
     */
    private int bofangbioaji = 0;
    /**
     * Pause toggle used once playback has started: a press at 0 switches to the read_play icon and
     * sets 1, and a press at 1 restores the pause_play icon and sets 0.
     */
    private int xiaobiaoji = 0;
    /**
     * Set to 1 after playMid started the player and to 0 after it stopped it or the track ended;
     * the non-WiFi dialog is offered only while it is 0.
     */
    private int biaoji = 0;
    /**
     * Track id from the last 2001 response, sent as musicId in the 2002 play report; it stays 0
     * until a response sets it.
     */
    private int ids;
    /**
     * Set by the shuffle button so that the next 2001 response starts playback instead of only
     * loading the track.
     */
    private boolean suijiPending = false;
    private ImageView suiji_suiji, suiji_bofan;
    private ttesmRoundImageView suiji_pic;
    private TextView suiji_title,suiji_zhubo;
    private TextView bofangkaishi_time, bofangjiesu_time;
    private SeekBar seekBar;
    private Player player;
    private String uid;
    /**
     * Shared callback for both requests: lauchNewHttpTask builds the parameters and starts the
     * task, and onPreExecute and onTaskComplete wrap it in the progress dialog.
     */
    private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

        @Override
        public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A response counts only when its result field is 1. Any other value, and
                    // every 2002 response, leaves the screen unchanged apart from closing the
                    // dialog.
                    if (json != null && json.optInt("result") == 1) {
                        if (asyncTaskId == 2001) {
                            suiji_title.setText(json.optString("title"));
                            ids=json.optInt("senceMusicId");
                            // getString throws if professorName is absent. That lands in the catch
                            // below and shows the failure toast, after the title and id have
                            // already been set.
                            suiji_zhubo.setText("主播:  "+json.getString("professorName"));
                            BaseApplication.imageLoader.displayImage("http://203.0.113.10/"+json.optString("picPath"), suiji_pic);
                            String url="http://203.0.113.10/"+json.optString("musicFilePath");
                            // An existing Player is reused with the new url, and the first
                            // response creates it, so one instance serves every track.
                            if (player != null)
                            {
                                player.setMediaUrl(url);
                            }
                            else
                            {
                                player = new Player(ETMySuiXinFragemnt.this, url);
                            }
                            // Shuffle path: playMid toggles the player, bofangtime takes the new
                            // track length, then the player is stopped if it is playing and
                            // started again.
                            if (suijiPending)
                            {
                                suijiPending = false;
                                playMid();
                                bofangtime = player.getplayLong();
                                suiji_bofan.setBackgroundDrawable(getResources().getDrawable(R.drawable.pause_play));
                                if (player.isPalying())
                                {
                                    player.stop();
                                }
                                player.play();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ETMySuiXinFragemnt.this, "获取失败！", Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(ETMySuiXinFragemnt.this, "获取失败！", Toast.LENGTH_LONG).show();
            }
            // Reached on the success path and on both failure paths, so the dialog opened in
            // onPreExecute is dismissed either way.
            closeDialog();
        }

        @Override
        public void onPreExecute(int asyncTaskId, String url, Map<String, Object> param) {
            showDialog();
        }

        @Override
        public void onOAException(int asyncTaskId, SinException e) {
            Toast.makeText(ETMySuiXinFragemnt.this, e.getMessage(), Toast.LENGTH_LONG).show();
            closeDialog();
        }

        @Override
        public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {
            // Callers here pass null, so a fresh map is built. Both ids add the stored uid, and
            // 2002 also adds the current ids value.
            if (param == null) {
                param = new HashMap<String, Object>();
            }
            if (asyncTaskId == 2001) {
                param.put("uid", uid);
            }
            if(asyncTaskId == 2002)
            {
                param.put("uid", uid);
                param.put("musicId", ids);
            }
            BaseNetMap.DefMap(param);
            @SuppressWarnings("unchecked")
            HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url, asyncTaskId, ETMySuiXinFragemnt.this);
            dataTask.execute();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_guanjianzi);
        inintDate();
        InintView();
    }

    @Override
    protected void onPause() 
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // Back stops playback and resets the icon before finishing; the event is still passed on
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if (player != null && player.isPalying())
            {
                suiji_bofan.setBackgroundDrawable(getResources().getDrawable(R.drawable.read_play));
                player.stop();
            }
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void InintView() 
    {
        suiji_suiji = (ImageView) findViewById(R.id.suiji_suiji);
        suiji_suiji.setOnClickListener(this);
        suiji_bofan = (ImageView) findViewById(R.id.suiji_bofan);
        suiji_bofan.setOnClickListener(this);
        suiji_pic = (ttesmRoundImageView) findViewById(R.id.suiji_pic);
        suiji_title=(TextView) findViewById(R.id.suiji_title);
        suiji_zhubo=(TextView) findViewById(R.id.suiji_zhubo);
        seekBar = (SeekBar) findViewById(R.id.playmusicseekBar1);
        seekBar.setOnSeekBarChangeListener(this);
        bofangjiesu_time = (TextView) findViewById(R.id.bofangjiesu_time);
        bofangkaishi_time = (TextView) findViewById(R.id.bofangkaishi_time);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) 
    {
        return false;
    }

    private void inintDate()
    {
        // uid is null if none was stored and is sent as it is with the request.
        uid = PreferencesUtil.getString(this, "uid", null);
        asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.10/app_get_t_sencemusic.jsp", null);

    }

    @Override
    protected void onStop() 
    {
        super.onStop();
        Log.i("onStop", "onStop");

    }

    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        // Stops playback so audio does not outlive the screen, then clears the image loader's
        // memory cache; any exception there is swallowed.
        if (player != null && player.isPalying())
        {
            suiji_bofan.setBackgroundDrawable(getResources().getDrawable(R.drawable.read_play));
            player.stop();
        }

        try 
        {
            BaseApplication.imageLoader.clearMemoryCache();
            System.gc();
        } 
        catch (Exception e) 
        {

        }
    }

    /**
     * 播放音乐
     */
    private void playMid() 
    {
        // Toggles between stopped and playing, updates the icon and biaoji to match, and counts
        // the toggle in bofangbioaji. It does nothing until a 2001 response has created the
        // player.
        if (player != null) 
        {
            if (player.isPalying())
            {
                player.stop();
                suiji_bofan.setBackgroundDrawable(getResources().getDrawable(R.drawable.read_play));
                biaoji = 0;
                bofangbioaji++;
            } 
            else 
            {
                player.play();
                suiji_bofan.setBackgroundDrawable(getResources().getDrawable(R.drawable.pause_play));
                biaoji = 1;
                bofangbioaji++;

            }
        }
    }

    /**
     * Returns true only when some connected network is WiFi. A connected mobile network alone
     * returns false, which sends the play button to the confirmation dialog.
     */
    public static boolean checkNetworkAvailable(Context context) 
    {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);    
        if (connectivity != null) 
        {    
            NetworkInfo[] info = connectivity.getAllNetworkInfo();    
            if (info != null) 
            {    
                for (int i = 0; i < info.length; i++) 
                {    
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) 
                    {    
                        NetworkInfo netWorkInfo = info[i];
                        if(netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                        {    
                            return true;
                        }    
                    }    
                }    
            }    
        }    
        return false;    
    }

    public void showAlertDialog(Context context) 
    {

        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert); //设置对话框icon
        alertDialog.setTitle("确认提示"); //设置对话框title
        alertDialog.setMessage("当前网络状态并非WiFi，继续播放会耗费流量，是否继续播放？"); //设置对话框内容
        alertDialog.setCanceledOnTouchOutside(false);
        // Confirming does what the WiFi path does on a first press: it reports the play, starts
        // the player and, if one exists, launches the progress thread with the track length.
        alertDialog.setButton("继续播放", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                asyncTaskCompleteListerner.lauchNewHttpTask(2002, "http://203.0.113.10/app_set_sencemusic_play.jsp", null);
                playMid();
                if (player != null)
                {
                    bofangtime = player.getplayLong();
                    musicthread = new MusicThread(player, handler);
                    musicthread.start();
                }


            }
        });

        // Declining leaves every flag unchanged, so the next press asks again.
        alertDialog.setButton2("暂不播放", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    @Override
    public void onClick(View v) 
    {
        switch (v.getId()) 
        {
        case R.id.suiji_suiji:
            suijiPending = true;
            inintDate();
            break;
        case R.id.suiji_bofan:

            boolean flag = checkNetworkAvailable(this);
            System.out.println("flag---->>" + flag);
            // Playback goes ahead on WiFi, or whenever a toggle has happened since the last track
            // end. Otherwise the dialog appears only while biaoji is 0.
            if (flag || bofangbioaji != 0) 
            {
                asyncTaskCompleteListerner.lauchNewHttpTask(2002, "http://203.0.113.10/app_set_sencemusic_play.jsp", null);
                // The first press starts the track and the progress thread. Later presses
                // alternate the icon and xiaobiaoji between the two pause states.
                if (bofangbioaji == 0) 
                {
                    playMid();
                    bofangtime = player.getplayLong();
                    musicthread = new MusicThread(player, handler);
                    musicthread.start();

                }
                else if (xiaobiaoji == 0) 
                {
                    player.pause();
                    suiji_bofan.setBackgroundDrawable(getResources().getDrawable(R.drawable.read_play));
                    xiaobiaoji = 1;
                }
                else
                {
                    player.pause();
                    suiji_bofan.setBackgroundDrawable(getResources().getDrawable(R.drawable.pause_play));
                    xiaobiaoji = 0;
                }
            } 
            else 
            {
                if (biaoji == 0) 
                {
                    showAlertDialog(this);
                }
            }
            break;
        }
    }

    private int bofangtime;

    /**
     * Handles what 888 messages carrying the current position in arg1, in milliseconds to match
     * toTime. It redraws the seek bar and both time labels against bofangtime.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 888:

                int now = msg.arg1;
                Log.i("sadasdas", "Shine" + msg.arg1);
                bofangjiesu_time.setText("" + toTime(bofangtime));
                seekBar.setMax(bofangtime);
                seekBar.setProgress(now);
                bofangkaishi_time.setText("" + toTime(now));
                // The track counts as finished when the remaining time formats as 00:00. For
                // example, bofangtime 180000 and now 179400 leave 600 ms, which truncates to 0 s,
                // so all three flags reset and the next press starts from scratch.
                if (toTime(bofangtime - now).equals("00:00"))
                {
                    System.out.println("时间差：" + toTime(bofangtime - now));
                    bofangkaishi_time.setText("播放完成");
                    suiji_bofan.setBackgroundDrawable(getResources().getDrawable(R.drawable.read_play));
                    bofangbioaji = 0;
                    biaoji = 0;
                    xiaobiaoji = 0;

                }
                break;
            }
        }
    };

    /**
     * Formats milliseconds as mm:ss. 125000 becomes 125 s, then minute 2 and second 5, giving
     * "02:05". Minutes are reduced modulo 60 and the hour is never printed, so 3725000 also gives
     * "02:05".
     */
    public String toTime(int time)
    {

        time /= 1000;
        int minute = time / 60;
        int hour = minute / 60;
        int second = time % 60;
        minute %= 60;
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * Dragging the seek bar changes nothing in playback, because all three of these callbacks are
     * empty; the bar only shows what the handler sets.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
    {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) 
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) 
    {

    }

}

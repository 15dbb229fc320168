/*
 * Plays one piece of music fetched from a server. On creation it reads a music id from the
 * launching intent and requests the track's details with task 2001. It then fills the title, host
 * name, description and cover image, and builds a Player from the returned file path. The play
 * button checks for WiFi and reports each play with task 2002. On WiFi it starts playback with a
 * MusicThread that feeds positions back through the handler; on other networks it shows a
 * confirmation dialog first. The counters biaoji, bofangbioaji and xiaobiaoji are shared by the
 * click handler, playMid and the dialog to decide whether a tap starts, stops or pauses, and
 * pausing, resuming or going back stops any running playback and restores the play icon.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ETMyBoFangFragement extends BaseActivity implements View.OnTouchListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

		private LayoutInflater mInflater;
		private BaseActivity superActivity;
		private ImageView bofanbofan;
		private  Player player;
		/**
		 * pith holds the intent's "path" extra. url is built from the server's musicFilePath after
		 * task 2001 succeeds. uid is read from preferences before any request is sent.
		 */
		private String pith,url,uid,zhubo;
		/**
		 * biaoji is 1 while playMid has started playback and 0 after it stopped. bofangbioaji
		 * counts playMid toggles, so any nonzero value means the player was already started once.
		 * xiaobiaoji alternates between 0 and 1 on later WiFi taps. bofangtime is the track
		 * length, used as the seek bar maximum and passed to toTime.
		 */
		private int biaoji=0,ids,idss,bofangbioaji=0,xiaobiaoji=0,bofangtime;
		private TextView my_bofang_jieshao;
		private TextView text_zhubo;
		private Button bofan_goback;
		private ttesmRoundImageView bofang_pic;
		private SeekBar seekBar;
		private cn.com.daldebex.felicity.confide.MusicThread musicthread;
		private TextView bofangkaishi_time;
		private TextView bofangjiesu_time;
		private TextView bofangtitle;
		@Override
		protected void onCreate(Bundle savedInstanceState) { 
			super.onCreate(savedInstanceState);
			setContentView(R.layout.my_bofang);
			Bundle bundle=new Bundle();
			Bundle b = getIntent().getExtras();
			// ids is read only when the extras also contain "path"; otherwise it stays 0 and task
			// 2001 sends musicId 0.
			if (b!=null && b.containsKey("path")) {
				ids=b.getInt("ids");
			}
			pith=b!=null ? b.getString("path") : null;
	        
			Log.i("path", "pith"+pith);
			
			// player stays null until the 2001 response arrives, so taps on the play button do
			// nothing on WiFi before then.
			inintDate();
			InintView();
		}
		
		private void InintView() {
			my_bofang_jieshao = (TextView) findViewById(R.id.my_bofang_jieshao);
			bofan_goback=(Button) findViewById(R.id.bofan_goback);
			bofan_goback.setOnClickListener(this);
			
			bofang_pic = (ttesmRoundImageView) findViewById(R.id.bofang_pic);
			// 图片
			bofanbofan = (ImageView) findViewById(R.id.bofanbofan);
			bofanbofan.setOnClickListener(this);
			
			// Seekbar
			seekBar = (SeekBar)findViewById(R.id.playmusicseekBar1);
			seekBar.setOnSeekBarChangeListener(this);
			//主播名称
			text_zhubo=(TextView) findViewById(R.id.text_zhubo);
			//标题
			bofangtitle=(TextView) findViewById(R.id.bofangtitle);
			//播放
			bofangjiesu_time=(TextView) findViewById(R.id.bofangjiesu_time);
			bofangkaishi_time=(TextView) findViewById(R.id.bofangkaishi_time);
		}
		
		
		@Override
		public void onPause() {
			// Stopping here keeps playback from continuing while the screen is not in front; only
			// the icon is reset, and biaoji and the other counters keep their values.
			if (player!=null) {
				if (player.isPalying()) {
					bofanbofan.setBackgroundDrawable(getResources().getDrawable(R.drawable.bofangda));
					player.stop(); 
				}
			}
			super.onPause();
		}
			@Override
			public void onDestroy() { 
			super.onDestroy();
			try {
				// Any failure while clearing the shared image cache is ignored, so it cannot
				// interrupt destruction.
				BaseApplication.imageLoader.clearMemoryCache();
				System.gc();
			} catch (Exception e) {
			}
		}
		
		private void inintDate() {
			uid = PreferencesUtil.getString(ETMyBoFangFragement.this, "uid", null);
			// Passing null lets lauchNewHttpTask create the parameter map and add uid and ids to
			// it.
			asyncTaskCompleteListerner.lauchNewHttpTask(2001,"http://203.0.113.10/app_get_sencemusic.jsp",  null);
		}
		
		/**
		 * Toggles the player: if it is playing it stops it, otherwise it calls play, updating the
		 * icon and biaoji either way and incrementing bofangbioaji. With a null player nothing
		 * changes, so bofangbioaji becomes nonzero only once a Player exists.
		 */
		private  void playMid() {
			if (player!=null) {
				if (player.isPalying()) {
					player.stop();
					bofanbofan.setBackgroundDrawable(getResources().getDrawable(R.drawable.bofangda));
					biaoji=0;
					bofangbioaji+=1;//播放标记
				} else {
					//启动缓冲
					player.play();
					bofanbofan.setBackgroundDrawable(getResources().getDrawable(R.drawable.zantingda));
					biaoji=1;
					bofangbioaji+=1;//播放标记
				}
			}
			
		}

		
		private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {
			@Override
			public void lauchNewHttpTask(int asyncTaskId, String url,
					Map<String, Object> param) {
				// Callers pass null, so each request gets a fresh map. Tasks 2001 and 2002 both
				// carry the user id and music id, and other task ids get no extra fields here.
				if (param == null) {
					param = new HashMap<String, Object>();
				}
				if (asyncTaskId == 2001) {
					param.put("uid", uid);//用户id
					param.put("musicId", ids); 
				}else if (asyncTaskId == 2002) {
					param.put("uid", uid);//用户id
					param.put("musicId", ids);
				}
				
				BaseNetMap.DefMap(param);
				HttpDataNewTask daTask = new HttpDataNewTask(this, param, url, asyncTaskId,ETMyBoFangFragement.this);
				daTask.execute();		
			}

			@Override
			public void onTaskComplete(int asyncTaskId, Map<String, Object> param,	String result) {
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject json=new JSONObject(result);
						// Only a response whose "result" field equals 1 is applied. Any other
						// value leaves the screen unchanged without a message, while an empty body
						// shows the failure toast.
						if(json!=null&&json.optInt("result")==1){
							switch (asyncTaskId) {
							case 2001:
									text_zhubo.setText("主播: "+json.optString("professorName"));
									my_bofang_jieshao.setText(""+json.optString("senceMusicDes"));
									bofangtitle.setText(json.optString("title"));
									BaseApplication.imageLoader.displayImage("http://203.0.113.10/"
											+json.optString("picPath"),
											bofang_pic, BaseApplication
													.getOptions());
									// The music file path from the response is appended to the
									// server base to form url, and the new Player replaces any
									// earlier one.
									url="http://203.0.113.10/"+""+json.optString("musicFilePath")+"";
									player=new Player(url);//获取音乐的路径并赋值
									break;
								case 2002:
									break;

								default:
									break;
								}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}else{
					Toast.makeText(ETMyBoFangFragement.this,
							"获取失败！", Toast.LENGTH_LONG).show();
				}

				// Runs for both empty and non-empty results and hides the progress dialog opened
				// in onPreExecute; parse errors are caught above, so they reach this line too.
				closeDialog();
			}

			@Override
			public void onOAException(int asyncTaskId, SinException e) {
				Toast.makeText(ETMyBoFangFragement.this,
						e.getMessage(), Toast.LENGTH_LONG).show();
				closeDialog();
			}

			@Override
			public void onPreExecute(int asyncTaskId, String url,
					Map<String, Object> param) {

				// A progress dialog is shown for every request, including the 2002 play report.
				showDialog();
			}	
		};
		@Override
		public void onResume(){
			 
				// Same stop-and-reset as onPause, so returning to the screen never resumes
				// playback by itself.
				if (player!=null) {
					if (player.isPalying()) {
						bofanbofan.setBackgroundDrawable(getResources().getDrawable(R.drawable.bofangda));
						player.stop(); 
					}
				}
			
			super.onResume();
		}

		/**
		 * Converts milliseconds to "mm:ss" and drops hours from the output. For example, 3725000
		 * ms becomes 3725 s, giving minute 62 and second 5; minute 62 % 60 = 2, so it prints
		 * "02:05".
		 */
		public String toTime(int time) {
		    time /= 1000;
		    int minute = time / 60;
		    int hour = minute / 60;
		    int second = time % 60;
		    minute %= 60;
		    return String.format("%02d:%02d", minute, second);
		}
		private Handler handler = new Handler() {@Override
		public void handleMessage(final Message msg) {switch (msg.what) {case 888:
			int now= msg.arg1;
			Log.i("sadasdas", "Shine"+msg.arg1);
			bofangjiesu_time.setText(""+toTime(bofangtime)); 
			seekBar.setMax(bofangtime);
			seekBar.setProgress(now);
			bofangkaishi_time.setText(""+toTime(now));
			int l=bofangtime-now;
			String kk=toTime(l);
			l=Integer.valueOf(kk.substring(4,5));
			break; 
			default:break;}}};


		@Override
		public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
			
		}
		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
			
		}
		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
			
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
		@Override
		public void onClick(View view) { 
			Bundle bundle=new Bundle();
			switch (view.getId()) {
			case  R.id.bofan_goback:
				if (player!=null) {
					if (player.isPalying()) {
						bofanbofan.setBackgroundDrawable(getResources().getDrawable(R.drawable.bofangda));
						player.stop(); 
					}
				}
				finish();
				
				break;
			case R.id.bofanbofan:
				// Only a connected WiFi network counts, so on mobile data flag is false and the
				// else branch asks first.
				boolean flag=checkNetworkAvailable(ETMyBoFangFragement.this);
				System.out.println("flag and biaoji---->>"+flag+"    "+biaoji);
				if(flag){
					// Every tap on WiFi reports a play with task 2002, including taps that pause.
					asyncTaskCompleteListerner.lauchNewHttpTask(2002,"http://203.0.113.10/app_set_sencemusic_play.jsp",  null);
					// bofangbioaji is 0 only before the first successful playMid, so this path
					// starts playback and creates the MusicThread once.
					if (bofangbioaji==0 ) { 
						// 音乐信息尚未加载时不开始播放
						if (player!=null) {
							playMid();
							// The length is read after playMid so the handler has a maximum before
							// the first position arrives.
							bofangtime=player.getplayLong();
							musicthread=new cn.com.daldebex.felicity.confide.MusicThread(player, handler); 
							musicthread.start();
						}
				} else { 
					// Reached only after playMid ran with a non-null player, so player is set
					// here. Both branches call pause and differ only in the icon and xiaobiaoji,
					// swapping between the play and pause images.
					if(xiaobiaoji==0){
						player.pause();
						bofanbofan.setBackgroundDrawable(getResources().getDrawable(R.drawable.bofangda));
						xiaobiaoji=1;
					}else{
						player.pause(); 
						bofanbofan.setBackgroundDrawable(getResources().getDrawable(R.drawable.zantingda));
						xiaobiaoji=0;
					}
				}
			}else{ 
				// Off WiFi, a tap asks for confirmation while playMid has not started playback;
				// once it has started, the tap goes to playMid, which stops it.
				if(biaoji==0){
					showAlertDialog(ETMyBoFangFragement.this);
				}else{
					playMid();
				}
			}
				break;
				
			default:
				break;
			}
		}
		
	// 仅在已连接WiFi时返回true
public static boolean checkNetworkAvailable(Context context) {
		
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			// Scans every network reported by getAllNetworkInfo and returns on the first one that
			// is both connected and of WiFi type. A missing service or a null list gives false.
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						NetworkInfo infoWifi = info[i];
						if (infoWifi.getType() == ConnectivityManager.TYPE_WIFI) {
							return true;
						}

					}
				}
			}
		}
		return false;
	}
	public void showAlertDialog(Context context) {  
        //new出一个弹出框，并设置相关属性  
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();  
        //用来设置对话框图标的  
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);  
        //设置标题  
        alertDialog.setTitle("确认提示");  
        //设置显示的内容  
        alertDialog.setMessage("当前网络状态并非WiFi，继续播放会耗费流量，是否继续播放？");  
        alertDialog.setCanceledOnTouchOutside(false);//点击对话框以外的地方不关闭对话框
        //点击按钮的监听事件  
        alertDialog.setButton("继续播放", new DialogInterface.OnClickListener(){  
            public void onClick(DialogInterface arg0, int arg1) {  
            	// Confirming reports the play, shows a buffering dialog and toggles the player. A
            	// MusicThread is created only if none exists yet, so repeated confirmations keep
            	// the first thread.
            	asyncTaskCompleteListerner.lauchNewHttpTask(2002,"http://203.0.113.10/app_set_sencemusic_play.jsp",  null);
            	showDialog("缓冲中……");
                playMid();
                if (player!=null && musicthread==null) {
                	bofangtime=player.getplayLong();
                	musicthread=new cn.com.daldebex.felicity.confide.MusicThread(player, handler); 
                	musicthread.start();
                }
            }  
        });  
        // Declining does nothing, so biaoji stays 0 and the next tap off WiFi asks again.
        alertDialog.setButton2("暂不播放", new DialogInterface.OnClickListener(){  
            public void onClick(DialogInterface arg0, int arg1) {  
            }  
        });  
        alertDialog.show();  
    }   


}

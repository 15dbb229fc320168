/*
 * Plays a chat voice message when its bubble is clicked, animating the voice icon and routing
 * sound to speaker or earpiece. Static isPlaying and currentPlayer track the single active player
 * across rows, so onClick first stops it, then calls play, which sets the ConsultActivity's
 * playingMessageId, starts MediaPlayer and the animation, and marks received messages read.
 * stopPlaying, from a second click or from VoicePlayCompletionListener, undoes that and redraws
 * the adapter; FetchMessageTask refetches failed downloads.
 */
package cn.com.daldebex.felicity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.ui.activity.ConsultActivity;
import cn.com.daldebex.felicity.utils.Logger;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.EMLog;

import java.io.File;

public class VoiceMessagePlayer implements AudioManager.OnAudioFocusChangeListener,View.OnClickListener{

	/**
	 * Shared by all instances; set true after prepare succeeds and cleared by stopPlaying or a
	 * failed play.
	 */
	public static boolean isPlaying = false;
	/**
	 * onClick stops playback through this shared reference, not through the clicked instance.
	 */
	public static VoiceMessagePlayer currentPlayer = null;
	
	EMMessage message;
	VoiceMessageBody voiceBody;
	ImageView unreadIcon;
	BaseAdapter adapter;
	ImageView voiceIcon;
   	
	Activity activity;
	private EMMessage.ChatType chatType;
	
	private AudioManager audioManager;
	private android.graphics.drawable.AnimationDrawable animation = null;
	MediaPlayer mediaPlayer = null;
	
	/**
	 * The body cast requires a voice message, and activity must be a ConsultActivity since later
	 * methods cast it.
	 */
	public VoiceMessagePlayer(EMMessage message, ImageView v, ImageView iv_read_status, BaseAdapter adapter, Activity activity, String username) {
		this.message = message;
		voiceBody=(VoiceMessageBody) message.getBody();
		this.unreadIcon = iv_read_status;
		this.adapter = adapter;
		this.voiceIcon = v;
		this.activity = activity;
		this.chatType = message.getChatType();
	}
	
	// stop play voice
	public void stopPlaying() {
		animation.stop();
		if (message.direct == EMMessage.Direct.RECEIVE) {
			voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
		} else {
			voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
		}

		// The completion listener releases and nulls mediaPlayer before calling here, so this
		// check prevents a second release.
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying = false;
		audioManager.setSpeakerphoneOn(false);
		audioManager.abandonAudioFocus(this);
		((ConsultActivity)activity).playingMessageId = null;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 播放语音
	 * 
	 * @param filePath
	 * 先检查文件否存在，接着设置语音播放的模式,然后设置语音播放媒体资源,接着开始播放语音,
	 * 紧接着发送接收的消息已经被接收，即修改消息状态，并更新界面UI
	 * 
	 */
	public void play(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			return;
		}
		((ConsultActivity)activity).playingMessageId = message.getMsgId();
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();
		
		Logger.logInfo("VoicePlayClickListener","isSpeakerphoneOn:"+DaldebexApp.speakerphoneOn);

		// The app-wide speakerphoneOn flag picks loudspeaker with the music stream, or earpiece
		// with MODE_IN_CALL and the voice call stream.
		if (DaldebexApp.speakerphoneOn) {
			// 使用扬声器播放
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} else {
			// 使用听筒播放
			audioManager.setSpeakerphoneOn(false);// 关闭扬声器
			// 把声音设定成Earpiece（听筒）出来，设定为正在通话中
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		}
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare(); 
			mediaPlayer.setOnCompletionListener(new VoicePlayCompletionListener(this));
			isPlaying = true;
			currentPlayer = this;
			// If transient focus is not granted, start is skipped but the state and animation
			// still show playing; onAudioFocusChange starts the player when it receives a gain.
			int s=audioManager.requestAudioFocus(this,
					AudioManager.STREAM_VOICE_CALL,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			if(s==AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
				mediaPlayer.start();
			}
			
			startAnimation();
			
			if (message.direct == EMMessage.Direct.RECEIVE) {
				try {
					// isAcked is set before the read receipt goes out and reset on an exception,
					// so a failed send is retried on a later play.
					if (!message.isAcked) {
						message.isAcked = true;
						// 群聊和聊天室消息不发送已读回执
						if (chatType != EMMessage.ChatType.GroupChat
								&& chatType != EMMessage.ChatType.ChatRoom) {
							EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
						}
					}
				} catch (Exception e) {
					message.isAcked = false;
				}
				// Listened status is saved only while the unread dot is visible, hiding the dot at
				// the same time.
				if (!message.isListened() && unreadIcon != null && unreadIcon.getVisibility() == View.VISIBLE) {
						unreadIcon.setVisibility(View.INVISIBLE);
					EMChatManager.getInstance().setMessageListened(message);
				}

			}
		} catch (Exception e) {
			// Failure undoes play: the player is released, animation stopped, speakerphone, mode
			// and focus reset, playingMessageId cleared and rows redrawn.
			EMLog.b("VoicePlayClickListener", "play failed: " + e.getMessage());
			Toast.makeText(activity, "语音播放失败", Toast.LENGTH_SHORT).show();
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			if (animation != null) {
				animation.stop();
			}
			isPlaying = false;
			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.abandonAudioFocus(this);
			((ConsultActivity)activity).playingMessageId = null;
			adapter.notifyDataSetChanged();
		}
	}

	
	// show the voice playing animation
	private void startAnimation() {
		
		if (message.direct == EMMessage.Direct.RECEIVE) {
			voiceIcon.setImageResource(R.anim.voice_from_icon);
		} else {
			voiceIcon.setImageResource(R.anim.voice_to_icon);
		}
		// The cast assumes both anim resources are AnimationDrawables; this is the only place
		// animation is assigned.
		animation = (AnimationDrawable) voiceIcon.getDrawable();
		animation.start();
		
	}

	@Override
	public void onClick(View v) {
		String st1 = activity.getResources().getString(
				R.string.Is_download_voice_click_later);
		// Clicking the message already playing only stops it; clicking another stops the current
		// one and falls through to play this one.
		if (isPlaying) {
			if(((ConsultActivity)activity).playingMessageId != null && ((ConsultActivity)activity).playingMessageId.equals(message.getMsgId())){//当前播放的消息点击后后停止播放
				VoiceMessagePlayer.currentPlayer.stopPlaying();
				return;
			}else{//如果正在播放其他消息，还有停止之前的播放
				VoiceMessagePlayer.currentPlayer.stopPlaying();
			}
			
		}

		if (message.direct == EMMessage.Direct.SEND) {
			// for sent msg, we will try to play the voice file directly
			String localPath = voiceBody.getLocalUrl();
			// Sent messages play from their local path unless it is null or the literal text null.
			if(localPath!=null&&!"null".equals(localPath)){
				EMLog.b("VoicePlayClickListener","voicePath" + localPath);
				play(localPath);
				
			}
		} else {
			// Received messages play only once downloaded; while in progress a wait toast shows,
			// and after a failed download the toast shows and the message is refetched.
			if (message.status == EMMessage.Status.SUCCESS) {
				File file = new File(voiceBody.getLocalUrl());
				if (file.exists() && file.isFile()) {
					play(voiceBody.getLocalUrl());
				} else {
					EMLog.b("VoicePlayClickListener","file not exist");

				}

			} else if (message.status == EMMessage.Status.INPROGRESS) {
				new String();
				
				Toast.makeText(activity, st1, Toast.LENGTH_SHORT).show();

			} else if (message.status == EMMessage.Status.FAIL) {
				Toast.makeText(activity, st1, Toast.LENGTH_SHORT).show();
				new FetchMessageTask(this).execute();
			}

		}
		
	}
	@Override
	public void onAudioFocusChange(int focusChange) {
		// Values 1 and -1 match AUDIOFOCUS_GAIN and AUDIOFOCUS_LOSS: a gain starts the player if
		// idle, a full loss stops it and abandons focus, and a transient loss pauses it.
		if(focusChange==1){
			  if(mediaPlayer != null && !mediaPlayer.isPlaying()){ 
			  mediaPlayer.start(); 
			} 
		Logger.logVerbose("VoicePlayClickListener", "获取焦点 ");
		}else if(focusChange==-1){
			
			 if(mediaPlayer.isPlaying()){ 
				mediaPlayer.stop();
			}
			audioManager.abandonAudioFocus(this);
			
		}else if(focusChange==1){
			if(mediaPlayer.isPlaying()){ 
				mediaPlayer.stop();
			}
			Logger.logVerbose("VoicePlayClickListener", "永久获取媒体焦点 ");
		}else if(focusChange==AudioManager.AUDIOFOCUS_LOSS_TRANSIENT){
			 if(mediaPlayer.isPlaying()){
					mediaPlayer.pause();
				}
			Logger.logVerbose("VoicePlayClickListener", "暂时获取焦点 ");
		}else if(focusChange==0){ 
	    	if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			} 
	    } 
		
	}

}

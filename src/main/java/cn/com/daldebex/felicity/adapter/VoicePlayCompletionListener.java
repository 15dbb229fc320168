/*
 * When playback ends, releases and nulls the owner's player first, then calls stopPlaying for the
 * rest of the reset.
 */
package cn.com.daldebex.felicity.adapter;

import android.media.MediaPlayer;

class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final VoiceMessagePlayer owner;
	VoicePlayCompletionListener(VoiceMessagePlayer voiceClickPlayer) {
		this.owner=voiceClickPlayer;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.mediaPlayer.release();
		owner.mediaPlayer = null; 
		owner.stopPlaying();
	}

}

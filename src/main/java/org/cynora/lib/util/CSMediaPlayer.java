package org.cynora.lib.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * A single shared instance, and the player is static, so every caller controls the same sound.
 */
public class CSMediaPlayer {
    private static CSMediaPlayer instance = null;
	private static MediaPlayer mp = null;

	private static AudioManager audioMgr = null;
	
	public static CSMediaPlayer getInstance(Context context){
		if (instance == null) {
			instance = new CSMediaPlayer();
			// The music volume is set only on the first call, to 80% of maximum, truncated: a
			// maximum of 7 gives 5.
			audioMgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			int max = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int current = (int) (max*0.8);
			audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, current, AudioManager.FLAG_PLAY_SOUND);
		}
		return instance;
	}
	
	public CSMediaPlayer initSound(Context context, int resid){
		// Only the first resid takes effect while a player exists.
		if(mp == null) {
			mp = MediaPlayer.create(context, resid);
			mp.setLooping(true);
		}
		return CSMediaPlayer.getInstance(context);
	}
	
	public CSMediaPlayer initSoundBySd(Context context,String filePath){
		try{
			// This always replaces the player, including one set by initSound, and releases the
			// old one. If loading fails, the new player is released too and no player is kept.
			if(mp != null){
				mp.release();
			}
			mp = new MediaPlayer();
			mp.setDataSource(filePath);
			mp.prepare();
		}catch(Exception e){
			e.printStackTrace();
			mp.release();
			mp = null;
		}
		return CSMediaPlayer.getInstance(context);
	}
	
	public void startSound(){
		if(mp!=null){
			// Playback always restarts from the beginning.
			mp.seekTo(0);
			mp.start();
		}
	}
	
	public void stopSound(){
		if(mp!=null){
			mp.stop();
			// A stopped player must be prepared again before startSound can play it.
			try{
				mp.prepare();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public void pauseSound(){
		if(mp!=null){
			mp.pause();
		}
	}
}

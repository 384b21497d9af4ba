/*
 * Plays DTMF key tones for 150 ms at volume 80 on the DTMF stream; if the ToneGenerator cannot be
 * created, the field stays null and playTone does nothing.
 */
package com.cynora.voip.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 拨号盘按键音
 */
public class DialHelper {

	private ToneGenerator toneGenerator;

	public DialHelper(Context context) {
		try {
			toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	// 0-9 为数字键，10 为 *，11 为 #：与 ToneGenerator.TONE_DTMF_0..9、TONE_DTMF_S、TONE_DTMF_P 一一对应
	public void playTone(int key) {
		if (toneGenerator != null) {
			toneGenerator.startTone(key, 150);
		}
	}
}

package de.bravaria.utils;

import android.content.Context;
import android.media.AudioManager;

public class DTMFVolumeUtils {
	
	public static final int VOLUME_ZERO_PERCENT = 0;
	public static final int VOLUME_SEVENTY_PERCENT = 70;

	/** Just an helper for DTMF-Volume Chanage. 70% if phone is in ringmode, 0% in other cases **/
	public static int DTMFfVolume(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    	int ringerMode = audioManager.getRingerMode();  
    	// Only the normal ringer mode gives 70. Silent and vibrate both give 0.
    	if (ringerMode == AudioManager.RINGER_MODE_NORMAL)
    		return VOLUME_SEVENTY_PERCENT;
		else
			return VOLUME_ZERO_PERCENT;
	}

}

/*
 * Wraps music focus. requestFocus asks for lasting focus on the music stream with this object as
 * listener and reports whether it was granted. abandonFocus gives it back.
 */
package fm.alarmclock.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Asks for and gives up music focus for the player.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

	private AudioManager audioManager;

	public AudioFocusHelper(Context context) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public boolean requestFocus() {
		return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	public void abandonFocus() {
		// Abandoning needs the same listener object that requested focus, which is why both go
		// through this instance.
		audioManager.abandonAudioFocus(this);
	}

	/**
	 * Focus changes are not acted on; calls pause the player through PlayerPhoneListener.
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {
	}
}

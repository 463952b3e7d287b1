/*
 * Callback for receiving a volume view's new volume value.
 */
package com.soldenix.ringtoneat;

public interface VolumeListener {

	public void onVolumeChanged(VolumeView volumeView, int volume);
}

package com.soldenix.ringtoneat;

public abstract interface VolumeListener {

	public abstract void onVolumeChanged(VolumeView volumeView, int entityLevel);
}

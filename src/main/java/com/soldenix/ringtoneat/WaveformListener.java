package com.soldenix.ringtoneat;

public abstract interface WaveformListener {

	public abstract void onDragStart(WaveformView waveformView);

	public abstract void onDragMove(WaveformView waveformView, float x);

	public abstract void onDragEnd(WaveformView waveformView);

	public abstract void onPanOffset(WaveformView waveformView, float dx);

	public abstract void onFlingStart(WaveformView waveformView);

	public abstract void onFlingMove(WaveformView waveformView, float d);

	public abstract void onZoom(WaveformView waveformView, float zoomFactor);

	public abstract void onScroll(WaveformView waveformView, float w);
}

/*
 * Callbacks a waveform view sends to its owner for drawing, touch start, move and end, flings, and
 * the start, steps and end of a pinch zoom.
 */
package com.soldenix.ringtoneat;

public interface WaveformListener {

	public void onWaveformDraw(WaveformView waveformView);

	public void onFling(WaveformView waveformView, float velocity);

	public void onTouchEnd(WaveformView waveformView);

	public void onTouchMove(WaveformView waveformView, float x);

	public void onZoomEnd(WaveformView waveformView);

	public void onTouchStart(WaveformView waveformView, float x);

	public void onZoom(WaveformView waveformView, float zoomFactor);

	public void onZoomStart(WaveformView waveformView, float span);
}

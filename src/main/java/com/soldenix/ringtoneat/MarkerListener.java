package com.soldenix.ringtoneat;

/**
 * Callbacks a marker view sends to its owner during focus, touch and key drags.
 */
public interface MarkerListener {
    public void onMarkerFocus(MarkerView marker);

    public void onMarkerMove(MarkerView marker, float x);

    public void onMarkerKeyMove(MarkerView marker, int step);

    public void onMarkerSelect(MarkerView marker);

    public void onMarkerFineMove(MarkerView marker, float x);

    public void onMarkerKeyRelease(MarkerView marker, int step);

    public void onMarkersChanged();

    public void onMarkerRelease(MarkerView marker);

    public void onMarkerReset();
}

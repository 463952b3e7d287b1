package com.soldenix.ringtoneat;

/**
 * Callbacks a marker view sends to its owner during focus, touch and key drags.
 */
public interface MarkerListener {
    public void markerFocus(MarkerView marker);

    public void markerDrag(MarkerView marker, float offset);

    public void markerKeyDrag(MarkerView marker, int offset);

    public void markerStopTrackingTouch(MarkerView marker);

    public void markerTrackTouch(MarkerView marker, float offset);

    public void markerKeyStopTrackingTouch(MarkerView marker, int offset);

    public void markerChanged();

    public void markerSelected(MarkerView marker);

    public void markerReset();
}

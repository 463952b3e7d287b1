/*
 * Callbacks that take a MarkerView: touch start, move and end with an x position, left and right
 * moves by a step, enter and focus, plus draw and key-up notices with no marker.
 */
package com.soldenix.ringtoneat;

public interface MarkerListener {
    public void onMarkerEnter(MarkerView marker);

    public void onMarkerTouchMove(MarkerView marker, float x);

    public void onMarkerLeft(MarkerView marker, int step);

    public void onMarkerTouchEnd(MarkerView marker);

    public void onMarkerTouchStart(MarkerView marker, float x);

    public void onMarkerRight(MarkerView marker, int step);

    public void onMarkerDraw();

    public void onMarkerFocus(MarkerView marker);

    public void onMarkerKeyUp();
}

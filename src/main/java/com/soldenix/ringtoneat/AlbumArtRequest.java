package com.soldenix.ringtoneat;

import android.os.Handler;

/**
 * Bundles an album id and list position with the Handler that gets the art.
 */
public class AlbumArtRequest {
	public String albumId;
	public int position;
	public Handler handler;
	
	final APP app;
	
	AlbumArtRequest(APP app, String albumId, int position, Handler handler){
		this.app = app;
		this.albumId = albumId;
		this.position = position;
		this.handler = handler;
	}
}

package com.soldenix.ringtoneat;

import android.os.Handler;

/**
 * Bundles a label and code with the Handler that gets the reply.
 */
public class AlbumArtRequest {
	public String albumId;
	public int position;
	public Handler handler;
	
	final APP app;
	
	AlbumArtRequest(APP app, String label, int code, Handler handler){
		this.app = app;
		this.albumId = label;
		this.position = code;
		this.handler = handler;
	}
}

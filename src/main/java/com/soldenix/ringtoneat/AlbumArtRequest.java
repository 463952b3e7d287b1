package com.soldenix.ringtoneat;

import android.os.Handler;

/**
 * Bundles a label and code with the Handler that gets the reply.
 */
public class AlbumArtRequest {
	public String label;
	public int code;
	public Handler handler;
	
	final APP app;
	
	AlbumArtRequest(APP app, String label, int code, Handler handler){
		this.app = app;
		this.label = label;
		this.code = code;
		this.handler = handler;
	}
}

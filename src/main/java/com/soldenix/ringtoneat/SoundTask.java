/*
 * Decodes a sound file off the UI thread behind a cancelable horizontal progress dialog. In
 * cheap_sound mode the first parameter names the file, and the decoded SoundFile goes to the
 * activity through onCheapSoundData. The outcome string, success, fail or canceled, goes to
 * onCheapSoundResult. Any other mode reports fail.
 */
package com.soldenix.ringtoneat;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.soldenix.ringtonatandroidpro.R;
import com.soldenix.ringtoneat.sound.ProgressListener;
import com.soldenix.ringtoneat.sound.SoundFile;

import java.io.IOException;

public final class SoundTask extends AsyncTask {

	ProgressDialog progressDialog;
	private ProgressListener progressListener;
	private long startTime;
	long lastUpdateTime;
	private String mode;
	private Main activity;

	public SoundTask(Main activity, String mode) {
		this.activity = activity;
		this.mode = mode;
	}

	private String decodeFile(String fileName) throws IOException {
		SoundFile soundFile = SoundFile.create(fileName, progressListener);

		if (soundFile == null) {
			return "fail";
		}

		// publishProgress hands the SoundFile to onProgressUpdate on the UI thread before the
		// result string is returned.
		this.publishProgress(soundFile);
		return "success";
	}

	protected String runInBackground(String... params) {
		try {
			if (this.mode.equals("cheap_sound")) {
				return decodeFile(params[0]);
			}
		} catch (Exception e) { e.printStackTrace(); }
		return "fail";
	}

	protected void onResult(String result) {
		super.onPostExecute(result);
		this.progressDialog.dismiss();
		this.activity.onCheapSoundResult (this.mode, result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runInBackground((String[])params);
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		// Cancelling dismisses the dialog and reports canceled in place of a decode result.
		this.progressDialog.dismiss();
		this.activity.onCheapSoundResult(this.mode, "canceled");
		
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((String)result);
	}

	protected void onPreExecute() {
		super.onPreExecute();
		if (this.mode.equals("cheap_sound"))
		{
			// The listener exists only in cheap_sound mode, and these timestamps seed its 100 ms
			// throttle.
			this.startTime = System.currentTimeMillis();
			this.lastUpdateTime = System.currentTimeMillis();
			this.progressListener = new ProgressUpdater(this);
		}
		
		this.progressDialog = new ProgressDialog(this.activity);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		this.progressDialog.setTitle(R.string.progress_cheap);
		this.progressDialog.setCancelable(true);

		this.progressDialog.setOnCancelListener(new CancelListener(this));

		this.progressDialog.show();
	}

	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		this.activity.onCheapSoundData(this.mode, values);
	}
}

/*
 * An Android page for choosing a span of an audio track, previewing it with fade-in and fade-out,
 * and saving it as an alarm, notification or ringtone. The selection is held in milliseconds
 * (playStartMs, playEndMs, selectionLength, fade bounds). computePixelOffsets turns it into pixel
 * positions on a zoomable main waveform and a fit-to-width overview waveform. Seek bar, marker,
 * touch, fling and zoom callbacks change the millisecond or pixel state and most pass through
 * updateSelection, then recalcPlayRange, then updateDisplay. updateDisplay eases the scroll offset
 * and places the markers. setTrackInfo must run before a sound file is attached, and pixel values
 * only mean something after setSoundFile.
 */
package com.soldenix.ringtoneat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soldenix.ringtonatandroidpro.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Timer;

public class SoundEditPage extends BasePage implements WaveformListener, MarkerListener, VolumeListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Null until setSoundFile runs; updateSelection and recalcPlayRange skip pixel recomputation
	 * while it is null.
	 */
	com.soldenix.ringtoneat.sound.SoundFile soundFile;
	private TelephonyManager telephonyManager = null;
	private Timer playTimer;

	private String outputPath;

	private TextView titleView, artistView;
	ImageView albumArtView;
	private TextView durationView, startTextView, endTextView, lengthTextView;
	private SeekBar lenSeek, fadeInSeek, fadeOutSeek;
	private Button helpButton, playButton, saveButton;
	private WaveformView waveView, topWaveView;
	private VolumeView volumeView;
	private float density;
	/**
	 * waveMax and topMax are the level lengths of the two waveforms and act as upper clamps for
	 * pixel positions; waveWidth is refreshed on every draw of the main waveform.
	 */
	private int durationMs, waveWidth, waveMax, topMax;
	/**
	 * Read as 2 for ringtone, 1 for notification and 0 for alarm by the MediaStore flags in
	 * addToMediaStore; buildOutputPath sends every value other than 1 and 2 to the alarms folder.
	 */
	int fileType;

	final private int minSelectionMs = 5000, initialSelectionMs = 50000;
	final private int defaultFadeIn = 0;
	/**
	 * Fade-out progress is stored inverted: recalcPlayRange uses 100 minus progress, so the
	 * default of 70 gives a 30 percent fade-out.
	 */
	final private int defaultFadeOut = 70;
	/**
	 * Main-waveform pixels at the current zoom, set by computePixelOffsets or moved directly by
	 * the marker key and drag handlers.
	 */
	private int startPixel, endPixel, fadeInEndPixel, fadeOutStartPixel;
	private int topStartPixel, topEndPixel;
	private int lastStartPixel, lastEndPixel;

	int playStartMs, playEndMs;
	/**
	 * Length in ms between playStartMs and playEndMs; this default only holds until setTrackInfo
	 * calls updateSelection.
	 */
	private int selectionLength = 10000;
	int fadeInEndMs, fadeOutStartMs;

	/**
	 * Music-stream volume to restore after playback starts muted inside a fade-in, and on stop or
	 * pause.
	 */
	int originalVolume = 0;

	private int lastVolume = 0;
	private boolean markerKeyActive;
	private boolean touchDragging;
	/**
	 * dragStartX is shared by marker drags, waveform drags and the tap-to-seek check in
	 * onTouchEnd.
	 */
	private float dragStartX, zoomDelta, zoomAccum;
	private int dragStartStartPixel, dragStartEndPixel, dragStartOffset;
	/**
	 * pixelOffset is the main waveform's current scroll position, and updateDisplay moves it step
	 * by step toward offsetGoal.
	 */
	private int pixelOffset = 0, offsetGoal;
	private int flingVelocity;
	private long touchTime;

	/**
	 * Set when the user drags during playback so the view stops following the playhead;
	 * startPlayback clears it.
	 */
	private boolean seekPending = false;

	Handler handler = new DrawableHandler(this);

	CharSequence titleText;
	private String filePath;

	MediaPlayer player;

	MediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionListener(this);
	MediaPlayer.OnErrorListener errorListener = new PlaybackErrorListener(this);

	Boolean saving = false;

	ProgressDialog progressDialog;

	AudioManager audioManager;

	// UI elements
	MarkerView startMarker;
	MarkerView endMarker;

	/**
	 * updateDisplay hides a marker by setting alpha 0 when it scrolls off the left edge, and posts
	 * a runnable to show it again.
	 */
	boolean startMarkerVisible;
	boolean endMarkerVisible;

	/**
	 * Inflates the layout, wires all listeners, reads screen density and creates the preview
	 * MediaPlayer; the second listenPhoneState call does nothing because telephonyManager is
	 * already set.
	 */
	public SoundEditPage(Context context) {
		super(context);

		listenPhoneState();

		LayoutInflater.from(context).inflate(R.layout.make_page, this, true);

		titleView = findViewById(R.id.title);
		artistView = findViewById(R.id.artist);
		albumArtView = findViewById(R.id.album_img);

		durationView = findViewById(R.id.duration);
		startTextView = findViewById(R.id.start_text);
		endTextView = findViewById(R.id.end_text);
		lengthTextView = findViewById(R.id.length_text);

		lenSeek = findViewById(R.id.seek_len);
		lenSeek.setOnSeekBarChangeListener(this);

		fadeInSeek = findViewById(R.id.fade_in);
		fadeInSeek.setMax(100);
		fadeInSeek.setProgress(defaultFadeIn);
		fadeInSeek.setOnSeekBarChangeListener(this);

		fadeOutSeek = findViewById(R.id.fade_out);
		fadeOutSeek.setMax(100);
		fadeOutSeek.setProgress(defaultFadeOut);
		fadeOutSeek.setOnSeekBarChangeListener(this);

		helpButton = findViewById(R.id.help_btn);
		helpButton.setOnClickListener(this);
		playButton = findViewById(R.id.play_btn);
		playButton.setOnClickListener(this);
		saveButton = findViewById(R.id.save_btn);
		saveButton.setOnClickListener(this);

		DisplayMetrics metrics = new DisplayMetrics();

		mainPage.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;

		topWaveView = findViewById(R.id.top_wv);
		// The top view shows the whole track across its width and works as an overview; only the
		// main view is zoomed.
		topWaveView.enableFitToWidth();
		topWaveView.attachListener(mainPage, this);

		waveView = findViewById(R.id.wv);
		waveView.attachListener(mainPage, this);

		volumeView = findViewById(R.id.volume);
		volumeView.setVolumeListener(mainPage, this);

		player = new MediaPlayer(); //Preview player

		player.setOnCompletionListener(completionListener);
		player.setOnErrorListener(errorListener);

		startMarker = findViewById(R.id.startmarker);
		startMarker.setListener(this);
		startMarker.setAlpha(255);
		startMarker.setFocusable(true);
		startMarker.setFocusableInTouchMode(true);
		startMarkerVisible = true;

		endMarker = findViewById(R.id.endmarker);
		endMarker.setListener(this);
		endMarker.setAlpha(255);
		endMarker.setFocusable(true);
		endMarker.setFocusableInTouchMode(true);
		endMarkerVisible = true;

		audioManager = (AudioManager) mainPage.getSystemService(Context.AUDIO_SERVICE);

		// Volume slider range matches the device's music stream.
		volumeView.setMaxVolume(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

		listenPhoneState();
	}

	/**
	 * Picks a folder by fileType, keeps only letters and digits from the title, then probes up to
	 * 100 names. Example: "My Song!" gives MySong.mp3, then MySong1.mp3 if that exists; returns
	 * null when all 100 exist.
	 */
	private String buildOutputPath(CharSequence title, String extension) {
		String outPath;
		switch (fileType) {
			case 1:
				outPath = Environment.getExternalStorageDirectory() + "/media/audio/notifications";
				break;
			case 2:
				outPath = Environment.getExternalStorageDirectory() + "/media/audio/ringtones";
				break;
			default:
				outPath = Environment.getExternalStorageDirectory() + "/media/audio/alarms";
				break;
		}

		File outDir = new File(outPath);
		outDir.mkdirs();

		// Falls back to /sdcard when the folder could not be created.
		if (!outDir.isDirectory()) {
			outPath = "/sdcard";
		}
		String name = "";

		for (int i = 0; i < title.length(); i++) {
			if (Character.isLetterOrDigit(title.charAt(i))) {
				name += title.charAt(i);
			}
		}

		String fullPath = null;
		for (int i = 0; i < 100; i++) {
			String testPath;
			if (i > 0) {
				testPath = outPath + "/" + name + i + extension;
			} else {
				testPath = outPath + "/" + name + extension;
			}

			try {
				// Opening for read throws when the file is absent, and that marks the name as
				// free.
				new RandomAccessFile(new File(testPath), "r").close();
			} catch (Exception e) {
				// Good, file does not exist.
				fullPath = testPath;
				break;
			}

		}

		return fullPath;
	}

	/**
	 * Restarts the preview from ms: stops and resets the player, schedules PlaybackTimerTask every
	 * 100 ms, refreshes the fade bounds, then prepares synchronously and seeks.
	 */
	private void startPlayback(int ms) {
		if (player.isPlaying()) {
			player.stop();
		}

		player.reset();
		seekPending = false;

		// An existing timer is reused; stopPlayback cancels it and sets it back to null.
		if (playTimer == null) {
			playTimer = new Timer();
		}

		playTimer.schedule(new PlaybackTimerTask(this), 0, 100);
		recalcPlayRange();

		// Starting inside the fade-in mutes the stream. Example: fadeInEndMs 12000 and ms 10000
		// gives volume 0; ms 13000 restores originalVolume.
		if (fadeInEndMs > 0 && ms < fadeInEndMs) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		} else {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
		}

		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(filePath);
			player.prepare();
			player.seekTo(ms);
			player.start();
		} catch (Exception ex) {
			// On failure only a toast is shown, and the lines below still set playEndMs and the
			// stop icon.
			Toast.makeText(mainPage, mainPage.getString(R.string.play_fail), Toast.LENGTH_SHORT).show();
		}

		playEndMs = playStartMs + selectionLength;
		playButton.setBackgroundResource(R.drawable.stop_btn);
	}

	/**
	 * Clamps len to at least 5000 ms, or the whole track if shorter, and at most durationMs.
	 * Example: a 3000 ms track with len 1000 gives 3000.
	 */
	private void updateSelection(int len, boolean fromNonSeekBar) {

		if (len < minSelectionMs) {
			len = minSelectionMs;
			if (minSelectionMs > durationMs)
				len = durationMs;
		}
		else {
			if (len > durationMs)
				len = durationMs;
		}

		// Stops the preview if the playhead is already before the start.
		if (player.isPlaying() && playStartMs > player.getCurrentPosition()) {
			stopPlayback();
		}

		int newPlayEndMs = playStartMs + len;

		// Slides the start back so the end fits. Example: start 40000, len 30000, duration 60000
		// gives end 70000, so start becomes 30000 and end 60000.
		if (newPlayEndMs > durationMs) {
			playStartMs -= newPlayEndMs - durationMs;
			newPlayEndMs = durationMs;

			if (player.isPlaying()) {
				player.seekTo(playStartMs);
			}
		}

		selectionLength = len;
		playEndMs = newPlayEndMs;

		// setProgress calls onProgressChanged again, which calls back here with false, so this
		// branch does not repeat.
		if (fromNonSeekBar) {
			lenSeek.setProgress(selectionLength);
		}

		// Example: playStartMs 75500 shows 01:15.50.
		int startMin = playStartMs / 60000;
		float startSec = (float) (playStartMs % 60000) / 1000;

		startTextView.setText(String.format("%s  %02d:%05.2f", mainPage.getString(R.string.start), startMin, startSec));

		// Length is shown in whole seconds, truncated.
		int lengthSec = selectionLength / 1000;
		int lengthMin = lengthSec / 60;
		lengthSec %= 60;

		lengthTextView.setText(String.format("%02d:%02d", lengthMin, lengthSec));

		int endMin = (playEndMs / 1000) / 60;
		float endSec = (float) (playEndMs % 60000) / 1000;

		endTextView.setText(String.format("%02d:%05.2f  %s", endMin, endSec, mainPage.getString(R.string.end)));

		if (soundFile != null) {
			computePixelOffsets();
		}

		// Also recomputes fade bounds and redraws.
		recalcPlayRange();
	}

	/**
	 * Opens the contact picker with the saved tone as data, using request code 2.
	 */
	void launchContactChooser(Uri toneUri) {
		try {
			Intent intent = new Intent(mainPage, ChooseContactActivity.class);
			intent.setData(toneUri);
			mainPage.startActivityForResult(intent, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns the selected pixels into seconds and back into waveform pixels for SaveThread, shows a
	 * non-cancelable spinner, then starts the thread. When no free path exists it shows a toast
	 * and returns without saving.
	 */
	void saveRingtone(final CharSequence title) {
		String outPath = buildOutputPath(title, ".mp3");

		saving = true;

		APP.logInfo("saveRingtone called!!!");
		if (outPath == null) {
			Toast.makeText(mainPage, mainPage.getString(R.string.file_write_error), Toast.LENGTH_SHORT).show();
			return;
		}

		outputPath = outPath;

		double startTime = waveView.pixelToSeconds(startPixel);
		double endTime = waveView.pixelToSeconds(endPixel);
		double inEndTime = waveView.pixelToSeconds(fadeInEndPixel);
		double outStartTime = waveView.pixelToSeconds(fadeOutStartPixel);

		final int startFrame = waveView.secondsToPixel(startTime);
		final int endFrame = waveView.secondsToPixel(endTime);
		final int inEndFrame = waveView.secondsToPixel(inEndTime);
		final int outStartFrame = waveView.secondsToPixel(outStartTime);

		// Duration in whole seconds, rounded half up: 12.6 s becomes 13.
		final int duration = (int) (endTime - startTime + 0.5);

		progressDialog = new ProgressDialog(mainPage);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(mainPage.getString(R.string.progress_dialog_saving));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();

		new SaveThread(this, outPath, startFrame, endFrame, inEndFrame, outStartFrame, title, duration).start();

	}

	final void addToMediaStore(CharSequence title, String outPath, File outFile, int duration) {

		// A file of 512 bytes or less counts as a failed write and is deleted.
		if (outFile.length() <= 512) {
			outFile.delete();
			Toast.makeText(mainPage, mainPage.getString(R.string.file_write_error), Toast.LENGTH_SHORT).show();
		} else {
			long fileSize = outFile.length();
			String mimeType = "audio/mpeg";

			// Concatenating with "" turns the CharSequence into a String.
			String artist = "" + getResources().getText(R.string.artist_name);

			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, outPath);
			values.put(MediaStore.MediaColumns.TITLE, title.toString());
			values.put(MediaStore.MediaColumns.SIZE, fileSize);
			values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
			values.put(MediaStore.Audio.Media.ARTIST, artist);
			values.put(MediaStore.Audio.Media.DURATION, duration);
			values.put(MediaStore.Audio.Media.IS_RINGTONE, fileType == 2);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, fileType == 1);
			// Exactly one type flag is true for fileType 0, 1 or 2.
			values.put(MediaStore.Audio.Media.IS_ALARM, fileType == 0);

			Uri newUri = mainPage.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

			// Alarms only get a toast. Notifications get a yes/no dialog that passes the new URI
			// to SetRingtoneClickListener. Ringtones get an ItemActionDialog whose message targets
			// RingtoneHandler.
			if (fileType == 0) {
				Toast.makeText(mainPage, R.string.save_success_message, Toast.LENGTH_SHORT).show();
			} else if (fileType == 1) {
				new AlertDialog.Builder(mainPage).setTitle(R.string.alert_title_success)
						.setMessage(R.string.set_default_notification)
						.setPositiveButton(R.string.alert_yes_button, new SetRingtoneClickListener(this, newUri))
						.setNegativeButton(R.string.alert_no_button, new NoOpClickListener(this))
						.setCancelable(false)
						.show();
			} else {
				Message message = Message.obtain(new RingtoneHandler(this, newUri));
				new ItemActionDialog(mainPage, message, false).show();
			}
		}
	}

	/**
	 * Keeps a main-waveform pixel within [0, waveMax]; clampToTopEnd does the same for the
	 * overview with topMax.
	 */
	private int clampToEnd(int x) {
		if (x < 0) {
			x = 0;
		} else if (x > waveMax) {
			x = waveMax;
		}

		return x;
	}

	private int clampToTopEnd(int x) {
		if (x < 0) {
			x = 0;
		} else if (x > topMax) {
			x = topMax;
		}
		return x;
	}

	private void listenPhoneState() {
		if (telephonyManager == null) {
			// Call-state changes go to PhoneCallListener; the null check registers it only once.
			telephonyManager = (TelephonyManager) mainPage.getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(new PhoneCallListener(this), PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	/**
	 * Can be called when idle. It restores the volume and hides the playhead with -1.
	 */
	final void stopPlayback() {
		if (player.isPlaying()) {
			player.stop();
		}

		playButton.setBackgroundResource(R.drawable.play_btn);

		if (playTimer != null) {
			playTimer.cancel();
			playTimer = null;
		}

		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
		waveView.setPlayback(-1);
	}

	private void setOffsetGoalStart() {
		// Centres the view on the start marker. Example: startPixel 900 with waveWidth 600 gives a
		// goal of 600.
		setOffsetGoal(startPixel - waveWidth / 2);
	}

	private void setOffsetGoalStartNoUpdate() {
		setOffsetGoalNoUpdate(startPixel - waveWidth / 2);
	}

	private void setOffsetGoalEnd() {
		setOffsetGoal(endPixel - waveWidth / 2);
	}

	private void setOffsetGoalEndNoUpdate() {
		setOffsetGoalNoUpdate(endPixel - waveWidth / 2);
	}

	/**
	 * Runs in three phases: follow the playhead while playing, scroll (fling or ease toward
	 * offsetGoal), then push the selection to both views and place the markers.
	 */
	final void updateDisplay() {

		if (player.isPlaying()) {
			int currentPixel = waveView.secondsToZoomedPixel(player.getCurrentPosition() / 1000.0);
			waveView.setPlayback(currentPixel);

			// While the user drags, auto-follow is suspended, and it stays off until the next
			// startPlayback clears seekPending.
			if (touchDragging)
				seekPending = true;
			else if (!seekPending)
				setOffsetGoalNoUpdate(currentPixel - waveWidth / 2);
		}

		if (!touchDragging) {
			int offsetDelta;

			if (flingVelocity != 0) {
				// Fling moves velocity/30 pixels per call and loses 80 each call. Example: 400
				// moves 13 px, then 320 moves 10 px.
				offsetDelta = flingVelocity / 30;

				if (flingVelocity > 80) {
					flingVelocity -= 80;
				} else if (flingVelocity < -80) {
					flingVelocity += 80;
				} else {
					flingVelocity = 0;
				}

				pixelOffset += offsetDelta;
				// Hitting either scroll limit ends the fling.
				if (pixelOffset + waveWidth / 2 > waveMax) {
					pixelOffset = waveMax - waveWidth / 2;
					flingVelocity = 0;
				}
				if (pixelOffset < 0) {
					pixelOffset = 0;
					flingVelocity = 0;
				}
				offsetGoal = pixelOffset;
			} else {
				// Moves a tenth of the remaining distance, or 1 px when within 10. Example: 250
				// away moves 25, then 225 moves 22.
				offsetDelta = offsetGoal - pixelOffset;

				if (offsetDelta > 10) {
					offsetDelta = offsetDelta / 10;
				} else if (offsetDelta > 0) {
					offsetDelta = 1;
				} else if (offsetDelta < -10) {
					offsetDelta = offsetDelta / 10;
				} else if (offsetDelta < 0) {
					offsetDelta = -1;
				} else {
					offsetDelta = 0;
				}

				pixelOffset += offsetDelta;
			}
		}

		waveView.setSelection(startPixel, endPixel, fadeInEndPixel, fadeOutStartPixel, pixelOffset);
		waveView.invalidate();
		topWaveView.setSelection(topStartPixel, topEndPixel, 0, 0, 0);
		topWaveView.invalidate();

		// Centres the marker on its pixel; if it lies fully left of the view it is hidden and
		// pinned at x 0.
		int startX = startPixel - pixelOffset - startMarker.getWidth() / 2;

		if (startX + startMarker.getWidth() >= 0) {
			if (!startMarkerVisible) {
				handler.postDelayed(new FadeInRunnable(this), 0);
			}

		} else {
			if (startMarkerVisible) {
				startMarker.setAlpha(0);
				startMarkerVisible = false;
			}
			startX = 0;
		}

		int endX = endPixel - pixelOffset - endMarker.getWidth() / 2;

		if (endX + endMarker.getWidth() >= 0) {
			if (!endMarkerVisible) {
				handler.postDelayed(new FadeInSecondaryRunnable(this), 0);
			}
		} else {
			if (endMarkerVisible) {
				endMarker.setAlpha(0);
				endMarkerVisible = false;
			}
			endX = 0;
		}

		AbsoluteLayout.LayoutParams startParams = (AbsoluteLayout.LayoutParams) startMarker.getLayoutParams();
		AbsoluteLayout.LayoutParams endParams = (AbsoluteLayout.LayoutParams) endMarker.getLayoutParams();

		startParams.x = startX;
		// The start marker sits above the waveform's top and the end marker is anchored to its
		// bottom, each offset by a dimension resource.
		startParams.y = -mainPage.getResources().getDimensionPixelSize(R.dimen.start_y);
		endParams.x = endX;
		endParams.y = waveView.getHeight() - (endMarker.getHeight() + mainPage.getResources().getDimensionPixelSize(R.dimen.end_y));

		startMarker.setLayoutParams(startParams);
		endMarker.setLayoutParams(endParams);
	}

	/**
	 * Takes the current music volume as the baseline to restore, and starts the "cheap_sound" task
	 * for filePath if no sound file is loaded.
	 */
	@Override
	public void onResume() {
		super.onResume();

		originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		lastVolume = originalVolume;
		volumeView.setVolume(originalVolume);
		if (soundFile == null) {
			mainPage.startTask("cheap_sound", new String[]{filePath});
		}
	}

	/**
	 * Fade length is a percentage of half the selection, capped at 10 s. Example: a 30000 ms
	 * selection gives base 10000; fade-in 20 gives fadeInEndMs = start + 2000; fade-out progress
	 * 70 gives fadeOutStartMs = end - 3000. A zero ratio stores 0, meaning no fade.
	 */
	private void recalcPlayRange() {
		int fadeInRatio = fadeInSeek.getProgress();
		int fadeOutRatio = 100 - fadeOutSeek.getProgress();
		int fadeBaseLen = selectionLength / 2;

		if (fadeBaseLen > 10000) {
			fadeBaseLen = 10000;
		}

		if (fadeInRatio > 0) {
			fadeInEndMs = playStartMs + fadeInRatio * fadeBaseLen / 100;
		} else {
			fadeInEndMs = 0;
		}

		if (fadeOutRatio > 0) {
			fadeOutStartMs = playEndMs - fadeOutRatio * fadeBaseLen / 100;
		} else {
			fadeOutStartMs = 0;
		}

		if (soundFile != null) {
			computePixelOffsets();
		}
		updateDisplay();
	}

	private void computePixelOffsets() {
		// Both views convert the same ms bounds, each at its own scale.
		startPixel = waveView.secondsToZoomedPixel(playStartMs / 1000.0);

		endPixel = waveView.secondsToZoomedPixel(playEndMs / 1000.0);
		fadeInEndPixel = waveView.secondsToZoomedPixel(fadeInEndMs / 1000.0);
		fadeOutStartPixel = waveView.secondsToZoomedPixel(fadeOutStartMs / 1000.0);

		topStartPixel = topWaveView.secondsToZoomedPixel(playStartMs / 1000.0);
		topEndPixel = topWaveView.secondsToZoomedPixel(playEndMs / 1000.0);
	}

	private void setOffsetGoal(int newOffset) {
		setOffsetGoalNoUpdate(newOffset);
	}

	/**
	 * Ignored while dragging so the finger keeps control; otherwise clamped to [0, waveMax -
	 * waveWidth/2].
	 */
	private void setOffsetGoalNoUpdate(int newOffset) {
		if (touchDragging) {
			return;
		}

		offsetGoal = newOffset;

		if (offsetGoal + waveWidth / 2 > waveMax) {
			offsetGoal = waveMax - waveWidth / 2;
		}

		if (offsetGoal < 0) {
			offsetGoal = 0;
		}
	}

	/**
	 * Loads a new track's metadata and resets the editor. duration must be an integer string of
	 * ms, or Integer.valueOf throws. Setting soundFile to null makes the next onResume reload
	 * audio, and the first selection is 50000 ms or the whole track if it is shorter.
	 */
	public void setTrackInfo(String title, String duration, String albumArtPath, String track, String artist, String filePath) {
		titleView.setText(title);
		artistView.setText(artist);

		durationMs = Integer.valueOf(duration);

		int sec = durationMs / 1000;
		int min = sec / 60;
		sec = sec % 60;

		durationView.setText(String.format("%02d:%02d", min, sec));

		albumArtView.setImageDrawable(app.getAlbumArt(albumArtPath, 0, handler));

		this.filePath = filePath;

		int initLength = initialSelectionMs < durationMs ? initialSelectionMs : durationMs;
		playStartMs = 0;

		// Max is set before progress so the progress is not clamped to the old range;
		// setProgress(0) passes through updateSelection and is lifted to the minimum before the
		// real length is applied.
		lenSeek.setMax(durationMs);
		lenSeek.setProgress(0);
		fadeInSeek.setProgress(defaultFadeIn);
		fadeOutSeek.setProgress(defaultFadeOut);

		soundFile = null;

		updateSelection(initLength, true);
	}

	/**
	 * Each step re-reads the actual stream volume so the baseline and slider match what the system
	 * applied.
	 */
	public void adjustVolume(boolean up) {
		if (up) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
			originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			lastVolume = originalVolume;
			volumeView.setVolume(originalVolume);
		} else {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
			originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			lastVolume = originalVolume;
			volumeView.setVolume(originalVolume);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// stopPlayback already restores the volume, so the next line repeats it.
		stopPlayback();
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
	}

	//////////////MarkerListener
	@Override
	public void onMarkerFocus(MarkerView marker) {
		// Focus clears key mode, scrolls toward the focused marker, and posts EditorUpdateRunnable
		// after 100 ms.
		markerKeyActive = false;

		if (marker == startMarker) {
			setOffsetGoalStartNoUpdate();
		} else {
			setOffsetGoalEndNoUpdate();
		}

		handler.postDelayed(new EditorUpdateRunnable(this), 100);
	}

	@Override
	public void onMarkerTouchStart(MarkerView marker, float x) {
		// Pixel positions at touch-down are the reference for onMarkerTouchMove.
		touchDragging = true;
		dragStartX = x;
		dragStartStartPixel = startPixel;
		dragStartEndPixel = endPixel;
	}

	@Override
	public void onMarkerRight(MarkerView marker, int step) {
		markerKeyActive = true;

		if (marker == startMarker) {
			// Moving the start shifts the end by the same amount, clamped separately. Example:
			// start 100, end 300, step 5, waveMax 302 gives start 105 and end 302.
			int delta = startPixel;

			startPixel += step;
			if (startPixel > waveMax) {
				startPixel = waveMax;
			}
			delta = startPixel - delta;

			endPixel += delta;
			if (endPixel > waveMax) {
				endPixel = waveMax;
			}

			setOffsetGoalStart();
		}

		if (marker == endMarker) {
			endPixel += step;
			if (endPixel > waveMax) {
				endPixel = waveMax;
			}

			setOffsetGoalEnd();
		}
	}

	@Override
	public void onMarkerLeft(MarkerView marker, int step) {
		markerKeyActive = true;

		if (marker == startMarker) {
			final int delta = startPixel;

			// The end moves by the distance the start actually moved after clamping, so the
			// selection keeps its width.
			startPixel = clampToEnd(startPixel - step);
			endPixel = clampToEnd(endPixel - (delta - startPixel));
			setOffsetGoalStart();
		}

		if (marker == endMarker) {
			// When the markers coincide, stepping the end left pushes both left.
			if (endPixel == this.startPixel) {
				startPixel = clampToEnd(startPixel - step);
				endPixel = startPixel;
			} else {
				endPixel = clampToEnd(endPixel - step);
			}

			setOffsetGoalEnd();
		}
	}

	@Override
	public void onMarkerTouchEnd(MarkerView marker) {
		touchDragging = false;

		if (marker == startMarker) {
			setOffsetGoalStart();
		} else {
			setOffsetGoalEnd();
		}
	}

	@Override
	public void onMarkerTouchMove(MarkerView marker, float x) {
		// Dragging the start moves the whole selection. At either edge the ms bounds come from
		// selectionLength so the length stays fixed; dragging the end changes the length and
		// cannot pass the start.
		final float delta = x - dragStartX;

		if (marker == startMarker) {
			startPixel = clampToEnd((int) (dragStartStartPixel + delta));
			endPixel = clampToEnd((int) (dragStartEndPixel + delta));
			playStartMs = waveView.pixelToMillis(startPixel);
			playEndMs = waveView.pixelToMillis(endPixel);
			if (startPixel == 0) {
				playEndMs = selectionLength;
			} else if (endPixel == waveMax) {
				playEndMs = durationMs;
				playStartMs = playEndMs - selectionLength;
			}
		} else {
			endPixel = clampToEnd((int) (dragStartEndPixel + delta));
			if (endPixel < startPixel) {
				endPixel = startPixel;
			}

			playStartMs = waveView.pixelToMillis(startPixel);
			playEndMs = waveView.pixelToMillis(endPixel);
			// The end is capped to the track length before selectionLength is derived from it.
			if (playEndMs > durationMs) {
				playEndMs = durationMs;
			}
			selectionLength = playEndMs - playStartMs;
		}

		updateSelection(selectionLength, true);
	}

	@Override
	public void onMarkerKeyUp() {

		// Clearing key mode lets onWaveformDraw resume easing toward offsetGoal.
		markerKeyActive = false;
		updateDisplay();
	}

	@Override
	public void onMarkerEnter(MarkerView marker) {
	}
	////////////////

	//////////////WaveformListener
	@Override
	public void onWaveformDraw(WaveformView view) {
		// Refreshes waveWidth. updateDisplay ends by invalidating waveView, so while the offset is
		// off its goal, playback runs or a fling continues, each draw here steps the animation
		// again.
		if (view == waveView) {
			waveWidth = waveView.getMeasuredWidth();

			if (offsetGoal != pixelOffset && !markerKeyActive) {
				updateDisplay();
			} else if (player.isPlaying()) {
				updateDisplay();
			} else if (flingVelocity != 0) {
				updateDisplay();
			}
		}
	}

	@Override
	public void onTouchEnd(WaveformView view) {
		// On the main view, a release within 300 ms counts as a tap at dragStartX + pixelOffset:
		// outside the selection it stops playback, inside it seeks or starts playback. Releasing
		// on the overview recentres on the start.
		touchDragging = false;

		if (view == waveView) {
			offsetGoal = pixelOffset;

			if (System.currentTimeMillis() - touchTime < 300) {
				int seekMs = waveView.pixelToMillis((int) (dragStartX + pixelOffset));

				if (seekMs < playStartMs || seekMs >= playEndMs) {
					stopPlayback();
				} else {
					if (player.isPlaying()) {
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);

						player.seekTo(seekMs);
					} else {
						startPlayback(seekMs);
					}
				}
			}
		} else {
			setOffsetGoal(startPixel);
		}
	}

	@Override
	public void onZoomEnd(WaveformView view) {
		if (view == waveView) {
			zoomAccum = 0.0f;
		}
	}

	@Override
	public void onTouchStart(WaveformView view, float x) {
		dragStartX = x;
		flingVelocity = 0;

		// Only the main view records a scroll drag and the tap time; the overview starts a drag
		// only when the touch falls inside the selection band.
		if (view == waveView) {
			touchDragging = true;
			dragStartOffset = pixelOffset;
			touchTime = System.currentTimeMillis();
		} else if (view == topWaveView) {
			if (topStartPixel <= x && x <= topEndPixel) {
				touchDragging = true;
				dragStartStartPixel = topStartPixel;
				dragStartEndPixel = topEndPixel;
			}
		}
	}

	@Override
	public void onFling(WaveformView view, float velocity) {
		if (view == waveView) {
			touchDragging = false;

			offsetGoal = pixelOffset;

			// Negated because moving the finger left scrolls the view right.
			flingVelocity = (int) (-velocity);

			updateDisplay();
		}
	}

	@Override
	public void onZoomStart(WaveformView view, float span) {
		if (view == waveView) {
			zoomAccum = span;
		}
	}

	@Override
	public void onTouchMove(WaveformView view, float x) {
		if (view == waveView) {
			// Example: the finger moves 50 px left, so the offset grows by 50 from its value at
			// touch-down.
			pixelOffset = clampToEnd((int) (dragStartOffset + (dragStartX - x)));
			updateDisplay();
		} else if (view == topWaveView) {
			if (touchDragging) {
				final float delta = x - dragStartX;

				// Moves the whole selection on the overview, with the same edge handling as a
				// start-marker drag.
				topStartPixel = clampToTopEnd((int) (dragStartStartPixel + delta));
				topEndPixel = clampToTopEnd((int) (dragStartEndPixel + delta));
				playStartMs = topWaveView.pixelToMillis(topStartPixel);
				playEndMs = topWaveView.pixelToMillis(topEndPixel);
				if (topStartPixel == 0) {
					playEndMs = selectionLength;
				} else if (topEndPixel == topMax) {
					playEndMs = durationMs;
					playStartMs = playEndMs - selectionLength;
				}

				// The main view jumps so the new start is at its left edge.
				pixelOffset = waveView.secondsToZoomedPixel(playStartMs / 1000.0);
				updateSelection(selectionLength, true);
			}
		}
	}

	@Override
	public void onMarkerDraw() {
	}

	@Override
	public void onZoom(WaveformView view, float factor) {
		// A pinch on the overview scales the selection length directly.
		if (view == topWaveView) {
			updateSelection((int) (selectionLength * factor), true);
		} else if (view == waveView) {
			// zoomAccum is 0 until a pinch on the main view has started since the last one
			// ended.
			if (zoomAccum == 0.0f) {
				return;
			}

			// Zooms one level when the pinch span changes by more than 40 px from zoomAccum.
			// Example: zoomAccum 200 and factor 1.25 give 250; 200 - 250 = -50, so zoomOut runs
			// and 250 becomes the new reference.
			zoomDelta = zoomAccum * factor;

			if (zoomAccum - zoomDelta < -40.0f) {
				zoomAccum = zoomDelta;

				waveView.zoomOut();
				waveMax = waveView.getLevelLength();
				// Shifts dragStartOffset by the same amount as the new offset so a drag that is
				// still running does not jump.
				dragStartOffset += waveView.getOffset() - pixelOffset;
				pixelOffset = waveView.getOffset();
				updateSelection(selectionLength, true);
			} else if (zoomAccum - zoomDelta > 40.0f) {
				zoomAccum = zoomDelta;

				waveView.zoomIn();
				waveMax = waveView.getLevelLength();
				dragStartOffset += waveView.getOffset() - pixelOffset;
				pixelOffset = waveView.getOffset();
				updateSelection(selectionLength, true);
			}
		}
	}
	////////////////

	////////////////Callbacks
	@Override
	public void onClick(View view) {
		// Play toggles the preview, save stops it and opens FileSaveDialog with the current title,
		// and help shows page 6.
		if (view == playButton) {
			if (player.isPlaying()) {
				stopPlayback();
			} else {
				startPlayback(playStartMs);
			}
		} else if (view == saveButton) {
			if (player.isPlaying())
				stopPlayback();

			Message rt = Message.obtain(new UiMessageHandler(this));
			new FileSaveDialog(mainPage, mainPage.getResources(), titleView.getText().toString(), rt).show();
		} else if (view == helpButton) {
			mainPage.showPage(6);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar == lenSeek) {
			// fromNonSeekBar is false here so the bar is not set again from inside its own
			// callback.
			updateSelection(progress, false);
		} else if (seekBar == fadeInSeek) {
			recalcPlayRange();
		} else if (seekBar == fadeOutSeek) {
			recalcPlayRange();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Applies the final position again and writes the clamped length back to the bar.
		if (seekBar == lenSeek)
			updateSelection(seekBar.getProgress(), true);
	}

	@Override
	public void onVolumeChanged(VolumeView volumeView, int value) {

		// The chosen volume becomes the new baseline and is applied at once.
		if (volumeView == this.volumeView) {
			originalVolume = value;
			lastVolume = originalVolume;

			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
		}
	}
	////////////////////

	public void setSoundFile(com.soldenix.ringtoneat.sound.SoundFile soundFile) {
		// Attaches the audio to both views, refreshes the pixel limits, resets scroll and drag
		// state, then maps the current ms selection onto pixels and clamps the end positions to
		// the level lengths.
		this.soundFile = soundFile;
		topWaveView.setSoundFile(soundFile);
		topWaveView.setTextScale(density);
		waveView.setSoundFile(soundFile);
		waveView.setTextScale(density);

		waveMax = waveView.getLevelLength();
		topMax = topWaveView.getLevelLength();

		lastStartPixel = -1;
		lastEndPixel = -1;

		touchDragging = false;

		pixelOffset = 0;
		offsetGoal = 0;
		flingVelocity = 0;

		computePixelOffsets();

		if (endPixel > waveMax) {
			endPixel = waveMax;
		}

		if (topEndPixel > topMax)
			topEndPixel = topMax;

		updateDisplay();
	}
}

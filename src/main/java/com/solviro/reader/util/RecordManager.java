package com.solviro.reader.util;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import unnamed.PlayCompletionListener;
import unnamed.PlayErrorListener;
import unnamed.PlayPreparedListener;
import unnamed.PlayRecordAsyncListener;
import unnamed.RecordDownloadTask;
import unnamed.RecordProgressTask;
import unnamed.RecordUploadTask;
import unnamed.RecorderInfoListener;

/**
 * Records, plays, uploads and downloads the voice replies of the chapter comment panel. One
 * recording (rec) at a time: record starts it, stopRecord ends it and reset forgets it.
 */
public class RecordManager {

	/** A recording: file path and name, length in ms and whole seconds, last mic level in dB. */
	public static class Recorder {
		public String path;
		public String name;
		public long mills;
		public long duration;
		public int db;
	}

	public interface RecordListener {
		/** Called on the main thread while recording, about five times a second. */
		void record(Recorder recorder);

		void stop(Recorder recorder);
	}

	public static abstract class PlayListener {
		public abstract void start();

		public abstract void stop();

		public abstract void playing();

		public abstract void download();

		public abstract void error();
	}

	public interface AsyncListener {
		void onComplete(String result);

		void onError(String error);

		void onExecute();

		void onExecute(String content);

		void onProgress(Void... progress);
	}

	private static final int MAX_RECORD_TIME = 60000;
	private static final int PROGRESS_INTERVAL = 200;

	public Recorder rec;
	public MediaPlayer player;
	private MediaRecorder mediaRecorder;
	private RecordListener recordListener;
	private PlayListener playListener;
	private RecordDownloadTask downloadTask;
	private RecordUploadTask uploadTask;
	private String currentFileName;
	private boolean recording;
	private boolean downloading;
	private boolean uploading;
	private long startTime;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final RecordProgressTask progressTask = new RecordProgressTask(this);
	private final Runnable progressTicker = new Runnable() {
		@Override
		public void run() {
			progressTask.run();
			if (recording) {
				handler.postDelayed(this, PROGRESS_INTERVAL);
			}
		}
	};

	public static void setDownloading(RecordManager manager, boolean downloading) {
		manager.downloading = downloading;
	}

	public static void setUploading(RecordManager manager, boolean uploading) {
		manager.uploading = uploading;
	}

	public static boolean isRecording(RecordManager manager) {
		return manager.recording;
	}

	public static long getRecordTime(RecordManager manager) {
		return System.currentTimeMillis() - manager.startTime;
	}

	public static long getMaxRecordTime(RecordManager manager) {
		return MAX_RECORD_TIME;
	}

	public static long getStartTime(RecordManager manager) {
		return manager.startTime;
	}

	public static RecordListener getRecordListener(RecordManager manager) {
		return manager.recordListener;
	}

	public static RecordDownloadTask getDownloadTask(RecordManager manager) {
		return manager.downloadTask;
	}

	public static String getCurrentFileName(RecordManager manager) {
		return manager.currentFileName;
	}

	public Recorder getRecorder() {
		return rec;
	}

	public boolean isDownloading() {
		return downloading;
	}

	public boolean isUploading() {
		return uploading;
	}

	public boolean isPlaying() {
		try {
			return player != null && player.isPlaying();
		} catch (IllegalStateException e) {
			// a released player
			return false;
		}
	}

	/**
	 * Starts a new AMR recording in directory. Returns false when the recorder cannot start; the
	 * half-made recording is then dropped.
	 */
	public boolean record(String directory, RecordListener listener) {
		new File(directory).mkdirs();
		recordListener = listener;
		rec = new Recorder();
		rec.name = System.currentTimeMillis() + ".amr";
		rec.path = directory + "/" + rec.name;
		mediaRecorder = new MediaRecorder();
		try {
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(rec.path);
			mediaRecorder.setMaxDuration(MAX_RECORD_TIME);
			mediaRecorder.setOnInfoListener(new RecorderInfoListener(this));
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			mediaRecorder.release();
			mediaRecorder = null;
			rec = null;
			return false;
		}
		recording = true;
		startTime = System.currentTimeMillis();
		handler.postDelayed(progressTicker, PROGRESS_INTERVAL);
		return true;
	}

	/** Reads the recorder's peak amplitude since the last call into rec.db. */
	public void updateMicStatus() {
		if (mediaRecorder != null && rec != null) {
			int amplitude = mediaRecorder.getMaxAmplitude();
			rec.db = amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0;
		}
	}

	/** Ends the recording and tells the record listener. */
	public void stopRecord() {
		if (finishRecording() && recordListener != null) {
			recordListener.stop(rec);
		}
	}

	private boolean finishRecording() {
		if (!recording) {
			return false;
		}
		recording = false;
		handler.removeCallbacks(progressTicker);
		try {
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			// stopped too early: no valid audio was written
			e.printStackTrace();
		}
		mediaRecorder.release();
		mediaRecorder = null;
		rec.mills = System.currentTimeMillis() - startTime;
		rec.duration = rec.mills / 1000L;
		return true;
	}

	/** Forgets the recording, ending it first without telling the listener; its file stays. */
	public void reset() {
		finishRecording();
		rec = null;
	}

	public void delete(String path) {
		if (path != null) {
			new File(path).delete();
		}
	}

	/** The last path segment of uri, e.g. "12.amr" for http://host/voice/12.amr. */
	public String getNameFromUri(String uri) {
		return uri.substring(uri.lastIndexOf('/') + 1);
	}

	/** Plays a voice file from the server; a copy already in directory is played at once. */
	public void play(String uri, String directory, PlayListener listener) {
		stopPlay();
		if (downloadTask != null) {
			downloadTask.cancel(true);
		}
		currentFileName = getNameFromUri(uri);
		File file = new File(directory, currentFileName);
		if (file.isFile() && file.length() > 0) {
			playRecord(file.getPath(), listener);
			return;
		}
		new File(directory).mkdirs();
		listener.download();
		downloadTask = new RecordDownloadTask(this, uri, directory, new PlayRecordAsyncListener(this, listener));
		downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void playRecord(String path, PlayListener listener) {
		stopPlay();
		if (path == null) {
			listener.error();
			return;
		}
		playListener = listener;
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.setOnPreparedListener(new PlayPreparedListener(this, listener));
			player.setOnCompletionListener(new PlayCompletionListener(this, listener));
			player.setOnErrorListener(new PlayErrorListener(this, listener));
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			player.release();
			player = null;
			playListener = null;
			listener.error();
		}
	}

	public void stopPlay() {
		if (player != null) {
			boolean wasPlaying = isPlaying();
			if (wasPlaying) {
				player.stop();
			}
			player.release();
			player = null;
			if (wasPlaying && playListener != null) {
				playListener.stop();
			}
		}
		playListener = null;
	}

	/** Uploads the current recording as a voice reply on the chapter. */
	public void upload(int bookId, int chapterId, int replyToId, AsyncListener listener) {
		String content = replyToId > 0 ? String.valueOf(replyToId) : "";
		uploadTask = new RecordUploadTask(this, bookId, chapterId, content, listener);
		uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void cancelUpload() {
		if (uploadTask != null) {
			uploadTask.cancel(true);
		}
		uploading = false;
	}

	/** Stops whatever runs; called when the panel goes away. */
	public void release() {
		finishRecording();
		stopPlay();
		cancelUpload();
		if (downloadTask != null) {
			downloadTask.cancel(true);
		}
	}
}

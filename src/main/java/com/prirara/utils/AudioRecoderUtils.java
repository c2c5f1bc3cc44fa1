package com.prirara.utils;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Voice messages: startRecord() records AMR from the microphone into
 * <external storage>/wxr/record/<start millis>.amr; stopRecord() finishes the file and hands its
 * path to onStop. While recording, onUpdate gets the loudness in dB and the elapsed ms every
 * SPACE ms on the main thread.
 */
public class AudioRecoderUtils {
    private static final int SPACE = 100;

    private final String folderPath;
    private String filePath;
    private MediaRecorder mMediaRecorder;
    private long startTime;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    public AudioRecoderUtils() {
        folderPath = Environment.getExternalStorageDirectory() + "/" + Constant.FilePath.RECORD_PATH;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    public void startRecord() {
        new File(folderPath).mkdirs();
        filePath = folderPath + System.currentTimeMillis() + ".amr";
        mMediaRecorder = new MediaRecorder();
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            startTime = SystemClock.elapsedRealtime();
            updateMicStatus();
        } catch (IOException | IllegalStateException e) {
            MyLog.e("AudioRecoderUtils", "startRecord: " + e.getMessage());
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * A press too short to hold any audio makes MediaRecorder.stop() throw; that file is deleted
     * and onStop is not called.
     */
    public void stopRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        boolean recorded = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            recorded = false;
            new File(filePath).delete();
        }
        mMediaRecorder.reset();
        mMediaRecorder.release();
        mMediaRecorder = null;
        if (recorded && audioStatusUpdateListener != null) {
            try {
                audioStatusUpdateListener.onStop(filePath);
            } catch (IOException e) {
                MyLog.e("AudioRecoderUtils", "onStop: " + e.getMessage());
            }
        }
    }

    private void updateMicStatus() {
        if (mMediaRecorder == null) {
            return;
        }
        double ratio = (double) mMediaRecorder.getMaxAmplitude();
        double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onUpdate(db, SystemClock.elapsedRealtime() - startTime);
        }
        mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
    }

    public interface OnAudioStatusUpdateListener {
        /**
         * @param db   loudness of the last interval
         * @param time elapsed recording time in ms
         */
        void onUpdate(double db, long time);

        void onStop(String filePath) throws IOException;
    }
}

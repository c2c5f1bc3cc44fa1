/*
 * Bound service that owns one MediaPlayer. Clients get the binder from onBind and use it to play a
 * URL, pause or ask whether audio is playing.
 */
package com.prirara.adapter;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;

/**
 * 语音消息播放服务
 */
public class MyService extends Service {

    private MediaPlayer mediaPlayer = new MediaPlayer();
    private MYBinder binder = new MYBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class MYBinder extends Binder {

        public boolean isPlaying() {
            return mediaPlayer.isPlaying();
        }

        public void pause() {
            mediaPlayer.pause();
        }

        public void PlayerMuric(String url) {
            try {
                // reset returns the player to its idle state so setDataSource can be called again
                // after an earlier clip.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                // Returns at once. Playback starts from the prepared listener, so isPlaying
                // reports false until preparation finishes.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

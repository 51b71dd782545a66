// Stand-in for the voice-effect bridge's player over the FMOD native engine, which is not
// rebuilt. playVoice plays the file that VoiceUtil.init prepared and reports through the
// Callback: onStartVoice, onPlayingVoice(currentMs, totalMs) while it plays, then onComplete and
// onStopVoice at the end.
package com.soundeffectx.voicechanger.bridge;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

public class VoicePlayUtil {
    private static final int PROGRESS_MS = 100;
    private static VoicePlayUtil current;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private boolean playing;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void playVoice(int effectId) {
        final MediaPlayer player = VoiceUtil.player;
        if (player == null) {
            return;
        }
        if (current != null && current != this) {
            current.stop();
        }
        current = this;
        player.setOnCompletionListener(mp -> {
            stop();
            if (callback != null) {
                callback.onComplete();
                callback.onStopVoice();
            }
        });
        player.start();
        playing = true;
        if (callback != null) {
            callback.onStartVoice();
        }
        handler.post(new Runnable() {
            public void run() {
                if (playing && callback != null) {
                    callback.onPlayingVoice(player.getCurrentPosition(), player.getDuration());
                    handler.postDelayed(this, PROGRESS_MS);
                }
            }
        });
    }

    private void stop() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** The engine stopped or paused the current player. */
    static void stopped() {
        if (current != null) {
            current.stop();
        }
    }

    public interface Callback {
        void onComplete();

        void onPlayingVoice(int currentMs, int totalMs);

        void onStartVoice();

        void onStopVoice();
    }
}

// Stand-in for the voice-effect bridge over the FMOD native engine, which is not rebuilt. It lists
// the effects and plays the prepared file through android.media.MediaPlayer; the effects' sound
// processing is the engine's, so playback and saving leave the audio unchanged.
package com.soundeffectx.voicechanger.bridge;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import unnamed.VoiceEffectItem;

public class VoiceUtil {
    private static final String[] EFFECT_NAMES = {"Auditorium", "Normal", "Robot", "Chipmunk",
            "Monster", "Echo", "Cave", "Alien", "Drunk", "Underwater", "Child", "Old Man"};

    public static ArrayList<VoiceEffectItem> sItemEffects = new ArrayList<>();
    static MediaPlayer player;

    public static void createListEffect() {
        sItemEffects = new ArrayList<>();
        for (int i = 0; i < EFFECT_NAMES.length; i++) {
            sItemEffects.add(new VoiceEffectItem(EFFECT_NAMES[i], i, android.R.drawable.ic_btn_speak_now));
        }
    }

    /** Prepares the file for playback; an unreadable file leaves nothing to play. */
    public static void init(String path) {
        release();
        try {
            MediaPlayer prepared = new MediaPlayer();
            prepared.setDataSource(path);
            prepared.prepare();
            player = prepared;
        } catch (IOException | RuntimeException e) {
            player = null;
        }
    }

    /** Stops playback and rewinds, so the next playVoice starts from the beginning. */
    public static void stop() {
        if (player != null) {
            player.pause();
            player.seekTo(0);
            VoicePlayUtil.stopped();
        }
    }

    /** Pauses playback while it is playing; playVoice goes on from there. */
    public static void pause(boolean playing) {
        if (player != null && playing) {
            player.pause();
            VoicePlayUtil.stopped();
        }
    }

    public static void seekToPercent(float percent) {
        if (player != null) {
            player.seekTo(Math.round(percent * player.getDuration()));
        }
    }

    public static void release() {
        if (player != null) {
            VoicePlayUtil.stopped();
            player.release();
            player = null;
        }
    }

    /** Writes the audio at path, as played with effectId, to the file at outputPath. */
    public static boolean saveEffect(String path, int effectId, String outputPath) {
        try {
            Files.copy(new File(path).toPath(), new File(outputPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

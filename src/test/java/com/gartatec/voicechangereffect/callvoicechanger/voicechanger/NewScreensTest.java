/*
 * Exercises the screens reached after the start screen: the recorder, the trimmer, the creations
 * list and the save result. saved() writes a file into AdManager.saveFolder and registers it with
 * ShadowMediaPlayer. Its create listener keeps the last MediaPlayer made, so tests can check that
 * it plays. The trimmer test replaces MediaExtractor with FiveSampleExtractor, whose fixed samples
 * show which bytes a save keeps.
 */
package com.gartatec.voicechangereffect.callvoicechanger.voicechanger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity.AudioCatch.VoiceRecordActivity;
import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity.AudioTrimmerActivity;
import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity.EditVoiceActivity;
import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity.MainActivity_start;
import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity.MycreationActivity;
import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity.SaveResultActivity;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.AdManager;

@RunWith(RobolectricTestRunner.class)
public class NewScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the create listener in saved(); it stays null until a player is created after that
     * call.
     */
    private MediaPlayer played;

    /** A file in the save folder that the media player can play. */
    private File saved(String name) throws Exception {
        File file = new File(AdManager.saveFolder(app), name);
        Files.write(file.toPath(), new byte[] {1});
        // Registers one second of playable audio for a one-byte file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played = player);
        return file;
    }

    @Test
    public void recordingFromTheMainScreenOpensTheEditorOnTheRecording() {
        // Permissions are granted first, so the record tap opens the recorder and not a Dexter
        // request.
        MainActivity_start main = MainActivityTest.start(true);
        main.findViewById(R.id.iv_record).performClick();
        shadowOf(getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        // Built from the intent the start screen launched, so it gets any extras that intent
        // carries.
        VoiceRecordActivity recorder = Robolectric.buildActivity(VoiceRecordActivity.class, open).setup().get();
        recorder.recordButton.performClick();
        assertEquals("Stop", recorder.recordButton.getText().toString());
        recorder.recordButton.performClick();
        assertEquals("Record", recorder.recordButton.getText().toString());
        assertEquals(EditVoiceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Stopping opens the editor on a recording whose path lies in the save folder.
        assertEquals(AdManager.saveFolder(app), new File(AdManager.audioPath).getParentFile());
    }

    /** Five one-second samples, {1, 1} at 0 s to {5, 5} at 4 s, for the trimmer's extractor. */
    @Implements(MediaExtractor.class)
    public static class FiveSampleExtractor {
        /**
         * Current sample, from 0 to 5; each extractor instance starts at 0.
         */
        private int index;

        @Implementation
        protected void setDataSource(String path) {
        }

        @Implementation
        protected MediaFormat getTrackFormat(int track) {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
            // KEY_DURATION is in microseconds: 5,000,000 µs is 5 s, shown as 0:05.
            format.setLong(MediaFormat.KEY_DURATION, 5_000_000L);
            return format;
        }

        @Implementation
        protected void selectTrack(int track) {
        }

        @Implementation
        protected int readSampleData(ByteBuffer buffer, int offset) {
            // Past the fifth sample, -1 means no more data, as with MediaExtractor.
            if (index >= 5) {
                return -1;
            }
            // Sample i holds two bytes of value i + 1, so the sample at 1 s is {2, 2}.
            buffer.put(new byte[] {(byte) (index + 1), (byte) (index + 1)});
            return 2;
        }

        @Implementation
        protected long getSampleTime() {
            // Sample times run 0, 1, 2, 3 and 4 s, in microseconds.
            return index * 1_000_000L;
        }

        @Implementation
        protected boolean advance() {
            // Returns false once the index reaches 5, after the last sample.
            return ++index < 5;
        }
    }

    @Test
    @Config(shadows = FiveSampleExtractor.class)
    public void theTrimmerSavesOnlyTheChosenRange() throws Exception {
        // Only the name is used; the shadow's setDataSource ignores the path, so no file is
        // needed.
        AdManager.trimAudioPath = "/music/Song.m4a";
        AudioTrimmerActivity trimmer = Robolectric.buildActivity(AudioTrimmerActivity.class).setup().get();
        assertEquals("Song.m4a", trimmer.nameText.getText().toString());
        assertEquals("0:05", trimmer.endText.getText().toString());
        // The start is 1000 and the end 3000. The kept bytes {2,2,3,3,4,4} are the samples at 1, 2
        // and 3 s, so both ends are included and the samples at 0 s and 4 s are dropped.
        trimmer.startSeekBar.setProgress(1000);
        trimmer.endSeekBar.setProgress(3000);
        assertEquals("0:01", trimmer.startText.getText().toString());
        trimmer.saveButton.performClick();
        File[] trimmed = AdManager.saveFolder(app).listFiles();
        assertEquals(1, trimmed.length);
        assertArrayEquals(new byte[] {2, 2, 3, 3, 4, 4}, Files.readAllBytes(trimmed[0].toPath()));
    }

    @Test
    public void myCreationsListsTheSavedFilesAndATapPlaysOne() throws Exception {
        File file = saved("My voice.mp3");
        MycreationActivity creations = Robolectric.buildActivity(MycreationActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = creations.findViewById(R.id.rv_creation);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals(file.getName(), ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        // A row tap creates a player for the file, which the listener from saved() records.
        row.itemView.performClick();
        assertTrue(played.isPlaying());
    }

    @Test
    public void theSaveResultNamesTheSavedFileAndPlaysIt() throws Exception {
        // The result screen reads AdManager.savedAudioPath, so it is set before the screen is
        // built.
        AdManager.savedAudioPath = saved("Robot_1.mp3").getPath();
        SaveResultActivity result = Robolectric.buildActivity(SaveResultActivity.class).setup().get();
        assertEquals("Robot_1.mp3", result.nameText.getText().toString());
        ((Button) result.findViewById(R.id.btn_play)).performClick();
        assertTrue(played.isPlaying());
    }
}

/*
 * Drives the voice editor screen under Robolectric, with a four-byte file that the media player
 * shadow treats as six seconds of audio. Before each test, setup writes that file, points
 * AdManager.audioPath at it, makes async tasks run inline, builds the activity and idles the main
 * looper. Helpers then tap grid cells and read text views. Tests check the effect grid, playback
 * timing and seeking, the save dialog that writes the file under a typed name, and the back
 * confirmation.
 */
package com.gartatec.voicechangereffect.callvoicechanger.voicechanger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity.EditVoiceActivity;
import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity.SaveResultActivity;
import com.soundeffectx.voicechanger.bridge.VoiceUtil;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import unnamed.AdManager;

@RunWith(RobolectricTestRunner.class)
public class EditVoiceActivityTest {
    /**
     * The save test reads these same bytes back from the saved file.
     */
    static final byte[] AUDIO = {1, 2, 3, 4};

    private final Application app = RuntimeEnvironment.getApplication();
    private EditVoiceActivity editor;

    /** A six-second audio file that the editor opens, with no ads. */
    @Before
    public void openTheEditor() throws Exception {
        // Facebook loads now report no fill, so no ad gets between a tap and its result; the AdMob
        // switch is called the same way.
        com.facebook.ads.AdFill.noFill();
        com.google.android.gms.ads.AdFill.noFill();
        File audio = new File(app.getFilesDir(), "voice.mp3");
        Files.write(audio.toPath(), AUDIO);
        // MediaInfo(6000, 0) registers this path as lasting 6000 ms with no preparation delay,
        // which sets the 0:06 total and the timing checks below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(6000, 0));
        // AsyncTask work now runs on the calling thread as soon as it is started, so it is
        // finished before any assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Set before the activity is built, so the path is already in place when the editor is
        // created.
        AdManager.audioPath = audio.getPath();
        editor = Robolectric.buildActivity(EditVoiceActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Clicks the cell at an adapter position and idles the looper so work posted by the click
     * runs. The cell must already be laid out, or findViewHolderForAdapterPosition returns null
     * and this throws.
     */
    private void tapEffect(int position) {
        RecyclerView grid = editor.findViewById(R.id.rv_voice);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    @Test
    public void theGridListsTheEnginesEffectsInThreeColumns() {
        RecyclerView grid = editor.findViewById(R.id.rv_voice);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(VoiceUtil.sItemEffects.size(), grid.getAdapter().getItemCount());
        TextView name = grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_effect);
        assertEquals(VoiceUtil.sItemEffects.get(2).name, name.getText().toString());
    }

    @Test
    public void aTapPlaysWithThatEffectAndTheTimesFollow() {
        tapEffect(2);
        assertEquals(VoiceUtil.sItemEffects.get(2).effectId, EditVoiceActivity.selectedEffectId);
        assertTrue(editor.voicePlayUtil.isPlaying());
        // 1500 ms of 6000 ms played: the time floors to 0:01 and the bar reads 1500 * 100 / 6000 =
        // 25.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("0:01", text(R.id.tv_current));
        assertEquals("0:06", text(R.id.tv_total));
        assertEquals(25, editor.progressSeekBar.getProgress());
        // Five more seconds brings the clock to 6.5 s, past the 6 s end, so playback has stopped.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(editor.voicePlayUtil.isPlaying());
    }

    @Test
    public void thePlayToggleStopsAndPlaysAgain() {
        tapEffect(0);
        editor.playButton.performClick();
        assertFalse(editor.voicePlayUtil.isPlaying());
        assertEquals("START", editor.playButton.getText().toString());
        editor.playButton.performClick();
        assertTrue(editor.voicePlayUtil.isPlaying());
        assertEquals("STOP", editor.playButton.getText().toString());
    }

    @Test
    public void seekingWhilePlayingMovesPlayback() {
        tapEffect(0);
        SeekBar bar = editor.progressSeekBar;
        // On a 6000 ms clip, progress 50 maps to 3000 ms. setProgress does not call
        // onStopTrackingTouch, so the test calls it directly to trigger the seek.
        bar.setProgress(50);
        editor.onStopTrackingTouch(bar);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("0:03", text(R.id.tv_current));
    }

    @Test
    public void saveWritesTheNamedFileWithTheTappedEffectAndOpensTheResult() throws Exception {
        tapEffect(3);
        editor.findViewById(R.id.iv_save).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog save = ShadowDialog.getLatestDialog();
        EditText name = save.findViewById(R.id.et_name);
        // The proposed name is the tapped effect's name followed by an underscore.
        assertTrue(name.getText().toString().startsWith(VoiceUtil.sItemEffects.get(3).name + "_"));
        assertSame(VoiceUtil.sItemEffects.get(3), editor.effectItem);
        name.setText("My voice");
        save.findViewById(R.id.btn_save).performClick();
        // The typed name plus ".mp3", placed in AdManager.saveFolder.
        File saved = new File(AdManager.saveFolder(app), "My voice.mp3");
        assertArrayEquals(AUDIO, Files.readAllBytes(saved.toPath()));
        assertEquals(saved.getPath(), AdManager.savedAudioPath);
        assertEquals(SaveResultActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksNoStaysYesLeaves() {
        editor.findViewById(R.id.iv_back).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_leave_record_msg), ((TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
        confirm.findViewById(R.id.tv_negative).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(editor.isFinishing());
        // The second round uses the system back path instead of the back icon and expects the same
        // dialog, whose positive choice finishes the screen.
        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        assertTrue(editor.isFinishing());
    }
}

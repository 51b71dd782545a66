/*
 * Toggles a microphone recording with one button, and the recorder field is the state: non-null
 * means a recording is running. The first tap builds a MediaRecorder that writes AAC in an MPEG-4
 * container to a timestamped file in AdManager.saveFolder. The second tap stops it, puts the path
 * in the static AdManager.audioPath and starts EditVoiceActivity. onPause also ends a running
 * recording; that file stays on disk, but the editor is not opened and the next tap starts a new
 * file.
 */
package com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity.AudioCatch;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.R;
import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity.EditVoiceActivity;

import java.io.File;
import java.io.IOException;

import unnamed.AdManager;

/**
 * Records the microphone into a new file in the save folder; the second tap stops and opens the
 * editor on that file.
 */
public class VoiceRecordActivity extends Activity implements View.OnClickListener {
    public Button recordButton;
    /**
     * onClick reads this to choose between start and stop, so both ways a recording ends
     * (stopRecording and a failed start) set it back to null.
     */
    public MediaRecorder recorder;
    /**
     * Kept after stopRecording so onClick can hand the finished file on.
     */
    public String recordPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_record);
        initViews();
    }

    public final void initViews() {
        recordButton = (Button) findViewById(R.id.btn_record);
        setClickListeners();
    }

    public final void setClickListeners() {
        recordButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_record) {
            if (recorder == null) {
                startRecording();
            } else {
                stopRecording();
                // The path reaches the editor through this shared static field, not through the
                // Intent, and is set only after stop has finished the file.
                AdManager.audioPath = recordPath;
                startActivity(new Intent(this, EditVoiceActivity.class));
            }
        }
    }

    public void startRecording() {
        // The current millisecond time makes each recording's name new, so earlier recordings are
        // not overwritten.
        recordPath = new File(AdManager.saveFolder(this), "Record_" + System.currentTimeMillis() + ".m4a").getPath();
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then output format, then encoder and output
        // file, all before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(recordPath);
        try {
            recorder.prepare();
            recorder.start();
            recordButton.setText(R.string.stop);
        } catch (IOException | RuntimeException e) {
            // A recorder that failed to start is released and nulled, so the next tap tries a
            // fresh start instead of calling stop on it.
            recorder.release();
            recorder = null;
            Toast.makeText(this, "Could not start recording", Toast.LENGTH_SHORT).show();
        }
    }

    public void stopRecording() {
        recorder.stop();
        recorder.release();
        recorder = null;
        recordButton.setText(R.string.record);
    }

    @Override
    public void onPause() {
        // The guard matters because stopRecording calls stop on the recorder without checking it.
        if (recorder != null) {
            stopRecording();
        }
        super.onPause();
    }
}

/*
 * Shows the name of the file in AdManager.savedAudioPath, which SaveDialog sets just before the
 * editor moves on. The play button plays that file through AdManager.playFile, and each tap
 * restarts it from the beginning. A file the player rejects gives a toast.
 */
package com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.R;

import java.io.File;
import java.io.IOException;

import unnamed.AdManager;

/** Names the file the editor saved last and plays it. */
public class SaveResultActivity extends Activity implements View.OnClickListener {
    public TextView nameText;
    public Button playButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_result);
        initViews();
    }

    public final void initViews() {
        nameText = (TextView) findViewById(R.id.tv_name);
        playButton = (Button) findViewById(R.id.btn_play);
        // The label is set once at creation, while onClick reads the field again at each tap.
        nameText.setText(new File(AdManager.savedAudioPath).getName());
        playButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_play) {
            try {
                AdManager.playFile(AdManager.savedAudioPath);
            } catch (IOException | RuntimeException e) {
                Toast.makeText(this, "Music Not valid format", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

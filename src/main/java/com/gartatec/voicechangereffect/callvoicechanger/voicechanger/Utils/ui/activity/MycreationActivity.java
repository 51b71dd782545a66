/*
 * Lists every entry in AdManager.saveFolder, sorted by File order, which within one folder is name
 * order. Each entry becomes an AudioItem with only a name and a path, so the duration column shows
 * nothing. A tap passes its position back here, and the file at that position is played through
 * AdManager.playFile, which releases any player it started before.
 */
package com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AdManager;
import unnamed.AudioItem;
import unnamed.AudioListAdapter;

/** Lists the files in the save folder by name; a tap plays one. */
public class MycreationActivity extends Activity implements AudioListAdapter.OnItemClickListener {
    public RecyclerView creationRecyclerView;
    /**
     * Filled once in initViews and handed to the adapter, so a position from the adapter indexes
     * this same list.
     */
    public ArrayList<AudioItem> creations = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        initViews();
    }

    public final void initViews() {
        creationRecyclerView = (RecyclerView) findViewById(R.id.rv_creation);
        File[] files = AdManager.saveFolder(this).listFiles();
        // listFiles gives no particular order, so the list is sorted to keep rows stable between
        // visits.
        Arrays.sort(files);
        for (File file : files) {
            AudioItem item = new AudioItem();
            item.displayName = file.getName();
            item.path = file.getPath();
            creations.add(item);
        }
        creationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        creationRecyclerView.setAdapter(new AudioListAdapter(this, creations, this));
    }

    @Override
    public void onItemClick(View view, int i) {
        try {
            AdManager.playFile(creations.get(i).path);
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "Music Not valid format", Toast.LENGTH_SHORT).show();
        }
    }
}

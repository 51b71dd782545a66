/*
 * Cuts the file named by AdManager.trimAudioPath without re-encoding it. At creation the first
 * track's duration, in milliseconds, becomes the range of both seek bars, with start at 0 and end
 * at the full length. Each bar move reprints both positions as m:ss. Save converts the positions
 * to microseconds and calls trim, which copies compressed samples from MediaExtractor into
 * MediaMuxer. If that fails, the partial output is deleted and a toast is shown.
 */
package com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.R;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import unnamed.AdManager;
import unnamed.TimeFormatter;

/**
 * Cuts AdManager.trimAudioPath: the start and end bars pick the part that save writes to a new
 * file in the save folder.
 */
public class AudioTrimmerActivity extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    public TextView nameText, startText, endText;
    public SeekBar startSeekBar, endSeekBar;
    public Button saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_trimmer);
        initViews();
    }

    public final void initViews() {
        nameText = (TextView) findViewById(R.id.tv_name);
        startText = (TextView) findViewById(R.id.tv_start);
        endText = (TextView) findViewById(R.id.tv_end);
        startSeekBar = (SeekBar) findViewById(R.id.sb_start);
        endSeekBar = (SeekBar) findViewById(R.id.sb_end);
        saveButton = (Button) findViewById(R.id.btn_save);
        nameText.setText(new File(AdManager.trimAudioPath).getName());
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(AdManager.trimAudioPath);
            // KEY_DURATION is in microseconds, and dividing by 1000 gives the milliseconds the
            // bars count in; for example, 75,000,000 µs gives a range of 0 to 75000, shown as
            // 1:15.
            int durationMs = (int) (extractor.getTrackFormat(0).getLong(MediaFormat.KEY_DURATION) / 1000);
            startSeekBar.setMax(durationMs);
            endSeekBar.setMax(durationMs);
            // The end bar starts at the full length, so saving without touching it keeps
            // everything from the start point to the end.
            endSeekBar.setProgress(durationMs);
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "Music Not valid format", Toast.LENGTH_SHORT).show();
        } finally {
            extractor.release();
        }
        // Called by hand once because the listener is registered only afterwards, so the setMax
        // and setProgress calls above did not update the labels.
        onProgressChanged(startSeekBar, startSeekBar.getProgress(), false);
        setClickListeners();
    }

    public final void setClickListeners() {
        startSeekBar.setOnSeekBarChangeListener(this);
        endSeekBar.setOnSeekBarChangeListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            // Drops only the last extension: song.mp3 becomes song, a.b.c becomes a.b, and a name
            // with no dot is unchanged.
            String name = new File(AdManager.trimAudioPath).getName().replaceFirst("\\.[^.]*$", "");
            // The output is named .m4a whatever the input was, because trim always writes an
            // MPEG-4 container.
            File output = new File(AdManager.saveFolder(this), "Trim_" + name + "_" + System.currentTimeMillis() + ".m4a");
            try {
                // Bar values are milliseconds and the extractor works in microseconds; the long
                // literal keeps the product from overflowing int, which would happen above about
                // 35 minutes.
                trim(AdManager.trimAudioPath, output.getPath(), startSeekBar.getProgress() * 1000L, endSeekBar.getProgress() * 1000L);
                Toast.makeText(this, "Saved to " + output.getPath(), Toast.LENGTH_LONG).show();
            } catch (IOException | RuntimeException e) {
                // The muxer creates the output file when it is constructed, so a failed trim would
                // otherwise leave a broken file in the save folder.
                output.delete();
                Toast.makeText(this, "Could not trim this audio", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Copies the first track's samples from startUs up to endUs into a new MPEG-4 file. */
    public static void trim(String inputPath, String outputPath, long startUs, long endUs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            extractor.setDataSource(inputPath);
            extractor.selectTrack(0);
            // The input track's format is copied as it is, so samples pass through with no
            // decoding or encoding.
            int track = muxer.addTrack(extractor.getTrackFormat(0));
            // The muxer must be started after its tracks are added and before any sample is
            // written.
            muxer.start();
            // This lands on the sync sample at or before startUs. Samples before startUs are still
            // read but skipped by the loop, so the output begins at the first sample at or after
            // startUs.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // One buffer of 1 MiB is reused for every sample.
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int size;
            long time;
            // The loop stops at the end of the stream, where readSampleData returns a negative
            // size, or at the first sample later than endUs. Because of the &&, the time is read
            // only after data was read.
            while ((size = extractor.readSampleData(buffer, 0)) >= 0 && (time = extractor.getSampleTime()) <= endUs) {
                if (time >= startUs) {
                    // Timestamps are shifted so the output starts at zero; with startUs
                    // 10,000,000, a sample at 10,500,000 is written at 500,000.
                    info.set(0, size, time - startUs, extractor.getSampleFlags());
                    muxer.writeSampleData(track, buffer, info);
                }
                buffer.clear();
                extractor.advance();
            }
            // stop finishes the MPEG-4 file. After an exception only the release calls run, and
            // onClick then deletes the incomplete file.
            muxer.stop();
        } finally {
            muxer.release();
            extractor.release();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both labels are redrawn whichever bar moved, because initViews calls this by hand with
        // only the start bar.
        startText.setText(TimeFormatter.format(startSeekBar.getProgress()));
        endText.setText(TimeFormatter.format(endSeekBar.getProgress()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

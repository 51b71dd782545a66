/*
 * Robolectric tests of the audio chooser. Each test inserts rows into the MediaStore audio table,
 * builds the activity and drains the main looper so the list is loaded, then reads
 * AdManager.audioList and the rows of rv_audio. Taps go through the rows' real click listeners,
 * and the resulting Intent is read back from the application shadow. Routing depends on static
 * AdManager fields, so setup resets cutMode before each test. Both ad classes are set to no fill
 * unless a test sets a fill.
 */
package com.gartatec.voicechangereffect.callvoicechanger.voicechanger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity.AudioTrimmerActivity;
import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity.ChooseStartAudioActivity;
import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity.EditVoiceActivity;
import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity.MainActivity_start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdManager;
import unnamed.AudioItem;

@RunWith(RobolectricTestRunner.class)
public class ChooseStartAudioActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noAds() {
        com.facebook.ads.AdFill.noFill();
        com.google.android.gms.ads.AdFill.noFill();
        // Static fields outlive a single test, and one test sets this to true.
        AdManager.cutMode = false;
    }

    /** Opens the chooser on a media store that holds the given titles and durations. */
    private ChooseStartAudioActivity open(Object... titlesAndMillis) {
        // Arguments must come in pairs of name and duration in milliseconds; open("Beach.mp3",
        // 75000) inserts one row and open() inserts none.
        for (int i = 0; i < titlesAndMillis.length; i += 2) {
            ContentValues values = new ContentValues();
            values.put("_display_name", (String) titlesAndMillis[i]);
            values.put("duration", (Integer) titlesAndMillis[i + 1]);
            app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
        ChooseStartAudioActivity chooser = Robolectric.buildActivity(ChooseStartAudioActivity.class).setup().get();
        // Runs whatever the activity posted while loading, so the list is complete when the test
        // reads it.
        shadowOf(getMainLooper()).idle();
        return chooser;
    }

    /**
     * Finds a file's path in the shared list by display name, or returns null if no item has that
     * name.
     */
    private static String pathOf(String name) {
        for (AudioItem item : AdManager.audioList) {
            if (item.displayName.equals(name)) {
                return item.path;
            }
        }
        return null;
    }

    private RecyclerView.ViewHolder row(ChooseStartAudioActivity chooser, int position) {
        // Drains the looper first, because a row has no view holder until layout has bound it, and
        // the lookup would return null.
        shadowOf(getMainLooper()).idle();
        return ((RecyclerView) chooser.findViewById(R.id.rv_audio)).findViewHolderForAdapterPosition(position);
    }

    private Intent tap(ChooseStartAudioActivity chooser, int position) {
        row(chooser, position).itemView.performClick();
        // Returns null when the tap started no activity, which the empty-file test relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheDeviceAudioWithNameAndDuration() {
        ChooseStartAudioActivity chooser = open("Beach.mp3", 75000, "Rain.mp3", 3000);
        assertEquals(2, AdManager.audioList.size());
        // Each listed item carries a path that keeps its file's .mp3 extension.
        assertTrue(pathOf("Rain.mp3").endsWith(".mp3"));
        assertEquals("Beach.mp3", text(row(chooser, 0).itemView, R.id.tv_name));
        // 75000 ms is 75 seconds, which is 1 minute and 15 seconds, shown as 1:15.
        assertEquals("1:15", text(row(chooser, 0).itemView, R.id.tv_duration));
    }

    @Test
    public void searchIgnoresCaseAndClearRestoresTheList() {
        ChooseStartAudioActivity chooser = open("Beach.mp3", 75000, "Rain.mp3", 3000);
        View clear = chooser.findViewById(R.id.iv_clear);
        // The clear icon stays hidden while the search field is empty; after typing bEaCh below,
        // the match must ignore case.
        assertEquals(View.GONE, clear.getVisibility());
        ((EditText) chooser.findViewById(R.id.et_search)).setText("bEaCh");
        assertEquals(1, chooser.audioAdapter.getItemCount());
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        // Clearing brings back both rows and hides the icon again.
        assertEquals(2, chooser.audioAdapter.getItemCount());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void aTapOpensTheEditorOrInTrimModeTheTrimmer() {
        ChooseStartAudioActivity chooser = open("Beach.mp3", 75000);
        // In the default mode a tap opens the editor and puts the tapped file in
        // AdManager.audioPath.
        assertEquals(EditVoiceActivity.class.getName(), tap(chooser, 0).getComponent().getClassName());
        assertEquals(pathOf("Beach.mp3"), AdManager.audioPath);
        // The flag is changed on the same chooser, so the second tap shows that the mode is read
        // at click time.
        AdManager.cutMode = true;
        assertEquals(AudioTrimmerActivity.class.getName(), tap(chooser, 0).getComponent().getClassName());
        assertEquals(pathOf("Beach.mp3"), AdManager.trimAudioPath);
    }

    @Test
    public void aTapAfterASearchOpensTheTappedFile() {
        ChooseStartAudioActivity chooser = open("Beach.mp3", 75000, "Rain.mp3", 3000);
        ((EditText) chooser.findViewById(R.id.et_search)).setText("rain");
        // After the filter, Rain is at position 0 while Beach was first in the full list, so this
        // checks that the tapped position is looked up in the filtered list.
        tap(chooser, 0);
        assertEquals(pathOf("Rain.mp3"), AdManager.audioPath);
    }

    @Test
    public void anEmptyFileIsRefused() {
        ChooseStartAudioActivity chooser = open("Empty.mp3", 0);
        // A zero duration starts no activity and shows the format toast instead.
        assertNull(tap(chooser, 0));
        assertEquals("Music Not valid format", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backReturnsToTheMainScreen() {
        // An empty store is enough here; both the system back action and the back icon must lead
        // to the main screen.
        ChooseStartAudioActivity chooser = open();
        chooser.onBackPressed();
        assertEquals(MainActivity_start.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        chooser.findViewById(R.id.iv_back).performClick();
        assertEquals(MainActivity_start.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBannerAdFillsItsCardAndFallsBackToAdMob() {
        // The values given here must appear in the Facebook card's title and social-context views.
        com.facebook.ads.AdFill.fill(new ColorDrawable(Color.RED), "Advertiser", "Body", "Social", "Install", "Sponsored");
        ChooseStartAudioActivity chooser = open();
        assertEquals("Advertiser", text(chooser.findViewById(R.id.native_ad_container), R.id.native_ad_title));
        assertEquals("Social", text(chooser.findViewById(R.id.native_ad_container), R.id.native_ad_social_context));

        // With Facebook off and AdMob filled, the AdMob card in layout_ad must show the AdMob
        // headline and call to action instead.
        com.facebook.ads.AdFill.noFill();
        com.google.android.gms.ads.AdFill.fill(new ColorDrawable(Color.BLUE), "Headline", "Body", "Open");
        chooser = open();
        assertEquals("Headline", text(chooser.findViewById(R.id.layout_ad), R.id.appinstall_headline));
        assertEquals("Open", text(chooser.findViewById(R.id.layout_ad), R.id.appinstall_call_to_action));
    }
}

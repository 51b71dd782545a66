/*
 * Lists the device's audio files from the MediaStore, lets the user narrow them with a
 * case-insensitive name search, and hands the tapped file to the next screen through static fields
 * on AdManager. onCreate calls initViews, which loads the files into AdManager.audioList, builds
 * the click listener, then builds the adapter over that list and attaches the search watcher last.
 * The search watcher and the clear button both feed either AdManager.audioList or a filtered copy
 * of it into the same adapter. A Facebook native banner is requested at start, and an AdMob
 * app-install ad is loaded into a separate container only when that banner reports an error.
 */
package com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdManager;
import unnamed.AudioListAdapter;
import unnamed.AudioItem;

/**
 * Serves as the click listener for the back and clear buttons, choosing the action by view id in
 * onClick.
 */
public class ChooseStartAudioActivity extends Activity implements View.OnClickListener {
    public RecyclerView audioRecyclerView;
    /**
     * Set to this activity in initViews and used as the context for intents, toasts and the layout
     * manager.
     */
    public Context activityContext;
    public AudioListAdapter audioAdapter;
    /**
     * Built by setupItemClick and passed to the adapter's constructor in setupRecyclerView, so it
     * must be set first or the adapter receives null.
     */
    public AudioListAdapter.OnItemClickListener itemClickListener;

    public ImageView backButton, clearButton;


    public NativeBannerAd nativeBannerAd;

    public EditText searchField;



    /**
     * Holds the Facebook native banner once it loads.
     */
    public NativeAdLayout nativeAdLayout;
    /**
     * Receives the AdMob fallback ad, and is cleared before each new ad view is added.
     */
    public RelativeLayout adContainer;

    /**
     * Refilters after every edit and shows the clear button each time, even when the edit empties
     * the field. An empty query matches every item, so the full list comes back.
     */
    public void addSearchWatcher() {
        this.searchField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                ChooseStartAudioActivity.this.clearButton.setVisibility(View.VISIBLE);
                ChooseStartAudioActivity.this.filterAudio(editable.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }


    public final void setupItemClick() {
        this.itemClickListener = new AudioListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A duration of "0:00" marks a file that cannot be used
                if (!AdManager.cutMode) {
                    // The selection is passed only through static AdManager fields, and the
                    // intents carry no extras.
                    AdManager.audioPath = audioAdapter.items.get(position).path;
                    AdManager.selectedAudioDuration = audioAdapter.items.get(position).duration;
                    // The click index is read from the adapter's list, which after a search holds
                    // only the matching items. A formatted duration of "0:00" marks an unusable
                    // file, so it falls through to the toast below instead of opening the editor.
                    if (!AdManager.selectedAudioDuration.equals("0:00")) {
                        ChooseStartAudioActivity.this.startActivity(new Intent(ChooseStartAudioActivity.this.activityContext, EditVoiceActivity.class));
                        return;
                    }
                } else {
                    // In cut mode the same path is also stored as trimAudioPath, and a valid file
                    // opens the trimmer instead of the editor.
                    AdManager.audioPath = audioAdapter.items.get(position).path;
                    AdManager.trimAudioPath = audioAdapter.items.get(position).path;
                    AdManager.selectedAudioDuration = audioAdapter.items.get(position).duration;
                    if (!AdManager.selectedAudioDuration.equals("0:00")) {
                        ChooseStartAudioActivity.this.startActivity(new Intent(ChooseStartAudioActivity.this.activityContext, AudioTrimmerActivity.class));
                        return;
                    }
                }
                // Reached only when the duration equals "0:00" in either branch, because each
                // valid case returns right after starting its activity.
                Toast.makeText(ChooseStartAudioActivity.this.activityContext, "Music Not valid format", Toast.LENGTH_SHORT).show();
            }
        };
    }


    /**
     * Always scans the full AdManager.audioList rather than the list currently shown, so both
     * narrowing and widening a query work. For example, the query "rock" matches the display name
     * "Rock_01.mp3" because both sides are lowercased before the substring test. The adapter gets
     * a new list each time, and AdManager.audioList is left unchanged.
     */
    public final void filterAudio(String query) {
        ArrayList<AudioItem> matches = new ArrayList<>();
        for (AudioItem item : AdManager.audioList) {
            if (item.displayName.toLowerCase().contains(query.toLowerCase())) {
                matches.add(item);
            }
        }
        this.audioAdapter.updateList(matches);
    }

    public final void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activityContext);
        this.audioRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given AdManager.audioList as it is at this moment. Because loadAudioFiles
        // replaces that field with a new list, loadAudioFiles has to run before this call.
        this.audioAdapter = new AudioListAdapter(this.activityContext, AdManager.audioList, this.itemClickListener);
        this.audioRecyclerView.setAdapter(this.audioAdapter);
    }

    public final void initViews() {
        this.activityContext = this;
        AdManager.currentScreen = 1;

        this.audioRecyclerView = (RecyclerView) findViewById(R.id.rv_audio);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.clearButton = (ImageView) findViewById(R.id.iv_clear);
        this.searchField = (EditText) findViewById(R.id.et_search);
        this.adContainer = (RelativeLayout) findViewById(R.id.layout_ad);

        this.nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
        // Ad loading is wrapped so that a failure there cannot stop the audio list from being set
        // up.
        try {
            loadBannerAd();
        } catch (Exception e) {
        }
        setClickListeners();
        try {
            loadAudioFiles();
        } catch (Exception e2) {
            // A failed media query leaves AdManager.audioList as whatever was added before the
            // failure, and the message is shown so the short list is not taken as complete.
            String message = "" + e2.getMessage();
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        // Order matters here. setupItemClick must come before setupRecyclerView so the adapter is
        // built with a non-null listener, and the watcher is added last because filterAudio uses
        // the adapter.
        try {
            setupItemClick();
        } catch (Exception e3) {
        }
        try {
            setupRecyclerView();
        } catch (Exception e4) {
        }
        try {
            addSearchWatcher();
        } catch (Exception e3) {

        }
    }

    public final void setClickListeners() {
        this.clearButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
    }


    /**
     * Back opens MainActivity_start as a new activity instead of using the default behaviour, and
     * this screen is not finished.
     */
    public void onBackPressed() {
        startActivity(new Intent(this.activityContext, MainActivity_start.class));
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            startActivity(new Intent(this.activityContext, MainActivity_start.class));
        } else if (id == R.id.iv_clear) {
            // setText fires the search watcher, which shows the clear button and filters with an
            // empty query. Hiding the button is therefore the last step; done earlier, the watcher
            // would show it again.
            this.searchField.setText("");
            // The adapter is then pointed back at the shared full list itself rather than the copy
            // the watcher built.
            this.audioAdapter.updateList(AdManager.audioList);
            this.clearButton.setVisibility(View.GONE);
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_choose_audio);
        initViews();

    }

    public void onResume() {
        super.onResume();

    }

    /**
     * Called only from the Facebook banner's onError. When the AdMob ad arrives, its layout is
     * inflated, filled by populateAppInstallView and swapped into adContainer in place of anything
     * already there. A load failure is ignored, which leaves the container as it was.
     */
    public void loadAppInstallAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, AdManager.admobNativeId);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                try {
                    // A NullPointerException while inflating, filling or attaching is swallowed,
                    // so the ad is simply not shown.
                    NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) ChooseStartAudioActivity.this.getLayoutInflater().inflate(R.layout.photo_item_banner, null);
                    populateAppInstallView(nativeAppInstallAd, nativeAppInstallAdView);
                    adContainer.removeAllViews();
                    adContainer.addView(nativeAppInstallAdView);
                } catch (NullPointerException e) {

                }
            }
        });
        builder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(int i) {
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds each asset view to the ad view first, then copies text and the icon into them. A
     * missing asset raises NullPointerException, which skips the remaining text assets in that
     * block. The large image is set only when the ad has at least one image, and then the first
     * one is used. setNativeAd is called last, after all views are registered and filled.
     */
    public final void populateAppInstallView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView nativeAppInstallAdView) {
        nativeAppInstallAdView.setHeadlineView(nativeAppInstallAdView.findViewById(R.id.appinstall_headline));
        nativeAppInstallAdView.setImageView(nativeAppInstallAdView.findViewById(R.id.appinstall_image));
        nativeAppInstallAdView.setBodyView(nativeAppInstallAdView.findViewById(R.id.appinstall_body));
        nativeAppInstallAdView.setCallToActionView(nativeAppInstallAdView.findViewById(R.id.appinstall_call_to_action));
        nativeAppInstallAdView.setIconView(nativeAppInstallAdView.findViewById(R.id.appinstall_app_icon));
        try {
            ((TextView) nativeAppInstallAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
            ((TextView) nativeAppInstallAdView.getBodyView()).setText(nativeAppInstallAd.getBody());
            ((Button) nativeAppInstallAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
            ((ImageView) nativeAppInstallAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        } catch (NullPointerException e) {
        }
        List<NativeAd.Image> images = nativeAppInstallAd.getImages();
        if (images.size() > 0) {
            try {
                ((ImageView) nativeAppInstallAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            } catch (NullPointerException e2) {
            }
        }
        nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * On success the banner layout is inflated into nativeAdLayout and filled. On any error the
     * AdMob fallback is requested instead.
     */
    public void loadBannerAd() {
        this.nativeBannerAd = new NativeBannerAd(this, AdManager.facebookNativeBannerId);
        this.nativeBannerAd.setAdListener(new NativeAdListener() {
            public LinearLayout bannerView;

            public void onAdLoaded(Ad ad) {
                // Removes the ad's registration from any earlier view before it is registered
                // again with the new view at the end of this method.
                nativeBannerAd.unregisterView();
                this.bannerView = (LinearLayout) LayoutInflater.from(ChooseStartAudioActivity.this)
                        .inflate(R.layout.facebook_native_banner_2, ChooseStartAudioActivity.this.nativeAdLayout, false);
                ChooseStartAudioActivity.this.nativeAdLayout.addView(this.bannerView);
                RelativeLayout adChoicesContainer = (RelativeLayout) this.bannerView.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(ChooseStartAudioActivity.this, nativeBannerAd, ChooseStartAudioActivity.this.nativeAdLayout);
                adChoicesContainer.removeAllViews();
                // The container is cleared first, so the AdChoices view is its only child, at
                // index 0.
                adChoicesContainer.addView(adOptionsView, 0);
                TextView nativeAdTitle = (TextView) this.bannerView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = (TextView) this.bannerView.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = (TextView) this.bannerView.findViewById(R.id.native_ad_sponsored_label);
                AdIconView adIconView = (AdIconView) this.bannerView.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = (Button) this.bannerView.findViewById(R.id.native_ad_call_to_action);
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // A missing call to action keeps its space, so the layout does not shift.
                nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
                // Only the title and the call-to-action button are made clickable, and the icon
                // view is passed as the ad's icon.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeBannerAd.registerViewForInteraction(this.bannerView, adIconView, clickableViews);
            }

            public void onAdClicked(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
                loadAppInstallAd();
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onMediaDownloaded(Ad ad) {
            }
        });
        this.nativeBannerAd.loadAd();
    }

    /**
     * Replaces AdManager.audioList with a new list on every call, so other screens reading it see
     * only this scan. A null or empty cursor leaves the list empty. The cursor is closed on
     * return and on a failed read.
     */
    public void loadAudioFiles() {
        AdManager.audioList = new ArrayList<>();
        // A null projection returns every column, and each column is looked up by name on every
        // row.
        try (Cursor query = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            if (query != null && query.moveToFirst()) {
                do {
                    AudioItem item = new AudioItem();
                    String displayName = query.getString(query.getColumnIndex("_display_name"));
                    String id = query.getString(query.getColumnIndex("_id"));
                    String path = query.getString(query.getColumnIndex("_data"));
                    String album = query.getString(query.getColumnIndex("album"));
                    // album_id is read as an int and stored as its decimal string.
                    int albumId = query.getInt(query.getColumnIndex("album_id"));
                    String artist = query.getString(query.getColumnIndex("artist"));
                    String artistId = query.getString(query.getColumnIndex("artist_id"));
                    // The raw duration column is passed through AdManager.formatDuration, and the
                    // resulting string is what the click handler compares with "0:00".
                    String duration = AdManager.formatDuration(query.getInt(query.getColumnIndex("duration")));
                    item.displayName = displayName;
                    item.artistId = artistId;
                    item.path = path;
                    item.album = album;
                    item.albumId = String.valueOf(albumId);
                    item.artist = artist;
                    item.id = id;
                    item.duration = duration;
                    AdManager.audioList.add(item);
                } while (query.moveToNext());
            }
        }
    }

}

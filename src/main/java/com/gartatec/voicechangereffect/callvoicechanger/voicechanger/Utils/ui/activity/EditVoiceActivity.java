/*
 * Runs the voice-effect screen. It sets up FMOD and the effect list, shows the effects in a
 * three-column grid, and plays the recording at AdManager.audioPath through the chosen effect.
 * Tapping a grid item builds a fresh VoicePlayUtil with a callback, and InitVoiceTask then loads
 * the audio off the UI thread and starts playback; that callback updates the time labels and seek
 * bar. The play toggle, seek bar, save and back controls all act on that shared player and the
 * static selectedEffectId. A Facebook native banner is loaded with an AdMob fallback, and leaving
 * goes through a confirm dialog that may show an interstitial before navigateNext runs.
 */
package com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAdListener;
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
import com.soundeffectx.voicechanger.bridge.VoicePlayUtil;
import com.soundeffectx.voicechanger.bridge.VoiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.fmod.FMOD;

import unnamed.AdManager;
import unnamed.SaveDialog;
import unnamed.TimeFormatter;
import unnamed.VoiceEffectAdapter;
import unnamed.VoiceEffectItem;

public class EditVoiceActivity extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Static, so the effect chosen last is shared by every instance. InitVoiceTask and onStopVoice
     * read it when they start playback, and the play toggle reads it when it resumes.
     */
    public static int selectedEffectId;
    public Context context;
    public ImageView backButton, saveButton, gifImage, selectRoleButton;
    /**
     * Stays null until a grid item is tapped. Each tap replaces it with a new player, so the play
     * toggle, seek bar and stop checks all act on the latest selection.
     */
    public VoicePlayUtil voicePlayUtil;
    public RecyclerView voiceRecycler;
    public ToggleButton playButton;
    public TextView currentTimeText, totalTimeText;
    /**
     * navigateNext reads this: only "nexts" opens SaveResultActivity, and any other value finishes
     * the activity.
     */
    public String nextAction = "back";
    public SeekBar progressSeekBar;
    public boolean isVoicePlaying;
    /**
     * Starts as an "Auditorium" item with effect id 0, so the save dialog has an effect to pass
     * even if nothing was tapped. Item clicks replace it with the tapped entry from
     * VoiceUtil.sItemEffects.
     */
    public VoiceEffectItem effectItem;
    public RelativeLayout adContainer;
    public NativeBannerAd nativeBannerAd;
    public NativeAdLayout nativeAdContainer;
    public VoiceEffectAdapter adapter;
    public VoiceEffectAdapter.ItemClickListener itemClickListener;
    /**
     * 0 means the next tap on the play button starts playback; 1 means it pauses. An item click
     * sets 1 because it starts playback itself.
     */
    public int playState = 0;

    /**
     * These static accessors let the anonymous listeners and InitVoiceTask read and write the
     * activity's fields and call its private-style helpers through an explicit instance.
     */
    public static int setPlayState(EditVoiceActivity activity, int value) {
        activity.playState = value;
        return value;
    }

    public static NativeBannerAd getNativeBannerAd(EditVoiceActivity activity) {
        return activity.nativeBannerAd;
    }

    public static VoicePlayUtil setVoicePlayUtil(EditVoiceActivity activity, VoicePlayUtil value) {
        activity.voicePlayUtil = value;
        return value;
    }

    public static boolean setVoicePlaying(EditVoiceActivity activity, boolean value) {
        activity.isVoicePlaying = value;
        return value;
    }

    public static NativeAdLayout getNativeAdContainer(EditVoiceActivity activity) {
        return activity.nativeAdContainer;
    }

    public static void goNext(EditVoiceActivity activity) {
        activity.navigateNext();
    }

    public static VoicePlayUtil getVoicePlayUtil(EditVoiceActivity activity) {
        return activity.voicePlayUtil;
    }

    public static boolean getVoicePlaying(EditVoiceActivity activity) {
        return activity.isVoicePlaying;
    }

    public static TextView getCurrentTimeText(EditVoiceActivity activity) {
        return activity.currentTimeText;
    }

    public static void attachInterstitialListener(EditVoiceActivity activity) {
        activity.setupInterstitialListener();
    }

    /**
     * Fallback path, called only from the Facebook banner's onError. It requests an app-install
     * native ad and puts it in adContainer. Load failures are ignored, so the container keeps
     * whatever it held.
     */
    public void loadAdmobAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, AdManager.admobNativeId);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                try {
                    // The layout's root must be a NativeAppInstallAdView for this cast to succeed.
                    // A NullPointerException while filling it is swallowed, so the container is
                    // left unchanged.
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                            .inflate(R.layout.photo_item_banner, null);
                    populateAdmobAd(appInstallAd, adView);
                    // Clearing first keeps only one ad view in the container if this callback runs
                    // more than once.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                } catch (NullPointerException e) {
                }
            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds the ad's roles (headline, image, body, action, icon) to views in the inflated layout.
     * It then fills them and registers the ad with setNativeAd last, after every role view is set.
     */
    public final void populateAdmobAd(NativeAppInstallAd appInstallAd, NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        // A missing asset throws here and skips the remaining text fields, which keep their
        // inflated defaults. The main image below is still attempted.
        try {
            ((TextView) adView.getHeadlineView()).setText(appInstallAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(appInstallAd.getBody());
            ((Button) adView.getCallToActionView()).setText(appInstallAd.getCallToAction());
            ((ImageView) adView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());
        } catch (NullPointerException e) {
        }
        List<NativeAd.Image> images = appInstallAd.getImages();
        // Only the first image is shown; an empty list leaves the image view as inflated.
        if (images.size() > 0) {
            try {
                ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            } catch (NullPointerException e2) {
            }
        }
        adView.setNativeAd(appInstallAd);
    }

    /**
     * Confirms leaving the screen. "No" only dismisses the dialog. "Yes" stops playback and then
     * leaves, either right away or after an interstitial closes.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_normal_confirm, null);
        builder.setView(dialogView);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        TextView messageText = (TextView) dialogView.findViewById(R.id.tv_msg);
        TextView negativeButton = (TextView) dialogView.findViewById(R.id.tv_negative);
        TextView positiveButton = (TextView) dialogView.findViewById(R.id.tv_positive);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        messageText.setText(R.string.dialog_leave_record_msg);
        negativeButton.setText("No");
        positiveButton.setText("Yes");
        negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Before any effect is tapped the player is null. The exception is swallowed,
                    // so the dialog still dismisses and the exit flow continues.
                    if (getVoicePlayUtil(EditVoiceActivity.this).isPlaying()) {
                        VoiceUtil.stop();
                    }
                } catch (Exception e) {
                }
                dialog.dismiss();

                // A loaded Facebook interstitial takes priority. Navigation is deferred to its
                // dismissal callback, which also requests a new one for the next exit.
                if (AdManager.facebookInterstitial != null && AdManager.facebookInterstitial.isAdLoaded()) {
                    AdManager.facebookInterstitial.show();
                    AdManager.facebookInterstitial.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            EditVoiceActivity.goNext(EditVoiceActivity.this);
                            AdManager.loadFacebookInterstitial(EditVoiceActivity.this);
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    });
                } else {
                    // On this path a new Facebook interstitial is requested at once, so one may be
                    // ready for the next exit.
                    AdManager.loadFacebookInterstitial(EditVoiceActivity.this);
                    // A loaded AdMob interstitial is shown instead, and setupInterstitialListener
                    // makes its close event call navigateNext. The early return stops the direct
                    // navigation below from also running.
                    if (AdManager.adMobInterstitial != null && AdManager.adMobInterstitial.isLoaded()) {
                        AdManager.adMobInterstitial.show();
                        EditVoiceActivity.attachInterstitialListener(EditVoiceActivity.this);
                        return;
                    }
                    // With neither interstitial ready, the screen navigates at once and preloads
                    // an AdMob interstitial.
                    EditVoiceActivity.goNext(EditVoiceActivity.this);
                    AdManager.loadAdMobInterstitial(EditVoiceActivity.this);
                }
            }
        });
        dialog.show();
    }

    /**
     * Loads a native banner into nativeAdContainer. If it fails, onError switches to loadAdmobAd,
     * which fills the separate adContainer instead.
     */
    public void loadFacebookAd() {
        this.nativeBannerAd = new NativeBannerAd(this, AdManager.facebookNativeBannerId);
        this.nativeBannerAd.setAdListener(new NativeAdListener() {
            public LinearLayout adView;

            public void onMediaDownloaded(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
                EditVoiceActivity.this.loadAdmobAd();
            }

            public void onAdLoaded(Ad ad) {
                // Clears any earlier view registration before the ad is bound to a freshly
                // inflated layout.
                EditVoiceActivity.getNativeBannerAd(EditVoiceActivity.this).unregisterView();
                this.adView = (LinearLayout) LayoutInflater.from(EditVoiceActivity.this)
                        .inflate(R.layout.facebook_native_banner_2, EditVoiceActivity.getNativeAdContainer(EditVoiceActivity.this), false);
                EditVoiceActivity.getNativeAdContainer(EditVoiceActivity.this).addView(this.adView);
                RelativeLayout adChoicesContainer = (RelativeLayout) this.adView.findViewById(R.id.ad_choices_container);
                adChoicesContainer.removeAllViews();
                // The ad-options view goes in at index 0, ahead of anything else in the choices
                // container, which was just emptied.
                adChoicesContainer.addView(new AdOptionsView(EditVoiceActivity.this, EditVoiceActivity.getNativeBannerAd(EditVoiceActivity.this),
                        EditVoiceActivity.getNativeAdContainer(EditVoiceActivity.this)), 0);
                TextView adTitle = (TextView) this.adView.findViewById(R.id.native_ad_title);
                TextView adSocialContext = (TextView) this.adView.findViewById(R.id.native_ad_social_context);
                TextView adSponsored = (TextView) this.adView.findViewById(R.id.native_ad_sponsored_label);
                AdIconView adIconView = (AdIconView) this.adView.findViewById(R.id.native_icon_view);
                Button actionButton = (Button) this.adView.findViewById(R.id.native_ad_call_to_action);
                actionButton.setText(EditVoiceActivity.getNativeBannerAd(EditVoiceActivity.this).getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                actionButton.setVisibility(EditVoiceActivity.getNativeBannerAd(EditVoiceActivity.this).hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                adTitle.setText(EditVoiceActivity.getNativeBannerAd(EditVoiceActivity.this).getAdvertiserName());
                adSocialContext.setText(EditVoiceActivity.getNativeBannerAd(EditVoiceActivity.this).getAdSocialContext());
                adSponsored.setText(EditVoiceActivity.getNativeBannerAd(EditVoiceActivity.this).getSponsoredTranslation());
                // Only the title and action button are registered as clickable; the icon view is
                // passed separately as the ad's icon.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adTitle);
                clickableViews.add(actionButton);
                EditVoiceActivity.getNativeBannerAd(EditVoiceActivity.this).registerViewForInteraction(this.adView, adIconView, clickableViews);
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        this.nativeBannerAd.loadAd();
    }

    /**
     * Called once from onCreate after setContentView, so every findViewById below resolves against
     * that layout. Most steps are wrapped separately, so one failing step does not stop the rest.
     */
    public final void initViews() {
        this.context = this;
        // FMOD is started only if it is not running yet; onDestroy closes it under the same check.
        if (!FMOD.checkInit()) {
            FMOD.init(this);
        }
        this.effectItem = new VoiceEffectItem("Auditorium", 0, R.drawable.bee);
        try {
            VoiceUtil.createListEffect();
        } catch (Exception e) {
        }
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.saveButton = (ImageView) findViewById(R.id.iv_save);
        this.gifImage = (ImageView) findViewById(R.id.img_gif);
        this.selectRoleButton = (ImageView) findViewById(R.id.iv_select_role);
        this.voiceRecycler = (RecyclerView) findViewById(R.id.rv_voice);
        this.playButton = (ToggleButton) findViewById(R.id.btn_play);
        this.currentTimeText = (TextView) findViewById(R.id.tv_current);
        this.totalTimeText = (TextView) findViewById(R.id.tv_total);
        this.progressSeekBar = (SeekBar) findViewById(R.id.sb_progress);
        this.adContainer = (RelativeLayout) findViewById(R.id.layout_ad);
        this.nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
        try {
            loadFacebookAd();
        } catch (Exception e2) {
        }
        // setupItemClickListener must run before setupRecyclerView, because the adapter takes
        // itemClickListener when it is built. If the listener setup throws, the adapter gets a
        // null listener.
        setClickListeners();
        try {
            setupItemClickListener();
        } catch (Exception e3) {
        }
        try {
            setupRecyclerView();
        } catch (Exception e4) {
            // Repeats the same adapter and grid setup once more. If this also fails, the grid is
            // left without an adapter.
            try {
                this.adapter = new VoiceEffectAdapter(this.context, VoiceUtil.sItemEffects, this.itemClickListener);
                GridLayoutManager layoutManager = new GridLayoutManager(this.context, 3);
                this.voiceRecycler.setLayoutManager(layoutManager);
                this.voiceRecycler.setAdapter(this.adapter);
            } catch (Exception e5) {
            }
        }
        try {
            setupSeekBar();
        } catch (Exception e6) {
        }
        Glide.with(this.context).load(R.drawable.gif_loading111).into(this.gifImage);
        // Matches playState 0, where the next tap starts playback.
        this.playButton.setText("START");
    }

    /**
     * Called right after an AdMob interstitial is shown from the exit dialog. Closing the ad runs
     * navigateNext and preloads the next interstitial.
     */
    public final void setupInterstitialListener() {
        AdManager.adMobInterstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                EditVoiceActivity.goNext(EditVoiceActivity.this);
                AdManager.loadAdMobInterstitial(EditVoiceActivity.this);
            }

            public void onAdFailedToLoad(int errorCode) {
            }

            public void onAdLoaded() {
            }

            public void onAdOpened() {
            }

            public void onAdLeftApplication() {
            }
        });
    }

    /**
     * Prepares the recording in VoiceUtil off the UI thread, then starts playback on the UI
     * thread. The item-click handler creates the player before executing this task, so
     * onPostExecute finds it.
     */
    public class InitVoiceTask extends AsyncTask<Void, Void, Void> {
        public Void doInBackground(Void... params) {
            VoiceUtil.init(AdManager.audioPath);
            return null;
        }

        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Playback starts only if a player exists and is not already playing, so a second task
            // finishing late does not start it twice.
            if (EditVoiceActivity.getVoicePlayUtil(EditVoiceActivity.this) != null && !EditVoiceActivity.getVoicePlayUtil(EditVoiceActivity.this).isPlaying()) {
                EditVoiceActivity.getVoicePlayUtil(EditVoiceActivity.this).playVoice(EditVoiceActivity.selectedEffectId);
            }
        }

        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Resets the elapsed label. Only onStopTrackingTouch acts on user drags; progress updates come
     * from the playback callback.
     */
    public void setupSeekBar() {
        this.currentTimeText.setText("0:00");
        this.progressSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Stops playback and clears both playing flags before the dialog opens, so onStopVoice does
     * not restart the voice. The dialog gets the recording path and the current effectItem.
     */
    public void openSaveDialog() {
        VoiceUtil.stop();
        if (this.voicePlayUtil != null) {
            this.voicePlayUtil.setPlaying(false);
        }
        this.isVoicePlaying = false;
        runOnUiThread(new Runnable() {
            public final void run() {
                new SaveDialog(EditVoiceActivity.this, AdManager.audioPath, EditVoiceActivity.this.effectItem).show();
            }
        });
    }

    /**
     * "nexts" pushes SaveResultActivity and keeps this activity on the stack. Otherwise it
     * finishes, returning to the previous screen.
     */
    public final void navigateNext() {
        if (this.nextAction.equals("nexts")) {
            startActivity(new Intent(this.context, SaveResultActivity.class));
            return;
        }
        finish();
    }

    /**
     * Each tap stops any current playback and records the chosen effect. It then builds a new
     * player with its callback and starts InitVoiceTask, but only when AdManager.audioPath is
     * non-empty. With an empty path, the button says STOP but nothing plays.
     */
    public final void setupItemClickListener() {
        this.itemClickListener = new VoiceEffectAdapter.ItemClickListener() {
            public void onItemClick(View view, int position) {
                try {
                    if (getVoicePlayUtil(EditVoiceActivity.this).isPlaying()) {
                        VoiceUtil.stop();
                    }
                } catch (Exception e) {
                }
                EditVoiceActivity.setPlayState(EditVoiceActivity.this, 1);
                // The grid position indexes straight into VoiceUtil.sItemEffects, the same list
                // the adapter was built from.
                EditVoiceActivity.this.effectItem = VoiceUtil.sItemEffects.get(position);
                EditVoiceActivity.selectedEffectId = VoiceUtil.sItemEffects.get(position).effectId;
                EditVoiceActivity.this.playButton.setText("STOP");
                // The callback is attached to this new player before the task runs, so the first
                // progress and stop events reach this screen.
                EditVoiceActivity.setVoicePlayUtil(EditVoiceActivity.this, new VoicePlayUtil());
                EditVoiceActivity.getVoicePlayUtil(EditVoiceActivity.this).setCallback(new VoicePlayUtil.Callback() {
                    public void onComplete() {
                        // Clearing the flag means onStopVoice will not replay a voice that
                        // finished on its own.
                        EditVoiceActivity.setVoicePlaying(EditVoiceActivity.this, false);
                    }

                    // Runs on the player's thread, so every view update is posted to the UI
                    // thread. Each update has its own try, so a failed label update does not block
                    // the seek bar update.
                    public void onPlayingVoice(final int currentMs, final int totalMs) {
                        EditVoiceActivity.this.runOnUiThread(new Runnable() {
                            public final void run() {
                                try {
                                    EditVoiceActivity.getCurrentTimeText(EditVoiceActivity.this).setText(TimeFormatter.format(currentMs));
                                } catch (Exception e) {
                                }
                                try {
                                    EditVoiceActivity.this.totalTimeText.setText(TimeFormatter.format(totalMs));
                                } catch (Exception e2) {
                                }
                            }
                        });
                        EditVoiceActivity.this.runOnUiThread(new Runnable() {
                            public final void run() {
                                try {
                                    // Elapsed fraction scaled to the bar's range. For example,
                                    // 1500 ms of 6000 ms with a max of 100 gives 0.25 × 100 = 25.
                                    // The float cast keeps the division from truncating to 0.
                                    EditVoiceActivity.this.progressSeekBar.setProgress(Math.round((float) currentMs / totalMs * EditVoiceActivity.this.progressSeekBar.getMax()));
                                } catch (Exception e) {
                                }
                            }
                        });
                    }

                    public void onStartVoice() {
                    }

                    // Replays the selected effect while playback is still flagged as active
                    public void onStopVoice() {
                        if (EditVoiceActivity.getVoicePlaying(EditVoiceActivity.this) && EditVoiceActivity.getVoicePlayUtil(EditVoiceActivity.this) != null && !EditVoiceActivity.getVoicePlayUtil(EditVoiceActivity.this).isPlaying()) {
                            EditVoiceActivity.getVoicePlayUtil(EditVoiceActivity.this).playVoice(EditVoiceActivity.selectedEffectId);
                        }
                    }
                });
                if (!TextUtils.isEmpty(AdManager.audioPath)) {
                    new InitVoiceTask().execute();
                }
            }
        };
    }

    public final void setupRecyclerView() {
        this.adapter = new VoiceEffectAdapter(this.context, VoiceUtil.sItemEffects, this.itemClickListener);
        GridLayoutManager layoutManager = new GridLayoutManager(this.context, 3);
        this.voiceRecycler.setLayoutManager(layoutManager);
        this.voiceRecycler.setAdapter(this.adapter);
    }

    /**
     * All four controls route to this activity's onClick, which branches on the view id.
     */
    public final void setClickListeners() {
        this.backButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.selectRoleButton.setOnClickListener(this);
        this.playButton.setOnClickListener(this);
    }

    /**
     * Sets nextAction to "back", so confirming exit finishes this activity instead of opening
     * SaveResultActivity.
     */
    public void onBackPressed() {
        this.nextAction = "back";
        showExitDialog();
    }

    public void onClick(View v) {
        int id = v.getId();
        // The play button is handled in the else branch; the other ids stop playback first. A null
        // player throws, and the exception is swallowed so the action still runs.
        if (id != R.id.btn_play) {
            if (id == R.id.iv_back) {
                try {
                    if (this.voicePlayUtil.isPlaying()) {
                        VoiceUtil.stop();
                    }
                } catch (Exception e) {
                }
                onBackPressed();
            } else if (id == R.id.iv_save) {
                try {
                    if (this.voicePlayUtil.isPlaying()) {
                        VoiceUtil.stop();
                    }
                } catch (Exception e2) {
                }
                try {
                    openSaveDialog();
                } catch (Exception e3) {
                }
            }
        } else {
            try {
                // Before any effect is tapped there is no player, so the play button does nothing.
                if (this.voicePlayUtil != null) {
                    if (this.playState == 0) {
                        this.playState = 1;
                        this.voicePlayUtil.playVoice(selectedEffectId);
                        this.playButton.setText("STOP");
                    } else {
                        this.playState = 0;
                        this.playButton.setText("START");
                        // Pausing passes the player's current playing state to VoiceUtil.pause.
                        // Resuming calls playVoice again with the same selectedEffectId.
                        VoiceUtil.pause(this.voicePlayUtil.isPlaying());
                    }
                }
            } catch (Exception e4) {
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both must be set before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_change_voice);
        initViews();
    }

    /**
     * The callback is cleared first, so no progress events reach views after the activity is gone.
     * VoiceUtil is released and FMOD closed only if FMOD is still running.
     */
    public void onDestroy() {
        if (this.voicePlayUtil != null) {
            this.voicePlayUtil.setCallback(null);
            this.voicePlayUtil = null;
        }
        if (FMOD.checkInit()) {
            VoiceUtil.release();
            FMOD.close();
        }
        super.onDestroy();
    }

    /**
     * Playback stops whenever the screen leaves the foreground; a null player is ignored by the
     * catch.
     */
    public void onPause() {
        try {
            if (this.voicePlayUtil.isPlaying()) {
                VoiceUtil.stop();
            }
        } catch (Exception e) {
        }
        super.onPause();
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onResume() {
        super.onResume();
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Converts the drop point to a fraction: progress 30 of max 100 gives 0.3. It seeks only while
     * the current player is playing, so dragging while stopped or paused just moves the bar.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        float percent = (float) seekBar.getProgress() / seekBar.getMax();
        if (this.voicePlayUtil != null && this.voicePlayUtil.isPlaying()) {
            VoiceUtil.seekToPercent(percent);
        }
    }
}

/*
 * Runs the app's start screen: six views share one onClick, which stores a destination key in
 * pendingAction and then opens it through navigateToTarget, either at once or after a Facebook or
 * AdMob interstitial is closed. At creation it starts a background check of the store page's
 * version text, asks Dexter for storage, audio and network permissions, and, when AdManager
 * reports a network, loads two Facebook native ads, each falling back to an AdMob native ad if it
 * fails. Without a network it shows a non-cancelable dialog and registers NetworkChangeReceiver,
 * which closes the dialog and starts the skipped ad loads once a connection appears. The receiver
 * is unregistered in its own onReceive, in onBackPressed and in onDestroy, and the last two
 * swallow the exception thrown when it is already gone.
 */
package com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.R;
import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity.AudioCatch.VoiceRecordActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import unnamed.AdManager;

/**
 * Implements OnClickListener itself, so a single switch on view id in onClick handles every view
 * passed to setClickListeners.
 */
public class MainActivity_start extends Activity implements View.OnClickListener {
    /**
     * Set to true only when Dexter reports that every requested permission was granted, and set to
     * false only by the rationale callback. Each navigating branch in onClick checks it and calls
     * requestPermissions again instead of navigating while it is false.
     */
    public boolean permissionsGranted = false;
    public RelativeLayout relativeContainer;
    public ImageView recordIcon;
    public ImageView localIcon;
    public ImageView messageIcon;
    public ImageView mineIcon;
    public RelativeLayout topAdLayout;
    /**
     * Containers for the Facebook native ad cards. exitAdLayout is looked up again inside
     * populateExitFbAd before it is used.
     */
    public NativeAdLayout mainAdLayout, exitAdLayout;
    /**
     * Holds the receiver made by registerConnectivityReceiver so that onBackPressed, onDestroy and
     * a repeated registration can unregister the same instance. It stays null until registration
     * runs.
     */
    public BroadcastReceiver connectivityReceiver;
    public Dialog internetDialog;
    /**
     * Written only through setInternetConnected: true on a receiver's first broadcast, then false
     * once that receiver finds a usable network.
     */
    public boolean internetConnected;
    /**
     * Key read by navigateToTarget. "recode", "chooseAudio" and "mine" each open a screen. Any
     * other value opens nothing, including the initial "onw" and the "back" set by onBackPressed,
     * so an interstitial closed after back leads nowhere.
     */
    public String pendingAction = "onw";
    public Context appContext;
    public FrameLayout topAdFrame;
    public LinearLayout rateLayout;
    public LinearLayout cutLayout;
    public LinearLayout finishButton;
    /**
     * Each load call replaces this field with a new NativeAd. The load callbacks compare the
     * delivered ad with the current field by identity, so a response for an ad that a later load
     * has replaced is not rendered.
     */
    public NativeAd mainNativeAd;
    public NativeAd exitNativeAd;
    /**
     * Shared by both Facebook populate methods, so after a render it points at whichever card was
     * inflated last.
     */
    public LinearLayout adViewContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal and the fullscreen flag are set before setContentView, because requesting
        // a window feature after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // View lookups, dialogs and ad loads all run after the layout is inflated, since
        // findViewById only searches the content already set.
        initViews();
    }

    /**
     * Unregisters any earlier receiver first, so repeated calls leave at most one
     * NetworkChangeReceiver registered. On the first call nothing is registered yet, and the
     * failing unregister is swallowed by the empty catch.
     */
    public void registerConnectivityReceiver() {
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
        }
        try {

            connectivityReceiver = new NetworkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Subscribes to Wi-Fi state changes as well as general connectivity changes. Either
            // broadcast reaches onReceive, which checks availability again itself and does not
            // trust the broadcast alone.
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityReceiver, intentFilter);
        } catch (Exception e2) {
        }
    }

    public final void initViews() {
        // appContext is set first because click handlers, ad loads and showVoiceGuideDialog use it
        // later as their Context.
        appContext = this;
        try {
            // The version check only starts an async task here. Any exception thrown while
            // starting it, for example from a failed package lookup, is caught so that the rest of
            // the screen still builds.
            checkAppVersion();
        } catch (Exception e) {
        }
        // These lookups must precede setClickListeners and any ad callback, both of which use the
        // fields without null checks.
        recordIcon = (ImageView) findViewById(R.id.iv_record);
        localIcon = (ImageView) findViewById(R.id.iv_local);
        messageIcon = (ImageView) findViewById(R.id.iv_message);
        mineIcon = (ImageView) findViewById(R.id.iv_mine);
        topAdLayout = (RelativeLayout) findViewById(R.id.layout_ad);
        relativeContainer = (RelativeLayout) findViewById(R.id.relative_id);
        rateLayout = (LinearLayout) findViewById(R.id.layout_rate);
        cutLayout = (LinearLayout) findViewById(R.id.layout_cut);
        topAdFrame = (FrameLayout) findViewById(R.id.nativeAdContainer1);
        mainAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
        exitAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container_exit);
        finishButton = (LinearLayout) findViewById(R.id.btn_cancel_finish);
        try {
            // With no network this shows the blocking dialog and registers the receiver. With a
            // network it starts both Facebook ad loads right away.
            showInternetDialog();
        } catch (Exception e2) {
        }
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // finishAffinity closes this activity together with any activities below it in
                    // the same task, which is how the user leaves the app, since back only toggles
                    // a container.
                    finishAffinity();
                } catch (Exception e) {
                }
            }
        });
        // Starts the permission request on every creation. The result arrives later through the
        // Dexter listener, so permissionsGranted can still be false right after this line.
        requestPermissions();
        setClickListeners();
    }


    /**
     * Builds the no-internet dialog on every call but shows it only when AdManager reports no
     * network. Because it is not cancelable, back and outside touches leave it open, and it closes
     * only through its image button or the receiver.
     */
    public void showInternetDialog() {
        internetDialog = new Dialog(this, R.style.UserDialog);
        internetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        internetDialog.setCancelable(false);
        internetDialog.setContentView(R.layout.dialog_internet);
        // Picks one of two startup paths: no network means waiting for the receiver to load the
        // ads later, a network means loading both Facebook ads now.
        if (!AdManager.isNetworkAvailable(this)) {
            registerConnectivityReceiver();
        } else {
            try {
                loadExitFbAd();
            } catch (Exception e) {
            }
            try {
                loadMainFbAd();
            } catch (Exception e2) {
            }
        }
        ((ImageView) internetDialog.findViewById(R.id.img_views)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the network again on each tap, so the dialog stays up and shows a toast
                // until a connection actually exists.
                if (!AdManager.isNetworkAvailable(MainActivity_start.this)) {
                    Toast.makeText(MainActivity_start.this, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    internetDialog.dismiss();
                }
            }
        });
        if (!AdManager.isNetworkAvailable(this)) {
            internetDialog.show();
        }
        // A transparent window, so only the layout's own background shows.
        internetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * Must be installed right after the AdMob interstitial is shown. Closing the ad opens the
     * screen chosen by pendingAction and starts loading the next interstitial. Failure, open and
     * leave events do nothing, so a failed display never navigates.
     */
    public final void setAdMobInterstitialListener() {
        AdManager.adMobInterstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                MainActivity_start.openNextScreen(MainActivity_start.this);
                AdManager.loadAdMobInterstitial(MainActivity_start.this.appContext);
            }

            public void onAdFailedToLoad(int i) {
            }

            public void onAdLeftApplication() {
            }

            public void onAdLoaded() {
            }

            public void onAdOpened() {
            }
        });
    }

    /**
     * Loads a Facebook native ad into exitNativeAd. On error it falls back to an AdMob native ad
     * placed in topAdLayout. On success it renders through showMainFbAd, so the card is built with
     * fb_ad_220 inside mainAdLayout.
     */
    public final void loadExitFbAd() {
        exitNativeAd = new NativeAd(this, AdManager.facebookNativeId);
        exitNativeAd.setAdListener(new NativeAdListener() {
            public void onMediaDownloaded(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
                try {
                    runLoadGoogleAdIntoLayout(MainActivity_start.this);
                } catch (Exception e) {
                }
            }

            public void onAdLoaded(Ad ad) {
                // The identity check ignores a callback for an ad that a later loadExitFbAd call
                // has already replaced in the field.
                if (getExitNativeAd(MainActivity_start.this) != null && getExitNativeAd(MainActivity_start.this) == ad) {
                    try {
                        showMainFbAd(MainActivity_start.this, getExitNativeAd(MainActivity_start.this));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });
        // loadAd returns at once, and the result comes back through the listener set above.
        exitNativeAd.loadAd();
    }

    /**
     * Mirrors loadExitFbAd. Errors fall back to an AdMob ad in topAdFrame, and a successful load
     * renders through showExitFbAd into exitAdLayout with fb_ad_2220.
     */
    public final void loadMainFbAd() {
        mainNativeAd = new NativeAd(this, AdManager.facebookNativeId);
        mainNativeAd.setAdListener(new NativeAdListener() {
            public void onMediaDownloaded(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
                try {
                    runLoadGoogleAdIntoFrame(MainActivity_start.this);
                } catch (Exception e) {
                }
            }

            public void onAdLoaded(Ad ad) {
                // Same identity guard as in loadExitFbAd. A stale callback from a replaced
                // mainNativeAd is dropped.
                if (getMainNativeAd(MainActivity_start.this) != null && getMainNativeAd(MainActivity_start.this) == ad) {
                    try {
                        showExitFbAd(MainActivity_start.this, getMainNativeAd(MainActivity_start.this));
                    } catch (Exception e2) {
                    }
                }
            }
        });
        mainNativeAd.loadAd();
    }


    /**
     * Requests one AdMob unified native ad. On load it inflates google_native, binds the ad
     * through fillGoogleAdView and replaces everything in topAdFrame, so a repeat load swaps the
     * card instead of stacking it. A failed load leaves the frame unchanged.
     */
    public final void loadGoogleAdIntoFrame() {
        AdLoader.Builder builder = new AdLoader.Builder(this, AdManager.admobNativeId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) MainActivity_start.this.getLayoutInflater().inflate(R.layout.google_native, null);
                MainActivity_start.fillGoogleAdView(MainActivity_start.this, unifiedNativeAd, unifiedNativeAdView);
                MainActivity_start.this.topAdFrame.removeAllViews();
                MainActivity_start.this.topAdFrame.addView(unifiedNativeAdView);
            }
        });
        builder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(int i) {
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    public final void loadGoogleAdIntoLayout() {
        // Same steps as loadGoogleAdIntoFrame, but the loader is built with appContext and the
        // finished view replaces the contents of topAdLayout.
        AdLoader.Builder builder = new AdLoader.Builder(this.appContext, AdManager.admobNativeId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) MainActivity_start.this.getLayoutInflater().inflate(R.layout.google_native, null);
                MainActivity_start.fillGoogleAdView(MainActivity_start.this, unifiedNativeAd, unifiedNativeAdView);
                MainActivity_start.this.topAdLayout.removeAllViews();
                MainActivity_start.this.topAdLayout.addView(unifiedNativeAdView);
            }
        });
        builder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(int i) {
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * All six views route to this activity's onClick. finishButton has its own listener and is not
     * included here.
     */
    public final void setClickListeners() {
        recordIcon.setOnClickListener(this);
        localIcon.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        mineIcon.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        cutLayout.setOnClickListener(this);
    }

    /**
     * Builds a Facebook ad card in mainAdLayout. The container is not cleared before addView, so
     * each call adds one more card beside any earlier one.
     */
    public final void populateMainFbAd(NativeAd nativeAd) {
        // Detaches the ad from views it was registered to before, so that
        // registerViewForInteraction below binds it to the new card only.
        nativeAd.unregisterView();
        // Inflated with attachToRoot false so that the root gets layout params from mainAdLayout,
        // then added explicitly on the next line.
        adViewContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fb_ad_220, mainAdLayout, false);
        mainAdLayout.addView(adViewContainer);
        LinearLayout adChoicesContainer = (LinearLayout) adViewContainer.findViewById(R.id.ad_choices_container);
        // The AdOptionsView is the SDK's ad-choices control. Its holder is cleared first, so index
        // 0 leaves it as the only child.
        AdOptionsView optionsView = new AdOptionsView(this, nativeAd, mainAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(optionsView, 0);
        AdIconView nativeAdIcon = (AdIconView) adViewContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adViewContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adViewContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adViewContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adViewContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adViewContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adViewContainer.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the card when the ad has no call
        // to action. The text is still set either way.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button are passed as clickable views. The media
        // and icon views are passed separately to the same registration.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Ties impressions and clicks to adViewContainer. This must come after unregisterView at
        // the top of the method, and after the views are in place.
        nativeAd.registerViewForInteraction(adViewContainer, nativeAdMedia, nativeAdIcon, clickableViews);

    }

    /**
     * Runs the same card-building steps as populateMainFbAd, but with the fb_ad_2220 layout inside
     * exitAdLayout, which is fetched from the view tree again first. It also appends without
     * clearing.
     */
    public final void populateExitFbAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        exitAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container_exit);
        adViewContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fb_ad_2220, exitAdLayout, false);
        exitAdLayout.addView(adViewContainer);
        LinearLayout adChoicesContainer = (LinearLayout) adViewContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView optionsView = new AdOptionsView(this, nativeAd, exitAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(optionsView, 0);
        AdIconView nativeAdIcon = (AdIconView) adViewContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adViewContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adViewContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adViewContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adViewContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adViewContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adViewContainer.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adViewContainer, nativeAdMedia, nativeAdIcon, clickableViews);

    }

    /**
     * Static pass-through that lets the anonymous loader callbacks reach the instance method. The
     * other static helpers at the end of the class follow the same pattern.
     */
    public static void fillGoogleAdView(MainActivity_start mainActivity, UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        mainActivity.populateGoogleAdView(unifiedNativeAd, unifiedNativeAdView);
    }

    /**
     * Binds an AdMob unified native ad to its view. Video ads use the MediaView and hide the
     * ImageView. Other ads show their first image and hide the MediaView. The text, icon, price
     * and store views are then registered and filled.
     */
    public final void populateGoogleAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        VideoController videoController = unifiedNativeAd.getVideoController();
        // This callback only calls the base onVideoEnd, so the end of a video adds no behavior
        // here.
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        com.google.android.gms.ads.formats.MediaView mediaView = (com.google.android.gms.ads.formats.MediaView) unifiedNativeAdView.findViewById(R.id.ad_media);
        ImageView imageView = (ImageView) unifiedNativeAdView.findViewById(R.id.ad_image);
        if (videoController.hasVideoContent()) {
            unifiedNativeAdView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            List<com.google.android.gms.ads.formats.NativeAd.Image> list;
            unifiedNativeAdView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            list = unifiedNativeAd.getImages();
            try {
                // An empty or null image list makes this line throw. The exception is swallowed,
                // and the ImageView is left without a drawable.
                imageView.setImageDrawable(list.get(0).getDrawable());
            } catch (Exception e) {
            }
        }
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        // A missing icon removes the icon view with GONE, while a missing price or store below
        // only hides it.
        if (unifiedNativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getPrice() == null) {
            // Hidden price and store views stay INVISIBLE so that they keep their space.
            unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(unifiedNativeAd.getPrice());
        }
        if (unifiedNativeAd.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(unifiedNativeAd.getStore());
        }
        // setNativeAd is called last, after every asset view is registered and filled, so the SDK
        // sees the complete view when it attaches the ad.
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
    }

    /**
     * Reads the installed versionName and passes it to VersionCheckTask, which fetches and
     * compares the store version off the main thread.
     */
    public void checkAppVersion() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo pInfo = null;
        try {
            // If this lookup throws, pInfo remains null and the versionName read below throws as
            // well. That exception reaches the catch in initViews, and no check is started.
            pInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionNumber = pInfo.versionName;
        new VersionCheckTask(versionNumber, this).execute();
    }

    // Reads the version shown on the store page and offers an update when it differs from the installed one.
    public class VersionCheckTask extends AsyncTask<String, String, JSONObject> {
        /**
         * latestVersion stays null unless a matching element with siblings is found. onPostExecute
         * offers an update only when it is non-null.
         */
        public String latestVersion, currentVersion;
        public Context context;

        /**
         * currentVersion is the installed versionName. context is later used to start the store
         * intent and to read the package name.
         */
        public VersionCheckTask(String currentVersion, Context context) {
            this.currentVersion = currentVersion;
            this.context = context;
        }

        /**
         * Runs on a worker thread. It fetches the app's store page in English with a 30000 ms
         * timeout, finds every element whose own text contains the version label, and takes the
         * text of its siblings. When several siblings or matches exist, the last one visited
         * overwrites the rest. The returned JSONObject is always empty, and the result travels
         * back in the latestVersion field instead.
         */
        @Override
        public JSONObject doInBackground(String... strings) {
            try {
                Document doc = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if (doc != null) {
                    Elements contents = doc.getElementsContainingOwnText("Current Version");

                    for (Element versions : contents) {
                        Elements values = versions.siblingElements();
                        if (values != null) {
                            for (Element versionElement : values) {
                                latestVersion = versionElement.text();
                            }
                        }
                    }
                }

            } catch (IOException e) {
                // Network or parse failures leave latestVersion null, which suppresses the update
                // dialog.
                e.printStackTrace();
            }
            return new JSONObject();
        }

        /**
         * Runs on the main thread after doInBackground. The comparison only ignores case:
         * installed "1.0" against store "1.0.1" counts as different and shows the dialog, and so
         * does any other sibling text the page happens to yield.
         */
        @Override
        public void onPostExecute(JSONObject jsonObject) {
            if (latestVersion != null) {
                if (!currentVersion.equalsIgnoreCase(latestVersion)) {
                    showUpdateDialog();
                }
            }
            super.onPostExecute(jsonObject);
        }

        /**
         * Not cancelable by back or outside touch. CANCEL dismisses the dialog, and UPDATE opens
         * the market URI for this package. Builder buttons also close the dialog once their
         * handler runs.
         */
        public void showUpdateDialog() {
            View promptView = getLayoutInflater().inflate(R.layout.update_layout, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity_start.this);
            builder.setView(promptView);

            // Setup a dialog window
            builder.setCancelable(false);
            builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss());

            builder.setPositiveButton("UPDATE", (dialog, which) -> {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName())));
            });
            // Remember, create doesn't show the dialog
            final AlertDialog dialog = builder.create();
            // Now we can show the dialog
            dialog.show();
        }
    }

    /**
     * Listens for Wi-Fi and connectivity broadcasts while the no-internet dialog is up. Once a
     * network is reported available, it closes the dialog, unregisters itself so that later
     * broadcasts add no more ad cards, and starts both Facebook native ad loads that were skipped
     * at startup.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * True only until the first onReceive call on this instance, which sets internetConnected
         * to true once.
         */
        public boolean firstReceive = true;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (firstReceive) {
                firstReceive = false;
                MainActivity_start.setInternetConnected(MainActivity_start.this, true);
            }
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Returns early unless Wi-Fi or mobile reports available and AdManager also reports a
            // network. For example, available Wi-Fi with AdManager reporting false still returns,
            // which keeps the dialog up and the receiver registered.
            if (!(wifiNetInfo != null && wifiNetInfo.isAvailable()) && !(mobNetInfo != null && mobNetInfo.isAvailable())
                    || !AdManager.isNetworkAvailable(context)) {
                return;
            }
            MainActivity_start.setInternetConnected(MainActivity_start.this, false);
            MainActivity_start.this.internetDialog.dismiss();
            // Unregistering here means the later unregister calls in onBackPressed and onDestroy
            // find nothing registered and fail inside their catches.
            MainActivity_start.this.unregisterReceiver(this);
            try {
                // Each ad load is wrapped separately, so a failure in the first still lets the
                // second start.
                runLoadExitFbAd(MainActivity_start.this);
            } catch (Exception e) {
            }
            try {
                requestMainFbAd(MainActivity_start.this);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Static forwarder that NetworkChangeReceiver uses to start the exit ad load.
     */
    public static void runLoadExitFbAd(MainActivity_start mainActivity) {
        mainActivity.loadExitFbAd();
    }

    /**
     * Static forwarder that NetworkChangeReceiver uses to start the main ad load.
     */
    public static void requestMainFbAd(MainActivity_start mainActivity) {
        mainActivity.loadMainFbAd();
    }


    /**
     * Asks for seven permissions through Dexter, and the listener updates permissionsGranted
     * asynchronously. It is called from initViews and again from any navigating tap made while
     * permissionsGranted is false.
     */
    public final void requestPermissions() {
        Dexter.withActivity(this)
                .withPermissions(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.RECORD_AUDIO,
                        android.Manifest.permission.BLUETOOTH,
                        android.Manifest.permission.WAKE_LOCK,
                        android.Manifest.permission.INTERNET,
                        android.Manifest.permission.ACCESS_NETWORK_STATE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // A partial grant leaves the flag as it was instead of clearing it.
                if (report.areAllPermissionsGranted()) {
                    permissionsGranted = true;
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continuing the request lets the system prompt appear again instead of cancelling
                // it. The flag is cleared until a later report shows every permission granted.
                token.continuePermissionRequest();
                permissionsGranted = false;
            }
        }).check();
    }

    @Override
    public void onBackPressed() {
        // Setting "back" makes any later navigateToTarget call do nothing, including one triggered
        // when an interstitial that is still open gets closed.
        pendingAction = "back";
        try {
            unregisterReceiver(MainActivity_start.this.connectivityReceiver);
        } catch (Exception e) {
        }
        // Back toggles the container rather than finishing the activity. Leaving the app goes
        // through finishButton.
        relativeContainer.setVisibility(relativeContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }


    /**
     * Shows a cancelable guide dialog. Its OK button sets pendingAction to "recode" and opens the
     * recording screen directly, with no interstitial or permission check, and does not dismiss
     * the dialog.
     */
    public void showVoiceGuideDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        final View customView = getLayoutInflater().inflate(R.layout.dialog_voice_message_guide, null);
        builder.setView(customView);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        ImageView closeButton = (ImageView) customView.findViewById(R.id.iv_close);
        TextView okButton = (TextView) customView.findViewById(R.id.tv_ok);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only dismisses the dialog. pendingAction is left unchanged.
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = "recode";
                try {
                    openNextScreen(MainActivity_start.this);
                } catch (Exception e2) {
                }
            }
        });
        dialog.show();
    }

    /**
     * Stores the flag and returns the same value that was passed in.
     */
    public static boolean setInternetConnected(MainActivity_start mainActivity, boolean connected) {
        mainActivity.internetConnected = connected;
        return connected;
    }

    @Override
    public void onDestroy() {
        // Unregisters the connectivity receiver if back has not already done so.
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Dispatches on view id. The record, local, mine and cut cases share one flow: require a
     * network, then permissions, then set pendingAction, then show a loaded Facebook interstitial,
     * else a loaded AdMob one, else navigate at once. A shown ad navigates when it closes. Missing
     * permissions trigger a new request without navigating, and a missing network shows a toast.
     */
    @Override
    public void onClick(View v) {
        Toast toast;
        switch (v.getId()) {
            case R.id.iv_local: {
                if (AdManager.isNetworkAvailable(this)) {
                    // The local path sets cutMode to false. The cut row sets it to true before
                    // taking the same route to the audio chooser.
                    AdManager.cutMode = false;
                    if (permissionsGranted) {
                        pendingAction = "chooseAudio";
                        try {
                            if (AdManager.facebookInterstitial != null && AdManager.facebookInterstitial.isAdLoaded()) {
                                AdManager.facebookInterstitial.show();
                                // The listener is attached after show(). Its dismiss handler opens
                                // the pending screen and loads the next Facebook interstitial,
                                // while errors do nothing.
                                AdManager.facebookInterstitial.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        openNextScreen(MainActivity_start.this);
                                        AdManager.loadFacebookInterstitial(MainActivity_start.this.appContext);

                                    }

                                    @Override
                                    public void onError(Ad ad, com.facebook.ads.AdError adError) {

                                    }
                                });
                            } else {
                                // With no Facebook interstitial ready, a new load starts for a
                                // later tap, whichever branch follows.
                                AdManager.loadFacebookInterstitial(this);
                                if (AdManager.adMobInterstitial != null && AdManager.adMobInterstitial.isLoaded()) {
                                    AdManager.adMobInterstitial.show();
                                    setAdMobInterstitialListener();
                                } else {
                                    AdManager.loadAdMobInterstitial(this.appContext);
                                    // With no AdMob interstitial ready either, navigation happens
                                    // at once, so a tap never waits for an ad to load.
                                    navigateToTarget();
                                }
                            }
                            return;
                        } catch (Exception e) {
                            // An exception from the ad calls ends the tap here without opening any
                            // screen.
                            return;
                        }
                    }
                    requestPermissions();
                    return;
                }
                toast = Toast.makeText(this.appContext, "Please Check Internet Connection", Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            case R.id.iv_message: {
                if (AdManager.isNetworkAvailable(this)) {
                    // This case opens the guide dialog instead of navigating. The dialog's OK
                    // button does the navigation.
                    showVoiceGuideDialog();
                    return;
                }
                toast = Toast.makeText(this.appContext, "Please Check Internet Connection", Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            case R.id.iv_mine: {
                if (AdManager.isNetworkAvailable(this)) {
                    if (permissionsGranted) {
                        // Same flow as iv_local, but with pendingAction "mine", which
                        // navigateToTarget maps to MycreationActivity. cutMode is not touched
                        // here.
                        pendingAction = "mine";
                        try {
                            if (AdManager.facebookInterstitial != null && AdManager.facebookInterstitial.isAdLoaded()) {
                                AdManager.facebookInterstitial.show();
                                AdManager.facebookInterstitial.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        openNextScreen(MainActivity_start.this);
                                        AdManager.loadFacebookInterstitial(MainActivity_start.this.appContext);

                                    }

                                    @Override
                                    public void onError(Ad ad, com.facebook.ads.AdError adError) {

                                    }
                                });
                            } else {
                                AdManager.loadFacebookInterstitial(this);
                                if (AdManager.adMobInterstitial != null && AdManager.adMobInterstitial.isLoaded()) {
                                    AdManager.adMobInterstitial.show();
                                    setAdMobInterstitialListener();
                                } else {
                                    AdManager.loadAdMobInterstitial(this.appContext);
                                    navigateToTarget();
                                }
                            }
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    requestPermissions();
                    return;
                }
                toast = Toast.makeText(this.appContext, "Please Check Internet Connection", Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            case R.id.iv_record: {
                if (AdManager.isNetworkAvailable(this)) {
                    if (permissionsGranted) {
                        // Same flow with pendingAction "recode", which navigateToTarget maps to
                        // VoiceRecordActivity.
                        pendingAction = "recode";
                        try {
                            if (AdManager.facebookInterstitial != null && AdManager.facebookInterstitial.isAdLoaded()) {
                                AdManager.facebookInterstitial.show();
                                AdManager.facebookInterstitial.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        openNextScreen(MainActivity_start.this);
                                        AdManager.loadFacebookInterstitial(MainActivity_start.this.appContext);

                                    }

                                    @Override
                                    public void onError(Ad ad, com.facebook.ads.AdError adError) {

                                    }
                                });
                            } else {
                                AdManager.loadFacebookInterstitial(this);
                                if (AdManager.adMobInterstitial != null && AdManager.adMobInterstitial.isLoaded()) {
                                    AdManager.adMobInterstitial.show();
                                    setAdMobInterstitialListener();
                                } else {
                                    AdManager.loadAdMobInterstitial(this.appContext);
                                    navigateToTarget();
                                }
                            }
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    requestPermissions();
                    return;
                }
                toast = Toast.makeText(this.appContext, "Please Check Internet Connection", Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            case R.id.layout_cut:
                if (AdManager.isNetworkAvailable(this)) {
                    // pendingAction is set before the permission check, so even a tap that only
                    // re-requests permissions leaves "chooseAudio" pending. cutMode true is what
                    // separates this path from the local icon.
                    pendingAction = "chooseAudio";
                    AdManager.cutMode = true;
                    if (permissionsGranted) {
                        pendingAction = "chooseAudio";
                        try {
                            if (AdManager.facebookInterstitial != null && AdManager.facebookInterstitial.isAdLoaded()) {
                                AdManager.facebookInterstitial.show();
                                AdManager.facebookInterstitial.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        openNextScreen(MainActivity_start.this);
                                        AdManager.loadFacebookInterstitial(MainActivity_start.this.appContext);

                                    }

                                    @Override
                                    public void onError(Ad ad, com.facebook.ads.AdError adError) {

                                    }
                                });
                            } else {
                                AdManager.loadFacebookInterstitial(this);
                                if (AdManager.adMobInterstitial != null && AdManager.adMobInterstitial.isLoaded()) {
                                    AdManager.adMobInterstitial.show();
                                    setAdMobInterstitialListener();
                                } else {
                                    AdManager.loadAdMobInterstitial(this.appContext);
                                    navigateToTarget();
                                }
                            }
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    requestPermissions();
                    return;
                }
                toast = Toast.makeText(this.appContext, "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT);
                toast.show();
                return;
            case R.id.layout_rate:
                if (AdManager.isNetworkAvailable(this.appContext)) {
                    // Opens AdManager.storeUrl with this package name appended, as a VIEW intent.
                    // No interstitial is involved.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AdManager.storeUrl + getPackageName())));
                } else {
                    toast = Toast.makeText(this.appContext, "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Static forwarder used by the interstitial listeners and the guide dialog to reach
     * navigateToTarget.
     */
    public static void openNextScreen(MainActivity_start mainActivity_start) {
        mainActivity_start.navigateToTarget();
    }


    /**
     * Maps pendingAction to a screen: "recode" opens VoiceRecordActivity, "chooseAudio" opens
     * ChooseStartAudioActivity and "mine" opens MycreationActivity. Matching uses equals, so the
     * keys must match exactly including case, and any other value returns without starting
     * anything.
     */
    public final void navigateToTarget() {
        Intent intent;
        if (pendingAction.equals("recode")) {
            intent = new Intent(appContext, VoiceRecordActivity.class);
        } else {
            if (pendingAction.equals("chooseAudio")) {
                intent = new Intent(appContext, ChooseStartAudioActivity.class);
            } else {
                if (pendingAction.equals("mine")) {
                    intent = new Intent(appContext, MycreationActivity.class);
                } else {
                    return;
                }
            }
        }
        startActivity(intent);
    }

    /**
     * Lets the anonymous ad listeners read the current field, which each new load replaces, for
     * their identity check.
     */
    public static NativeAd getExitNativeAd(MainActivity_start mainActivity) {
        return mainActivity.exitNativeAd;
    }

    /**
     * Called from the exit ad's error path to fill topAdLayout with an AdMob ad.
     */
    public static void runLoadGoogleAdIntoLayout(MainActivity_start mainActivity) {
        mainActivity.loadGoogleAdIntoLayout();
    }

    public static NativeAd getMainNativeAd(MainActivity_start mainActivity) {
        return mainActivity.mainNativeAd;
    }

    /**
     * Called when exitNativeAd loads, and renders it into mainAdLayout.
     */
    public static void showMainFbAd(MainActivity_start mainActivity, NativeAd nativeAd) {
        mainActivity.populateMainFbAd(nativeAd);
    }

    /**
     * Called when mainNativeAd loads, and renders it into exitAdLayout.
     */
    public static void showExitFbAd(MainActivity_start mainActivity, NativeAd nativeAd) {
        mainActivity.populateExitFbAd(nativeAd);
    }

    /**
     * Called from the main ad's error path to fill topAdFrame with an AdMob ad.
     */
    public static void runLoadGoogleAdIntoFrame(MainActivity_start mainActivity) {
        mainActivity.loadGoogleAdIntoFrame();
    }

}

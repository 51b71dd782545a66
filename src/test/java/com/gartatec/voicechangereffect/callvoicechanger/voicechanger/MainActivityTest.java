/*
 * Tests the start screen for navigation, connectivity gating, runtime permissions through Dexter,
 * the exit panel, dialogs, the version check and ads. Each test builds the screen with start(),
 * which can first grant every entry in PERMISSIONS. Each test then reads the screens it launches
 * from the application's queue of started activities, taking one intent per read. Ads are steered
 * through the AdFill switches: Facebook loads fill only after AdFill.fill. The setup also clears
 * both interstitials held on AdManager, so none loaded in an earlier test is waiting to be shown.
 */
package com.gartatec.voicechangereffect.callvoicechanger.voicechanger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity.AudioCatch.VoiceRecordActivity;
import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity.ChooseStartAudioActivity;
import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity.MainActivity_start;
import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity.MycreationActivity;
import com.karumi.dexter.DexterActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Granted up front by start(true) or answered in Dexter's request; answerPermissions builds a
     * result array of the same length.
     */
    static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO",
            "android.permission.BLUETOOTH", "android.permission.WAKE_LOCK", "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_EXTERNAL_STORAGE"};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests set the active network on its shadow, where null means offline.
     */
    private final ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);

    @Before
    public void noAds() {
        com.facebook.ads.AdFill.noFill();
        com.google.android.gms.ads.AdFill.noFill();
        AdManager.facebookInterstitial = null;
        AdManager.adMobInterstitial = null;
    }

    /**
     * Static so NewScreensTest can reuse it. With the permissions granted first, the tests expect
     * no Dexter request ahead of the screens their clicks open.
     */
    static MainActivity_start start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        MainActivity_start main = Robolectric.buildActivity(MainActivity_start.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /**
     * Returns the intent of the next activity started, or null when the click started none; the
     * offline test relies on that null.
     */
    private Intent click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Answers the permission dialog that Dexter opened. */
    private void answerPermissions(boolean grant) {
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), screen(request));
        // Builds Dexter's activity from its own request intent, then delivers results to it with
        // request code 0, as the system would.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        int[] results = new int[PERMISSIONS.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Also grants them on the application's shadow, so later permission checks agree with
            // the answers just given.
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        dexter.onRequestPermissionsResult(0, PERMISSIONS, results);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void featureButtonsOpenTheirScreens() {
        MainActivity_start main = start(true);
        assertEquals(VoiceRecordActivity.class.getName(), screen(click(main.findViewById(R.id.iv_record))));
        assertEquals(ChooseStartAudioActivity.class.getName(), screen(click(main.findViewById(R.id.iv_local))));
        // The local button and the cut layout open the same chooser. They differ in
        // AdManager.cutMode, false after the first and true after the second.
        assertFalse(AdManager.cutMode);
        assertEquals(ChooseStartAudioActivity.class.getName(), screen(click(main.findViewById(R.id.layout_cut))));
        assertTrue(AdManager.cutMode);
        assertEquals(MycreationActivity.class.getName(), screen(click(main.findViewById(R.id.iv_mine))));
    }

    @Test
    public void offlineEveryFeatureButtonAsksForInternet() {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity_start main = start(true);
        for (int id : new int[] {R.id.iv_record, R.id.iv_local, R.id.layout_cut, R.id.iv_mine, R.id.iv_message, R.id.layout_rate}) {
            // Clears earlier toasts so the check below sees only this click's toast. None of the
            // six buttons may start a screen while offline.
            ShadowToast.reset();
            assertNull(click(main.findViewById(id)));
            assertTrue(ShadowToast.getTextOfLatestToast().contains("Internet Connection"));
        }
    }

    @Test
    public void withoutPermissionsATapAsksAgain() {
        MainActivity_start main = start(false);
        // The first denial leaves permissionsGranted false. The record tap then leads to a fresh
        // Dexter request, and granting that request sets the flag and lets record open the
        // recorder.
        answerPermissions(false);
        assertFalse(main.permissionsGranted);
        main.findViewById(R.id.iv_record).performClick();
        shadowOf(getMainLooper()).idle();
        answerPermissions(true);
        assertTrue(main.permissionsGranted);
        assertEquals(VoiceRecordActivity.class.getName(), screen(click(main.findViewById(R.id.iv_record))));
    }

    @Test
    public void noInternetDialogStaysUntilTheNetworkReturns() {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity_start main = start(true);
        // Starting offline shows the no-internet dialog; its img_views button only toasts and
        // keeps the dialog open while the network is down.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.img_views).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Please Connect Internet Connection", ShadowToast.getTextOfLatestToast());

        // Facebook is filled before the network returns, so the native ads loaded afterwards fill
        // both containers checked below.
        com.facebook.ads.AdFill.fill(new ColorDrawable(Color.RED), "Advertiser", "Body", "Social", "Install", "Sponsored");
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Sends CONNECTIVITY_ACTION twice, idling after each so the receivers and anything they
        // post run before the next one.
        for (int broadcast = 0; broadcast < 2; broadcast++) {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.native_ad_container)).getChildCount());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.native_ad_container_exit)).getChildCount());
    }

    @Test
    public void backTogglesTheExitPanelWhoseButtonClosesTheApp() {
        MainActivity_start main = start(true);
        View panel = main.findViewById(R.id.relative_id);
        // The first back press shows the exit panel and the second hides it; btn_cancel_finish
        // then finishes the screen.
        main.onBackPressed();
        assertEquals(View.VISIBLE, panel.getVisibility());
        main.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        main.findViewById(R.id.btn_cancel_finish).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void voiceGuideOkOpensRecordingAndCloseDismisses() {
        MainActivity_start main = start(true);
        click(main.findViewById(R.id.iv_message));
        Dialog guide = ShadowDialog.getLatestDialog();
        // The click helper takes the recorder intent from the queue; the guide's close button must
        // still dismiss the dialog afterwards.
        assertEquals(VoiceRecordActivity.class.getName(), screen(click(guide.findViewById(R.id.tv_ok))));
        guide.findViewById(R.id.iv_close).performClick();
        assertFalse(guide.isShowing());
    }

    @Test
    public void rateOpensTheStoreLink() {
        MainActivity_start main = start(true);
        Intent rate = click(main.findViewById(R.id.layout_rate));
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The link is AdManager.storeUrl followed by the package name.
        assertEquals(AdManager.storeUrl + app.getPackageName(), rate.getDataString());
    }

    @Test
    public void aLoadedInterstitialIsShownFirstAndItsDismissalNavigates() {
        MainActivity_start main = start(true);
        // With Facebook filled, the load settles on the next idle and the interstitial counts as
        // loaded.
        com.facebook.ads.AdFill.fill(null, "Advertiser");
        AdManager.loadFacebookInterstitial(main);
        shadowOf(getMainLooper()).idle();
        // The tap shows the ad instead of navigating, so nothing starts yet. Idling runs the
        // displayed and dismissed callbacks that show() posts, and the dismissal opens the screen.
        main.findViewById(R.id.iv_mine).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        assertEquals(MycreationActivity.class.getName(), screen(shadowOf(app).getNextStartedActivity()));

        // Facebook now reports NO_FILL while AdMob fills, so the AdMob interstitial takes its
        // place with the same deferred navigation.
        com.facebook.ads.AdFill.noFill();
        com.google.android.gms.ads.AdFill.fill(null, "Headline");
        AdManager.loadFacebookInterstitial(main);
        AdManager.loadAdMobInterstitial(main);
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.iv_record).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        assertEquals(VoiceRecordActivity.class.getName(), screen(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void nativeAdsFillTheirCardsAndFallBackToAdMob() {
        com.facebook.ads.AdFill.fill(new ColorDrawable(Color.RED), "Advertiser", "Body", "Social", "Install", "Sponsored");
        MainActivity_start main = start(true);
        View card = main.findViewById(R.id.native_ad_container);
        // The first fill text, the advertiser name, becomes the title, and the fourth becomes the
        // call to action.
        assertEquals("Advertiser", ((TextView) card.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Install", ((TextView) card.findViewById(R.id.native_ad_call_to_action)).getText().toString());

        com.facebook.ads.AdFill.noFill();
        // The fourth AdMob text is null, and the test expects the price view INVISIBLE rather than
        // GONE.
        com.google.android.gms.ads.AdFill.fill(new ColorDrawable(Color.BLUE), "Headline", "Body", "Open", null, "Store");
        main = start(true);
        View frame = main.findViewById(R.id.nativeAdContainer1);
        assertEquals("Headline", ((TextView) frame.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(View.INVISIBLE, frame.findViewById(R.id.ad_price).getVisibility());
        assertEquals("Store", ((TextView) frame.findViewById(R.id.ad_store)).getText().toString());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.layout_ad)).getChildCount());
    }

    @Test
    public void aDifferentStoreVersionOffersTheUpdate() throws Exception {
        MainActivity_start main = start(true);
        // Builds the inner task with current version "1.0". The test sets latestVersion and calls
        // onPostExecute directly, so no network fetch runs.
        MainActivity_start.VersionCheckTask check = main.new VersionCheckTask("1.0", main);
        check.latestVersion = "1.0";
        check.onPostExecute(new JSONObject());
        // Equal versions show no dialog. The null also shows that start() opened no dialog while
        // online.
        assertNull(ShadowDialog.getLatestDialog());
        check.latestVersion = "1.1";
        check.onPostExecute(new JSONObject());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
    }
}

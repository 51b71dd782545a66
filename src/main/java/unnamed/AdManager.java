package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The app's shared state between screens, its ad unit ids and its two interstitials.
 */
public class AdManager {
    public static final String facebookNativeId = "VID_HD_16_9_15S_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static final String facebookNativeBannerId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static final String facebookInterstitialId = "VID_HD_9_16_39S_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static final String admobNativeId = "ca-app-pub-3940256099942544/2247696110";
    public static final String admobInterstitialId = "ca-app-pub-3940256099942544/1033173712";
    // The store's details link; the package name is appended to it.
    public static final String storeUrl = "https://play.google.com/store/apps/details?id=";

    public static InterstitialAd facebookInterstitial;
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    // true when the chooser was opened by Cut, so a tap opens the trimmer instead of the editor.
    public static boolean cutMode;
    public static int currentScreen;

    /**
     * Filled by the chooser from the device's media list.
     */
    public static ArrayList<AudioItem> audioList = new ArrayList<>();
    // The file the editor plays and saves.
    public static String audioPath;
    public static String selectedAudioDuration;
    /**
     * Set by the chooser in Cut mode and read by the trimmer when it opens.
     */
    public static String trimAudioPath;
    // The file the editor saved last, shown by the save result screen.
    public static String savedAudioPath;

    /**
     * One player for the whole app, and only playFile replaces it.
     */
    private static MediaPlayer player;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Requests a new Facebook interstitial; callers reload after each one is shown. */
    public static void loadFacebookInterstitial(Context context) {
        // Each load creates a new ad object, so the field holds the latest request.
        facebookInterstitial = new InterstitialAd(context, facebookInterstitialId);
        facebookInterstitial.loadAd();
    }

    /** Requests a new AdMob interstitial; callers reload after each one is shown. */
    public static void loadAdMobInterstitial(Context context) {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        adMobInterstitial.setAdUnitId(admobInterstitialId);
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    public static String formatDuration(int millis) {
        return TimeFormatter.format(millis);
    }

    /** The one folder where the app saves, records and trims audio; My creations lists it. */
    public static File saveFolder(Context context) {
        // This is app-specific external storage: no storage permission is needed, and the folder
        // goes with the app on uninstall.
        File folder = new File(context.getExternalFilesDir(null), "VoiceChanger");
        // Runs on every call. When the folder exists, mkdirs just returns false, which is ignored.
        folder.mkdirs();
        return folder;
    }

    /** Plays the file from its start, replacing what was playing. */
    public static void playFile(String path) throws IOException {
        // The old player is released first, so earlier playback stops and its resources are freed.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        player.setDataSource(path);
        // prepare blocks the calling thread. An unreadable file throws here, which callers turn
        // into a toast.
        player.prepare();
        player.start();
    }
}

/*
 * Robolectric test that asks the PackageManager for the launch Intent and builds the class it
 * names, so it checks the manifest's launcher entry instead of naming the start screen. It expects
 * that screen to start Dexter's permission activity, grants the seven permissions it asks for and
 * feeds the granted result back. It then drains the main looper before checking
 * MainActivity_start's flag. Last, it lays the decor view out at 1080×1920 and draws it into a
 * bitmap; native graphics mode makes that drawing produce real pixels.
 */
package com.gartatec.voicechangereffect.callvoicechanger.voicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.Utils.ui.activity.MainActivity_start;
import com.karumi.dexter.DexterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its user does: the manifest's LAUNCHER activity, whose permission request the
 * user grants. The screen it shows is saved to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void startsOnTheMainScreenAndAsksForPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives the activity through create, start and resume, so any permission request
        // made during startup has already been issued.
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(main instanceof MainActivity_start);
        // Checks only that each of the six controls has a click listener, not what the listener
        // does.
        for (int id : new int[] {R.id.iv_record, R.id.iv_local, R.id.iv_message, R.id.iv_mine, R.id.layout_cut, R.id.layout_rate}) {
            assertTrue(main.findViewById(id).hasOnClickListeners());
        }

        // getNextStartedActivity removes the Intent it returns, so each call reads the next
        // started activity.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), request.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        // An exact count, so adding or removing a requested permission fails here.
        assertEquals(7, asked.length);
        // Grants at the application level as well, so later permission checks also report granted.
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        dexter.onRequestPermissionsResult(0, asked, granted);
        // Runs pending main-thread work, so anything posted by the result callback has run before
        // the flag is read.
        shadowOf(main.getMainLooper()).idle();
        assertTrue(((MainActivity_start) main).permissionsGranted);

        View screen = main.getWindow().getDecorView();
        // The window has no size under the test runner until it is measured and laid out; fixed
        // EXACTLY specs give it phone-sized bounds.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; the absolute form is printed so the file can be
        // found.
        File png = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}

/*
 * Stand-in for the Android host that starts the app, run under Robolectric (see the README's start
 * command). It serves a data file with TetrioStubServer, points the app's API setting at it,
 * launches the manifest's launcher activity, searches for the player named by -Dplayer, then taps
 * each tab of the player screen, printing its visible text and saving a PNG under target/screens.
 */
package com.valmenia.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valmenia.R;
import com.valmenia.api.TetrioApi;
import com.valmenia.ui.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class AppHost {

    @Test
    public void start() throws Exception {
        TetrioStubServer server = new TetrioStubServer(Paths.get(System.getProperty("stub.data")), 0);
        System.setProperty(TetrioApi.BASE_URL_PROPERTY, server.baseUrl());
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity main = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            ((EditText) main.findViewById(R.id.search_edit)).setText(System.getProperty("player", "aurora"));
            main.findViewById(R.id.search_btn).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            // Android resolves an intent to the component it names. This code instead always
            // builds PlayerActivity from the next started intent, and the search screen is never
            // paused or stopped.
            Activity player = Robolectric.buildActivity(PlayerActivity.class, next).setup().get();
            waitUntilLoaded(player);

            ViewGroup tabs = player.findViewById(R.id.tab_strip);
            if (tabs.getChildCount() == 0) {
                show(player, "error");
            }
            for (int i = 0; i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).performClick();
                // The pager scrolls on animation frames, which no screen draws here.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                player.findViewById(R.id.view_pager).computeScroll();
                shadowOf(Looper.getMainLooper()).idle();
                show(player, "tab" + (i + 1));
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main thread's queue until the progress bar is gone, as the app's callbacks land. */
    private static void waitUntilLoaded(Activity activity) throws InterruptedException {
        View progress = activity.findViewById(R.id.progress_bar);
        for (int i = 0; i < 300 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Prints the screen's visible text and saves it as target/screens/NAME.png. */
    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("===== " + name + " =====");
        printVisibleText(root);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screens.dir"), name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved " + file + ")");
    }

    private static void printVisibleText(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printVisibleText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

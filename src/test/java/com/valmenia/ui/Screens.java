/*
 * Before each test, StubApi points TetrioApi's base URL property at a fresh server. Waiting means
 * draining Robolectric's paused main looper again and again, because TetrioApi posts its results
 * there from OkHttp threads. A screen counts as loaded once the progress bar is no longer VISIBLE,
 * which holds for the error view as well as for content.
 */
package com.valmenia.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valmenia.R;
import com.valmenia.api.TetrioApi;
import com.valmenia.stubs.TetrioStubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Test helpers: the stub API server, a player screen that has loaded, and the text it shows. */
final class Screens {
    /**
     * Paths.get throws NullPointerException if stub.data is unset, which fails this class's
     * initialization and every test that uses it.
     */
    static final Path SAMPLE = Paths.get(System.getProperty("stub.data"));

    /** Serves the sample data for each test, and the app's API setting points at it. */
    static final class StubApi extends ExternalResource {
        private TetrioStubServer server;

        @Override
        protected void before() throws IOException {
            serve(SAMPLE);
        }

        @Override
        protected void after() {
            server.stop();
        }

        /**
         * Stops any running server, starts one on the given file and repoints the property, which
         * TetrioApi reads on each request.
         */
        void serve(Path data) throws IOException {
            if (server != null) server.stop();
            server = new TetrioStubServer(data, 0);
            System.setProperty(TetrioApi.BASE_URL_PROPERTY, server.baseUrl());
        }
    }

    static PlayerActivity open(String username) {
        Intent intent = new Intent().putExtra(PlayerActivity.EXTRA_USERNAME, username);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        awaitLoaded(activity);
        return activity;
    }

    static void awaitLoaded(PlayerActivity activity) {
        View progress = activity.findViewById(R.id.progress_bar);
        await(() -> progress.getVisibility() != View.VISIBLE);
    }

    static void await(BooleanSupplier done) {
        // Runs at most 250 rounds of 20 ms, about 5 s, and checks before sleeping, so a loaded
        // screen returns at once. Each sleep lets OkHttp answer, and idle() then runs what it
        // posted.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Taps tab i and returns the view of the page it shows. */
    static View tap(PlayerActivity activity, int i) {
        ((ViewGroup) activity.findViewById(R.id.tab_strip)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first resumed fragment's view, so only the shown page may be resumed.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isResumed()) return f.getView();
        }
        throw new AssertionError("no page shown");
    }

    /** Every text under view, one per line, in layout order. */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Reads every TextView depth-first, whether visible or GONE; other leaf views add nothing.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private Screens() {
    }
}

/*
 * Runs PlayerActivity against the local server that Screens.StubApi starts on the sample players.
 * Each test opens the screen for a name and waits for the progress bar to go, then checks the
 * header, the error view, the tabs or the toolbar menu. Tests that need other data write a file in
 * the temporary folder and call api.serve, which restarts the server on that file; the network
 * test stops the server instead. Menu items are reached through Robolectric shadows or a detached
 * MenuBuilder.
 */
package com.valmenia.ui;

import static com.valmenia.ui.Screens.open;
import static com.valmenia.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;

import com.valmenia.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Starts a server on the sample data before each test and stops it after, so every test begins
     * from the same players.
     */
    @Rule public Screens.StubApi api = new Screens.StubApi();

    private TextView textView(PlayerActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void layoutHoldsEveryViewTheActivityLooksUp() {
        PlayerActivity activity = open("aurora");
        int[] ids = {R.id.loading_frame, R.id.progress_bar, R.id.error_layout, R.id.error_text,
                R.id.content_layout, R.id.banner_image, R.id.avatar_image, R.id.username_text,
                R.id.supporter_star, R.id.role_text, R.id.country_text, R.id.level_text, R.id.xp_text,
                R.id.join_date_text, R.id.bio_text, R.id.tab_strip, R.id.view_pager};
        // The resource name is the assertion message, so a failure names the missing id.
        for (int id : ids) assertNotNull(activity.getResources().getResourceName(id), activity.findViewById(id));
    }

    @Test
    public void knownPlayerShowsHeaderAndSevenTabs() {
        PlayerActivity activity = open("Aurora");
        assertEquals("AURORA", textView(activity, R.id.username_text).getText().toString());
        assertEquals("USER", textView(activity, R.id.role_text).getText().toString());
        assertEquals("LVL 656", textView(activity, R.id.level_text).getText().toString());
        assertEquals("2.46M XP", textView(activity, R.id.xp_text).getText().toString());
        assertEquals("Joined Mar 14, 2019", textView(activity, R.id.join_date_text).getText().toString());
        assertEquals("🌍 SE", textView(activity, R.id.country_text).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        // A player with no bio gets the bio view hidden, and the strip holds one tab per page.
        assertEquals(View.GONE, activity.findViewById(R.id.bio_text).getVisibility());
        assertEquals(7, ((ViewGroup) activity.findViewById(R.id.tab_strip)).getChildCount());
    }

    @Test
    public void supporterWithBioShowsStarAndBio() {
        PlayerActivity activity = open("pixelfox");
        assertEquals("USER ★", textView(activity, R.id.role_text).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.supporter_star).getVisibility());
        assertEquals("Stacking since 2020. Sprint main!", textView(activity, R.id.bio_text).getText().toString());
        // A player with no join date gets the fallback text.
        assertEquals("Joined: Before records", textView(open("newbie42"), R.id.join_date_text).getText().toString());
    }

    @Test
    public void unknownPlayerShowsTheApiMessageAndRetryLoadsOnceKnown() throws Exception {
        Path data = folder.newFile("players.json").toPath();
        // With an empty player list the server knows no one, and the API's not-found message lands
        // in error_text.
        Files.writeString(data, "[]");
        api.serve(data);

        PlayerActivity activity = open("aurora");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_layout).getVisibility());
        assertEquals("Player not found: aurora", textView(activity, R.id.error_text).getText().toString());

        // The file is replaced while the server keeps running, so the retry finds the player only
        // if the file is read again on each request.
        Files.copy(Screens.SAMPLE, data, StandardCopyOption.REPLACE_EXISTING);
        activity.onRetryClick(null);
        // Retry starts a fresh load, so the test waits for the progress bar to hide again.
        Screens.awaitLoaded(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.error_layout).getVisibility());
        assertEquals("AURORA", textView(activity, R.id.username_text).getText().toString());
    }

    @Test
    public void rotationWhileLoadingLeavesTheDestroyedScreenAlone() {
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class,
                new Intent().putExtra(PlayerActivity.EXTRA_USERNAME, "aurora")).setup();
        // The first load finishes, then a retry on the old screen starts a second request, and
        // recreate() destroys that screen before its reply is handled. The old screen must keep
        // the loading text the retry set, so a reply meant for a destroyed screen leaves it
        // untouched, while the new screen loads on its own.
        PlayerActivity old = controller.get();
        Screens.awaitLoaded(old);
        old.onRetryClick(null);
        controller.recreate();
        Screens.awaitLoaded(controller.get());
        assertEquals("Loading…", textView(old, R.id.username_text).getText().toString());
        assertEquals("AURORA", textView(controller.get(), R.id.username_text).getText().toString());
    }

    @Test
    public void networkFailureShowsAReadableError() throws Exception {
        // Stopping the server while the base URL still names its port makes the connection fail.
        api.after();
        PlayerActivity activity = open("aurora");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_layout).getVisibility());
        assertTrue(textView(activity, R.id.error_text).getText().toString().startsWith("Network error: "));
    }

    @Test
    public void failedSummariesKeepTheHeaderAndShowNoDataTabs() throws Exception {
        Path data = folder.newFile("players.json").toPath();
        // The profile parses, but summaries holds a string where an object belongs, so only the
        // summaries request fails.
        Files.writeString(data, "[{\"user\": {\"_id\": \"1\", \"username\": \"solo\", \"xp\": 600},"
                + " \"summaries\": \"unreadable\"}]", StandardCharsets.UTF_8);
        api.serve(data);

        PlayerActivity activity = open("solo");
        // The header survives that failure, which shows only as no-data text on the mode tabs.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_layout).getVisibility());
        assertEquals("SOLO", textView(activity, R.id.username_text).getText().toString());
        assertTrue(text(Screens.tap(activity, 1)).contains("No TETRA LEAGUE data available."));
        assertTrue(text(Screens.tap(activity, 6)).contains("No ZEN data available."));
    }

    /**
     * A MenuBuilder lets the test build the options menu without a toolbar and reach the search
     * item's action view.
     */
    private SearchView searchView(PlayerActivity activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return (SearchView) menu.findItem(R.id.action_search).getActionView();
    }

    @Test
    public void toolbarSearchOpensTheNamedPlayerAndFinishes() {
        PlayerActivity activity = open("aurora");
        // The true argument submits the query; the name that opens is trimmed, and this screen
        // finishes.
        searchView(activity).setQuery("  pixelfox ", true);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("pixelfox", next.getStringExtra(PlayerActivity.EXTRA_USERNAME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blankToolbarSearchOpensNothing() {
        PlayerActivity activity = open("aurora");
        searchView(activity).setQuery("   ", true);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void upArrowLeavesTheScreen() {
        PlayerActivity activity = open("aurora");
        // android.R.id.home is the item id of the toolbar's up arrow.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutDialogShowsLinkedText() {
        PlayerActivity activity = open("aurora");
        shadowOf(activity).clickMenuItem(R.id.action_about);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().endsWith("Data from ch.tetr.io/api/"));
        // The about text must be a Spanned carrying URLSpans, so its links are real spans.
        URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class);
        assertEquals("https://www.osk.sh", links[0].getURL());
    }
}

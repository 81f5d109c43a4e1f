/*
 * Checks each of the seven player pages for the sample players, tapping tabs through Screens.tap
 * and reading a page as the newline-joined text from Screens.text. Tab indexes are fixed: 0
 * profile, 1 league, 2 40 lines, 3 blitz, 4 quick play, 5 expert quick play and 6 zen. Rows are
 * found by their label inside stats_container, and icons are compared by drawable resource id.
 */
package com.valmenia.ui;

import static com.valmenia.ui.Screens.open;
import static com.valmenia.ui.Screens.tap;
import static com.valmenia.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valmenia.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerTabsTest {
    @Rule public Screens.StubApi api = new Screens.StubApi();

    /**
     * Each part must be a substring of the joined text, so a label, a newline and a value prove
     * the two views sit next to each other. A failure prints the whole page.
     */
    private static void assertShows(View page, String... parts) {
        String shown = text(page);
        for (String part : parts) assertTrue(part + " not in:\n" + shown, shown.contains(part));
    }

    /** The stat row whose label is the given text. */
    private static View row(View page, String label) {
        ViewGroup rows = page.findViewById(R.id.stats_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView labelView = rows.getChildAt(i).findViewById(R.id.stat_label);
            if (labelView != null && labelView.getText().toString().equals(label)) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + label);
    }

    /**
     * Robolectric records the resource id a drawable was loaded from, so icons are compared by id,
     * not by pixels.
     */
    private static int iconOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabStripTitlesTapsAndSwipes() {
        PlayerActivity activity = open("aurora");
        ViewGroup tabs = activity.findViewById(R.id.tab_strip);
        assertEquals("PROFILE\nTETRA LEAGUE\n40 LINES\nBLITZ\nQUICK PLAY\nEX QUICK PLAY\nZEN\n", text(tabs));

        assertShows(tap(activity, 6), "ZEN MODE LEVEL");
        assertEquals(6, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        // The tapped tab takes one colour and every other tab another.
        assertEquals(0xFF33B5E5, ((TextView) tabs.getChildAt(6)).getCurrentTextColor());
        assertEquals(0xFFAAAAAA, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals(0xFF33B5E5, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
        assertEquals(0xFFAAAAAA, ((TextView) tabs.getChildAt(6)).getCurrentTextColor());
    }

    @Test
    public void profileShowsAccountStatsBadgesAndLinkedConnections() {
        PlayerActivity activity = open("aurora");
        View page = tap(activity, 0);
        assertShows(page, "ACCOUNT\nUsername\naurora\nRole\nUser\nLevel\n656\n", "Win Rate\n53.3%",
                "Total Play Time\n126h 53m", "BADGES (2)",
                "Top of the board\nReached first place on a leaderboard\nJun 01, 2021", "Early bird\nMar 14, 2019",
                "CONNECTIONS\nDiscord\nAurora\nTwitch\nAuroraLive\nX (Twitter)\n@aurora_x\nReddit\nu/aurora_r");
        // The Discord row is shown but not clickable, while each row below starts an ACTION_VIEW
        // intent for its URL.
        assertFalse(row(page, "Discord").hasOnClickListeners());

        String[][] links = {{"Twitch", "https://twitch.tv/auroralive"}, {"X (Twitter)", "https://twitter.com/aurora_x"},
                {"Reddit", "https://reddit.com/u/aurora_r"}, {"YouTube", "https://youtube.com/channel/UCaurora123"},
                {"Steam", "https://steamcommunity.com/profiles/76561198000000001"}};
        for (String[] link : links) {
            row(page, link[0]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link[1], intent.getDataString());
        }
    }

    @Test
    public void leagueShowsRankIconsRatingAndPastSeasons() {
        View page = tap(open("aurora"), 1);
        ViewGroup rows = page.findViewById(R.id.stats_container);
        // The first child of stats_container is the current rank's icon, ahead of any labelled
        // row.
        assertEquals(R.drawable.rank_x, iconOf((ImageView) rows.getChildAt(0)));
        View rank = row(page, "Best Rank");
        // Best Rank shows an icon with its text value GONE. Screens.text also reads hidden views,
        // so visibility is checked directly.
        assertEquals(View.VISIBLE, rank.findViewById(R.id.stat_icon).getVisibility());
        assertEquals(View.GONE, rank.findViewById(R.id.stat_value).getVisibility());
        assertEquals(R.drawable.rank_xplus, iconOf(rank.findViewById(R.id.stat_icon)));
        assertShows(page, "RATING", "Tetra Rating (TR)\n24567.89", "Percentile\n0.4%", "PERFORMANCE",
                "Win Rate\n62.5%", "APM\n165.40", "PAST SEASONS",
                "Season 1\n\n23001 TR\nW/L: 180/120  ·  APM: 140.2  ·  PPS: 2.30  ·  #120");
        // findViewById returns the first match in the tree, here the first past season's icon.
        assertEquals(R.drawable.rank_u, iconOf(rows.findViewById(R.id.season_rank_icon)));

        assertShows(tap(open("pixelfox"), 1), "No TETRA LEAGUE data available.\nThis player has not played this mode.");
    }

    @Test
    public void sprintAndBlitzShowRecordSectionsOrNeverPlayed() {
        PlayerActivity aurora = open("aurora");
        // Sprint and blitz pages follow one order: headline value, PERSONAL BEST, leaderboard,
        // performance, line clears, finesse. Blitz shows its score both compact and with digit
        // grouping.
        assertShows(tap(aurora, 2), "21.534\nPERSONAL BEST\nLEADERBOARD\nGlobal Rank\n#230\nLocal Rank\n#15",
                "PERFORMANCE\nFinal Time\n21.534", "LINE CLEARS\nSingles\n2", "FINESSE", "Finesse Rate\n97.0%");
        assertShows(tap(aurora, 3), "1.23M\n1,234,567 pts\nPERSONAL BEST", "LEADERBOARD\nGlobal Rank\n#310",
                "PERFORMANCE\nScore\n1,234,567", "LINE CLEARS", "Finesse Rate\n97.9%");

        PlayerActivity pixelFox = open("pixelfox");
        View sprint = tap(pixelFox, 2);
        // A record with no global rank shows Unranked, and this one has a Faults row but no
        // Finesse Rate row.
        assertShows(sprint, "58.123", "Global Rank\nUnranked", "Faults\n0");
        assertFalse(text(sprint).contains("Finesse Rate"));
        assertShows(tap(pixelFox, 3), "No BLITZ data available.");
        assertShows(tap(open("newbie42"), 2), "No 40 LINES data available.");
    }

    @Test
    public void quickPlayPagesShowWeekAndCareerBest() {
        PlayerActivity aurora = open("aurora");
        // Altitude is in metres with one decimal, mods are joined by a comma and a space, and peak
        // position reads as place of total.
        assertShows(tap(aurora, 4), "1345.6m\nTHIS WEEK'S RUN\nTHIS WEEK\nGlobal Rank\n#120",
                "MODS USED\nActive Mods\nNOHOLD, VOLATILE", "Peak Position\n#2 of 10",
                "CAREER BEST\nBest Altitude\n1612.3m\nBest Rank (Final)\n#15");
        View expert = tap(aurora, 5);
        assertShows(expert, "CAREER BEST\nBest Altitude\n890.2m");
        // Here the expert page has only a career best; the weekly section is absent, not empty.
        assertFalse(text(expert).contains("THIS WEEK"));

        PlayerActivity newbie = open("newbie42");
        assertShows(tap(newbie, 4), "No QUICK PLAY data available.");
        // The expert no-data text spells out EXPERT QUICK PLAY, unlike the tab title EX QUICK
        // PLAY.
        assertShows(tap(newbie, 5), "No EXPERT QUICK PLAY data available.");
    }

    @Test
    public void zenShowsLevelAndScore() {
        assertShows(tap(open("aurora"), 6), "LVL 54\nZEN MODE LEVEL", "Level\n54", "Score\n12,345,678");
    }
}

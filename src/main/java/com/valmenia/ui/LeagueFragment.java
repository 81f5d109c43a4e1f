/*
 * Shows a player's TETRA LEAGUE summary in the same way: newInstance stores the summary as Gson
 * JSON in the arguments, onCreateView parses it back, and populate appends a large rank icon and
 * then rating, performance and optional past-season sections into one LinearLayout. A null
 * summary, missing arguments or zero games played yields a "no data" message instead. Rank-valued
 * rows pass the rank string to the four-argument addStatRow, which swaps the text value for a rank
 * icon when the row layout provides one.
 */
package com.valmenia.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.valmenia.R;
import com.valmenia.model.UserSummaries;
import com.valmenia.util.FormatUtils;

import java.util.Map;

public class LeagueFragment extends Fragment {

    /**
     * Argument key for the JSON form of the summary; when it is absent, the "no data" message is
     * shown.
     */
    private static final String ARG_DATA = "league_json";

    public static LeagueFragment newInstance(UserSummaries.LeagueSummary league) {
        LeagueFragment fragment = new LeagueFragment();
        Bundle args = new Bundle();
        if (league != null) {
            // A null summary leaves the key out, which onCreateView treats as never played.
            args.putString(ARG_DATA, new Gson().toJson(league));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_stats_scroll, container, false);
        LinearLayout statsContainer = v.findViewById(R.id.stats_container);

        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_DATA)) {
            // The summary is parsed again from the saved JSON whenever the view is recreated.
            UserSummaries.LeagueSummary league = new Gson().fromJson(args.getString(ARG_DATA),
                    UserSummaries.LeagueSummary.class);
            populate(statsContainer, league);
        } else {
            addNeverPlayed(statsContainer, "TETRA LEAGUE");
        }

        return v;
    }

    private void populate(LinearLayout container, UserSummaries.LeagueSummary league) {
        // A summary with zero games played is treated like a missing one, so none of the sections
        // below are built for it.
        if (league == null || league.gamesPlayed == 0) {
            addNeverPlayed(container, "TETRA LEAGUE");
            return;
        }

        // Rank icon + hero section
        addRankDisplay(container, league.rank);

        // Core rating stats
        addSectionHeader(container, "RATING");
        // Rank rows also pass the rank for an icon, so they show an image in place of text
        // whenever the row layout has a stat_icon view.
        addStatRow(container, "Rank", FormatUtils.formatRank(league.rank), league.rank);
        addStatRow(container, "Best Rank", FormatUtils.formatRank(league.bestRank), league.bestRank);
        // A negative TR or Glicko is shown as "Unranked"; a negative deviation or GLIXARE is shown
        // as a dash in the next lines.
        addStatRow(container, "Tetra Rating (TR)", league.tr < 0 ? "Unranked"
                : FormatUtils.formatDouble(league.tr, 2));
        addStatRow(container, "Glicko", league.glicko < 0 ? "Unranked"
                : FormatUtils.formatDouble(league.glicko, 2));
        addStatRow(container, "Rating Deviation", league.rd < 0 ? "—" : FormatUtils.formatDouble(league.rd, 2));
        // GLIXARE is already a percentage and is printed as is, whereas percentile below is a
        // fraction.
        addStatRow(container, "GLIXARE", league.gxe < 0 ? "—" : FormatUtils.formatDouble(league.gxe, 2) + "%");
        addStatRow(container, "Decaying", league.decaying ? "Yes (Inactive)" : "No");
        addStatRow(container, "Global Standing", league.standing > 0 ? "#" + league.standing : "Unranked");
        addStatRow(container, "Local Standing", league.standingLocal > 0 ? "#" + league.standingLocal : "Unranked");
        // percentile is a fraction scaled by 100 before formatting, e.g. 0.1234 becomes 12.34 and
        // is then formatted to one decimal. A negative value means no percentile and shows a dash.
        addStatRow(container, "Percentile", league.percentile >= 0 ? FormatUtils.formatDouble(league.percentile * 100, 1) + "%" : "—");
        
        // The next and previous rank rows appear only when the summary carries those ranks.
        if (league.nextRank != null) {
            addStatRow(container, "Next Rank Up", FormatUtils.formatRank(league.nextRank), league.nextRank);
        }
        if (league.prevRank != null) {
            addStatRow(container, "Previous Rank", FormatUtils.formatRank(league.prevRank), league.prevRank);
        }

        // Performance metrics
        addSectionHeader(container, "PERFORMANCE");
        addStatRow(container, "Games Played", String.valueOf(league.gamesPlayed));
        addStatRow(container, "Games Won", String.valueOf(league.gamesWon));
        // Win rate is won over played as a percentage, e.g. 45 of 60 gives "75.0%"; String.format
        // uses the default locale, so the decimal separator can differ.
        String winRate = league.gamesPlayed > 0
                ? String.format("%.1f%%", league.gamesWon * 100.0 / league.gamesPlayed)
                : "N/A";
        addStatRow(container, "Win Rate", winRate);
        // APM, PPS and VS are nullable and show a dash when absent.
        addStatRow(container, "APM", league.apm != null ? FormatUtils.formatDouble(league.apm, 2) : "—");
        addStatRow(container, "PPS", league.pps != null ? FormatUtils.formatDouble(league.pps, 2) : "—");
        addStatRow(container, "VS Score", league.vs != null ? FormatUtils.formatDouble(league.vs, 2) : "—");

        // Past Seasons (if available)
        if (league.past != null && !league.past.isEmpty()) {
            addSectionHeader(container, "PAST SEASONS");
            for (Map.Entry<String, UserSummaries.PastSeason> entry : league.past.entrySet()) {
                addSeasonRow(container, entry.getValue());
            }
        }
    }

    /**
     * Adds a 100dp square rank icon, centred, with 32dp above and below. Its content description
     * carries the formatted rank for screen readers.
     */
    private void addRankDisplay(LinearLayout container, String rank) {
        // Large rank icon shown at the top of the page
        ImageView rankIcon = new ImageView(getContext());
        int sizePx = dpToPx(100);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(sizePx, sizePx);
        iconParams.gravity = android.view.Gravity.CENTER;
        iconParams.setMargins(0, dpToPx(32), 0, dpToPx(32));
        rankIcon.setLayoutParams(iconParams);
        rankIcon.setContentDescription("Rank: " + FormatUtils.formatRank(rank));

        rankIcon.setImageResource(FormatUtils.getRankIconResId(rank));
        container.addView(rankIcon);
    }

    /**
     * Every view lookup is null-checked, so a row layout that lacks any of these views still
     * renders. The separate rank text is always hidden, and losses are derived as played minus
     * won.
     */
    private void addSeasonRow(LinearLayout container, UserSummaries.PastSeason season) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_season_row, container, false);
        if (row != null) {
            TextView label = row.findViewById(R.id.season_label);
            ImageView rankIcon = row.findViewById(R.id.season_rank_icon);
            TextView rankText = row.findViewById(R.id.season_rank);
            TextView trText = row.findViewById(R.id.season_tr);
            TextView statsText = row.findViewById(R.id.season_stats);

            if (label != null) label.setText("Season " + season.season);
            // The icon is made visible only when the season has a rank; otherwise it keeps the
            // layout's own visibility.
            if (rankIcon != null && season.rank != null) {
                rankIcon.setVisibility(View.VISIBLE);
                rankIcon.setImageResource(FormatUtils.getRankIconResId(season.rank));
            }
            if (rankText != null) {
                rankText.setVisibility(View.GONE); 
            }
            if (trText != null) trText.setText(FormatUtils.formatDouble(season.tr, 0) + " TR");
            if (statsText != null) {
                String placeStr = season.placement > 0 ? "#" + season.placement : "Unranked";
                // For example, 30 won of 50 played, 42.35 APM and 1.8 PPS at placement 12 gives
                // "W/L: 30/20 · APM: 42.4 · PPS: 1.80 · #12", with the usual default-locale
                // caveat.
                statsText.setText(String.format("W/L: %d/%d  ·  APM: %.1f  ·  PPS: %.2f  ·  %s",
                        season.gamesWon, season.gamesPlayed - season.gamesWon, season.apm, season.pps, placeStr));
            }
        }
        container.addView(row);
    }

    /**
     * The mode name is a parameter, so the message reads "No TETRA LEAGUE data available." for
     * both callers here.
     */
    private void addNeverPlayed(LinearLayout container, String mode) {
        TextView tv = new TextView(getContext());
        tv.setText("No " + mode + " data available.\nThis player has not played this mode.");
        tv.setTextColor(0xFF888888);
        tv.setTextSize(14);
        tv.setGravity(android.view.Gravity.CENTER);
        tv.setPadding(dpToPx(24), dpToPx(48), dpToPx(24), dpToPx(24));
        container.addView(tv);
    }

    /**
     * Adds a blue title and then a 1dp divider; letter spacing is applied only on API 21 and
     * later, where the method exists.
     */
    private void addSectionHeader(LinearLayout container, String title) {
        TextView tv = new TextView(getContext());
        tv.setText(title);
        tv.setTextColor(0xFF33B5E5);
        tv.setTextSize(12);
        tv.setPadding(dpToPx(16), dpToPx(14), dpToPx(16), dpToPx(4));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv.setLetterSpacing(0.1f);
        }
        container.addView(tv);

        View div = new View(getContext());
        div.setBackgroundColor(0xFF33B5E5);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1));
        p.setMargins(dpToPx(16), 0, dpToPx(16), dpToPx(4));
        div.setLayoutParams(p);
        container.addView(div);
    }

    private void addStatRow(LinearLayout container, String label, String value) {
        // Passing a null rank means the row always shows its text value, never an icon.
        addStatRow(container, label, value, null);
    }

    /**
     * Fills a stat_row with label and value. If the layout also has stat_icon, a non-blank rank
     * other than "z" shows the icon and hides the text. Any other rank value shows the text and
     * hides the icon.
     */
    private void addStatRow(LinearLayout container, String label, String value, String rankForIcon) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_stat_row, container, false);
        ((TextView) row.findViewById(R.id.stat_label)).setText(label);
        TextView valView = row.findViewById(R.id.stat_value);
        valView.setText(value);

        ImageView icon = row.findViewById(R.id.stat_icon);
        if (icon != null) {
            // Each branch sets both views, so exactly one of icon and value is visible whenever
            // the icon view exists.
            if (rankForIcon != null && !rankForIcon.equalsIgnoreCase("z") && !rankForIcon.trim().isEmpty()) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(FormatUtils.getRankIconResId(rankForIcon));
                valView.setVisibility(View.GONE); // Hide text for ranks
            } else {
                icon.setVisibility(View.GONE);
                valView.setVisibility(View.VISIBLE);
            }
        }

        container.addView(row);
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and rounding to nearest, e.g.
     * 100dp at density 3.0 gives 300.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}

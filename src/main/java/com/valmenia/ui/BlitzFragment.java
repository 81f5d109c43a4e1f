/*
 * Shows a player's BLITZ summary as a scrolling list of views built in code. newInstance turns the
 * summary into a Gson JSON string in the fragment arguments, and onCreateView parses it back and
 * hands it to populate. populate appends a hero score block, a leaderboard section and, when stats
 * exist, performance, line-clear and finesse sections into one LinearLayout. Missing arguments, a
 * null summary or a null record fall back to a single "no data" message. Every helper appends to
 * the same container, so the on-screen order is the order of calls in populate.
 */
package com.valmenia.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.valmenia.R;
import com.valmenia.model.UserSummaries;
import com.valmenia.util.FormatUtils;

/**
 * Detailed view for the BLITZ game mode.
 */
public class BlitzFragment extends Fragment {

    /**
     * Argument key for the JSON form of the summary; when the key is absent, onCreateView shows
     * the "no data" message.
     */
    private static final String ARG_DATA = "blitz_json";

    public static BlitzFragment newInstance(UserSummaries.BlitzSummary blitz) {
        BlitzFragment fragment = new BlitzFragment();
        Bundle args = new Bundle();
        if (blitz != null) {
            // A JSON string lets the summary travel in a Bundle without the model being
            // Parcelable; a null summary leaves the key out entirely.
            args.putString(ARG_DATA, new Gson().toJson(blitz));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_stats_scroll, container, false);
        LinearLayout statsContainer = v.findViewById(R.id.stats_container);

        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_DATA)) {
            // The arguments Bundle survives fragment re-creation, so the summary is rebuilt from
            // the JSON each time the view is created.
            UserSummaries.BlitzSummary blitz = new Gson().fromJson(args.getString(ARG_DATA),
                    UserSummaries.BlitzSummary.class);
            populate(statsContainer, blitz);
        } else {
            addNeverPlayed(statsContainer);
        }

        return v;
    }

    /**
     * A null record shows only the "no data" message. A record whose results or stats are null
     * still gets the leaderboard section but skips the hero score and all stats sections.
     */
    private void populate(LinearLayout container, UserSummaries.BlitzSummary blitz) {
        if (blitz == null || blitz.record == null) {
            addNeverPlayed(container);
            return;
        }

        // stats is null if either results or its stats is missing, and each stats-dependent block
        // below checks it.
        UserSummaries.BlitzStats stats = blitz.record.results != null ? blitz.record.results.stats : null;

        // Hero: Personal Best score
        if (stats != null) {
            TextView scoreDisplay = new TextView(getContext());
            // The score appears twice: once through FormatUtils.formatScore in large orange text,
            // and once as a grouped raw count below it, e.g. 1234567 becomes "1,234,567 pts" in an
            // English locale.
            scoreDisplay.setText(FormatUtils.formatScore(stats.score));
            scoreDisplay.setTextSize(42);
            scoreDisplay.setTextColor(0xFFFF8800);
            scoreDisplay.setGravity(android.view.Gravity.CENTER);
            scoreDisplay.setPadding(dpToPx(16), dpToPx(24), dpToPx(16), dpToPx(4));
            container.addView(scoreDisplay);

            TextView scoreRaw = new TextView(getContext());
            scoreRaw.setText(String.format("%,d pts", stats.score));
            scoreRaw.setTextSize(14);
            scoreRaw.setTextColor(0xFF888888);
            scoreRaw.setGravity(android.view.Gravity.CENTER);
            scoreRaw.setPadding(0, 0, 0, dpToPx(4));
            container.addView(scoreRaw);

            TextView scoreLabel = new TextView(getContext());
            scoreLabel.setText("PERSONAL BEST");
            scoreLabel.setTextSize(11);
            scoreLabel.setTextColor(0xFF888888);
            scoreLabel.setGravity(android.view.Gravity.CENTER);
            scoreLabel.setPadding(0, 0, 0, dpToPx(16));
            container.addView(scoreLabel);
        }

        // Rankings
        addSectionHeader(container, "LEADERBOARD");
        // Zero or negative ranks mean no placement, so they read "Unranked" rather than "#0".
        addStatRow(container, "Global Rank", blitz.rank > 0 ? "#" + blitz.rank : "Unranked");
        addStatRow(container, "Local Rank", blitz.rankLocal > 0 ? "#" + blitz.rankLocal : "Unranked");
        // A missing timestamp shows a dash instead of calling formatDate.
        addStatRow(container, "Set On", blitz.record.timestamp != null
                ? FormatUtils.formatDate(blitz.record.timestamp) : "—");

        if (stats != null) {
            // Performance
            addSectionHeader(container, "PERFORMANCE");
            addStatRow(container, "Score", String.format("%,d", stats.score));
            addStatRow(container, "PPS", FormatUtils.formatDouble(stats.pps, 2));
            addStatRow(container, "Lines", String.valueOf(stats.lines));
            addStatRow(container, "Pieces Placed", String.valueOf(stats.piecesPlaced));

            // Clears
            if (stats.clears != null) {
                addSectionHeader(container, "LINE CLEARS");
                addStatRow(container, "Singles", String.valueOf(stats.clears.singles));
                addStatRow(container, "Doubles", String.valueOf(stats.clears.doubles));
                addStatRow(container, "Triples", String.valueOf(stats.clears.triples));
                addStatRow(container, "Quads (Tetrises)", String.valueOf(stats.clears.quads));
                addStatRow(container, "T-Spins", String.valueOf(stats.clears.tspins));
                addStatRow(container, "All Clears", String.valueOf(stats.clears.allClear));
            }

            // Finesse
            if (stats.finesse != null) {
                addSectionHeader(container, "FINESSE");
                addStatRow(container, "Perfect Pieces", String.valueOf(stats.finesse.perfectPieces));
                addStatRow(container, "Faults", String.valueOf(stats.finesse.faults));
                // The rate is perfect pieces over perfect plus faults, e.g. 90 perfect and 10
                // faults gives 90 * 100.0 / 100 = 90.0%. The row is left out when both are zero,
                // which avoids dividing by zero.
                int totalPieces = stats.finesse.perfectPieces + stats.finesse.faults;
                if (totalPieces > 0) {
                    double rate = stats.finesse.perfectPieces * 100.0 / totalPieces;
                    addStatRow(container, "Finesse Rate", FormatUtils.formatDouble(rate, 1) + "%");
                }
            }
        }
    }

    private void addNeverPlayed(LinearLayout container) {
        TextView tv = new TextView(getContext());
        tv.setText("No BLITZ data available.\nThis player has not played this mode.");
        tv.setTextColor(0xFF888888);
        tv.setTextSize(14);
        tv.setGravity(android.view.Gravity.CENTER);
        tv.setPadding(dpToPx(24), dpToPx(48), dpToPx(24), dpToPx(24));
        container.addView(tv);
    }

    /**
     * Adds a blue title and then a 1dp full-width divider inset 16dp on each side. Letter spacing
     * is set only on API 21 and later, because setLetterSpacing does not exist before that.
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
        // The container is passed as parent so the row's layout params are resolved, but the row
        // is attached only by the addView call.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_stat_row, container, false);
        ((TextView) row.findViewById(R.id.stat_label)).setText(label);
        ((TextView) row.findViewById(R.id.stat_value)).setText(value);
        container.addView(row);
    }

    /**
     * Converts dp to pixels, rounding to nearest. At density 2.75, 16dp gives 44 + 0.5, which
     * truncates to 44, and 1dp gives 3.25, which truncates to 3.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}

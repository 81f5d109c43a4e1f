/*
 * Shows one player's 40 LINES personal best as a scrolling list of views built in code.
 * newInstance turns the summary into JSON in the fragment arguments. onCreateView reads that JSON
 * back and passes the parsed summary to populate, or shows a placeholder when no summary was
 * given. populate appends views to the stats container in a fixed order: big time, leaderboard,
 * performance, clears, finesse. It uses the shared helpers addSectionHeader and addStatRow, and
 * dpToPx converts every padding and margin from dp.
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

public class SprintFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the summary as JSON and where onCreateView looks
     * for it.
     */
    private static final String ARG_DATA = "sprint_json";

    /**
     * A null sprint leaves the key out, so onCreateView takes the placeholder branch. Because the
     * data travels as a JSON string in the arguments, it is still there when the framework
     * re-creates the fragment from its arguments.
     */
    public static SprintFragment newInstance(UserSummaries.SprintSummary sprint) {
        SprintFragment f = new SprintFragment();
        Bundle args = new Bundle();
        if (sprint != null) {
            args.putString(ARG_DATA, new Gson().toJson(sprint));
        }
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.fragment_stats_scroll, container, false);
        LinearLayout statsContainer = v.findViewById(R.id.stats_container);

        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_DATA)) {
            UserSummaries.SprintSummary sprint = new Gson().fromJson(
                    args.getString(ARG_DATA), UserSummaries.SprintSummary.class);
            populate(statsContainer, sprint);
        } else {
            addNeverPlayed(statsContainer);
        }
        return v;
    }

    private void populate(LinearLayout container, UserSummaries.SprintSummary sprint) {
        // A summary with no record counts as never played; the rest of populate reads
        // sprint.record without further null checks.
        if (sprint == null || sprint.record == null) {
            addNeverPlayed(container);
            return;
        }

        // Stats are optional: when results or stats are missing, only the leaderboard section is
        // drawn.
        UserSummaries.SprintStats stats = sprint.record.results != null
                ? sprint.record.results.stats : null;

        // BIG TIME display
        if (stats != null) {
            TextView bigTime = new TextView(getContext());
            bigTime.setText(FormatUtils.formatTime(stats.finalTime));
            bigTime.setTextSize(42f);
            bigTime.setTextColor(0xFF99CC00);
            bigTime.setGravity(android.view.Gravity.CENTER);
            bigTime.setPadding(dpToPx(16), dpToPx(24), dpToPx(16), dpToPx(4));
            container.addView(bigTime);

            TextView subtitle = new TextView(getContext());
            subtitle.setText("PERSONAL BEST");
            subtitle.setTextSize(11f);
            subtitle.setTextColor(0xFF888888);
            subtitle.setGravity(android.view.Gravity.CENTER);
            subtitle.setPadding(0, 0, 0, dpToPx(16));
            container.addView(subtitle);
        }

        // Global info
        addSectionHeader(container, "LEADERBOARD");
        // Ranks of zero or below show as Unranked; a rank of 12 shows as #12.
        addStatRow(container, "Global Rank", sprint.rank > 0 ? "#" + sprint.rank : "Unranked");
        addStatRow(container, "Local Rank", sprint.rankLocal > 0 ? "#" + sprint.rankLocal : "Unranked");
        addStatRow(container, "Set On", sprint.record.timestamp != null
                ? FormatUtils.formatDate(sprint.record.timestamp) : "—");

        if (stats != null) {
            // Performance
            addSectionHeader(container, "PERFORMANCE");
            addStatRow(container, "Final Time", FormatUtils.formatTime(stats.finalTime));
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
                // Example: 45 perfect pieces and 5 faults give a total of 50 and pct = 45 × 100.0
                // / 50 = 90.0, which goes to formatDouble with one decimal place. The total > 0
                // guard skips the row when both counts are zero, where the division would give
                // NaN.
                int total = stats.finesse.perfectPieces + stats.finesse.faults;
                if (total > 0) {
                    double pct = (stats.finesse.perfectPieces * 100.0) / total;
                    addStatRow(container, "Finesse Rate", FormatUtils.formatDouble(pct, 1) + "%");
                }
            }
        }
    }

    private void addNeverPlayed(LinearLayout container) {
        TextView tv = new TextView(getContext());
        tv.setText("No 40 LINES data available.\nThis player has not completed this mode.");
        tv.setTextColor(0xFF888888);
        tv.setTextSize(14f);
        tv.setGravity(android.view.Gravity.CENTER);
        tv.setPadding(dpToPx(24), dpToPx(48), dpToPx(24), dpToPx(24));
        container.addView(tv);
    }

    private void addSectionHeader(LinearLayout container, String title) {
        TextView tv = new TextView(getContext());
        tv.setText(title);
        tv.setTextColor(0xFF33B5E5);
        tv.setTextSize(12f);
        tv.setPadding(dpToPx(16), dpToPx(14), dpToPx(16), dpToPx(4));
        // setLetterSpacing exists only from API 21 (LOLLIPOP), so older devices draw the header
        // without extra spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv.setLetterSpacing(0.1f);
        }
        container.addView(tv);

        View div = new View(getContext());
        div.setBackgroundColor(0xFF33B5E5);
        // The divider is a bare View one dp tall that spans the container width, inset 16dp on
        // each side.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1));
        lp.setMargins(dpToPx(16), 0, dpToPx(16), dpToPx(4));
        div.setLayoutParams(lp);
        container.addView(div);
    }

    private void addStatRow(LinearLayout container, String label, String value) {
        // Inflating with the container as parent but attachToRoot false resolves the row's XML
        // layout params against the LinearLayout; addView then adds the row exactly once.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_stat_row, container, false);
        ((TextView) row.findViewById(R.id.stat_label)).setText(label);
        ((TextView) row.findViewById(R.id.stat_value)).setText(value);
        container.addView(row);
    }

    /**
     * Rounds dp × screen density to the nearest pixel by adding 0.5 before truncating. For
     * example, 16dp at density 2.625 is 42.0 + 0.5, giving 42, and 1dp at density 1.5 is 1.5 +
     * 0.5, giving 2.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}

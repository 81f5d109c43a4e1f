/*
 * Shows one player's weekly QUICK PLAY or EXPERT QUICK PLAY result, plus a career best, as a
 * scrolling list of views built in code. newInstance stores the summary as JSON, together with an
 * expert flag, in the fragment arguments. onCreateView reads the flag first, so both the data path
 * and the placeholder path can name the mode, then parses the summary and calls populate. populate
 * chooses one of three layouts: the placeholder, a career-best section alone when there is no
 * weekly record, or the full weekly breakdown with the career best placed before the line clears.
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

public class ZenithFragment extends Fragment {

    /**
     * Bundle keys: ARG_DATA is absent when newInstance received null, while ARG_EXPERT is always
     * written.
     */
    private static final String ARG_DATA   = "zenith_json";
    private static final String ARG_EXPERT = "is_expert";

    public static ZenithFragment newInstance(UserSummaries.ZenithSummary zenith, boolean isExpert) {
        ZenithFragment f = new ZenithFragment();
        Bundle args = new Bundle();
        if (zenith != null) {
            args.putString(ARG_DATA, new Gson().toJson(zenith));
        }
        args.putBoolean(ARG_EXPERT, isExpert);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_stats_scroll, container, false);
        LinearLayout statsContainer = v.findViewById(R.id.stats_container);

        Bundle args = getArguments();
        // Missing arguments or a missing flag default to non-expert.
        boolean isExpert = args != null && args.getBoolean(ARG_EXPERT, false);

        if (args != null && args.containsKey(ARG_DATA)) {
            UserSummaries.ZenithSummary zenith = new Gson().fromJson(
                    args.getString(ARG_DATA), UserSummaries.ZenithSummary.class);
            populate(statsContainer, zenith, isExpert);
        } else {
            addNeverPlayed(statsContainer, isExpert);
        }
        return v;
    }

    private void populate(LinearLayout container, UserSummaries.ZenithSummary zenith, boolean isExpert) {
        // If record is null, try to show the "best" record if it exists
        if (zenith == null || zenith.record == null) {
            // With no weekly record but a recorded career best, only the career-best section is
            // shown, without the large altitude heading.
            if (zenith != null && zenith.best != null && zenith.best.record != null) {
                addCareerBest(container, zenith.best);
                return;
            }
            addNeverPlayed(container, isExpert);
            return;
        }

        UserSummaries.ZenithStats stats = zenith.record.results != null
                ? zenith.record.results.stats : null;

        // Headline value and caption: this week's altitude when the record carries zenith stats,
        // otherwise the career best altitude under its own caption. If neither has altitude data,
        // 0 is formatted under THIS WEEK'S RUN.
        double displayAlt = 0;
        String altLabel = "THIS WEEK'S RUN";

        if (zenith != null && zenith.record != null
                && zenith.record.results != null
                && zenith.record.results.stats != null
                && zenith.record.results.stats.zenith != null) {
            displayAlt = zenith.record.results.stats.zenith.altitude;
        } else if (zenith != null && zenith.best != null) {
            // Without a run this week, show the career best altitude as the main stat
            if (zenith.best.record != null && zenith.best.record.results != null && zenith.best.record.results.stats != null && zenith.best.record.results.stats.zenith != null) {
                displayAlt = zenith.best.record.results.stats.zenith.altitude;
                altLabel = "CAREER BEST ALTITUDE";
            }
        }

        // BIG altitude display
        TextView bigAlt = new TextView(getContext());
        bigAlt.setText(FormatUtils.formatAltitude(displayAlt));
        bigAlt.setTextSize(42f);
        // The expert flag changes only this headline colour and the placeholder wording.
        bigAlt.setTextColor(isExpert ? 0xFFCC0000 : 0xFFAA66CC);
        bigAlt.setGravity(android.view.Gravity.CENTER);
        bigAlt.setPadding(dpToPx(16), dpToPx(24), dpToPx(16), dpToPx(4));
        container.addView(bigAlt);

        TextView subtitle = new TextView(getContext());
        subtitle.setText(altLabel);
        subtitle.setTextSize(11f);
        subtitle.setTextColor(0xFF888888);
        subtitle.setGravity(android.view.Gravity.CENTER);
        subtitle.setPadding(0, 0, 0, dpToPx(16));
        container.addView(subtitle);

        // This week record info
        addSectionHeader(container, "THIS WEEK");
        // Zero or negative ranks read Unranked; a rank of 7 reads #7.
        addStatRow(container, "Global Rank", zenith.rank > 0 ? "#" + zenith.rank : "Unranked");
        addStatRow(container, "Local Rank", zenith.rankLocal > 0 ? "#" + zenith.rankLocal : "Unranked");
        addStatRow(container, "Set On", zenith.record.timestamp != null
                ? FormatUtils.formatDate(zenith.record.timestamp) : "—");

        if (stats != null) {
            if (stats.zenith != null) {
                addStatRow(container, "Altitude", FormatUtils.formatAltitude(stats.zenith.altitude));
            }
            addStatRow(container, "Kills", String.valueOf(stats.kills));
            addStatRow(container, "PPS", FormatUtils.formatDouble(stats.pps, 2));
            addStatRow(container, "Lines", String.valueOf(stats.lines));
            addStatRow(container, "Pieces Placed", String.valueOf(stats.piecesPlaced));
        }

        // Mods Info
        if (zenith.record.results != null && zenith.record.results.stats != null && zenith.record.results.stats.zenith != null) {
            UserSummaries.ZenithExtra extra = zenith.record.results.stats.zenith;
            // Mods are upper-cased in the default locale and joined with comma separators, so
            // ["x", "y"] becomes "X, Y". An empty or missing array leaves out the whole section.
            if (extra.mods != null && extra.mods.length > 0) {
                addSectionHeader(container, "MODS USED");
                StringBuilder modStr = new StringBuilder();
                for (String mod : extra.mods) {
                    if (modStr.length() > 0) modStr.append(", ");
                    modStr.append(mod.toUpperCase());
                }
                addStatRow(container, "Active Mods", modStr.toString());
            }
            
            // Positions of zero or below are treated as unset and their rows are skipped. For
            // example, peakPos 3 with finalCount 12 reads #3 of 12.
            if (extra.peakPos > 0) {
                addStatRow(container, "Peak Position", "#" + extra.peakPos + " of " + extra.finalCount);
            }
            if (extra.finalPos > 0) {
                addStatRow(container, "Final Position", "#" + extra.finalPos);
            }
        }

        // Career Best
        if (zenith.best != null && zenith.best.record != null) {
            // When a weekly record exists, the career best comes after this week's stats and mods
            // and before the line clears.
            addCareerBest(container, zenith.best);
        }

        // Clears
        if (stats != null && stats.clears != null) {
            addSectionHeader(container, "LINE CLEARS");
            addStatRow(container, "Singles",   String.valueOf(stats.clears.singles));
            addStatRow(container, "Doubles",   String.valueOf(stats.clears.doubles));
            addStatRow(container, "Triples",   String.valueOf(stats.clears.triples));
            addStatRow(container, "Quads",     String.valueOf(stats.clears.quads));
            addStatRow(container, "T-Spins",   String.valueOf(stats.clears.tspins));
            addStatRow(container, "All Clears", String.valueOf(stats.clears.allClear));
        }
    }

    private void addCareerBest(LinearLayout container, UserSummaries.ZenithBest best) {
        addSectionHeader(container, "CAREER BEST");
        // The CAREER BEST header is always added, but the rows appear only when the best record
        // has zenith stats. A best record without them leaves just the header.
        if (best.record != null && best.record.results != null && best.record.results.stats != null && best.record.results.stats.zenith != null) {
            addStatRow(container, "Best Altitude", FormatUtils.formatAltitude(best.record.results.stats.zenith.altitude));
            addStatRow(container, "Best Rank (Final)", best.rank > 0 ? "#" + best.rank : "Unranked");
            addStatRow(container, "Set On", best.record.timestamp != null
                    ? FormatUtils.formatDate(best.record.timestamp) : "—");
        }
    }

    private void addNeverPlayed(LinearLayout container, boolean isExpert) {
        // The wording depends on the expert flag, for example "No EXPERT QUICK PLAY data
        // available."
        String mode = isExpert ? "EXPERT QUICK PLAY" : "QUICK PLAY";
        TextView tv = new TextView(getContext());
        tv.setText("No " + mode + " data available.\nThis player has not played this week (or ever).");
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
        // setLetterSpacing requires API 21 (LOLLIPOP); below that, the header keeps default
        // spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv.setLetterSpacing(0.1f);
        }
        container.addView(tv);

        View div = new View(getContext());
        div.setBackgroundColor(0xFF33B5E5);
        // A 1dp-tall, full-width divider with 16dp side margins goes below each header.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1));
        lp.setMargins(dpToPx(16), 0, dpToPx(16), dpToPx(4));
        div.setLayoutParams(lp);
        container.addView(div);
    }

    private void addStatRow(LinearLayout container, String label, String value) {
        // attachToRoot false resolves the XML layout params against the container; addView then
        // attaches the row.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_stat_row, container, false);
        ((TextView) row.findViewById(R.id.stat_label)).setText(label);
        ((TextView) row.findViewById(R.id.stat_value)).setText(value);
        container.addView(row);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation. For example, 24dp at density
     * 2.75 is 66.0 + 0.5, giving 66, and 14dp at density 1.75 is 24.5 + 0.5, giving 25.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}

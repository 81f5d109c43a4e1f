/*
 * Shows one player's ZEN level and score as a scrolling list of views built in code. newInstance
 * stores the summary as JSON in the fragment arguments. onCreateView parses it back and calls
 * populate, or shows a placeholder when the arguments hold no summary. populate adds, in order, a
 * large level heading, a STATS section of label/value rows and a closing note, using local header,
 * row and dp-conversion helpers.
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

public class ZenFragment extends Fragment {

    /**
     * Bundle key shared by newInstance and onCreateView; it is absent when newInstance received
     * null.
     */
    private static final String ARG_DATA = "zen_json";

    public static ZenFragment newInstance(UserSummaries.ZenSummary zen) {
        ZenFragment f = new ZenFragment();
        Bundle args = new Bundle();
        if (zen != null) {
            args.putString(ARG_DATA, new Gson().toJson(zen));
        }
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container.
        View v = inflater.inflate(R.layout.fragment_stats_scroll, container, false);
        LinearLayout statsContainer = v.findViewById(R.id.stats_container);

        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_DATA)) {
            UserSummaries.ZenSummary zen = new Gson().fromJson(
                    args.getString(ARG_DATA), UserSummaries.ZenSummary.class);
            populate(statsContainer, zen);
        } else {
            addNeverPlayed(statsContainer);
        }
        return v;
    }

    private void populate(LinearLayout container, UserSummaries.ZenSummary zen) {
        // Only a null summary triggers the placeholder; after this check, level and score are read
        // straight from the summary with no further null checks.
        if (zen == null) {
            addNeverPlayed(container);
            return;
        }

        // High-level Stats
        TextView bigLevel = new TextView(getContext());
        // The level appears twice: here as the large heading and again as the first row of the
        // STATS section.
        bigLevel.setText("LVL " + zen.level);
        bigLevel.setTextSize(42f);
        bigLevel.setTextColor(0xFF33B5E5);
        bigLevel.setGravity(android.view.Gravity.CENTER);
        bigLevel.setPadding(dpToPx(16), dpToPx(24), dpToPx(16), dpToPx(4));
        container.addView(bigLevel);

        TextView subtitle = new TextView(getContext());
        subtitle.setText("ZEN MODE LEVEL");
        subtitle.setTextSize(11f);
        subtitle.setTextColor(0xFF888888);
        subtitle.setGravity(android.view.Gravity.CENTER);
        subtitle.setPadding(0, 0, 0, dpToPx(24));
        container.addView(subtitle);

        addSectionHeader(container, "STATS");
        addStatRow(container, "Level", String.valueOf(zen.level));
        // "%,.0f" groups digits by the default locale and drops decimals with rounding, e.g.
        // 1234567.6 prints as 1,234,568.
        addStatRow(container, "Score", String.format("%,.0f", zen.score));

        TextView note = new TextView(getContext());
        note.setText("ZEN is an endless relaxation mode. Progress here reflects overall playtime and dedication.");
        note.setTextColor(0xFF666666);
        note.setTextSize(12f);
        note.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16));
        container.addView(note);
    }

    private void addNeverPlayed(LinearLayout container) {
        TextView tv = new TextView(getContext());
        tv.setText("No ZEN data available.");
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
        // setLetterSpacing requires API 21 (LOLLIPOP); older devices draw the header without extra
        // spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv.setLetterSpacing(0.1f);
        }
        container.addView(tv);

        View div = new View(getContext());
        div.setBackgroundColor(0xFF33B5E5);
        // One-dp divider under the header, spanning the full container width less 16dp margins on
        // each side.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1));
        lp.setMargins(dpToPx(16), 0, dpToPx(16), dpToPx(4));
        div.setLayoutParams(lp);
        container.addView(div);
    }

    private void addStatRow(LinearLayout container, String label, String value) {
        // attachToRoot false lets the row's XML layout params resolve against the container before
        // addView adds it.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_stat_row, container, false);
        ((TextView) row.findViewById(R.id.stat_label)).setText(label);
        ((TextView) row.findViewById(R.id.stat_value)).setText(value);
        container.addView(row);
    }

    /**
     * Rounds to the nearest pixel. For example, 16dp at density 1.5 is 24.0 + 0.5, truncated to
     * 24, and 3dp at density 1.5 is 4.5 + 0.5, truncated to 5.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}

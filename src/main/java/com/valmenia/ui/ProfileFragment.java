/*
 * Builds the PROFILE page: the user record is carried in the fragment's arguments as JSON and
 * rebuilt in onCreateView. The view is then filled with rows added one by one to a vertical
 * container. populate adds the account, play-stats, badges and connections sections in a fixed
 * order, each started by addSectionHeader. Rows come from a shared row layout through addStatRow,
 * or addClickableStatRow when a link applies. Badge rows use a separate layout with an icon
 * fetched by Picasso.
 */
package com.valmenia.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.valmenia.R;
import com.valmenia.model.UserInfo;
import com.valmenia.util.FormatUtils;

/**
 * ProfileFragment - shown as the first tab (PROFILE) in PlayerActivity.
 */
public class ProfileFragment extends Fragment {

    /**
     * Arguments key holding the user as a JSON string; it is absent when newInstance receives
     * null.
     */
    private static final String ARG_USER = "user_json";

    public static ProfileFragment newInstance(UserInfo user) {
        ProfileFragment f = new ProfileFragment();
        Bundle args = new Bundle();
        // Storing JSON in the arguments Bundle lets the user object survive fragment recreation
        // without needing to be Parcelable.
        if (user != null) args.putString(ARG_USER, new Gson().toJson(user));
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        LinearLayout statsContainer = v.findViewById(R.id.stats_container);

        Bundle args = getArguments();
        // Without the key, populate is not called and the container stays empty.
        if (args != null && args.containsKey(ARG_USER)) {
            UserInfo user = new Gson().fromJson(args.getString(ARG_USER), UserInfo.class);
            populate(statsContainer, user);
        }
        return v;
    }

    private void populate(LinearLayout container, UserInfo user) {
        // A null user gets a single message row and no sections.
        if (user == null) {
            TextView error = new TextView(getContext());
            error.setText("No profile data found.");
            error.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16));
            container.addView(error);
            return;
        }

        // ── Account ───────────────────────────────────────────────────────────
        addSectionHeader(container, "ACCOUNT");
        addStatRow(container, "Username",    user.username != null ? user.username : "—");
        addStatRow(container, "Role",        formatRole(user.role));
        addStatRow(container, "Level",       String.valueOf(user.getLevel()));
        addStatRow(container, "XP",          FormatUtils.formatXp(user.xp));
        addStatRow(container, "Join Date",   FormatUtils.formatDate(user.joinDate));
        addStatRow(container, "Country",     user.country != null && !user.country.isEmpty() ? user.country.toUpperCase() : "Hidden");
        addStatRow(container, "Supporter",   user.supporter ? "Yes (Tier " + user.supporterTier + ") ★" : "No");
        addStatRow(container, "Friends",     String.valueOf(user.friendCount));
        addStatRow(container, "Achievement Rating", String.valueOf(user.achievementRating));

        // ── Global Stats ──────────────────────────────────────────────────────
        addSectionHeader(container, "PLAY STATS");
        // A negative games-won count is shown as "No data", while games played must be above zero
        // to show as a number.
        String gp  = user.gamesPlayed > 0 ? String.valueOf(user.gamesPlayed) : "No data";
        String gw  = user.gamesWon >= 0 ? String.valueOf(user.gamesWon) : "No data";
        String wr  = "N/A";
        // The rate is computed only when games played is above zero (which avoids dividing by
        // zero) and games won is not negative. For example, 37 won of 50 gives 74.0%, formatted in
        // the default locale.
        if (user.gamesPlayed > 0 && user.gamesWon >= 0) {
            double rate = user.gamesWon * 100.0 / user.gamesPlayed;
            wr = String.format("%.1f%%", rate);
        }
        addStatRow(container, "Games Played", gp);
        addStatRow(container, "Games Won",    gw);
        addStatRow(container, "Win Rate",     wr);
        addStatRow(container, "Total Play Time", FormatUtils.formatGameTime(user.gameTime));

        // ── Badges ────────────────────────────────────────────────────────────
        if (user.badges != null && !user.badges.isEmpty()) {
            // The header shows the badge count, and the whole section is skipped for a null or
            // empty list.
            addSectionHeader(container, "BADGES (" + user.badges.size() + ")");
            for (UserInfo.Badge badge : user.badges) {
                addBadgeRow(container, badge);
            }
        }

        // ── Connections ───────────────────────────────────────────────────────
        if (user.connections != null) {
            // hasHeader makes sure the CONNECTIONS header is added once, just before whichever
            // connection appears first.
            boolean hasHeader = false;

            if (user.connections.discord != null) {
                addSectionHeader(container, "CONNECTIONS");
                hasHeader = true;
                // This connection gets a null link, so its row shows text but is not clickable.
                // The display name is preferred and the account name is the fallback.
                addClickableStatRow(container, "Discord",
                        user.connections.discord.displayUsername != null
                                ? user.connections.discord.displayUsername
                                : user.connections.discord.username,
                        null);
            }
            if (user.connections.twitch != null) {
                if (!hasHeader) { addSectionHeader(container, "CONNECTIONS"); hasHeader = true; }
                addClickableStatRow(container, "Twitch",
                        user.connections.twitch.displayUsername != null
                                ? user.connections.twitch.displayUsername
                                : user.connections.twitch.username,
                        "https://twitch.tv/" + user.connections.twitch.username);
            }
            if (user.connections.twitter != null) {
                if (!hasHeader) { addSectionHeader(container, "CONNECTIONS"); hasHeader = true; }
                addClickableStatRow(container, "X (Twitter)",
                        "@" + user.connections.twitter.username,
                        "https://twitter.com/" + user.connections.twitter.username);
            }
            if (user.connections.reddit != null) {
                if (!hasHeader) { addSectionHeader(container, "CONNECTIONS"); hasHeader = true; }
                addClickableStatRow(container, "Reddit",
                        "u/" + user.connections.reddit.username,
                        "https://reddit.com/u/" + user.connections.reddit.username);
            }
            if (user.connections.youtube != null) {
                if (!hasHeader) { addSectionHeader(container, "CONNECTIONS"); hasHeader = true; }
                addClickableStatRow(container, "YouTube",
                        user.connections.youtube.displayUsername,
                        "https://youtube.com/channel/" + user.connections.youtube.id);
            }
            if (user.connections.steam != null) {
                if (!hasHeader) addSectionHeader(container, "CONNECTIONS");
                addClickableStatRow(container, "Steam",
                        user.connections.steam.displayUsername,
                        "https://steamcommunity.com/profiles/" + user.connections.steam.id);
            }
        }
    }

    // ── Badge Row Helper ──────────────────────────────────────────────────────

    private void addBadgeRow(LinearLayout container, UserInfo.Badge badge) {
        // Inflated with attachToRoot false so the row picks up layout params from the container,
        // then attached by the addView call below.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_badge_row, container, false);
        ImageView icon = row.findViewById(R.id.badge_icon);
        TextView label = row.findViewById(R.id.badge_label);
        TextView desc = row.findViewById(R.id.badge_desc);

        label.setText(badge.label != null ? badge.label : badge.id);

        // Combine desc and timestamp if available
        String descText = (badge.desc != null ? badge.desc : "") +
                (badge.ts != null ? (badge.desc != null && !badge.desc.isEmpty() ? "\n" : "") + FormatUtils.formatDate(badge.ts) : "");
        desc.setText(descText);

        // Load badge icon from TETR.IO assets
        String badgeUrl = "https://tetr.io/res/badges/" + badge.id + ".png";
        Picasso.get().load(badgeUrl).into(icon);

        container.addView(row);
    }

    // ── View Helpers ──────────────────────────────────────────────────────────

    private void addClickableStatRow(LinearLayout container, String label, String value, final String url) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_stat_row, container, false);
        ((TextView) row.findViewById(R.id.stat_label)).setText(label);
        TextView valueView = row.findViewById(R.id.stat_value);
        valueView.setText(value);
        // Only rows with a link get the accent color and a click handler that opens it in an
        // external viewer.
        if (url != null) {
            valueView.setTextColor(0xFF33B5E5);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Could not open link", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        container.addView(row);
    }

    private void addSectionHeader(LinearLayout container, String title) {
        TextView tv = new TextView(getContext());
        tv.setText(title);
        tv.setTextColor(0xFF33B5E5);
        tv.setTextSize(12f);
        tv.setPadding(dpToPx(16), dpToPx(14), dpToPx(16), dpToPx(4));
        // Letter spacing is applied only on API 21 and above, where setLetterSpacing is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) tv.setLetterSpacing(0.1f);
        container.addView(tv);

        // A full-width divider one dp tall, with side margins matching the header padding, sits
        // under each title.
        View div = new View(getContext());
        div.setBackgroundColor(0xFF33B5E5);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1));
        lp.setMargins(dpToPx(16), 0, dpToPx(16), dpToPx(4));
        div.setLayoutParams(lp);
        container.addView(div);
    }

    private void addStatRow(LinearLayout container, String label, String value) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_stat_row, container, false);
        ((TextView) row.findViewById(R.id.stat_label)).setText(label);
        ((TextView) row.findViewById(R.id.stat_value)).setText(value);
        container.addView(row);
    }

    /**
     * Long-form labels for the profile page; null and unknown roles both give "User".
     */
    private String formatRole(String role) {
        if (role == null) return "User";
        switch (role) {
            case "sysop":   return "System Operator";
            case "admin":   return "Administrator";
            case "mod":     return "Moderator";
            case "halfmod": return "Half-Moderator";
            case "bot":     return "Bot";
            case "anon":    return "Anonymous";
            case "banned":  return "Banned";
            default:        return "User";
        }
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 16 dp at density 1.33 gives 21.28 + 0.5, which
        // becomes 21.
        return (int) (dp * density + 0.5f);
    }
}

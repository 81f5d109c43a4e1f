/*
 * Shows one player's profile: the username comes from the launching intent, the user record is
 * fetched through the shared API singleton, and that user's game summaries are fetched next. The
 * results fill a header and a seven-page pager of stat fragments. The screen is always in one of
 * three states (loading, error or content), switched by showLoading, showError and showContent.
 * loadData always begins in the loading state, and the retry handler simply runs it again. The
 * fetched user and summaries go to StatsAdapter, whose page order must match the tab titles built
 * in setupTabs. A toolbar search replaces this screen with a new instance for the typed name.
 */
package com.valmenia.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.valmenia.R;
import com.valmenia.api.TetrioApi;
import com.valmenia.model.UserInfo;
import com.valmenia.model.UserSummaries;
import com.valmenia.util.FormatUtils;

public class PlayerActivity extends AppCompatActivity {

    /**
     * Intent extra key read in onCreate and written by performNewSearch. A launch without it
     * closes the screen at once.
     */
    public static final String EXTRA_USERNAME = "username";

    private String username;
    private ProgressBar progressBar;
    private LinearLayout errorLayout;
    private LinearLayout contentLayout;
    private TextView errorText;

    // Header views
    private ImageView bannerImage;
    private ImageView avatarImage;
    private TextView usernameText;
    private TextView roleText;
    private TextView countryText;
    private TextView levelText;
    private TextView xpText;
    private TextView joinDateText;
    private TextView bioText;
    private TextView supporterStar;

    // Tab views
    private ViewPager viewPager;
    private LinearLayout tabStrip;

    private StatsAdapter pagerAdapter;
    /**
     * Assigned in the user-info callback before the summaries request starts, so setupTabs can
     * pass it to the adapter whichever summaries callback fires.
     */
    private UserInfo currentUser;
    private UserSummaries currentSummaries;

    static {
        // Runs once per class load, before any instance inflates its layout, so vector drawables
        // from resources can be used on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize Picasso first
        TetrioApi.getInstance().initPicasso(this);

        // Then set the layout
        setContentView(R.layout.activity_player);

        username = getIntent().getStringExtra(EXTRA_USERNAME);
        // Without a username there is nothing to request, so the activity closes and returns
        // before any view is bound or loadData runs.
        if (username == null) {
            finish();
            return;
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // toUpperCase uses the default locale, so the title casing can differ by device
            // language.
            getSupportActionBar().setTitle(username.toUpperCase());
        }

        progressBar = findViewById(R.id.progress_bar);
        // Only pre-Lollipop devices get a color filter on the indeterminate drawable; newer
        // versions keep the theme's styling.
        if (progressBar != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressBar.getIndeterminateDrawable().setColorFilter(0xFF33B5E5, PorterDuff.Mode.SRC_IN);
        }

        errorLayout = findViewById(R.id.error_layout);
        contentLayout = findViewById(R.id.content_layout);
        errorText = findViewById(R.id.error_text);

        bannerImage = findViewById(R.id.banner_image);
        avatarImage = findViewById(R.id.avatar_image);
        usernameText = findViewById(R.id.username_text);
        supporterStar = findViewById(R.id.supporter_star);
        roleText = findViewById(R.id.role_text);
        countryText = findViewById(R.id.country_text);
        levelText = findViewById(R.id.level_text);
        xpText = findViewById(R.id.xp_text);
        joinDateText = findViewById(R.id.join_date_text);
        bioText = findViewById(R.id.bio_text);

        viewPager = findViewById(R.id.view_pager);
        tabStrip = findViewById(R.id.tab_strip);

        // Must come after every findViewById above, because showLoading and populateHeader write
        // to these fields straight away.
        loadData();
    }

    private void loadData() {
        showLoading();
        // The requests are chained: summaries are asked for only after user info succeeds, because
        // the second call needs the returned id. Each callback first checks isClosed so a finished
        // or destroyed instance ignores late results.
        TetrioApi.getInstance().getUserInfo(username, new TetrioApi.Callback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                if (isClosed()) return;
                currentUser = result;
                populateHeader(result);

                // Keyed by result.id rather than the typed name, so the lookup stays tied to the
                // account that was actually found.
                TetrioApi.getInstance().getUserSummaries(result.id,
                        new TetrioApi.Callback<UserSummaries>() {
                            @Override
                            public void onSuccess(UserSummaries summaries) {
                                if (isClosed()) return;
                                currentSummaries = summaries;
                                setupTabs(summaries);
                                showContent();
                            }

                            @Override
                            public void onError(String message) {
                                if (isClosed()) return;
                                // A summaries failure still shows the profile. Tabs are built with
                                // null summaries, so each stat page receives null while the
                                // profile page keeps the user, and a toast reports the partial
                                // failure.
                                setupTabs(null);
                                showContent();
                                Toast.makeText(PlayerActivity.this, "Could not load game stats", Toast.LENGTH_SHORT).show();
                            }
                        });
            }

            @Override
            public void onError(String message) {
                if (isClosed()) return;
                // A user-info failure shows the error panel with the API's message; onRetryClick
                // reruns the whole chain.
                showError(message);
            }
        });
    }

    /**
     * The activity may already be finishing, for example after performNewSearch, or destroyed
     * without finishing, as on rotation. Then a late API result is dropped instead of writing to
     * its views. The lifecycle state stands in for isDestroyed(), which needs API 17.
     */
    private boolean isClosed() {
        return isFinishing() || getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }

    /**
     * Writes every header view in both branches of each condition, so values left from an earlier
     * load are overwritten rather than kept.
     */
    private void populateHeader(UserInfo user) {
        if (user == null) return;

        usernameText.setText(user.username != null ? user.username.toUpperCase() : "?");

        // Either a "banned" role or the badStanding flag is enough to switch the name to the
        // warning color.
        if ("banned".equals(user.role) || user.badStanding) {
            usernameText.setTextColor(Color.parseColor("#FFCC0000"));
        } else {
            usernameText.setTextColor(Color.WHITE);
        }

        // A player counts as a supporter if either the supporter flag is set or the
        // distinguishment type is "supporter". One result drives both the star view and the star
        // appended to the role text.
        boolean isSupporter = user.supporter || (user.distinguishment != null && "supporter".equals(user.distinguishment.type));
        if (supporterStar != null) {
            supporterStar.setVisibility(isSupporter ? View.VISIBLE : View.GONE);
        }

        String roleStr = formatRole(user.role);
        if (isSupporter) roleStr += " ★";
        roleText.setText(roleStr);

        if (user.country != null && !user.country.isEmpty()) {
            countryText.setText("🌍 " + user.country.toUpperCase());
            countryText.setVisibility(View.VISIBLE);
        } else {
            countryText.setVisibility(View.GONE);
        }

        levelText.setText("LVL " + user.getLevel());
        xpText.setText(FormatUtils.formatXp(user.xp));

        // A missing join date is shown as a fixed text instead of passing null to the formatter.
        if (user.joinDate != null) {
            joinDateText.setText("Joined " + FormatUtils.formatDate(user.joinDate));
        } else {
            joinDateText.setText("Joined: Before records");
        }

        if (user.bio != null && !user.bio.isEmpty()) {
            bioText.setText(user.bio);
            bioText.setVisibility(View.VISIBLE);
        } else {
            bioText.setVisibility(View.GONE);
        }

        // Image loading
        String avatarUrl = user.getAvatarUrl();
        // The placeholder serves both while the image loads and if it fails, so the avatar slot is
        // never left empty.
        if (avatarUrl != null && !avatarUrl.isEmpty()) {
            Picasso.get().load(avatarUrl)
                    .placeholder(R.drawable.avatar_placeholder)
                    .error(R.drawable.avatar_placeholder)
                    .into(avatarImage);
        } else {
            avatarImage.setImageResource(R.drawable.avatar_placeholder);
        }

        String bannerUrl = user.getBannerUrl();
        if (bannerUrl != null && !bannerUrl.isEmpty()) {
            Picasso.get().load(bannerUrl).into(bannerImage);
        } else {
            // Resource 0 clears any earlier banner image; the flat background color then fills the
            // slot.
            bannerImage.setImageResource(0);
            bannerImage.setBackgroundColor(0xFF1E1E2A);
        }
    }

    private void setupTabs(UserSummaries summaries) {
        // Each call builds a new adapter from currentUser and the given summaries, replacing the
        // previous pages.
        pagerAdapter = new StatsAdapter(getSupportFragmentManager(), currentUser, summaries);
        viewPager.setAdapter(pagerAdapter);

        tabStrip.removeAllViews();
        // The order of these titles must match the positions in StatsAdapter.getItem; the count of
        // seven matches getCount.
        String[] titles = {"PROFILE", "TETRA LEAGUE", "40 LINES", "BLITZ", "QUICK PLAY", "EX QUICK PLAY", "ZEN"};

        for (int i = 0; i < titles.length; i++) {
            // A per-iteration final copy, because the click listener needs a fixed value rather
            // than the changing loop variable.
            final int tabIndex = i;
            TextView tab = new TextView(this);
            tab.setText(titles[i]);
            tab.setTextSize(11f);
            tab.setTextColor(Color.parseColor("#AAAAAA"));
            tab.setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(tabIndex);
                }
            });
            tabStrip.addView(tab);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) { updateTabHighlight(position); }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        // The page-change listener fires only on later changes, so the first tab's highlight is
        // set directly.
        updateTabHighlight(0);
    }

    private void updateTabHighlight(int selectedPos) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // The cast holds because setupTabs fills tabStrip with TextViews alone after clearing
            // it.
            TextView tab = (TextView) tabStrip.getChildAt(i);
            if (i == selectedPos) tab.setTextColor(Color.parseColor("#33B5E5"));
            else tab.setTextColor(Color.parseColor("#AAAAAA"));
        }
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 12 dp at density
        // 1.5 gives 18.0 + 0.5, which becomes 18.
        return (int) (dp * density + 0.5f);
    }

    private String formatRole(String role) {
        // Header-style short labels; null and any unlisted role both give "USER".
        if (role == null) return "USER";
        switch (role) {
            case "sysop":   return "SYSTEM OP";
            case "admin":   return "ADMIN";
            case "mod":     return "MODERATOR";
            case "halfmod": return "HALFMOD";
            case "bot":     return "BOT";
            case "anon":    return "ANONYMOUS";
            case "banned":  return "BANNED";
            default:        return "USER";
        }
    }

    private void showLoading() {
        // Hides the error and content panels and blanks the header fields, so a retry or reload
        // never shows the previous player's data under the spinner.
        progressBar.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);

        // Clear old text so the user doesn't see previous data
        usernameText.setText("Loading…");
        roleText.setText("");
        countryText.setVisibility(View.GONE);
        bioText.setVisibility(View.GONE);
        levelText.setText("");
        xpText.setText("");
        joinDateText.setText("");

        // Clear old images
        avatarImage.setImageResource(R.drawable.avatar_placeholder);
        bannerImage.setImageResource(0);
        bannerImage.setBackgroundColor(0xFF1E1E2A);

        // Bring the loading frame to the front of the layout hierarchy
        findViewById(R.id.loading_frame).bringToFront();
    }

    private void showContent() {
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void showError(String message) {
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(message);
    }

    /**
     * Both handlers take a View, the shape needed for click handlers named in a layout.
     */
    public void onRetryClick(View v) { loadData(); }
    public void onBackClick(View v) { onBackPressed(); }

    /**
     * Static nested class, so it keeps no reference to the activity; it holds only the data passed
     * to its constructor.
     */
    static class StatsAdapter extends FragmentStatePagerAdapter {
        private final UserInfo user;
        private final UserSummaries summaries;

        StatsAdapter(FragmentManager fm, UserInfo user, UserSummaries summaries) {
            // With this behavior, only the visible page reaches the resumed state; off-screen
            // pages stay started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.user = user;
            this.summaries = summaries;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:  return ProfileFragment.newInstance(user);
                case 1:  return LeagueFragment.newInstance(summaries != null ? summaries.league : null);
                case 2:  return SprintFragment.newInstance(summaries != null ? summaries.sprint : null);
                case 3:  return BlitzFragment.newInstance(summaries != null ? summaries.blitz : null);
                case 4: // Quick Play (Zenith)
                    return ZenithFragment.newInstance(summaries != null ? summaries.zenith : null, false);
                case 5: // Ex Quick Play (Zenith EX)
                    return ZenithFragment.newInstance(summaries != null ? summaries.zenithEx : null, true);
                case 6:  return ZenFragment.newInstance(summaries != null ? summaries.zen : null);
                // Not reached while getCount returns 7, but it still yields a valid fragment for
                // any other position.
                default: return ProfileFragment.newInstance(user);
            }
        }
        @Override public int getCount() { return 7; }
        /**
         * Reporting every page as gone makes the pager rebuild all pages when the data set
         * changes, instead of reusing fragments holding stale data.
         */
        @Override public int getItemPosition(Object object) { return POSITION_NONE; }
    }

    // --- Search Menu Items (Toolbar) ---

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_player, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setQueryHint("Search player…");
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Blank or whitespace-only queries are ignored. Otherwise the search view
                    // collapses and the trimmed name opens a new screen.
                    if (query != null && !query.trim().isEmpty()) {
                        searchItem.collapseActionView();
                        performNewSearch(query.trim());
                    }
                    // Returning true marks the submit as handled here, so the search view takes no
                    // default action of its own.
                    return true;
                }
                @Override
                public boolean onQueryTextChange(String newText) { return false; }
            });
        }
        return true;
    }

    private void performNewSearch(String query) {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra(EXTRA_USERNAME, query);
        // CLEAR_TOP clears the current PlayerActivity and anything above it from the task. The
        // explicit finish below then closes this instance, and isClosed drops any requests still
        // in flight.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        // Zero resources suppress the switch animation, so the swap to the new player looks like
        // an in-place reload.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button rather than navigating to a parent
        // screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_about) {
            showAboutDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showAboutDialog() {
        String aboutMessage = "TETR.IO Stats Tracker\n\n" +
                "App created by sample_dev / devuser42 / @example_player\n\n" +
                "Credits\nOSK (https://www.osk.sh) For Tetra Channel (https://ch.tetr.io) And TETR.IO (https://tetr.io)\n\n" +
                "Data from ch.tetr.io/api/";

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("About")
                .setMessage(aboutMessage)
                .setPositiveButton("OK", null)
                .create();

        dialog.show();

        // Make links clickable
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            Linkify.addLinks(messageView, Linkify.WEB_URLS);
        }
    }
}

/*
 * Static helpers that turn raw numbers, rank codes and date strings into display text, drawable
 * resource IDs and ARGB colors. No method keeps or shares state, so they can be called in any
 * order. Numbers are formatted with Locale.US, which keeps the decimal separator fixed whatever
 * the device locale. Several methods map zero, negative or null input to placeholder text instead
 * of throwing.
 */
package com.valmenia.util;

import com.valmenia.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FormatUtils {

    /**
     * Formats milliseconds as a time (e.g., 1:23.456 or 12.345)
     */
    public static String formatTime(double milliseconds) {
        // Zero or negative durations give the placeholder rather than a time.
        if (milliseconds <= 0) return "N/A";
        
        // The cast drops fractional milliseconds. For example, 83456.9 becomes 83456, which splits
        // into 1 minute, 23 seconds and 456 ms and gives "1:23.456".
        long totalMs = (long) milliseconds;
        long minutes = totalMs / 60000;
        long seconds = (totalMs % 60000) / 1000;
        long ms = totalMs % 1000;
        
        if (minutes > 0) {
            return String.format(Locale.US, "%d:%02d.%03d", minutes, seconds, ms);
        } else {
            // Under a minute the seconds are not padded, so 12345 gives "12.345".
            return String.format(Locale.US, "%d.%03d", seconds, ms);
        }
    }

    /**
     * Formats large number scores with K/M/B suffixes
     */
    public static String formatScore(long score) {
        if (score <= 0) return "N/A";
        // Bands are tested largest first, so each score takes the highest suffix it reaches. For
        // example, 1_500_000 gives "1.50M", and 999 falls through to plain "999".
        if (score >= 1_000_000_000) {
            return String.format(Locale.US, "%.2fB", score / 1_000_000_000.0);
        } else if (score >= 1_000_000) {
            return String.format(Locale.US, "%.2fM", score / 1_000_000.0);
        } else if (score >= 1_000) {
            return String.format(Locale.US, "%.1fK", score / 1_000.0);
        }
        return String.valueOf(score);
    }

    /**
     * Formats XP to shorter format (K/M).
     */
    public static String formatXp(double xp) {
        // Unlike formatScore there is no guard for non-positive values. Amounts under a thousand
        // are rounded to whole numbers, so 12.4 gives "12 XP".
        if (xp >= 1_000_000) {
            return String.format(Locale.US, "%.2fM XP", xp / 1_000_000.0);
        } else if (xp >= 1_000) {
            return String.format(Locale.US, "%.1fK XP", xp / 1_000.0);
        }
        return String.format(Locale.US, "%.0f XP", xp);
    }

    /**
     * Formats time played (e.g. 3662 -> "1h 1m")
     */
    public static String formatGameTime(double seconds) {
        // A negative value means the time is hidden. Otherwise leftover seconds below a whole
        // minute are dropped: 3662 gives "1h 1m", and 59 gives "0m".
        if (seconds < 0) return "Hidden";
        
        long totalSeconds = (long) seconds;
        long h = totalSeconds / 3600;
        long m = (totalSeconds % 3600) / 60;
        
        if (h > 0) {
            return String.format(Locale.US, "%dh %dm", h, m);
        }
        return String.format(Locale.US, "%dm", m);
    }

    /**
     * Formats generic decimal numbers
     */
    public static String formatDouble(double val, int decimals) {
        if (val < 0) return "N/A";
        // The decimals count is spliced into the format pattern, so decimals 2 with 3.14159 builds
        // "%.2f" and returns "3.14".
        return String.format(Locale.US, "%." + decimals + "f", val);
    }

    /**
     * Formats Tetra League rank (makes it uppercase, e.g. "X+")
     */
    public static String formatRank(String rank) {
        // "z" in either case, or null, counts as unranked. Any other code is only uppercased, so
        // "x+" becomes "X+".
        if (rank == null || rank.equalsIgnoreCase("z")) return "Unranked";
        return rank.toUpperCase(Locale.US);
    }

    /**
     * Gets the drawable resource ID for the specific rank.
     */
    public static int getRankIconResId(String rank) {
        if (rank == null) return R.drawable.rank_z;
        
        // Lowercasing and trimming let " S+ " match "s+". Any unrecognised code, like "z", falls
        // through to the rank_z icon.
        String normalized = rank.toLowerCase(Locale.US).trim();
        switch (normalized) {
            case "x+": return R.drawable.rank_xplus;
            case "x": return R.drawable.rank_x;
            case "u": return R.drawable.rank_u;
            case "ss": return R.drawable.rank_ss;
            case "s+": return R.drawable.rank_splus;
            case "s": return R.drawable.rank_s;
            case "s-": return R.drawable.rank_sminus;
            case "a+": return R.drawable.rank_aplus;
            case "a": return R.drawable.rank_a;
            case "a-": return R.drawable.rank_aminus;
            case "b+": return R.drawable.rank_bplus;
            case "b": return R.drawable.rank_b;
            case "b-": return R.drawable.rank_bminus;
            case "c+": return R.drawable.rank_cplus;
            case "c": return R.drawable.rank_c;
            case "c-": return R.drawable.rank_cminus;
            case "d+": return R.drawable.rank_dplus;
            case "d": return R.drawable.rank_d;
            case "z":
            default: return R.drawable.rank_z;
        }
    }

    /**
     * Formats altitude in meters.
     */
    public static String formatAltitude(double alt) {
        return String.format(Locale.US, "%.1fm", alt);
    }

    /**
     * Formats an ISO date string to readable format (e.g. "Jan 01, 2023").
     */
    public static String formatDate(String isoDate) {
        if (isoDate == null || isoDate.isEmpty()) return "Unknown";
        try {
            // Assume ISO string format with milliseconds
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            // The trailing Z is a quoted literal in the pattern, not a zone marker. Without the
            // explicit UTC zone, the text would be read in the device's default zone.
            input.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = input.parse(isoDate);
            
            // The output formatter keeps the default time zone, so the shown day follows the
            // device zone, not UTC.
            SimpleDateFormat output = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
            return output.format(date);
        } catch (Exception e) {
            // This second attempt handles timestamps that have no fractional seconds.
            try {
                // Try variation without milliseconds
                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                input.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = input.parse(isoDate);
                SimpleDateFormat output = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
                return output.format(date);
            } catch (Exception ex) {
                // When both patterns fail, up to the first ten characters are returned as is,
                // which for an ISO-like string is its date part.
                return isoDate.substring(0, Math.min(10, isoDate.length()));
            }
        }
    }

    /**
     * Gets the ARGB color for the specific rank.
     */
    public static int getRankColor(String rank) {
        if (rank == null) return 0xFF888888; // Default gray
        
        // Unlike getRankIconResId this does not trim, so a padded code falls through to the gray
        // default.
        switch (rank.toLowerCase(Locale.US)) {
            case "x+": return 0xFF7020CF;
            case "x": return 0xFF9C2EEA;
            case "u": return 0xFFDB9500;
            case "ss": return 0xFFEA7000;
            case "s+": return 0xFFA020C8;
            case "s": return 0xFFB940D6;
            case "s-": return 0xFFCA55D0;
            case "a+": return 0xFF4066CF;
            case "a": return 0xFF3083CF;
            case "a-": return 0xFF3A9BD5;
            case "b+": return 0xFF24A85C;
            case "b": return 0xFF1F8B4C;
            case "b-": return 0xFF1D6B43;
            case "c+": return 0xFFCA7000;
            case "c": return 0xFFB36200;
            case "c-": return 0xFF79440A;
            case "d+": return 0xFF9B3226;
            case "d": return 0xFF9B2226;
            case "z": default: return 0xFF888888;
        }
    }
}

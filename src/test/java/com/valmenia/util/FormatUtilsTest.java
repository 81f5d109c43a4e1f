/*
 * Pins FormatUtils' output with worked inputs, including each fallback for zero, null, negative or
 * unknown values.
 */
package com.valmenia.util;

import static org.junit.Assert.assertEquals;

import com.valmenia.R;

import org.junit.Test;

public class FormatUtilsTest {

    @Test
    public void timesScoresXpAndPlayTime() {
        assertEquals("N/A", FormatUtils.formatTime(0));
        // Input is milliseconds: 83456.7 is 1 min 23.456 s with the .7 dropped, and under a minute
        // there is no minutes part.
        assertEquals("1:23.456", FormatUtils.formatTime(83456.7));
        assertEquals("12.345", FormatUtils.formatTime(12345));

        // Below 1000 the score is shown whole. K gets one decimal and M and B get two, so
        // 1,234,567 is 1.23M.
        assertEquals("N/A", FormatUtils.formatScore(0));
        assertEquals("999", FormatUtils.formatScore(999));
        assertEquals("1.5K", FormatUtils.formatScore(1500));
        assertEquals("1.23M", FormatUtils.formatScore(1_234_567));
        assertEquals("2.50B", FormatUtils.formatScore(2_500_000_000L));

        // 999.6 is below the K cut, so it is rounded to 1000 instead.
        assertEquals("1000 XP", FormatUtils.formatXp(999.6));
        assertEquals("1.5K XP", FormatUtils.formatXp(1500));
        assertEquals("2.46M XP", FormatUtils.formatXp(2_456_789.5));

        assertEquals("Hidden", FormatUtils.formatGameTime(-1));
        // Input is seconds, and leftover seconds are dropped, so 3662 (3600 + 60 + 2) is 1h 1m.
        assertEquals("0m", FormatUtils.formatGameTime(59));
        assertEquals("1h 1m", FormatUtils.formatGameTime(3662));
    }

    @Test
    public void datesWithAndWithoutMillisecondsAndFallback() {
        assertEquals("Jun 01, 2021", FormatUtils.formatDate("2021-06-01T12:00:00.000Z"));
        assertEquals("Jan 01, 2023", FormatUtils.formatDate("2023-01-01T12:00:00Z"));
        // A timestamp without seconds does not parse, and its date part is shown instead.
        assertEquals("2023-01-01", FormatUtils.formatDate("2023-01-01T05:00Z"));
        assertEquals("Unknown", FormatUtils.formatDate(null));
    }

    @Test
    public void ranksIconsAndColours() {
        assertEquals("Unranked", FormatUtils.formatRank(null));
        assertEquals("Unranked", FormatUtils.formatRank("Z"));
        assertEquals("X+", FormatUtils.formatRank("x+"));

        assertEquals(R.drawable.rank_z, FormatUtils.getRankIconResId(null));
        assertEquals(R.drawable.rank_xplus, FormatUtils.getRankIconResId(" X+ "));
        assertEquals(R.drawable.rank_dplus, FormatUtils.getRankIconResId("d+"));
        assertEquals(R.drawable.rank_z, FormatUtils.getRankIconResId("?"));

        assertEquals(0xFF9C2EEA, FormatUtils.getRankColor("X"));
        // Colour lookup rejects the padded lower-case " x" and gives the same fallback as null,
        // while the icon lookup trims and ignores case.
        assertEquals(0xFF888888, FormatUtils.getRankColor(" x"));
        assertEquals(0xFF888888, FormatUtils.getRankColor(null));
    }
}

/*
 * Gson-mapped per-mode summary of a player: league rating, two zenith variants, 40-line sprint,
 * blitz and zen. The zenith, sprint and blitz summaries share one nesting pattern. The summary
 * holds a record plus global and local rank, the record holds results, and the results hold stats
 * that reuse Clears and Finesse. Any mode or sub-object whose key is absent stays null, so readers
 * must null-check each level before reaching a stat.
 */
package com.valmenia.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class UserSummaries {
    @SerializedName("league")
    public LeagueSummary league;

    @SerializedName("zenith")
    public ZenithSummary zenith;

    /**
     * Same shape as zenith, mapped from the zenithex key.
     */
    @SerializedName("zenithex")
    public ZenithSummary zenithEx;

    /**
     * Named sprint because the JSON key 40l cannot be a Java identifier.
     */
    @SerializedName("40l")
    public SprintSummary sprint;

    @SerializedName("blitz")
    public BlitzSummary blitz;

    @SerializedName("zen")
    public ZenSummary zen;

    // ---- League ----
    public static class LeagueSummary {
        @SerializedName("rank")
        public String rank;

        @SerializedName("bestrank")
        public String bestRank;

        /**
         * Primitive fields such as tr default to 0 when the key is missing, so a 0 cannot be told
         * apart from an absent value.
         */
        @SerializedName("tr")
        public double tr;

        @SerializedName("gxe")
        public double gxe;

        @SerializedName("glicko")
        public double glicko;

        @SerializedName("rd")
        public double rd;

        @SerializedName("gamesplayed")
        public int gamesPlayed;

        @SerializedName("gameswon")
        public int gamesWon;

        @SerializedName("decaying")
        public boolean decaying;

        @SerializedName("standing")
        public int standing;

        @SerializedName("standing_local")
        public int standingLocal;

        @SerializedName("next_rank")
        public String nextRank;

        @SerializedName("prev_rank")
        public String prevRank;

        @SerializedName("percentile_rank")
        public String percentileRank;

        @SerializedName("percentile")
        public double percentile;

        /**
         * apm, pps and vs are boxed Doubles, so unlike tr they stay null when absent and must be
         * checked before unboxing to avoid a NullPointerException.
         */
        @SerializedName("apm")
        public Double apm;

        @SerializedName("pps")
        public Double pps;

        @SerializedName("vs")
        public Double vs;

        /**
         * Gson builds this map from the keys of the past JSON object, and the field is null when
         * past is absent.
         */
        @SerializedName("past")
        public Map<String, PastSeason> past;
    }

    /**
     * One finished season; unlike LeagueSummary, apm, pps and vs are primitive here, so missing
     * values read as 0.
     */
    public static class PastSeason {
        @SerializedName("season")
        public String season;

        @SerializedName("tr")
        public double tr;

        @SerializedName("placement")
        public int placement;

        @SerializedName("rank")
        public String rank;

        @SerializedName("apm")
        public double apm;

        @SerializedName("pps")
        public double pps;

        @SerializedName("vs")
        public double vs;

        @SerializedName("gamesplayed")
        public int gamesPlayed;

        @SerializedName("gameswon")
        public int gamesWon;

        @SerializedName("username")
        public String username;
    }

    // ---- Shared sub-objects ----
    public static class Clears {
        /**
         * Line-clear counts shared by zenith, blitz and sprint stats; tspins is mapped from the
         * realtspins key.
         */
        @SerializedName("singles")
        public int singles;

        @SerializedName("doubles")
        public int doubles;

        @SerializedName("triples")
        public int triples;

        @SerializedName("quads")
        public int quads;

        @SerializedName("pentas")
        public int pentas;

        @SerializedName("realtspins")
        public int tspins;

        @SerializedName("allclear")
        public int allClear;
    }

    /**
     * Finesse counters nested in the zenith, blitz and sprint stats.
     */
    public static class Finesse {
        @SerializedName("combo")
        public int combo;

        @SerializedName("faults")
        public int faults;

        @SerializedName("perfectpieces")
        public int perfectPieces;
    }

    // ---- Zenith / ZenithEx ----
    public static class ZenithSummary {
        /**
         * Holds the current record and, separately, a best entry with its own rank; either is null
         * when its key is absent.
         */
        @SerializedName("record")
        public ZenithRecord record;

        @SerializedName("best")
        public ZenithBest best;

        @SerializedName("rank")
        public int rank;

        @SerializedName("rank_local")
        public int rankLocal;
    }

    /**
     * Wraps a second ZenithRecord, so best.record.results.stats has the same shape as
     * record.results.stats.
     */
    public static class ZenithBest {
        @SerializedName("rank")
        public int rank;

        @SerializedName("record")
        public ZenithRecord record;
    }

    /**
     * Matches BlitzRecord and SprintRecord in shape except for the results type; ts is kept as a
     * raw string.
     */
    public static class ZenithRecord {
        @SerializedName("_id")
        public String id;

        @SerializedName("gamemode")
        public String gamemode;

        @SerializedName("results")
        public ZenithResults results;

        @SerializedName("ts")
        public String timestamp;
    }

    public static class ZenithResults {
        @SerializedName("stats")
        public ZenithStats stats;

        @SerializedName("gameoverreason")
        public String gameoverReason;
    }

    /**
     * Only zenith stats carry kills and the ZenithExtra block.
     */
    public static class ZenithStats {
        @SerializedName("lines")
        public int lines;

        @SerializedName("kills")
        public int kills;

        @SerializedName("pps")
        public double pps;

        @SerializedName("piecesplaced")
        public int piecesPlaced;

        @SerializedName("finesse")
        public Finesse finesse;

        @SerializedName("clears")
        public Clears clears;

        @SerializedName("zenith")
        public ZenithExtra zenith;
    }

    /**
     * Zenith-only extras; Gson leaves mods null, not empty, when its key is missing.
     */
    public static class ZenithExtra {
        @SerializedName("altitude")
        public double altitude;

        @SerializedName("peakPos")
        public int peakPos;

        @SerializedName("finalPos")
        public int finalPos;

        @SerializedName("finalCount")
        public int finalCount;

        @SerializedName("mods")
        public String[] mods;
    }

    // ---- Blitz ----
    public static class BlitzSummary {
        @SerializedName("record")
        public BlitzRecord record;

        /**
         * Same global and local rank pair as the zenith and sprint summaries.
         */
        @SerializedName("rank")
        public int rank;

        @SerializedName("rank_local")
        public int rankLocal;
    }

    public static class BlitzRecord {
        @SerializedName("_id")
        public String id;

        @SerializedName("gamemode")
        public String gamemode;

        @SerializedName("results")
        public BlitzResults results;

        @SerializedName("ts")
        public String timestamp;
    }

    /**
     * Results pair the stats with the gameoverreason string, as in the other modes.
     */
    public static class BlitzResults {
        @SerializedName("stats")
        public BlitzStats stats;

        @SerializedName("gameoverreason")
        public String gameoverReason;
    }

    public static class BlitzStats {
        /**
         * Score is a long rather than an int like the other counters, so large blitz scores fit.
         */
        @SerializedName("score")
        public long score;

        @SerializedName("lines")
        public int lines;

        @SerializedName("pps")
        public double pps;

        @SerializedName("piecesplaced")
        public int piecesPlaced;

        @SerializedName("finesse")
        public Finesse finesse;

        @SerializedName("clears")
        public Clears clears;
    }

    // ---- 40L Sprint ----
    public static class SprintSummary {
        @SerializedName("record")
        public SprintRecord record;

        @SerializedName("rank")
        public int rank;

        @SerializedName("rank_local")
        public int rankLocal;
    }

    public static class SprintRecord {
        @SerializedName("_id")
        public String id;

        @SerializedName("gamemode")
        public String gamemode;

        @SerializedName("results")
        public SprintResults results;

        @SerializedName("ts")
        public String timestamp;
    }

    public static class SprintResults {
        @SerializedName("stats")
        public SprintStats stats;

        @SerializedName("gameoverreason")
        public String gameoverReason;
    }

    public static class SprintStats {
        /**
         * finaltime is taken as-is with no unit conversion here, so display code decides the
         * formatting.
         */
        @SerializedName("finaltime")
        public double finalTime;

        @SerializedName("lines")
        public int lines;

        @SerializedName("pps")
        public double pps;

        @SerializedName("piecesplaced")
        public int piecesPlaced;

        @SerializedName("finesse")
        public Finesse finesse;

        @SerializedName("clears")
        public Clears clears;
    }

    // ---- Zen ----
    public static class ZenSummary {
        /**
         * Zen has no record nesting: level and score sit directly on the summary, and score is a
         * double.
         */
        @SerializedName("level")
        public int level;

        @SerializedName("score")
        public double score;
    }
}

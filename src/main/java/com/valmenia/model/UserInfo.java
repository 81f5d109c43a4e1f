/*
 * Holds a user profile that Gson maps from the JSON keys named in each annotation, with nested
 * types for badges, a distinction type and social connections. Besides plain fields, it derives a
 * level from XP and builds avatar and banner image URLs from the user id. A revision query is
 * added to those URLs when one is present.
 */
package com.valmenia.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInfo {
    @SerializedName("_id")
    public String id;

    @SerializedName("username")
    public String username;

    @SerializedName("role")
    public String role;

    @SerializedName("ts")
    public String joinDate;

    @SerializedName("badstanding")
    public boolean badStanding;

    @SerializedName("supporter")
    public boolean supporter;

    @SerializedName("supporter_tier")
    public int supporterTier;

    /**
     * Gson leaves this null when the JSON has no badges key, so check it before iterating.
     */
    @SerializedName("badges")
    public List<Badge> badges;

    @SerializedName("xp")
    public double xp;

    @SerializedName("gamesplayed")
    public int gamesPlayed;

    @SerializedName("gameswon")
    public int gamesWon;

    @SerializedName("gametime")
    public double gameTime;

    @SerializedName("ar")
    public int achievementRating;

    @SerializedName("country")
    public String country;

    /**
     * Boxed so that an absent key stays null rather than 0, and both URL getters test for that.
     */
    @SerializedName("avatar_revision")
    public Long avatarRevision;

    @SerializedName("banner_revision")
    public Long bannerRevision;

    @SerializedName("bio")
    public String bio;

    @SerializedName("friend_count")
    public int friendCount;

    @SerializedName("distinguishment")
    public Distinguishment distinguishment;

    @SerializedName("connections")
    public Connections connections;

    /** Compute TETR.IO level from XP. */
    public int getLevel() {
        // Level is floor((xp/500)^0.6 + xp/5000) + 1, so zero XP gives level 1 and 5000 XP gives
        // floor(3.98 + 1) + 1 = 5.
        return (int) Math.floor(Math.pow(xp / 500.0, 0.6) + xp / 5000.0) + 1;
    }

    /** Get avatar URL. */
    public String getAvatarUrl() {
        // Without an id there is no path to build, so callers must handle a null URL.
        if (id == null) return null;
        // A null or non-positive revision drops the rv query and leaves the bare id-based path.
        if (avatarRevision != null && avatarRevision > 0) {
            return "https://tetr.io/user-content/avatars/" + id + ".jpg?rv=" + avatarRevision;
        }
        return "https://tetr.io/user-content/avatars/" + id + ".jpg";
    }

    /** Get banner URL. */
    public String getBannerUrl() {
        if (id == null) return null;
        // Same revision rule as the avatar URL.
        if (bannerRevision != null && bannerRevision > 0) {
            return "https://tetr.io/user-content/banners/" + id + ".jpg?rv=" + bannerRevision;
        }
        return "https://tetr.io/user-content/banners/" + id + ".jpg";
    }

    public static class Badge {
        @SerializedName("id")
        public String id;

        @SerializedName("label")
        public String label;

        @SerializedName("desc")
        public String desc;

        @SerializedName("ts")
        public String ts;
    }

    public static class Distinguishment {
        @SerializedName("type")
        public String type;
    }

    public static class Connections {
        @SerializedName("discord")
        public SocialLink discord;

        @SerializedName("twitter")
        public SocialLink twitter;

        @SerializedName("youtube")
        public SocialLink youtube;

        @SerializedName("twitch")
        public SocialLink twitch;

        @SerializedName("reddit")
        public SocialLink reddit;

        @SerializedName("steam")
        public SocialLink steam;
    }

    public static class SocialLink {
        @SerializedName("id")
        public String id;

        @SerializedName("username")
        public String username;

        @SerializedName("display_username")
        public String displayUsername;
    }
}

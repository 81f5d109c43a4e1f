/*
 * Pins the values UserInfo derives: the level from xp, and the avatar and banner URLs from id and
 * revision fields.
 */
package com.valmenia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UserInfoTest {

    @Test
    public void levelFromXp() {
        UserInfo user = new UserInfo();
        assertEquals(1, user.getLevel());
        user.xp = 500;
        assertEquals(2, user.getLevel());
        user.xp = 5000;
        assertEquals(5, user.getLevel());
        // Negative xp still gives level 1.
        user.xp = -10;
        assertEquals(1, user.getLevel());
    }

    @Test
    public void avatarAndBannerUrls() {
        UserInfo user = new UserInfo();
        assertNull(user.getAvatarUrl());
        assertNull(user.getBannerUrl());

        user.id = "abc";
        // A revision of 0 adds no query and a nonzero one adds ?rv=N. The banner has no query here
        // because bannerRevision is not yet set.
        user.avatarRevision = 0L;
        assertEquals("https://tetr.io/user-content/avatars/abc.jpg", user.getAvatarUrl());
        assertEquals("https://tetr.io/user-content/banners/abc.jpg", user.getBannerUrl());
        user.avatarRevision = 7L;
        user.bannerRevision = 9L;
        assertEquals("https://tetr.io/user-content/avatars/abc.jpg?rv=7", user.getAvatarUrl());
        assertEquals("https://tetr.io/user-content/banners/abc.jpg?rv=9", user.getBannerUrl());
    }
}

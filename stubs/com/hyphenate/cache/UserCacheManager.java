// Stand-in for the chat demo's UserCacheManager (no artifact exists): keeps chat users' names and avatars in memory.
package com.hyphenate.cache;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserCacheManager {
    private static final Map<String, EaseUser> USERS = new ConcurrentHashMap<>();

    public static void save(String userId, String nickName, String avatarUrl) {
        if (userId == null) {
            return;
        }
        EaseUser user = new EaseUser(userId);
        user.setNick(nickName);
        user.setAvatar(avatarUrl);
        USERS.put(userId, user);
    }

    /** The kept user, or null when nothing was saved for this id. */
    public static EaseUser get(String userId) {
        return userId == null ? null : USERS.get(userId);
    }
}

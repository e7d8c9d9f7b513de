// Stand-in for the chat demo's UserProfileManager (no artifact exists): user profiles (nick, avatar) taken from
// UserCacheManager, the only place this in-memory chat client learns them from.
package com.hyphenate.chatuidemo;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.cache.UserCacheManager;
import com.hyphenate.easeui.domain.EaseUser;

public class UserProfileManager {
    private EaseUser currentUser;

    /** Fetches the profile of the user set in DemoHelper and keeps it as the current user's. */
    public void asyncGetCurrentUserInfo() {
        String username = DemoHelper.getInstance().getCurrentUsernName();
        EaseUser user = UserCacheManager.get(username);
        synchronized (this) {
            currentUser = user != null ? user : (username == null ? null : new EaseUser(username));
        }
    }

    public void asyncGetUserInfo(String username, EMValueCallBack<EaseUser> callback) {
        EaseUser user = UserCacheManager.get(username);
        if (user != null) {
            callback.onSuccess(user);
        } else {
            callback.onError(204, "no profile for " + username);
        }
    }
}

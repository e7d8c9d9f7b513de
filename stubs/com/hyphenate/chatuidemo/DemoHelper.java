// Stand-in for the chat demo's DemoHelper (no artifact exists): ties the in-memory chat client, the user to sign in,
// profiles and the contact table together.
package com.hyphenate.chatuidemo;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.hyphenate.easeui.domain.EaseUser;

public class DemoHelper {
    private static final DemoHelper INSTANCE = new DemoHelper();
    private UserProfileManager userProfileManager = new UserProfileManager();
    private String currentUserName;

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    /** Starts the chat client for the app. */
    public synchronized void init(Context context) {
        EMClient.getInstance().init(context);
        DemoDBManager.getInstance().closeDB();
        userProfileManager = new UserProfileManager();
        currentUserName = null;
    }

    public synchronized void setCurrentUserName(String username) {
        currentUserName = username;
    }

    public synchronized String getCurrentUsernName() {
        return currentUserName;
    }

    public synchronized UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public void saveContact(EaseUser user) {
        DemoDBManager.getInstance().saveContact(user);
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        synchronized (this) {
            currentUserName = null;
            userProfileManager = new UserProfileManager();
        }
        DemoDBManager.getInstance().closeDB();
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }
}

// Stand-in for the Hyphenate chat SDK (not served): an in-memory chat client. There is no chat server:
// signing in makes that user the current one; contacts, groups, conversations and the push nickname are
// kept in memory for each user while the process lives.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, Account> accounts = new HashMap<>();
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMPushManager pushManager = new EMPushManager(this);
    private String currentUser;

    /** What the client keeps for one user. */
    static class Account {
        final Set<String> contacts = new LinkedHashSet<>();
        final List<String> groups = new ArrayList<>();
        final List<String> conversations = new ArrayList<>();
        String pushNickname;
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Starts the client for a new process: nobody is signed in and nothing is kept yet. */
    public synchronized void init(Context context) {
        accounts.clear();
        currentUser = null;
        groupManager.loaded.clear();
        chatManager.loaded.clear();
    }

    /**
     * Any password is accepted and the callback runs on the caller's thread before login returns,
     * while the SDK checks the password with its server and answers later on another thread.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            callback.onError(101, "username is empty");
            return;
        }
        synchronized (this) {
            currentUser = username;
            if (!accounts.containsKey(username)) {
                accounts.put(username, new Account());
            }
        }
        callback.onSuccess();
    }

    /**
     * unbindToken is ignored, and the callback runs on the caller's thread before logout returns,
     * unlike the SDK, which answers on another thread.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
            groupManager.loaded.clear();
            chatManager.loaded.clear();
        }
        callback.onSuccess();
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /** The signed-in user's kept data, or null when nobody is signed in. */
    synchronized Account account() {
        return currentUser == null ? null : accounts.get(currentUser);
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }
}

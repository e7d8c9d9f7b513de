// Stand-in for the Hyphenate chat SDK (not served): the signed-in user's contact list, kept in memory.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.exceptions.HyphenateException;

public class EMContactManager {
    private final EMClient client;

    EMContactManager(EMClient client) {
        this.client = client;
    }

    /**
     * The user becomes a contact at once and reason is ignored, while in the SDK this sends a
     * request that the other user must accept first.
     */
    public void addContact(String username, String reason) throws HyphenateException {
        EMClient.Account account = signedIn();
        if (TextUtils.isEmpty(username)) {
            throw new HyphenateException("username is empty");
        }
        if (username.equals(client.getCurrentUser())) {
            throw new HyphenateException("cannot add yourself as a contact");
        }
        synchronized (client) {
            account.contacts.add(username);
        }
    }

    public void deleteContact(String username) throws HyphenateException {
        EMClient.Account account = signedIn();
        synchronized (client) {
            if (!account.contacts.remove(username)) {
                throw new HyphenateException(username + " is not a contact");
            }
        }
    }

    private EMClient.Account signedIn() throws HyphenateException {
        EMClient.Account account = client.account();
        if (account == null) {
            throw new HyphenateException("not signed in");
        }
        return account;
    }
}

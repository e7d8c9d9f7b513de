// Stand-in for the Hyphenate chat SDK (not served): the groups kept for the signed-in user.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
    private final EMClient client;
    final List<String> loaded = new ArrayList<>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** Loads the groups kept for the signed-in user into memory. */
    public void loadAllGroups() {
        synchronized (client) {
            loaded.clear();
            EMClient.Account account = client.account();
            if (account != null) {
                loaded.addAll(account.groups);
            }
        }
    }
}

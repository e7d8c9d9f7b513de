// Stand-in for the Hyphenate chat SDK (not served): the conversations kept for the signed-in user.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatManager {
    private final EMClient client;
    final List<String> loaded = new ArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Loads the conversations kept for the signed-in user into memory. */
    public void loadAllConversations() {
        synchronized (client) {
            loaded.clear();
            EMClient.Account account = client.account();
            if (account != null) {
                loaded.addAll(account.conversations);
            }
        }
    }
}

// Stand-in for the Hyphenate chat SDK (not served): the nickname shown in the signed-in user's push messages.
package com.hyphenate.chat;

public class EMPushManager {
    private final EMClient client;

    EMPushManager(EMClient client) {
        this.client = client;
    }

    /** Keeps the nickname for the signed-in user; false when nobody is signed in. */
    public boolean updatePushNickname(String nickname) {
        synchronized (client) {
            EMClient.Account account = client.account();
            if (account == null) {
                return false;
            }
            account.pushNickname = nickname;
            return true;
        }
    }
}

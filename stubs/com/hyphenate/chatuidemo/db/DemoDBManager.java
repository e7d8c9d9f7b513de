// Stand-in for the chat demo's DemoDBManager (no artifact exists): each user's contact table, kept in memory.
// The table of the user set in DemoHelper opens on first use; closeDB closes it before another user signs in.
package com.hyphenate.chatuidemo.db;

import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DemoDBManager {
    private static final DemoDBManager INSTANCE = new DemoDBManager();
    private final Map<String, Map<String, EaseUser>> tables = new HashMap<>();
    private Map<String, EaseUser> open;

    public static DemoDBManager getInstance() {
        return INSTANCE;
    }

    public synchronized void saveContact(EaseUser user) {
        if (open == null) {
            String owner = DemoHelper.getInstance().getCurrentUsernName();
            open = tables.get(owner);
            if (open == null) {
                open = new LinkedHashMap<>();
                tables.put(owner, open);
            }
        }
        open.put(user.getUsername(), user);
    }

    public synchronized void closeDB() {
        open = null;
    }
}

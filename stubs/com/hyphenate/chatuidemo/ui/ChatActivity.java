// Stand-in for the chat demo's ChatActivity (no artifact exists): a plain screen that shows whom the user chats
// with (extra "userId"; extra "chatType" 2 = a group chat). There is no chat server, so no messages.
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvaza.dragonball.R;
import com.hyphenate.easeui.utils.EaseUserUtils;

public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stubs_activity_chat);
        Bundle extras = getIntent().getExtras();
        Object id = extras == null ? null : extras.get("userId");
        String userId = id == null ? "" : String.valueOf(id);
        boolean group = getIntent().getIntExtra("chatType", 1) == 2;

        EaseUserUtils.setUserNick(userId, (TextView) findViewById(R.id.stubs_chat_title));
        EaseUserUtils.setUserAvatar(this, userId, (ImageView) findViewById(R.id.stubs_chat_avatar));
        ((TextView) findViewById(R.id.stubs_chat_with)).setText(
                getString(group ? R.string.stubs_chat_group : R.string.stubs_chat_single, userId));
        findViewById(R.id.stubs_chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

// Stand-in for EaseUI (not served): shows a chat user's name and avatar from UserCacheManager.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.hyphenate.cache.UserCacheManager;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {

    public static void setUserNick(String username, TextView textView) {
        EaseUser user = UserCacheManager.get(username);
        textView.setText(user != null ? user.getNick() : username);
    }

    /**
     * Unlike EaseUI, a numeric avatar is not read as a drawable id; each avatar string goes to
     * Glide as given.
     */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        EaseUser user = UserCacheManager.get(username);
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(context).load(user.getAvatar()).placeholder(R.drawable.em_default_avatar).into(imageView);
        } else {
            Glide.with(context).load(R.drawable.em_default_avatar).into(imageView);
        }
    }
}

// Stand-in for UMeng U-Share (not served). open() shows a share board that lists the display list; share()
// reports to the UMShareListener that the share was not done, since no share client is present.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.calvaza.dragonball.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private UMShareListener callback;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb media;
    private AlertDialog board;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        callback.onError(platform, new IllegalStateException("no share client for " + platform
                + ", not shared: " + (media != null ? media : text)));
    }

    /** Shows the share board; a picked entry goes to the board listener, or is shared to directly. */
    public void open() {
        final SnsPlatform[] entries = new SnsPlatform[displayList.length];
        String[] words = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            entries[i] = new SnsPlatform(displayList[i].getShowWord(), displayList[i]);
            words[i] = entries[i].mShowWord;
        }
        board = new AlertDialog.Builder(activity)
                .setTitle(R.string.stubs_share_to)
                .setItems(words, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SnsPlatform entry = entries[which];
                        if (boardListener != null) {
                            boardListener.onclick(entry, entry.mPlatform);
                        } else {
                            setPlatform(entry.mPlatform).share();
                        }
                    }
                })
                .setNegativeButton(R.string.stubs_share_cancel, null)
                .show();
    }

    public void close() {
        if (board != null && board.isShowing()) {
            board.dismiss();
        }
    }
}

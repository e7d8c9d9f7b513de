// Stand-in for TakePhoto (not served): a dialog with camera, album and cancel. The camera's picture or the
// album's image is written to a file in the app's cache and its path goes to the onPictureSelected listener.
// The result comes back to a headless fragment, so the calling activity needs no onActivityResult for it.
package com.liji.takephoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.calvaza.dragonball.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhoto {
    private static final String TAG = "com.liji.takephoto.TakePhoto";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    private final Activity activity;
    private onPictureSelected listener;

    public interface onPictureSelected {
        void select(String path);
    }

    public TakePhoto(Activity activity) {
        this.activity = activity;
    }

    public void setOnPictureSelected(onPictureSelected listener) {
        this.listener = listener;
    }

    public void show() {
        String[] choices = {activity.getString(R.string.stubs_photo_camera), activity.getString(R.string.stubs_photo_album)};
        new AlertDialog.Builder(activity)
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                        } else {
                            start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
                        }
                    }
                })
                .setNegativeButton(R.string.stubs_photo_cancel, null)
                .show();
    }

    private void start(Intent intent, int requestCode) {
        FragmentManager manager = activity.getFragmentManager();
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            manager.beginTransaction().add(fragment, TAG).commit();
            manager.executePendingTransactions();
        }
        fragment.owner = this;
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.stubs_photo_no_app, Toast.LENGTH_SHORT).show();
        }
    }

    /** Writes the picked picture to a new file in the cache; null when there is none. */
    private String save(int requestCode, Intent data) {
        File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try {
            if (requestCode == REQUEST_CAMERA) {
                Bundle extras = data == null ? null : data.getExtras();
                Object picture = extras == null ? null : extras.get("data");
                if (!(picture instanceof Bitmap)) {
                    return null;
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
            } else {
                Uri uri = data == null ? null : data.getData();
                InputStream in = uri == null ? null : activity.getContentResolver().openInputStream(uri);
                if (in == null) {
                    return null;
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /** Receives the camera's or the album's result. */
    public static class ResultFragment extends Fragment {
        TakePhoto owner;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (owner == null || resultCode != Activity.RESULT_OK) {
                return;
            }
            String path = owner.save(requestCode, data);
            if (path != null && owner.listener != null) {
                owner.listener.select(path);
            }
        }
    }
}

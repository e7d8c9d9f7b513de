/*
 * Activity whose only setup is inflating activity_image_shower as its content view.
 */
package com.calvaza.dragonball.widgets;

import android.app.Activity;
import android.os.Bundle;

import com.calvaza.dragonball.R;

public class ImageShower extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_shower);
    }
}

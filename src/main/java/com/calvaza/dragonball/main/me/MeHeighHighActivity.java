/*
 * Edits two values and hands them back to the calling screen: the back icon packs both trimmed
 * texts into a result intent with result code 1, then finishes.
 */
package com.calvaza.dragonball.main.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;

public class MeHeighHighActivity extends BaseActivity {
    private ImageView meNameBack;
    private EditText MeHeighHighActivityHigh;
    private EditText MeHeighHighActivityHeigh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_heigh_high);
        meNameBack = (ImageView) findViewById(R.id.meNameBack);
        MeHeighHighActivityHigh = (EditText) findViewById(R.id.MeHeighHighActivityHigh);
        MeHeighHighActivityHeigh = (EditText) findViewById(R.id.MeHeighHighActivityHeigh);
        meNameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                // The two extras hold the trimmed text of their matching fields. An empty field
                // yields an empty string, not a missing extra.
                mIntent.putExtra("MeHeighHighActivityHigh", MeHeighHighActivityHigh.getText().toString().trim());
                mIntent.putExtra("MeHeighHighActivityHeigh", MeHeighHighActivityHeigh.getText().toString().trim());
                // Only the back icon sets this result; leaving the screen any other way sets none
                // here.
                setResult(1, mIntent);
                finish();
            }
        });
    }
}

/*
 * Lets the user type an ID card value and hands it back to the calling activity when the back icon
 * is tapped.
 */
package com.calvaza.dragonball.main.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;

/**
 * IDCard
 */

public class IDCardActivity extends BaseActivity {

    private ImageView meNameBack;
    private EditText idCardEdit;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard);
        meNameBack = (ImageView) findViewById(R.id.meNameBack);
        idCardEdit = (EditText) findViewById(R.id.IDCardActivity);
        meNameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this tap sets a result: the trimmed text goes back under the extra key
                // MEMESSAGE_IDCARD with result code 3, and the starting activity reads it in
                // onActivityResult.
                Intent mIntent = new Intent();
                mIntent.putExtra("MEMESSAGE_IDCARD", idCardEdit.getText().toString().trim());
                setResult(3, mIntent);
                finish();
            }
        });
    }
}

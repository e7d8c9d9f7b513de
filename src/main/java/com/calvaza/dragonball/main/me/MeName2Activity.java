/*
 * Lets the user type a name and returns it trimmed under "MEMESSAGE_MENAME" with result code 0
 * when the back icon is tapped.
 */
package com.calvaza.dragonball.main.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;

public class MeName2Activity extends BaseActivity {
    private ImageView meNameBack;
    private EditText meNameLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_name2);
        meNameBack = (ImageView) findViewById(R.id.meNameBack);
        meNameLabel = (EditText) findViewById(R.id.meNameLabel);
        meNameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.putExtra("MEMESSAGE_MENAME", meNameLabel.getText().toString().trim());
                // Code 0 and the extra are set only from this click; other ways of leaving the
                // screen set no result here.
                setResult(0, mIntent);
                finish();
            }
        });

    }
}

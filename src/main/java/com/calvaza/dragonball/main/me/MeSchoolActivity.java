/*
 * Lets the user type a school name and returns it trimmed under "MEMESSAGE_SCHOOL" with result
 * code 2 when the back icon is tapped.
 */
package com.calvaza.dragonball.main.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;

public class MeSchoolActivity extends BaseActivity {
    private ImageView meNameBack;
    private EditText MeSchoolActivityLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_school);
        meNameBack = (ImageView) findViewById(R.id.meNameBack);
        MeSchoolActivityLabel = (EditText) findViewById(R.id.MeSchoolActivityLabel);
        meNameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                // Trimming turns input such as "  abc " into "abc"; blank input comes back as an
                // empty string rather than as no extra.
                mIntent.putExtra("MEMESSAGE_SCHOOL", MeSchoolActivityLabel.getText().toString().trim());
                // Result code 2 sets this screen apart from the sibling editors, which use 0 and
                // 1.
                setResult(2, mIntent);
                finish();
            }
        });
    }
}

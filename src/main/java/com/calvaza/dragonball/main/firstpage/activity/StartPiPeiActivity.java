/*
 * Shows a single button that returns to MainActivity and closes this screen.
 * FLAG_ACTIVITY_CLEAR_TOP removes every activity stacked above an existing MainActivity. finish()
 * then makes sure this screen is not left behind on the back stack.
 */
package com.calvaza.dragonball.main.firstpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calvaza.dragonball.MainActivity;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;

public class StartPiPeiActivity extends BaseActivity {

    private Button activityPiPei,
            bt_confirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_pi_pei);
        activityPiPei = (Button) findViewById(R.id.activityPiPei);
        activityPiPei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(StartPiPeiActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}

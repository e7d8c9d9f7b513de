/*
 * Base activity offering goLogin, which starts LoginActivity2 on top of the current activity
 * without finishing it.
 */
package com.calvaza.dragonball.base;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.calvaza.dragonball.login2.LoginActivity2;

public class BaseActivity extends AppCompatActivity {
    //每个Activity都要继承自BaseActivity

    public void goLogin() {
        Intent intent = new Intent(this, LoginActivity2.class);
        startActivity(intent);
    }
}

/*
 * Base fragment that gives every screen fragment one shared helper, which starts LoginActivity2
 * from the hosting activity.
 */
package com.calvaza.dragonball.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.calvaza.dragonball.login2.LoginActivity2;

public class BaseFragment extends Fragment {
    //每个Fragment都要继承自BaseFragment

    public void goLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity2.class);
        startActivity(intent);
    }
}

/*
 * Shows the check-in confirmation layout. Its only button dismisses the dialog, and nothing is
 * reported back to the caller.
 */
package com.calvaza.dragonball.main.me.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvaza.dragonball.R;

/**
 * 每日签到成功的提示
 */
public class SignInDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sign_in, container, false);
        view.findViewById(R.id.signInOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}

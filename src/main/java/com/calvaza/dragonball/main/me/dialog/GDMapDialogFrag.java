/*
 * Dialog with a city field and OK and Cancel buttons. OK passes the trimmed text to the hosting
 * activity if it implements MyListener. Both buttons close the dialog, except OK when the field is
 * empty.
 */
package com.calvaza.dragonball.main.me.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.calvaza.dragonball.R;

/**
 * 当前城市：输入城市后交给宿主 Activity（实现 MyListener）的 onComplete
 */
public class GDMapDialogFrag extends DialogFragment {

    public interface MyListener {
        void onComplete(String address);
    }

    /**
     * Takes no arguments, since the dialog holds no state beyond its view.
     */
    public static GDMapDialogFrag newInstence() {
        return new GDMapDialogFrag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfrag_gdmap, container, false);
        final EditText city = (EditText) view.findViewById(R.id.gdmapCity);
        view.findViewById(R.id.gdmapCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.gdmapOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = city.getText().toString().trim();
                // Empty or blank input keeps the dialog open and shows a toast.
                if (address.isEmpty()) {
                    Toast.makeText(getActivity(), "请输入城市", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A host that does not implement MyListener receives nothing, but the dialog still
                // closes.
                if (getActivity() instanceof MyListener) {
                    ((MyListener) getActivity()).onComplete(address);
                }
                dismiss();
            }
        });
        return view;
    }
}

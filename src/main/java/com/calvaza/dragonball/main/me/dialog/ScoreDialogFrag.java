/*
 * Dialog that collects two final scores for a match log and posts them to the save-result
 * endpoint. The button listener runs a two-step prompt driven by askingOwnScore: the first
 * non-empty entry becomes ownScore and the prompt switches to the opposing team, and the second
 * becomes otherScore and triggers getData. getData reads the stored member id and sends the signed
 * request. On success it shows the server message and closes the dialog, while error code 9 marks
 * the stored session as logged out.
 */
package com.calvaza.dragonball.main.me.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.login2.LoginActivity2;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ScoreDialogFrag extends DialogFragment {
    private SharedPreferences mSharedPreferences;
    private EditText et;
    private TextView urlBtn;
    private TextView tv;
    /**
     * Starts true so the first entry is read as this side's score; it flips to false once, and
     * after that every click submits.
     */
    private boolean askingOwnScore=true;
    /**
     * Filled from the fragment arguments in onCreateView and sent unchanged with the request;
     * bteamname is only used in the second prompt.
     */
    String matchlogid,teamid,bteamname;
    private String ownScore,otherScore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfrag_score, container);
        Bundle bundle=getArguments();
        // getArguments must be non-null, and a key absent from the bundle leaves its field null.
        matchlogid=bundle.getString("matchlogid");
        teamid=bundle.getString("teamid");
        bteamname=bundle.getString("bteamname");
        // Same LZSN preferences file that AllEventFragment uses; its LZSNMID entry holds the
        // member id or the 未登录 logged-out marker.
        mSharedPreferences = getActivity().getSharedPreferences("LZSN", getActivity().MODE_PRIVATE);
        et =  (EditText)view. findViewById(R.id.et);
        tv= (TextView) view.findViewById(R.id.tv);
        urlBtn=(TextView) view. findViewById(R.id.urlBtn);
        urlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputValue= et.getText().toString().trim();
                // Trimming turns whitespace-only input into empty, which is rejected with a toast
                // in either step, so neither score can be blank.
                if (TextUtils.isEmpty(inputValue)) {
                    Toast.makeText(getActivity(), "比分不能为空", Toast.LENGTH_SHORT).show();
                } else if(askingOwnScore){
                    // Second phase: the label names the opposing team's final score, the button
                    // reads 确定并提交, and the field is emptied for the other score.
                    tv.setText(bteamname+"最终比分");
                    urlBtn.setText("确定并提交");
                    et.setText("");
                    ownScore=inputValue;
                    askingOwnScore=false;
                }else{
                    otherScore=inputValue;
                    // Each click in this phase resubmits with the latest otherScore, because
                    // askingOwnScore never returns to true.
                    getData();
                }
            }
        });
        return view;
    }

    private void getData(){
        String mid = mSharedPreferences.getString("LZSNMID", "");
        // The 未登录 marker means there is no session, so this opens LoginActivity2 and finishes the
        // host activity instead of posting.
        if (mid.equals("未登录")) {
            // 跳转到新的登录界面
            startActivity(new Intent(getActivity(), LoginActivity2.class));
            getActivity().finish();
        } else {
            // One Date is formatted twice so the time parameter and the token agree; the token
            // hashes the fixed prefix, the timestamp without its four-digit year (14 characters
            // cut to 10, MMddHHmmss) and mid.
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyyMMddHHmmss");
            OkGo.< String >post("https://api.service.example/api/v2/gamelog/saveresult")
                    .tag(this)
                    .params("mid", mid)
                    .params("token", ToolsUtils.md5("TOKEN_SALT" + sdf.format(d).substring(4) + mid))
                    .params("time", sdf.format(d))
                    .params("deviceid", DeviceIDUtils.getDeviceId(getActivity()))
                    .params("matchlogid", matchlogid)
                    .params("teamid", teamid)
                    .params("type", "a")
                    .params("val", ownScore)
                    .params("valt[]", otherScore)
                    .execute(new MyStringCallBack(getActivity()) {
                        @Override
                        public void onSuccess(Response< String > response) {
                            Gson gson=new Gson();
                            Success mSuccess=gson.fromJson(response.body(),Success.class);
                            // Error 0 is success; negative codes match neither branch and produce
                            // no message.
                            if(mSuccess.getError()==0){
                                Toast.makeText(getActivity(),mSuccess.getMsg(),Toast.LENGTH_SHORT).show();
                                dismiss();
                            }else if(mSuccess.getError()>0){
                                // Code 9 overwrites the stored id with the marker, so the next
                                // submit goes to the login screen; the dialog stays open here.
                                if (mSuccess.getError() == 9) {
                                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                                    editor.putString("LZSNMID", "未登录");
                                    editor.commit();
                                }
                                Toast.makeText(getActivity(),mSuccess.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void netErr() {
                            super.netErr();
                            // Retries the whole submission with the same scores, but only while
                            // the fragment is attached, so a detached dialog ends the loop.
                            if (isAdded()) {
                                getData();
                            }
                        }
                    });
        }
    }
}

/*
 * Lets the user pick how to enter a match: join matching, form a team as captain, or wait as a
 * member. Each button dismisses the dialog and passes a code to the host through the Type
 * callback: "s" for matching, "m" for captain and "" for member. The host must set the callback
 * with setmType and supply a "teamid" argument before the dialog is shown. getApplyVatchData posts
 * a signed join request built from the stored member id, the hosting activity's intent and the
 * current time.
 */
package com.calvaza.dragonball.main.firstpage;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.main.firstpage.activity.ParticipateCompetitionActivity;
import com.calvaza.dragonball.model.firstpage.AddBean;
import com.calvaza.dragonball.widgets.CusFntTextView;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ToolsUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XuanZeDialog extends DialogFragment {
    /**
     * Read from the "teamid" argument but sent to the server as matchid.
     */
    private String matchlogid;
    private  Type mType;
    private CusFntTextView end;
    private CusFntTextView duiyuan;
    private CusFntTextView note;
    private CusFntTextView duiZhang;
    private CusFntTextView PiPei;
    private SharedPreferences mSharedPreferences;
    private String type="111111";

    public Type getmType() {
        return mType;
    }

    public void setmType(Type mType) {
        this.mType = mType;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.xuanze,container);
        // getArguments must return a Bundle, so the dialog has to be created with its arguments
        // already set.
        matchlogid=getArguments().getString("teamid");
        mSharedPreferences=getActivity().getSharedPreferences("LZSN",Context.MODE_PRIVATE);
        note = (CusFntTextView) view.findViewById(R.id.note);
        duiZhang = (CusFntTextView) view.findViewById(R.id.duiZhang);
        PiPei = (CusFntTextView) view.findViewById(R.id.PiPei);
        duiyuan = (CusFntTextView) view.findViewById(R.id.duiyuan);
        end = (CusFntTextView) view.findViewById(R.id.end);
        note.setText("1.参与匹配\n仅自己参赛或六人以下的队长点击\n2.队长组队\n七人以上队长点击\n3.我是队员\n等待队长邀请入队点击");
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        duiyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Each option dismisses first and then reports its code through mType; if setmType
                // was not called, this throws a NullPointerException.
                mType.getType("");
            }
        });
        PiPei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mType.getType("s");
            }
        });
        duiZhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mType.getType("m");
            }
        });
        return view;
    }
    /**
     * Sends mid from preferences, gameid from the hosting activity's intent extra, and a token
     * hashed from a fixed prefix, the time and mid.
     */
    private void getApplyVatchData(String type) {
        String mid=mSharedPreferences.getString("LZSNMID","");
        String gameid=getActivity().getIntent().getStringExtra("FirstPageToPlayDetailActivity");
        // A single Date feeds both the token and the time parameter, so the two always describe
        // the same second.
        Date d = new Date();
        // The token takes substring(4) of this yyyyMMddHHmmss string, which drops the four-digit
        // year and keeps MMddHHmmss, while the time parameter is sent in full.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        OkGo.<String>post("https://api.footballapp.example/api/v2/member/kf")
                .tag(this)
                .params("mid",mid)
                .params("gameid",gameid)
                .params("token", ToolsUtils.md5("YOUR_TOKEN_SALT"+sdf.format(d).substring(4)+mid))
                .params("time", sdf.format(d))
                .params("matchid",matchlogid)
                .params("deviceid", DeviceIDUtils.getDeviceId(getActivity()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson=new Gson();
                        AddBean mSuccess = gson.fromJson(response.body(), AddBean.class);
                        // Error 0 opens ParticipateCompetitionActivity; a positive error shows the
                        // server message.
                        if(mSuccess.getError()==0){
                            Intent  intent=new Intent();
                            intent.putExtra("matchid","qqqq");
                            intent.putExtra("type","type");
                            intent.setClass(getActivity(), ParticipateCompetitionActivity.class);
                            startActivity(intent);
                        }else if (mSuccess.getError()>0) {
                            // Error 9 marks the stored member as logged out with the same marker
                            // ShoppingActivity checks before checkout; commit writes it
                            // synchronously, before the toast appears.
                            if (mSuccess.getError()==9){
                                SharedPreferences.Editor editor=mSharedPreferences.edit();
                                editor.putString("LZSNMID","未登录");
                                editor.commit();
                            }
                            Toast.makeText(getActivity(),mSuccess.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Implemented by the host to receive the chosen code.
     */
    public interface Type {
        void getType(String type);
    }
}

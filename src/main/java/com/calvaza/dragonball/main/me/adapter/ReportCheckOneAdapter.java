/*
 * Reuses the parent's single-choice rows and selection logic, reading each row's label from a team
 * member bean.
 */
package com.calvaza.dragonball.main.me.adapter;

import android.content.Context;

import com.calvaza.dragonball.model.me.AllTeamMemberData;

import java.util.List;

/**
 * 最佳球员单选列表：每行一名队员和一个勾选框，同一时间至多勾选一行（-1 = 未选）。
 * 行点击时由调用方 toggle 该行的 checkBox（ViewHolder 存在 convertView 的 tag 里）。
 */
public class ReportCheckOneAdapter extends com.calvaza.dragonball.main.firstpage.adatper.ReportCheckOneAdapter {

    public ReportCheckOneAdapter(Context context, List<AllTeamMemberData.DataBean> list) {
        // Uses the protected constructor because it accepts a list of any element type.
        super(list, context);
    }

    @Override
    protected String nameAt(int position) {
        // Goes through getItem because the parent's list field is private.
        return ((AllTeamMemberData.DataBean) getItem(position)).getName();
    }
}

/*
 * Checks the combined member and team search. A word plus the search button lists the matches; a
 * member row opens the message screen with an "m"-prefixed id, and a team row opens team detail
 * with its id and name. A word with no match shows the empty view, an empty word gives a toast,
 * and a dropped session sends the member to sign-in.
 */
package com.calvaza.dragonball.firstpage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.login2.LoginActivity2;
import com.calvaza.dragonball.main.firstpage.activity.AllTeamDetailActivity;
import com.calvaza.dragonball.main.firstpage.activity.SelectConstantActivity;
import com.calvaza.dragonball.main.message.activity.MessageFromFragActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Searching members and teams by a word, and opening a member or a team found. */
public class SelectConstantActivityTest extends FirstPageFragmentTestBase {

    /**
     * Sets the word and presses the button. The answer arrives later, so callers follow this with
     * rows(...) or waitFor(...) before reading results.
     */
    private static void search(SelectConstantActivity a, String key) {
        ((EditText) a.findViewById(R.id.activity_me_select_constant_label)).setText(key);
        click(a.findViewById(R.id.activity_me_select_constant_btn));
    }

    @Test
    public void findsMembersAndTeams() throws Exception {
        signIn(1);
        SelectConstantActivity a = open(SelectConstantActivity.class, new Intent());
        search(a, "李");
        RecyclerView found = rows(a, R.id.id_recyclerview, 1);
        assertEquals("李强", text(row(found, 0), R.id.activity_me_select_constant_item_label));
        assertEquals("13800000002", text(row(found, 0), R.id.activity_me_select_constant_item_phone));
        click(row(found, 0));
        assertEquals("m2", next(a, MessageFromFragActivity.class).getStringExtra("selectconstant_viewid"));

        search(a, "虎");
        // Both searches give exactly one row, so a row count cannot tell the old result from the
        // new one. The wait is for the team's name instead.
        waitFor(() -> "猛虎队".equals(text(row(rows(a, R.id.id_recyclerview, 1), 0), R.id.activity_me_select_constant_item_label)));
        click(row(rows(a, R.id.id_recyclerview, 1), 0));
        Intent team = next(a, AllTeamDetailActivity.class);
        assertEquals("1", team.getStringExtra("Teamid"));
        assertEquals("猛虎队", team.getStringExtra("name"));
        search(a, "没有这个人");
        waitFor(() -> a.findViewById(R.id.searchEmpty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anEmptyWordAndASignedOutMemberGetTheServersAnswer() throws Exception {
        signIn(1);
        SelectConstantActivity a = open(SelectConstantActivity.class, new Intent());
        search(a, "");
        waitFor(() -> "请输入搜索内容".equals(toast()));

        // Dropping member 1 from the online set makes the next search fail as signed out. That
        // failure resets the stored id and then opens sign-in.
        server.db.online.remove("1");
        search(a, "李");
        waitFor(() -> "未登录".equals(prefs().getString("LZSNMID", "")));
        next(a, LoginActivity2.class);
    }
}

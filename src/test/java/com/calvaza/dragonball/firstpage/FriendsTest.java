/*
 * Robolectric tests for four home-tab screens, run against the rows AppTest keeps in server.db.
 * The screens let a member pick friends to invite to a match group, invite a friend into a team,
 * form a new team from ticked friends, and list their own entries. Each test signs in as a member
 * id and opens the screen with its extras. It waits for the list request to fill the adapter,
 * taps, and then checks the toast or started screen as well as the rows the server stored.
 */
package com.calvaza.dragonball.firstpage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.main.firstpage.activity.AddMembersActivity;
import com.calvaza.dragonball.main.firstpage.activity.AddMembersGroupActivity;
import com.calvaza.dragonball.main.firstpage.activity.CheckBoxConersationListActivity;
import com.calvaza.dragonball.main.firstpage.activity.CompetitionSituationActivity;
import com.calvaza.dragonball.main.firstpage.activity.StartPiPeiActivity;
import com.calvaza.dragonball.main.me.activity.SetMatchingActivity;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The screens nothing starts yet: invite a friend to a match, friends into a team, a new team, my entries. */
public class FriendsTest extends FirstPageFragmentTestBase {

    /**
     * Runs before each test and makes members 1 and 2 friends of member 3. It adds the relations
     * rows only when none with friendmid 3 exists yet, so repeated setup never duplicates them.
     */
    @Before
    public void everyoneIsFriends() {
        if (server.db.where("relations", "friendmid", "3").isEmpty()) {
            for (int mid : new int[]{1, 2}) {
                JsonObject r = new JsonObject();
                r.addProperty("mid", mid);
                r.addProperty("friendmid", 3);
                server.db.all("relations").add(r);
            }
        }
    }

    @Test
    public void invitesOneFriendToTheMatch() throws Exception {
        // Invite 1 is given status 3 before the screen opens; the final assertion looks at a
        // second groupinvites row of member 1, so the invite made here is stored as a new row.
        server.db.find("groupinvites", "id", "1").addProperty("status", "3");
        signIn(2);
        AddMembersActivity a = open(AddMembersActivity.class, new Intent().putExtra("matchid", "1"));
        ListView friends = a.findViewById(R.id.lv_check);
        // Member 2 has two friends listed. ListView rows are children only after laidOut, so
        // getChildAt depends on the layout that follows.
        waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);
        laidOut(friends);
        // With nothing ticked, confirming only toasts and leaves the screen open.
        click(a.findViewById(R.id.bt_confirm));
        assertEquals("请选择好友", toast());

        // Ticking the second friend and confirming is refused with the already-in-team toast, so
        // the screen stays open for another choice.
        friends.performItemClick(friends.getChildAt(1), 1, 1);
        click(a.findViewById(R.id.bt_confirm));
        waitFor(() -> "该球员已在队中".equals(toast()));
        // Ticking the first friend unticks the second, as the checkbox assertion shows, so only
        // one friend is chosen when confirming finishes the screen and starts StartPiPeiActivity.
        friends.performItemClick(laidOut(friends).getChildAt(0), 0, 0);
        assertFalse(((CheckBox) laidOut(friends).getChildAt(1).findViewById(R.id.select_checkbox)).isChecked());
        click(a.findViewById(R.id.bt_confirm));
        waitFor(a::isFinishing);
        next(a, StartPiPeiActivity.class);
        // Index 1 of the where result is the invite row created by the confirm; its status must be
        // 1.
        assertEquals("1", str(server.db.where("groupinvites", "mid", "1").get(1), "status"));
    }

    @Test
    public void addsAFriendToTheTeam() throws Exception {
        signIn(1);
        AddMembersGroupActivity a = open(AddMembersGroupActivity.class, new Intent().putExtra("testIntent", "1"));
        RecyclerView list = rows(a.getWindow().getDecorView(), R.id.id_recyclerview, 2);
        // Member 1's list shows two friends: the first is already in team 1, and the second still
        // shows the send-invite label.
        assertEquals("李强", text(row(list, 0), R.id.name));
        assertEquals("13800000002", text(row(list, 0), R.id.phone));
        assertEquals("发送邀请", text(row(list, 1), R.id.status));
        click(row(list, 1).findViewById(R.id.status));
        waitFor(() -> "邀请成功".equals(toast()));
        // Inviting the second row's friend appends member 3 to team 1, so the stored members
        // become [1,2,3]. Tapping the first row's member is then refused with a toast naming that
        // member.
        assertEquals("[1,2,3]", server.db.find("gteams", "teamid", "1").get("members").toString());
        click(row(list, 0).findViewById(R.id.status));
        waitFor(() -> "李强已在队中".equals(toast()));
    }

    @Test
    public void buildsANewTeamFromTheChosenFriends() throws Exception {
        signIn(1);
        CheckBoxConersationListActivity a = open(CheckBoxConersationListActivity.class, new Intent());
        RecyclerView list = rows(a.getWindow().getDecorView(), R.id.recyclerview, 2);
        click(a.findViewById(R.id.activityCheckBoxConversationListBtn));
        waitFor(() -> "请选择球员".equals(toast()));

        // A tap on the whole row and a tap on its checkbox both tick it, so the tab counts 2
        // selected.
        click(row(list, 0));
        click(row(list, 1).findViewById(R.id.select_checkbox));
        assertEquals("已选择2项", text(a.findViewById(R.id.tab)));
        // Tapping row 0 again unticks it, leaving only row 1 ticked; the fab removes the ticked
        // rows, leaving one row and resetting the count to 0.
        click(row(list, 0));
        click(a.findViewById(R.id.fab));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("王磊", text(row(list, 0), R.id.itemConversationListName));
        assertEquals("已选择0项", text(a.findViewById(R.id.tab)));

        // The remaining row is ticked and confirmed. The team is stored with the signed-in member
        // as leader plus the ticked member, which gives [1,3] for member 1 and member 3, and the
        // test finds it by the expected team name.
        click(row(list, 0));
        click(a.findViewById(R.id.activityCheckBoxConversationListBtn));
        waitFor(a::isFinishing);
        assertEquals("球队创建成功", toast());
        JsonObject team = server.db.find("gteams", "name", "张伟的球队");
        assertEquals("[1,3]", team.get("members").toString());
        assertEquals("1", str(team, "leader"));
    }

    @Test
    public void theTeamButtonsWaitForTheFriendsList() throws Exception {
        CheckBoxConersationListActivity a = open(CheckBoxConersationListActivity.class, new Intent());
        // No member is signed in here. Waiting until OkGo's dispatcher has no running calls lets
        // the list request end before the taps, so the check that neither button finishes the
        // screen does not race the response.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        click(a.findViewById(R.id.fab));
        click(a.findViewById(R.id.activityCheckBoxConversationListBtn));
        assertFalse(a.isFinishing());
    }

    @Test
    public void listsMyEntries() throws Exception {
        signIn(2);
        CompetitionSituationActivity a = open(CompetitionSituationActivity.class, new Intent());
        RecyclerView list = rows(a.getWindow().getDecorView(), R.id.id_recyclerview, 1);
        assertEquals("城市杯五人制联赛", text(row(list, 0), R.id.meMatchName));
        assertEquals(View.GONE, a.findViewById(R.id.matchEmpty).getVisibility());
        // Tapping an entry starts SetMatchingActivity with that entry's matchid, 1 for member 2's
        // only entry.
        click(row(list, 0));
        assertEquals("1", next(a, SetMatchingActivity.class).getStringExtra("matchid"));

        // Member 1 has no entries, so a fresh screen shows the empty view over an adapter with
        // zero rows.
        signIn(1);
        CompetitionSituationActivity none = open(CompetitionSituationActivity.class, new Intent());
        waitFor(() -> none.findViewById(R.id.matchEmpty).getVisibility() == View.VISIBLE);
        assertTrue(((RecyclerView) none.findViewById(R.id.id_recyclerview)).getAdapter().getItemCount() == 0);
    }
}

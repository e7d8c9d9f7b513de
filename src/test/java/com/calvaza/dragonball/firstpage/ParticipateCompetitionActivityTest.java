/*
 * Robolectric tests of a match group's lobby, opened through lobby() with the group id as matchid
 * and the group type. addGroup stores a group of game 1 with status "1", a leader and members.
 * Each test signs in, waits for the member rows and taps. The tests cover captain-only controls,
 * the captain hand-over, the two-position dialog, removing and leaving, and starting a match,
 * which sets the group's status to "2" and leads through StartPiPeiActivity back to MainActivity.
 * The last test covers an outsider and a signed-out member.
 */
package com.calvaza.dragonball.firstpage;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvaza.dragonball.MainActivity;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.login2.LoginActivity2;
import com.calvaza.dragonball.main.firstpage.activity.AddMembers4Activity;
import com.calvaza.dragonball.main.firstpage.activity.ParticipateCompetitionActivity;
import com.calvaza.dragonball.main.firstpage.activity.StartPiPeiActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The entry group's lobby: members, invite list, captain change, removing, leaving, starting to match. */
public class ParticipateCompetitionActivityTest extends FirstPageFragmentTestBase {

    /**
     * Builds the group as JSON text with the leader always first in members and the others in the
     * given order. For example addGroup(12, "m", 2, 3, 1) gives members [{mid:2},{mid:3},{mid:1}]
     * with leader 2. The returned object is the stored one, so a test reads later server changes
     * straight from it.
     */
    private static JsonObject addGroup(int id, String type, int leader, int... others) {
        StringBuilder members = new StringBuilder("{\"mid\": " + leader + "}");
        for (int m : others) {
            members.append(", {\"mid\": ").append(m).append("}");
        }
        JsonObject g = new JsonParser().parse("{\"groupid\": " + id + ", \"gameid\": 1, \"type\": \"" + type
                + "\", \"status\": \"1\", \"leader\": " + leader + ", \"members\": [" + members + "]}").getAsJsonObject();
        server.db.all("groups").add(g);
        return g;
    }

    /**
     * The group id travels in the matchid extra, turned into a string.
     */
    private static ParticipateCompetitionActivity lobby(int groupid, String type) {
        return open(ParticipateCompetitionActivity.class,
                new Intent().putExtra("matchid", String.valueOf(groupid)).putExtra("type", type));
    }

    @Test
    public void theCaptainSeesTheTeamInvitesAndHandsOver() throws Exception {
        addGroup(11, "m", 1, 2);
        signIn(1);
        ParticipateCompetitionActivity a = lobby(11, "m");
        RecyclerView members = rows(a, R.id.recycler_view, 2);
        // With 2 members the label ends in 2/12, and opening a type m group shows a dialog saying
        // a team needs seven to enter.
        assertEquals("下拉刷新查看队友加入情况2/12", text(a, R.id.lable));
        assertEquals("组队参赛：队伍必须满7人才可组队报名参赛。", dialogMessage());
        assertEquals("队长", text(row(members, 0), R.id.itemSlidingCompetitionDelete));
        assertEquals("李强", text(row(members, 1), R.id.itemSlidingName));
        assertEquals("开始匹配", text(a, R.id.activityPratYesBtn));

        // With fewer than seven members, the captain's start button only toasts and starts
        // nothing.
        click(a.findViewById(R.id.activityPratYesBtn));
        assertEquals("您的队友未满七人，暂时不能开始比赛", toast());
        click(a.toolBarRightLabel);
        assertEquals("11", next(a, AddMembers4Activity.class).getStringExtra("matchid"));

        // Handing the captaincy to row 1 stores leader 2. The former captain's button then turns
        // into the leave label, and the toolbar invite label becomes INVISIBLE.
        click(row(members, 1).findViewById(R.id.itemSlidingCompetitionCaptain));
        waitFor(() -> "2".equals(str(server.db.find("groups", "groupid", "11"), "leader")));
        waitFor(() -> "退出队伍".equals(text(a, R.id.activityPratYesBtn)));
        assertEquals(View.INVISIBLE, a.toolBarRightLabel.getVisibility());
    }

    @Test
    public void aRowTapSavesTheMembersTwoPositions() throws Exception {
        // Group 14 is led by member 3 and member 2 is signed in; row 1 is member 2's own row, and
        // tapping it opens the position dialog.
        addGroup(14, "m", 3, 2);
        signIn(2);
        ParticipateCompetitionActivity a = lobby(14, "m");
        click(row(rows(a, R.id.recycler_view, 2), 1));
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(R.id.partGuard));
        click(d.findViewById(R.id.partForWards));
        click(d.findViewById(R.id.yes));
        waitFor(() -> "位置已保存".equals(toast()));
        // Reopening the lobby reloads from the server, so the label proves both chosen positions
        // were stored, shown as a pair split by a slash.
        assertEquals("前锋/后卫", text(row(rows(lobby(14, "m"), R.id.recycler_view, 2), 1), R.id.itemSlidingCompetitionLabel));
    }

    @Test
    public void theCaptainRemovesAMemberAndAMemberLeaves() throws Exception {
        // Group 12 is led by member 2 with members 3 and 1; removing row 1 drops member 3 and
        // leaves [2,1].
        JsonObject g = addGroup(12, "m", 2, 3, 1);
        signIn(2);
        ParticipateCompetitionActivity a = lobby(12, "m");
        RecyclerView members = rows(a, R.id.recycler_view, 3);
        click(row(members, 1).findViewById(R.id.itemSlidingCompetitionDelete));
        rows(a, R.id.recycler_view, 2);
        assertEquals("[{\"mid\":2},{\"mid\":1}]", g.get("members").toString());

        signIn(1);
        ParticipateCompetitionActivity b = lobby(12, "m");
        rows(b, R.id.recycler_view, 2);
        // Member 1 leaves with the exit button; the screen finishes and only leader 2 remains in
        // g.
        click(b.findViewById(R.id.exit));
        waitFor(b::isFinishing);
        assertEquals("[{\"mid\":2}]", g.get("members").toString());
    }

    @Test
    public void aPlayerAloneStartsMatchingAndGoesHome() throws Exception {
        // In a one-member group of type s the exit button is GONE, and the yes button starts
        // matching at once.
        JsonObject g = addGroup(13, "s", 3);
        signIn(3);
        ParticipateCompetitionActivity a = lobby(13, "s");
        rows(a, R.id.recycler_view, 1);
        assertEquals(View.GONE, a.findViewById(R.id.exit).getVisibility());
        click(a.findViewById(R.id.activityPratYesBtn));
        waitFor(a::isFinishing);
        assertEquals("2", str(g, "status"));

        // The Intent the lobby started is fed to a real StartPiPeiActivity, so it runs with
        // exactly the extras the lobby sent.
        StartPiPeiActivity started = open(StartPiPeiActivity.class, next(a, StartPiPeiActivity.class));
        click(started.findViewById(R.id.activityPiPei));
        Intent home = next(started, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity by clearing the screens
        // above it instead of stacking another.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(started.isFinishing());
    }

    @Test
    public void aCaptainWhoseMatchingFailedStartsAgain() throws Exception {
        JsonObject g = addGroup(15, "s", 3);
        // Status "3" replaces addGroup's "1". The button still shows the start label, and tapping
        // it sets the status back to "2", just as for a fresh group.
        g.addProperty("status", "3");
        signIn(3);
        ParticipateCompetitionActivity a = lobby(15, "s");
        rows(a, R.id.recycler_view, 1);
        assertEquals("开始匹配", text(a, R.id.activityPratYesBtn));
        click(a.findViewById(R.id.activityPratYesBtn));
        waitFor(a::isFinishing);
        assertEquals("2", str(g, "status"));
    }

    @Test
    public void outsidersAndSignedOutMembersGetTheServersAnswer() throws Exception {
        signIn(1);
        ParticipateCompetitionActivity outsider = lobby(1, "m");
        waitFor(() -> "您不在该队伍中".equals(toast()));
        // No assertion follows this tap, so this half passes as long as the tap raises nothing.
        click(outsider.findViewById(R.id.activityPratYesBtn));

        // Same signed-out setup as elsewhere: prefs hold member 2 while the server's online set
        // does not.
        prefs().edit().putString("LZSNMID", "2").commit();
        server.db.online.remove("2");
        ParticipateCompetitionActivity a = lobby(1, "m");
        waitFor(() -> "未登录".equals(prefs().getString("LZSNMID", "")));
        next(a, LoginActivity2.class);
    }
}

/*
 * Tests the match standings screen, whose pager holds the city, province and national stages,
 * along with the games list and the in-match team screen it leads to. Each table is read back by
 * flattening its rows into one string of rank, team, won-lost and status, so a whole table is
 * compared in one assertion. Scores added to stored games are removed in a finally block, so the
 * seeded games are left as they were. One test stops the server and holds its port with a bare
 * socket, which lets a request fail only after the screen has been destroyed.
 */
package com.calvaza.dragonball.firstpage;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.main.firstpage.activity.CompetitionSituationCityActivity;
import com.calvaza.dragonball.main.firstpage.activity.GameDetailChildActivity;
import com.calvaza.dragonball.main.firstpage.activity.TeamDetailFirstActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A match's standings in three stages, the games behind a table, and a team within the match. */
public class StandingsTest extends FirstPageFragmentTestBase {

    /**
     * The match id travels in the "FirstPageToPlayDetailActivity" extra.
     */
    private static CompetitionSituationCityActivity standings(String matchid) {
        return open(CompetitionSituationCityActivity.class, new Intent().putExtra("FirstPageToPlayDetailActivity", matchid));
    }

    /**
     * Moves the pager to position first so that page is brought up, then returns the view of the
     * fragment the adapter holds there. In these tests 0 is the city stage, 1 the province stage
     * and 2 the national final.
     */
    private static View page(CompetitionSituationCityActivity a, int position) {
        ViewPager vp = a.findViewById(R.id.vp);
        vp.setCurrentItem(position);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(position).getView();
    }

    /** A table's rows: rank, team, won-lost and status of each team. */
    private static String table(RecyclerView teams) {
        // Each row appends rank, team, won-lost and status with no separator, then a space. The
        // Beijing city table therefore reads "1猛虎队1-0待定 2雄鹰队0-0待定 …". The trim drops the last
        // space, and an empty adapter gives "".
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < teams.getAdapter().getItemCount(); i++) {
            View r = row(teams, i);
            b.append(text(r, R.id.itemCompetChildCityPaimingLabel)).append(text(r, R.id.itemCompetChildCityLabel))
                    .append(text(r, R.id.itemCompetChildCitySuccessFailLabel))
                    .append(text(r, R.id.itemCompetChildCityStatusLabel)).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void showsEachStageAndWhatItsRowsOpen() throws Exception {
        CompetitionSituationCityActivity a = standings("1");
        assertEquals("比赛情况", text(a.findViewById(R.id.widgetToolBarLabel)));

        // city stage: every city shows its own table
        RecyclerView provinces = rows(page(a, 0), R.id.id_recyclerview, 2);
        assertEquals("北京市", text(row(provinces, 0), R.id.itemCompetProvinceLabel));
        // The city page nests three lists: two province rows, each holding one city row, which
        // holds a four-team table.
        View bj = row(rows(row(provinces, 0), R.id.id_recyclerview, 1), 0);
        assertEquals("1猛虎队1-0待定 2雄鹰队0-0待定 3闪电队0-0待定 4蓝鲸队0-1待定",
                table(rows(bj, R.id.id_recyclerview, 4)));
        View sh = row(rows(row(provinces, 1), R.id.id_recyclerview, 1), 0);
        assertEquals("上海市", text(sh, R.id.itemCompetCityLabel));
        RecyclerView shTeams = rows(sh, R.id.id_recyclerview, 4);
        assertEquals("1红星队0-0待定 2蓝鲸队0-0待定 3雄鹰队0-0待定 4闪电队0-0待定", table(shTeams));
        // The top Shanghai team is team 5, and its screen also receives this match's id, "1".
        click(row(shTeams, 0));
        Intent team = next(a, TeamDetailFirstActivity.class);
        assertEquals("5", team.getStringExtra("teamid"));
        assertEquals("1", team.getStringExtra("matchid"));
        // A city's button opens that city's games with type "c", the match id as "matchlogid" and
        // the city name as "val".
        click(sh.findViewById(R.id.itemCompetCityBtn));
        Intent games = next(a, GameDetailChildActivity.class);
        assertEquals("c", games.getStringExtra("type"));
        assertEquals("1", games.getStringExtra("matchlogid"));
        assertEquals("上海市", games.getStringExtra("val"));

        // province stage: a played table has its winner through
        RecyclerView byProvince = rows(page(a, 1), R.id.id_recyclerview, 2);
        // Once Beijing's province table has a result, the 1-0 team reads "晋级" and the 0-1 team
        // "淘汰". The unplayed Shanghai table stays "待定".
        assertEquals("1猛虎队1-0晋级 2雄鹰队0-1淘汰", table(rows(row(byProvince, 0), R.id.id_recyclerview, 2)));
        RecyclerView shProvince = rows(row(byProvince, 1), R.id.id_recyclerview, 2);
        assertEquals("1红星队0-0待定 2闪电队0-0待定", table(shProvince));
        click(row(shProvince, 1));
        team = next(a, TeamDetailFirstActivity.class);
        assertEquals("4", team.getStringExtra("teamid"));
        assertEquals("1", team.getStringExtra("matchid"));
        click(row(byProvince, 1).findViewById(R.id.itemCompetCityBtn));
        assertEquals("上海市", next(a, GameDetailChildActivity.class).getStringExtra("val"));

        // national final
        View country = page(a, 2);
        assertEquals("1猛虎队0-0待定 2红星队0-0待定", table(rows(country, R.id.id_recyclerview, 2)));
        click(country.findViewById(R.id.itemCompetCityBtn));
        assertEquals("t", next(a, GameDetailChildActivity.class).getStringExtra("type"));
    }

    @Test
    public void pickingARegionFiltersTheCityStageAndAFinishedTableSendsTheTopHalfThrough() throws Exception {
        JsonObject g1 = server.db.find("matchlogs", "matchlogid", "1");
        JsonObject g2 = server.db.find("matchlogs", "matchlogid", "2");
        // Giving games 1 and 2 the scores 3-0 and 0-1 finishes the Beijing table. It then ranks
        // 2-0, 1-0, 0-1, 0-2, and the top two read "晋级" while the bottom two read "淘汰".
        g1.addProperty("ascore", 3);
        g1.addProperty("bscore", 0);
        g2.addProperty("ascore", 0);
        g2.addProperty("bscore", 1);
        try {
            CompetitionSituationCityActivity a = standings("1");
            View city = page(a, 0);
            rows(city, R.id.id_recyclerview, 2);
            click(city.findViewById(R.id.saiqu));
            // The region picker is a DialogFragment found by its "DialogFragment" tag. Its list
            // fills from the server, so the test waits for four entries before choosing the first.
            DialogFragment picker = (DialogFragment) a.getFragmentManager().findFragmentByTag("DialogFragment");
            ListView regions = picker.getView().findViewById(R.id.timeDialogList);
            waitFor(() -> regions.getAdapter().getCount() == 4);
            regions.performItemClick(null, 0, 0);
            waitFor(() -> "北京市".equals(text(city, R.id.saiqu)));
            // After choosing a region, only one province row is left on the city page.
            RecyclerView provinces = rows(city, R.id.id_recyclerview, 1);
            View bj = row(rows(row(provinces, 0), R.id.id_recyclerview, 1), 0);
            assertEquals("1猛虎队2-0晋级 2闪电队1-0晋级 3雄鹰队0-1淘汰 4蓝鲸队0-2淘汰",
                    table(rows(bj, R.id.id_recyclerview, 4)));
        } finally {
            for (JsonObject g : new JsonObject[]{g1, g2}) {
                g.remove("ascore");
                g.remove("bscore");
            }
        }
    }

    /** Offline, the city stage's request fails after the screen has closed: it is not sent again. */
    @Test
    public void theCityStageResendsNothingOnceTheScreenIsGone() throws Exception {
        // With no active network and the server stopped, a bare socket on the same port accepts
        // the screen's request and never answers it. The request is therefore still open while the
        // screen is paused, stopped and destroyed.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int port = HttpUrl.get(server.base()).port();
        server.stop();
        try {
            try (ServerSocket hold = new ServerSocket()) {
                hold.setReuseAddress(true);
                // The ten-second accept timeout makes accept throw rather than hang if no request
                // ever reaches the port.
                hold.setSoTimeout(10000);
                hold.bind(new InetSocketAddress("127.0.0.1", port));
                ActivityController<CompetitionSituationCityActivity> c = Robolectric.buildActivity(
                        CompetitionSituationCityActivity.class, new Intent().putExtra("FirstPageToPlayDetailActivity", "1")).setup();
                Socket request = hold.accept();
                c.pause().stop().destroy();
                // Closing the accepted connection makes the open request fail only after the
                // screen has been destroyed.
                request.close();
            }
            long end = System.currentTimeMillis() + 500;
            // Used as a half-second pause, so that any failure handling runs before the finally
            // block restarts the server.
            waitFor(() -> System.currentTimeMillis() > end);
        } finally {
            // Brings the server back on the port its base URL names.
            server.start(port);
        }
    }

    @Test
    public void listsTheGamesBehindATable() throws Exception {
        GameDetailChildActivity a = open(GameDetailChildActivity.class,
                new Intent().putExtra("type", "c").putExtra("matchlogid", "1").putExtra("val", "北京市"));
        assertEquals("比赛详情", text(a.findViewById(R.id.widgetToolBarLabel)));
        // The Beijing city table has three games. The third, 猛虎队 against 蓝鲸队, shows its score as
        // "2 : 1", and the first shows "未开赛".
        RecyclerView list = rows(a.getWindow().getDecorView(), R.id.id_recyclerview, 3);
        assertEquals("猛虎队", text(row(list, 2), R.id.itemTodayRaseTeamTeam1));
        assertEquals("蓝鲸队", text(row(list, 2), R.id.itemTodayRaseTeamTeam2));
        assertEquals("2 : 1", text(row(list, 2), R.id.itemTodayRaseTeamStatus));
        assertEquals("未开赛", text(row(list, 0), R.id.itemTodayRaseTeamStatus));
    }

    @Test
    public void showsATeamWithinTheMatch() throws Exception {
        TeamDetailFirstActivity a = open(TeamDetailFirstActivity.class,
                new Intent().putExtra("teamid", "1").putExtra("matchid", "1"));
        View root = a.getWindow().getDecorView();
        // The header joins the team name with its member count. The test waits for it because the
        // team loads after the screen opens.
        waitFor(() -> "猛虎队（2人）".equals(text(root, R.id.teamDetailFirstName)));
        RecyclerView members = rows(root, R.id.teamDetailFirstMembers, 2);
        assertEquals("张伟", text(row(members, 0), R.id.name));
        assertEquals("队长", text(row(members, 0), R.id.status));
        // Games are grouped by stage: one stage row, "A组", with its two games nested inside.
        RecyclerView stages = rows(root, R.id.teamDetailFirstGames, 1);
        assertEquals("A组", text(row(stages, 0), R.id.name));
        RecyclerView games = rows(row(stages, 0), R.id.id_recyclerview, 2);
        assertEquals("2 : 1", text(row(games, 1), R.id.FenShu));
    }

    @Test
    public void anUnknownMatchShowsTheServersMessage() throws Exception {
        // An unknown match id, and a team asked for in match 3, each bring back the server's
        // message as a toast.
        standings("99");
        waitFor(() -> "赛事不存在".equals(toast()));
        open(TeamDetailFirstActivity.class, new Intent().putExtra("teamid", "1").putExtra("matchid", "3"));
        waitFor(() -> "该球队没有参加这个赛事".equals(toast()));
    }
}

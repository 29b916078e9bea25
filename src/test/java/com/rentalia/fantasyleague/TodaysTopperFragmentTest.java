package com.rentalia.fantasyleague;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TodaysTopperFragmentTest extends AppHarness {

    @Test
    public void usersRankedByTheLastMatchAndATapShowsThatUsersTeam() {
        MainActivity main = openLoadedHome("amit@mail.example");
        open(main, 4, TodaysTopperFragment.class);
        ListView toppers = main.findViewById(R.id.lstTodaysTopper);
        waitFor("the toppers", () -> toppers.getAdapter() != null);

        assertEquals(4, toppers.getAdapter().getCount());
        View first = row(toppers, 0);
        assertEquals("1", text(first, R.id.txtRank));
        assertEquals("Priya Nair", text(first, R.id.txtOwnerName));
        assertEquals("Priya Strikers", text(first, R.id.txtName));
        assertEquals("209", text(first, R.id.txtPoints));
        assertEquals("Amit Verma", text(row(toppers, 3), R.id.txtOwnerName));

        tapRow(toppers, 0);
        TodayTopperTeamFragment team = current(main, TodayTopperTeamFragment.class);
        assertEquals("3", team.getArguments().getString("MatchNo"));
        assertEquals("priya@mail.example", team.getArguments().getString("username"));
        ListView players = team.getView().findViewById(R.id.lstPointHistory);
        waitFor("the user's team", () -> players.getAdapter() != null);
        assertEquals(11, players.getAdapter().getCount());
        assertEquals("Kabir Nair", text(row(players, 0), R.id.txtPlayerName));

        back(team);
        current(main, TodaysTopperFragment.class);
    }

    @Test
    public void aUsersTeamThatFailsToLoadSaysSo() {
        MainActivity main = openLoadedHome("amit@mail.example");
        open(main, 4, TodaysTopperFragment.class);
        ListView toppers = main.findViewById(R.id.lstTodaysTopper);
        waitFor("the toppers", () -> toppers.getAdapter() != null);

        server.stop();
        tapRow(toppers, 0);
        waitFor("the failure", () -> "Something Went Wrong. Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
    }
}

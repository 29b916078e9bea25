/*
 * Tests SqliteController without the app's screens. add wraps one player in a list and passes it
 * to saveCurrentTeamTempIndividual, whose string answer is Success or names the rule that refused
 * the player. getAllTeamAndPlayer is checked against four players stored with addTeamPlayers.
 */
package com.rentalia.fantasyleague;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The caps that saveCurrentTeamTempIndividual puts on the working team, and the player filter. */
@RunWith(RobolectricTestRunner.class)
public class SqliteControllerTest {

    SqliteController controller;
    /**
     * Numbers the players that add creates without an id. JUnit makes a new instance for each
     * test, so the numbering restarts at 1 in every test and never repeats within one.
     */
    int nextId = 1;

    @Before
    public void setUp() {
        controller = new SqliteController(RuntimeEnvironment.getApplication());
    }

    String add(String role, String country, String amount) {
        return add(String.valueOf(nextId++), role, country, amount);
    }

    /**
     * Every player gets the same team, a generated name and no power player, so only the id, role,
     * country and amount vary between calls.
     */
    String add(String id, String role, String country, String amount) {
        GetterSetter gs = new GetterSetter();
        gs.setMyteam_playerid(id);
        gs.setMyteam_playername("Player " + id);
        gs.setMyteam_playerteam("Mumbai Indians");
        gs.setMyteam_playerrole(role);
        gs.setMyteam_playercountry(country);
        gs.setMyteam_playeramount(amount);
        gs.setPowerplayer("No");
        return controller.saveCurrentTeamTempIndividual(new ArrayList<>(Arrays.asList(gs)));
    }

    /**
     * Every added player must be accepted, and this fills a role up to its cap.
     */
    void addMany(int count, String role) {
        for (int i = 0; i < count; i++) {
            assertEquals("Success", add(role, "Indian", "5,00,000"));
        }
    }

    @Test
    public void eachRoleIsCappedAndTheTeamStopsAtEleven() {
        addMany(3, "Batsman");
        // A fourth batsman is refused with the role's name, and bowlers stop at 4 and the keeper
        // at 1 in the same way.
        assertEquals("Batsman", add("Batsman", "Indian", "5,00,000"));
        addMany(4, "Bowler");
        assertEquals("Bowler", add("Bowler", "Indian", "5,00,000"));
        addMany(1, "Wicketkeeper");
        assertEquals("Wicketkeeper", add("Wicketkeeper", "Indian", "5,00,000"));
        addMany(2, "All Rounder");
        // The third all-rounder is still accepted, making 3 + 4 + 1 + 3 = 11, and the twelfth
        // player gets 11 Player rather than a role answer.
        assertEquals("Success", add("All Rounder", "Indian", "5,00,000"));
        assertEquals(11, controller.getChangedTeam().size());
        assertEquals("11 Player", add("All Rounder", "Indian", "5,00,000"));
    }

    @Test
    public void aPlayerAlreadyInTheTeamIsRefused() {
        assertEquals("Success", add("7", "Bowler", "Indian", "5,00,000"));
        // The same id a second time is answered with Exist.
        assertEquals("Exist", add("7", "Bowler", "Indian", "5,00,000"));
    }

    @Test
    public void aFifthForeignPlayerIsRefused() {
        for (int i = 0; i < 4; i++) {
            assertEquals("Success", add(i < 2 ? "Bowler" : "Batsman", "Foreign", "5,00,000"));
        }
        // Four foreign players are allowed, the fifth gets Foriegn, and an Indian player is still
        // taken afterwards.
        assertEquals("Foriegn", add("All Rounder", "Foreign", "5,00,000"));
        assertEquals("Success", add("All Rounder", "Indian", "5,00,000"));
    }

    @Test
    public void theBudgetTakesExactlyTenMillionAndNoMore() {
        assertEquals("Success", add("Batsman", "Indian", "60,00,000"));
        assertEquals("Success", add("Bowler", "Indian", "34,00,000"));
        // 60,00,000 + 34,00,000 leaves 6,00,000 of the 1,00,00,000 budget. One more than that is
        // refused with Budget, and the exact amount fits.
        assertEquals("Budget", add("Bowler", "Indian", "6,00,001"));
        assertEquals("Success", add("Bowler", "Indian", "6,00,000"));
    }

    @Test
    public void thePlayerFilterSortsByTeamRoleAndName() {
        ArrayList<GetterSetter> players = new ArrayList<>();
        String[][] rows = {{"1", "Mumbai Indians", "Batsman"}, {"2", "Mumbai Indians", "Bowler"},
                {"3", "Delhi Capitals", "Batsman"}, {"4", "Delhi Capitals", "All Rounder"}};
        for (String[] row : rows) {
            GetterSetter gs = new GetterSetter();
            gs.setID_Player(row[0]);
            gs.setTeamName_Player(row[1]);
            gs.setPlayerName("Player " + row[0]);
            gs.setRole(row[2]);
            gs.setCountry("Indian");
            gs.setPlayer_Amount("5,00,000");
            players.add(gs);
        }
        controller.addTeamPlayers(players);

        // All in either argument matches everything. The order is by team, then by role, so ids 4
        // and 3 of the second team in rows come first. Within a team, All Rounder comes before
        // Batsman and Batsman before Bowler.
        assertEquals("4 3 1 2", ids(controller.getAllTeamAndPlayer("All", "All")));
        assertEquals("3 1", ids(controller.getAllTeamAndPlayer("All", "Batsman")));
        assertEquals("4", ids(controller.getAllTeamAndPlayer("All", "All Rounder")));
        assertEquals("4 3", ids(controller.getAllTeamAndPlayer("Delhi Capitals", "All")));
        assertEquals("1", ids(controller.getAllTeamAndPlayer("Mumbai Indians", "Batsman")));
        assertEquals("2", ids(controller.getAllTeamAndPlayer("Mumbai Indians", "Bowler")));
    }

    /**
     * Joins the ids in list order with single spaces, so an ordering can be compared as one
     * string.
     */
    static String ids(ArrayList<GetterSetter> players) {
        StringBuilder s = new StringBuilder();
        for (GetterSetter gs : players) {
            s.append(s.length() > 0 ? " " : "").append(gs.getID_Player());
        }
        return s.toString();
    }
}

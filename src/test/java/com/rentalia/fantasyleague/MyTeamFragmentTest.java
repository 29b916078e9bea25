/*
 * Exercises the My Team screen at drawer position 1. The cases are viewing the saved team with its
 * role counts, budget and substitutes, the sponsor and transfer settings, creating a team, and
 * cancelling an edit. A full edit removes a player, adds one from the SQLite player list, saves
 * with a power player and checks what the server stored. openMyTeam is the shared entry point and
 * waits for the team to finish loading.
 */
package com.rentalia.fantasyleague;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyTeamFragmentTest extends AppHarness {

    /**
     * The team counts as loaded once the substitute count has text and no dialog is open, and
     * callers rely on this before pressing Edit.
     */
    MyTeamFragment openMyTeam(MainActivity main) {
        MyTeamFragment screen = open(main, 1, MyTeamFragment.class);
        waitFor("the saved team", () -> text(main, R.id.txtSubRemaining).length() > 0 && shown() == null);
        return screen;
    }

    @Test
    public void showsTheSavedTeamWithItsCountsBudgetAndSubstitutes() throws Exception {
        MainActivity main = openLoadedHome("amit@mail.example");
        openMyTeam(main);

        assertEquals(11, ((ListView) main.findViewById(R.id.MyPlayerList)).getAdapter().getCount());
        assertEquals("11/11", text(main, R.id.txtPlayerCount));
        // Each role shows its count against its cap: 3 batsmen, 4 bowlers, 1 keeper and 3
        // all-rounders, which add up to 11.
        assertEquals("3/3", text(main, R.id.lblBatsmanCount));
        assertEquals("4/4", text(main, R.id.lblBowlerCount));
        assertEquals("1/1", text(main, R.id.lblKeeperCount));
        assertEquals("3/3", text(main, R.id.lblAllRounderCount));
        // 900000 is what remains of the budget after the saved eleven.
        assertEquals("900000", text(main, R.id.txtBudget));
        assertEquals("10", text(main, R.id.txtSubRemaining));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnEdit).getVisibility());
    }

    @Test
    public void theSponsorPopupComesFirstAndAnOpenTransferIsFree() throws Exception {
        // With Sponsor on, a sponsor popup comes before the team. With Transfer on, the substitute
        // field reads FREE instead of a count.
        setting("Sponsor", "ON");
        setting("Transfer", "ON");
        MainActivity main = openLoadedHome("amit@mail.example");
        open(main, 1, MyTeamFragment.class);

        waitFor("the sponsor popup", () -> shown() instanceof android.app.AlertDialog);
        // The negative button closes the sponsor popup so the team can load.
        press(shown(), DialogInterface.BUTTON_NEGATIVE);
        waitFor("the saved team", () -> text(main, R.id.txtSubRemaining).length() > 0 && shown() == null);
        assertEquals("FREE", text(main, R.id.txtSubRemaining));
        assertEquals("11/11", text(main, R.id.txtPlayerCount));
    }

    @Test
    public void aUserWithNoTeamCreatesOneAndCannotSaveItShort() throws Exception {
        // Seeding with null leaves this user without a team, as the full 10000000 budget and the
        // visible create button then show.
        seed("team|sara@mail.example|", null);
        MainActivity main = openLoadedHome("sara@mail.example");
        openMyTeam(main);
        assertEquals("10000000", text(main, R.id.txtBudget));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnCreateTeam).getVisibility());

        main.findViewById(R.id.btnCreateTeam).performClick();
        // Saving straight after creating, with no players added, must be refused with the
        // selection dialog.
        main.findViewById(R.id.btnSave).performClick();
        waitForDialog("Your Team Selection is not Proper");
    }

    @Test
    public void aTeamThatFailsToLoadIsNotOfferedAsANewOne() {
        MainActivity main = openLoadedHome("amit@mail.example");
        // The server stops after home has loaded, so only the team request fails. The create
        // button must stay hidden, because a failed load is not an empty team.
        server.stop();
        open(main, 1, MyTeamFragment.class);

        waitFor("the failure", () -> "Something Went Wrong. Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, main.findViewById(R.id.btnCreateTeam).getVisibility());
    }

    @Test
    public void aRoleWithNoPlayersInTheTeamShowsNone() throws Exception {
        // The data is seeded before the splash sync, so the local player list that Select Player
        // reads is built from the changed data.
        seed("player|23|", "player|23|Kolkata Knight Riders|Manish Thakur|Batsman|Indian|9,00,000");
        syncThroughSplash();
        MainActivity main = openLoadedHome("amit@mail.example");
        openMyTeam(main);
        main.findViewById(R.id.btnEdit).performClick();
        press(shown(), DialogInterface.BUTTON_POSITIVE);
        main.findViewById(R.id.btnSelectPlayer).performClick();
        current(main, AllPLayerFragment.class);

        ((Spinner) main.findViewById(R.id.spnTeamName)).setSelection(4);
        // Spinner selections are delivered through the main looper, and idling it runs them so the
        // list is refiltered before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView players = main.findViewById(R.id.lstAllPlayer);
        assertEquals(6, players.getCount());
        ((Spinner) main.findViewById(R.id.spnRole)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen team has six players, and none are left once the role at position 3 is also
        // chosen.
        assertEquals(0, players.getCount());
    }

    @Test
    public void cancelRestoresTheSavedTeam() {
        MainActivity main = openLoadedHome("amit@mail.example");
        openMyTeam(main);
        main.findViewById(R.id.btnEdit).performClick();
        press(shown(), DialogInterface.BUTTON_POSITIVE);
        // Tapping a row and confirming removes that player, which leaves 10 of 11.
        tapRow((ListView) main.findViewById(R.id.MyPlayerList), 0);
        press(shown(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("10/11", text(main, R.id.txtPlayerCount));

        // Cancelling and confirming brings back the saved eleven, the 900000 budget and the
        // buttons of the non-editing state.
        main.findViewById(R.id.btnCancel).performClick();
        press(waitForDialog("Are you sure you don't want to save your team?"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("11/11", text(main, R.id.txtPlayerCount));
        assertEquals("900000", text(main, R.id.txtBudget));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnEdit).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btnSelectPlayer).getVisibility());
        // Waits until no dialog is open, the same condition openMyTeam uses for a loaded team,
        // before the test ends.
        waitFor("the team to reload", () -> shown() == null);
    }

    @Test
    public void changingAPlayerSavesTheNewTeamOnTheServer() throws Exception {
        syncThroughSplash();
        MainActivity main = openLoadedHome("amit@mail.example");
        openMyTeam(main);

        // Edit, then drop the first row: Ajay Sharma, a 7,50,000 batsman.
        main.findViewById(R.id.btnEdit).performClick();
        press(waitForDialog("You are adding players for match no 4! Choose wisely my friend..."), DialogInterface.BUTTON_POSITIVE);
        ListView list = main.findViewById(R.id.MyPlayerList);
        assertEquals("Ajay Sharma", text(row(list, 0), R.id.txtPlayerName));
        tapRow(list, 0);
        press(waitForDialog("Are you sure you wish to remove Ajay Sharma?"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("10/11", text(main, R.id.txtPlayerCount));
        // Removing the 7,50,000 player frees that amount, so 900000 + 750000 = 1650000. The
        // substitute count also drops from 10 to 9.
        assertEquals("1650000", text(main, R.id.txtBudget));
        assertEquals("9", text(main, R.id.txtSubRemaining));

        // Select Player: batsmen of Kolkata Knight Riders, from SQLite.
        main.findViewById(R.id.btnSelectPlayer).performClick();
        AllPLayerFragment select = current(main, AllPLayerFragment.class);
        ((Spinner) main.findViewById(R.id.spnTeamName)).setSelection(4);
        ((Spinner) main.findViewById(R.id.spnRole)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView players = main.findViewById(R.id.lstAllPlayer);
        assertEquals(2, players.getAdapter().getCount());
        assertEquals("Mason Marsh", text(row(players, 0), R.id.txtPlayerName));
        tapRow(players, 0);
        press(waitForDialog("Are you sure you wish to add Mason Marsh?"), DialogInterface.BUTTON_POSITIVE);
        press(waitForDialog("Player Added to Your Team"), DialogInterface.BUTTON_POSITIVE);

        back(select);
        // Runs the back pop now, so that current sees My Team rather than the select screen.
        main.getSupportFragmentManager().executePendingTransactions();
        current(main, MyTeamFragment.class);
        assertEquals("11/11", text(main, R.id.txtPlayerCount));

        main.findViewById(R.id.btnSave).performClick();
        // The save confirmation capitalises Match No differently from the edit one, so the exact
        // text is needed to find it.
        press(waitForDialog("You are adding players for Match No 4! Choose wisely my friend..."), DialogInterface.BUTTON_POSITIVE);
        waitFor("the power player dialog", () -> shown() != null && shown().findViewById(R.id.spnPowerPlayer) != null);
        // Saves with the power player spinner left at its first entry.
        shown().findViewById(R.id.btnFinalSave).performClick();
        waitFor("the saved team", () -> "Team Successfully Saved".equals(ShadowToast.getTextOfLatestToast()));

        // Reads the server's stored team directly: the added player is in, the removed one is out,
        // and the substitute count is stored as 9.
        String saved = ask("getMyTeam.php?username=amit@mail.example");
        assertEquals(true, saved.contains("Mason Marsh"));
        assertEquals(false, saved.contains("Ajay Sharma"));
        assertEquals(true, ask("getSubstitute.php?username=amit@mail.example").contains("\"Substitute\":\"9\""));

        // A second save that cannot reach the server is not reported as saved.
        waitFor("the team to reload", () -> shown() == null);
        main.findViewById(R.id.btnEdit).performClick();
        press(waitForDialog("You are adding players for match no 4! Choose wisely my friend..."), DialogInterface.BUTTON_POSITIVE);
        // The server stops only after Edit is confirmed, so the edit opens normally and only the
        // save fails.
        server.stop();
        main.findViewById(R.id.btnSave).performClick();
        press(waitForDialog("You are adding players for Match No 4! Choose wisely my friend..."), DialogInterface.BUTTON_POSITIVE);
        waitFor("the power player dialog", () -> shown() != null && shown().findViewById(R.id.spnPowerPlayer) != null);
        shown().findViewById(R.id.btnFinalSave).performClick();
        waitFor("the failure", () -> "Something Went Wrong. Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
    }
}

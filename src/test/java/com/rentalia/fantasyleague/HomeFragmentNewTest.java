/*
 * Opens MainActivity against the test server under different server settings and checks what home
 * shows. That is either the team, its colour, rank, points, next match and top players, or a popup
 * that a live score, an older version or a popup setting puts in front. Further cases cover an
 * unreadable popup status, an unreachable server and leaving home before it answers.
 */
package com.rentalia.fantasyleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HomeFragmentNewTest extends AppHarness {

    @Test
    public void showsTheTeamRankPointsNextMatchAndTopPlayers() {
        // A phone set to French: the server's English month names still give the local time.
        Locale.setDefault(Locale.FRENCH);
        syncThroughSplash();
        MainActivity main = openLoadedHome("amit@mail.example");

        assertEquals("Amit XI", text(main, R.id.lblTeamName));
        // The header must take the mi_home colour resource for this user's team.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.mi_home),
                ((ColorDrawable) main.findViewById(R.id.mailayout1).getBackground()).getColor());
        assertEquals("4", text(main, R.id.txtRank));
        assertEquals("636", text(main, R.id.txtPoints));
        assertEquals("Kyle Young", text(main, R.id.txtFabStar));
        assertEquals("35", text(main, R.id.txtFabStarPoints));
        assertEquals("Rajasthan Royals vs Kings XI Punjab", text(main, R.id.lblMatchTeam));
        assertEquals("Mar 26 2019 | 14:30 Local", text(main, R.id.lblMatchSchedule));
        assertEquals("Ethan Dunn", text(main, R.id.txtTopBatsman));
        assertEquals("42", text(main, R.id.txtTopBatsmanPoints));
        assertEquals("Noah Marsh", text(main, R.id.txtTopBowler));
        assertEquals("Sanjay Gill", text(main, R.id.txtKeeper));
        assertEquals("Ethan Hughes", text(main, R.id.txtTopAllRounder));
    }

    @Test
    public void aFailedPopupStatusStillLoadsHome() throws Exception {
        // An empty Popup value stands for a status that cannot be read, and home must still fill
        // in the team name.
        setting("Popup", "");
        MainActivity main = openLoadedHome("amit@mail.example");

        assertEquals("Amit XI", text(main, R.id.lblTeamName));
    }

    @Test
    public void anUnreachableServerAsksForNoUpdateAndSaysSo() {
        server.stop();
        openMain("amit@mail.example");

        waitFor("the failure", () -> "Something Went Wrong. Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        // No dialog is shown at all, so no update popup is offered when the check failed.
        assertNull(shown());
    }

    @Test
    public void leavingHomeBeforeItLoadsIsSafe() throws Exception {
        // With LiveScore on, home's answer takes the blocking-popup path of the live score test
        // once it arrives.
        setting("LiveScore", "On");
        MainActivity main;
        // A slow server: the user leaves home for Point History before it answers.
        synchronized (server) {
            main = openMain("amit@mail.example");
            open(main, 3, PointHistoryFragment.class);
        }

        // The test passes as long as Point History still gets its adapter after home's late
        // answer.
        ListView matches = main.findViewById(R.id.lstPointHistory);
        waitFor("the history", () -> matches.getAdapter() != null);
    }

    @Test
    public void liveScoringBlocksTheAppWithAPopup() throws Exception {
        setting("LiveScore", "On");
        MainActivity main = openMain("amit@mail.example");

        waitFor("the live score popup", () -> shown() != null && shown().findViewById(R.id.btnClose) != null);
        // The full layout is dimmed to 0.3 alpha and the team name stays empty, so home's data was
        // never filled in.
        assertEquals(0.3f, main.findViewById(R.id.linearFull).getAlpha(), 0.001f);
        assertEquals("", text(main, R.id.lblTeamName));
    }

    @Test
    public void anOlderVersionAsksForTheUpdate() throws Exception {
        setting("Version", "1.1");
        openMain("amit@mail.example");

        // The popup is recognised by its btnUpdate view rather than by any text.
        waitFor("the update popup", () -> shown() != null && shown().findViewById(R.id.btnUpdate) != null);
    }

    @Test
    public void aShownPopupOpensTheWebPageBeforeLoading() throws Exception {
        setting("Popup", "Show");
        MainActivity main = openMain("amit@mail.example");

        waitFor("the web popup", () -> shown() instanceof android.app.AlertDialog);
        Dialog popup = shown();
        // The popup carries a custom view, and home still loads afterwards.
        assertNotNull(popup.findViewById(android.R.id.custom));
        waitFor("home to load", () -> text(main, R.id.txtTopBatsman).length() > 0);
    }
}

/*
 * Opens Point History at drawer position 3 and waits for its list of scored matches. It checks the
 * first row's match number, date and points, then taps that row. The details screen must list
 * eleven players with their points, with the power player's row in the powerplayer colour.
 */
package com.rentalia.fantasyleague;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

public class PointHistoryFragmentTest extends AppHarness {

    @Test
    public void aRowPerScoredMatchAndATapShowsThatMatchsPlayers() {
        MainActivity main = openLoadedHome("amit@mail.example");
        open(main, 3, PointHistoryFragment.class);
        ListView matches = main.findViewById(R.id.lstPointHistory);
        // A non-null adapter is taken as the sign that the history has loaded.
        waitFor("the history", () -> matches.getAdapter() != null);

        assertEquals(3, matches.getAdapter().getCount());
        View first = row(matches, 0);
        assertEquals("1", text(first, R.id.txtMatchNo));
        assertEquals("Mar 23 2019", text(first, R.id.txtDate));
        assertEquals("359", text(first, R.id.txtPoint));

        tapRow(matches, 0);
        PointHistoryDetailsFragment details = current(main, PointHistoryDetailsFragment.class);
        ListView players = details.getView().findViewById(R.id.lstPointHistory);
        waitFor("the match's players", () -> players.getAdapter() != null);
        assertEquals(11, players.getAdapter().getCount());
        assertEquals("Ravi Sharma", text(row(players, 0), R.id.txtPlayerName));
        assertEquals("8", text(row(players, 0), R.id.txtPoints));
        // The power player is row 7, and it is checked by its background colour.
        View power = row(players, 7);
        assertEquals("Sanjay Nair", text(power, R.id.txtPlayerName));
        assertEquals(main.getResources().getColor(R.color.powerplayer), ((ColorDrawable) power.getBackground()).getColor());
    }
}

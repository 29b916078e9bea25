/*
 * Opens the poll screen from the drawer after home has loaded, and checks that its list has one
 * row per seeded question, with the first question's text shown in the first row.
 */
package com.rentalia.fantasyleague;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;

public class CFLPollTest extends AppHarness {

    @Test
    public void aRowPerPollQuestion() {
        MainActivity main = openLoadedHome("amit@mail.example");
        // Position 5 is "CFL Poll" in MainActivity's menu_items.
        open(main, 5, CFLPoll.class);
        ListView questions = main.findViewById(R.id.lstcflpoll);
        waitFor("the questions", () -> questions.getAdapter() != null);

        assertEquals(3, questions.getAdapter().getCount());
        assertEquals("Who will win the tournament this season?", text(row(questions, 0), R.id.txtQuestion));
    }
}

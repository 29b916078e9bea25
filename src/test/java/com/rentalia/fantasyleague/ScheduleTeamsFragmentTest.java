/*
 * Opens the schedule-and-teams screen at drawer position 2, after a splash sync, and works through
 * both pager pages. On the Schedule page it checks the match times, a calendar reminder and an
 * image share. On the Teams page a row tap opens TeamInfo.
 */
package com.rentalia.fantasyleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.Locale;

import org.junit.Test;

public class ScheduleTeamsFragmentTest extends AppHarness {

    @Test
    public void theScheduleWithRemindersAndSharesThenTheTeams() {
        // A phone set to French: the server's English month names still give the local time.
        Locale.setDefault(Locale.FRENCH);
        syncThroughSplash();
        MainActivity main = openLoadedHome("amit@mail.example");
        ScheduleTeamsFragment screen = open(main, 2, ScheduleTeamsFragment.class);
        ViewPager pager = screen.getView().findViewById(R.id.pager);
        assertEquals("Schedule", pager.getAdapter().getPageTitle(0));
        assertEquals("Teams", pager.getAdapter().getPageTitle(1));
        // Both page lists are awaited, because a ViewPager also builds the page next to the
        // current one.
        waitFor("the pages", () -> main.findViewById(R.id.listView) != null && main.findViewById(R.id.lstTeam) != null);

        ListView schedule = main.findViewById(R.id.listView);
        assertEquals(8, schedule.getAdapter().getCount());
        View first = row(schedule, 0);
        assertEquals("Chennai Super Kings", text(first, R.id.txtFirstTeam));
        assertEquals("Royal Challengers Bangalore", text(first, R.id.txtSecondTeam));
        // This time string includes the weekday, unlike home's next-match line.
        assertEquals("Sat Mar 23 2019 | 14:30 Local", text(first, R.id.txtTime));

        first.findViewById(R.id.imgReminder).performClick();
        Intent reminder = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, reminder.getAction());
        // The reminder is a calendar insert whose title joins the two teams with vs.
        assertEquals("Chennai Super Kings vs Royal Challengers Bangalore", reminder.getStringExtra(CalendarContract.Events.TITLE));

        first.findViewById(R.id.imgShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        // Sharing first writes the row's image to IPL/pic.jpg under external storage, and a
        // non-empty file shows that it was written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "IPL/pic.jpg").length() > 0);

        pager.setCurrentItem(1);
        ListView teams = main.findViewById(R.id.lstTeam);
        assertEquals("India", text(row(teams, 0), R.id.txtTeamName));
        tapRow(teams, 1);
        Intent teamInfo = shadowOf(main).getNextStartedActivity();
        assertEquals(TeamInfo.class.getName(), teamInfo.getComponent().getClassName());
        // The tapped row index, 1, is passed as the Position extra in string form.
        assertEquals("1", teamInfo.getStringExtra("Position"));
    }
}

/*
 * Checks MainActivity's drawer. Home is shown first, with the user's name and email on two lines
 * in the header. Drawer indices 0 to 6 open the seven listed screens in order, and row 7 logs out
 * to Login and clears the stored login.
 */
package com.rentalia.fantasyleague;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppHarness {

    @Test
    public void homeFirstThenEachEntryShowsItsScreenAndLogoutOpensLogin() {
        MainActivity main = openLoadedHome("amit@mail.example");
        current(main, HomeFragmentNew.class);
        assertEquals("Amit Verma\namit@mail.example", text(main, R.id.txtNavName));

        // The array order is the drawer order: open receives index i and must return an instance
        // of the class at i.
        Class<?>[] screens = {HomeFragmentNew.class, MyTeamFragment.class, ScheduleTeamsFragment.class,
                PointHistoryFragment.class, TodaysTopperFragment.class, CFLPoll.class, ChangePasswordFragment.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i], open(main, i, screens[i].asSubclass(android.support.v4.app.Fragment.class)).getClass());
        }

        tapRow((android.widget.ListView) main.findViewById(R.id.lstDrawer), 7);
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, new SqliteController(RuntimeEnvironment.getApplication()).directLogin());
    }
}

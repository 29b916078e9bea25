package com.rentalia.fantasyleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TeamInfoTest extends AppHarness {

    @Test
    public void theHeaderPlayersAndMatchesOfTheChosenTeam() {
        // A phone set to French: the server's English month names still give the reminder's time.
        Locale.setDefault(Locale.FRENCH);
        TeamInfo info = openMumbaiIndians();

        assertEquals("Mumbai Indians", text(info, R.id.txtTeamName));
        assertEquals("Rohit Sharma", text(info, R.id.txtCaptainName));
        assertEquals("Mahela Jayawardene", text(info, R.id.txtCoach));
        assertEquals(info.getResources().getColor(R.color.mi),
                ((ColorDrawable) info.findViewById(R.id.headerlayout).getBackground()).getColor());

        ListView players = info.findViewById(R.id.lstPlayer);
        assertEquals(6, players.getAdapter().getCount());
        View batsman = row(players, 0);
        assertEquals(R.mipmap.ic_batsman, shadowOf(((android.widget.ImageView) batsman.findViewById(R.id.imgRole)).getDrawable()).getCreatedFromResId());

        ListView matches = info.findViewById(R.id.listView);
        assertEquals(2, matches.getAdapter().getCount());
        View first = row(matches, 0);
        assertEquals("Match No. 3", text(first, R.id.txtVS));
        first.findViewById(R.id.imgReminder).performClick();
        Intent reminder = shadowOf(info).getNextStartedActivity();
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(reminder.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(10, begin.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, begin.get(Calendar.MINUTE));

        ((ViewPager) info.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        first.findViewById(R.id.imgShare).performClick();
        Intent ask = shadowOf(info).getNextStartedActivity();
        assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertNull(shadowOf(info).getNextStartedActivity());
        int requestCode = shadowOf(info).getLastRequestedPermission().requestCode;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.onRequestPermissionsResult(requestCode, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(info).getNextStartedActivity().getAction());
    }

    @Test
    public void aMatchWithoutATimeSetsNoReminder() throws Exception {
        seed("match|3|", "match|3|Mon|TBC|Mar 25 2019|Mumbai|3|Mumbai Indians|Delhi Capitals|3|25|16|19");
        TeamInfo info = openMumbaiIndians();

        row((ListView) info.findViewById(R.id.listView), 0).findViewById(R.id.imgReminder).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unparseable date"));
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    static TeamInfo openMumbaiIndians() {
        syncThroughSplash();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamInfo.class).putExtra("Position", "4");
        TeamInfo info = Robolectric.buildActivity(TeamInfo.class, intent).setup().get();
        waitFor("the pages", () -> info.findViewById(R.id.lstPlayer) != null && info.findViewById(R.id.listView) != null);
        return info;
    }
}

/*
 * Signs in as a user with no favourite team and picks one in the dialog that home opens. It then
 * checks that home reloads in that team's colour and that the server stores the choice.
 */
package com.rentalia.fantasyleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FavouriteTeamTest extends AppHarness {

    @Test
    public void aUserWithNoneChoosesOneAndHomeReloadsWithIt() throws Exception {
        MainActivity main = openMain("rahul@mail.example");
        // Waits for a dialog that holds the team spinner, not just for any dialog.
        waitFor("the team dialog", () -> shown() != null && shown().findViewById(R.id.spnFavTeam) != null);
        Dialog dialog = shown();

        ((Spinner) dialog.findViewById(R.id.spnFavTeam)).setSelection(7);
        dialog.findViewById(R.id.btnFinalSave).performClick();
        press(waitForDialog("Favourite Team Saved Successfully"), DialogInterface.BUTTON_POSITIVE);

        waitFor("home to reload", () -> text(main, R.id.txtRank).length() > 0);
        // The reload is detected by the rank text filling in, and the header colour must then
        // equal the srh_home colour resource.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.srh_home),
                ((ColorDrawable) main.findViewById(R.id.mailayout2).getBackground()).getColor());
        assertTrue(ask("getUserInfo.php?username=rahul@mail.example").contains("\"FavouriteTeam\":\"Sunrisers Hyderabad\""));
    }
}

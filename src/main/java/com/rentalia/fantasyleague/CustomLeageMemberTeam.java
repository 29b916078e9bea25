/*
 * Binds a member's team as a list. Each row shows a player's name, role and price from parallel
 * arrays, highlights power players, marks players whose country is "Foreign", and picks a
 * national-side logo from the team name. PlayerName is passed to the superclass and sets the row
 * count, and every other array is read at the same position, so each must be at least that long.
 */
package com.rentalia.fantasyleague;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomLeageMemberTeam extends ArrayAdapter<String> {
    private final Activity context;
    /**
     * These arrays run parallel and are indexed by list position; only PlayerName backs the
     * adapter's count.
     */
    private final String[] PlayerName;
    private final String[] PlayerTeam;
    private final String[] Role;
    private final String[] Amount;
    private final String[] Country;
    private final String[] PowerPlayer;

    public CustomLeageMemberTeam(Activity context,
                           String[] PlayerName , String[] PlayerTeam , String[] Role , String[] Amount , String[] Country , String[] PowerPlayer) {
        super(context, R.layout.leagueteamlist, PlayerName);
        this.context = context;
        this.PlayerName = PlayerName;
        this.PlayerTeam = PlayerTeam;
        this.Role = Role;
        this.Amount = Amount;
        this.Country = Country;
        this.PowerPlayer = PowerPlayer;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated on each call and the recycled view argument is not used, so
        // ordinary rows never carry over a power-player background.
        View rowview = inflater.inflate(R.layout.leagueteamlist, null, true);

        ImageView imgTeamLogo=(ImageView)rowview.findViewById(R.id.imgTeamLogo);
        ImageView imgNotIndian=(ImageView)rowview.findViewById(R.id.imgNotIndian);
        TextView txtName=(TextView)rowview.findViewById(R.id.txtName);
        TextView txtDesg=(TextView)rowview.findViewById(R.id.txtDesg);
        TextView txtPrice=(TextView)rowview.findViewById(R.id.txtPrice);

        // Only the exact string "Yes" highlights the row, and a null entry throws when equals is
        // called on it.
        if(PowerPlayer[position].equals("Yes"))
        {
            rowview.setBackgroundColor(context.getResources().getColor(R.color.powerplayer));
        }

        txtName.setText(PlayerName[position]);
        if(Role[position].equals("Batsman"))
        {
            txtDesg.setText("Batsman");
        }
        else
        {
            txtDesg.setText(Role[position]);
        }

        txtPrice.setText(Amount[position]);

        // Only the exact value "Foreign" shows the marker; "Indian" or any other spelling hides
        // it.
        if(Country[position].equals("Foreign"))
        {
            imgNotIndian.setVisibility(View.VISIBLE);
        }
        else
        {
            imgNotIndian.setVisibility(View.GONE);
        }
        // Team names match exactly and case-sensitively: "Sri Lanka" gets ic_srilanka, while
        // "SriLanka" or an unlisted side falls through to logo_blue.
        if(PlayerTeam[position].equals("India"))
        {
            imgTeamLogo.setImageResource(R.mipmap.ic_india);
        }
        else if(PlayerTeam[position].equals("Pakistan"))
        {
            imgTeamLogo.setImageResource(R.mipmap.ic_pakistan);
        }
        else if(PlayerTeam[position].equals("Sri Lanka"))
        {
            imgTeamLogo.setImageResource(R.mipmap.ic_srilanka);
        }
        else if(PlayerTeam[position].equals("Bangladesh"))
        {
            imgTeamLogo.setImageResource(R.mipmap.ic_bangladesh);
        }
        else if(PlayerTeam[position].equals("Hong Kong"))
        {
            imgTeamLogo.setImageResource(R.mipmap.ic_hongkong);
        }
        else if(PlayerTeam[position].equals("Afghanistan"))
        {
            imgTeamLogo.setImageResource(R.mipmap.ic_afghanistan);
        }
        else
        {
            imgTeamLogo.setImageResource(R.mipmap.logo_blue);
        }

        return rowview;
    }
}

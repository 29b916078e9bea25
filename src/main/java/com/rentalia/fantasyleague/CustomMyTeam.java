/*
 * Shows the user's fantasy squad from list-backed data. Each row gives a player's name, role and
 * amount, highlights power players, shows a plane icon for non-Indian players, and maps the
 * franchise name to its logo. One flag string, shared by every row, chooses whether rows carry an
 * add icon, a remove icon or neither. The player_name list goes to the superclass and sets the row
 * count, and the ArrayList fields are held by reference, so later changes to them are seen by the
 * next getView call.
 */
package com.rentalia.fantasyleague;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomMyTeam extends ArrayAdapter<String>  {
    private final Activity context;
    private final ArrayList<String> player_name;
    private final ArrayList<String> player_team;
    private final ArrayList<String> role_name;
    private final ArrayList<String> country;
    private final ArrayList<String> amount;
    /**
     * This value is the same for all rows: "0" shows ic_add, "1" shows ic_remove, and any other
     * value or null hides the icon.
     */
    private final String flag;
    private final ArrayList<String> powerplayer;

    public CustomMyTeam(Activity context,
                           ArrayList<String> player_name,ArrayList<String> player_team,ArrayList<String> role_name,ArrayList<String> country,ArrayList<String> amount,String flag,ArrayList<String> powerplayer) {
        super(context, R.layout.myteamlist, player_name);
        this.context = context;
        this.player_name = player_name;
        this.player_team = player_team;
        this.role_name = role_name;
        this.country = country;
        this.amount = amount;
        this.flag=flag;
        this.powerplayer = powerplayer;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowview = inflater.inflate(R.layout.myteamlist, null, true);

        ImageView imgTeamLogo=(ImageView)rowview.findViewById(R.id.imgTeamLogo);
        ImageView imgPlaneIcon=(ImageView)rowview.findViewById(R.id.imgPlaneIcon);
        ImageView imgAddSub=(ImageView)rowview.findViewById(R.id.imgAddSub);
        TextView txtPlayerName=(TextView)rowview.findViewById(R.id.txtPlayerName);
        TextView txtPlayerRole=(TextView)rowview.findViewById(R.id.txtPlayerRole);
        TextView txtAmount=(TextView)rowview.findViewById(R.id.txtAmount);

        // Rows whose powerplayer entry is exactly "Yes" get the highlight color; each row is
        // freshly inflated, so the others keep the layout's default background.
        if(powerplayer.get(position).equals("Yes"))
        {
            rowview.setBackgroundColor(context.getResources().getColor(R.color.powerplayer));
        }

            txtPlayerName.setText(player_name.get(position));

        if(role_name.get(position).equals("Batsman"))
        {
            txtPlayerRole.setText("Batsman");
        }
        else
        {
            txtPlayerRole.setText(role_name.get(position));
        }

        txtAmount.setText(amount.get(position));

        // Comparing from the literal side keeps a null flag from throwing, so it falls to the
        // hidden case.
        if("0".equals(flag))
        {
            imgAddSub.setImageResource(R.mipmap.ic_add);
        }
        else if("1".equals(flag))
        {
            imgAddSub.setImageResource(R.mipmap.ic_remove);
        }
        else
        {
            imgAddSub.setVisibility(View.GONE);
        }

        // This tests for "Indian", not "Foreign": every other value, such as "Foreign" or
        // "indian", shows the plane icon.
        if(country.get(position).equals("Indian"))
        {
            imgPlaneIcon.setVisibility(View.GONE);
        }
        else
        {
            imgPlaneIcon.setVisibility(View.VISIBLE);
        }
        // Eight franchise names map to their logos by exact match; for example "Mumbai Indians"
        // gives ic_mi, and a renamed or misspelt side falls back to logo_blue.
        if(player_team.get(position).equals("Chennai Super Kings"))
        {
            imgTeamLogo.setImageResource(R.mipmap.ic_csk);
        }
        else if(player_team.get(position).equals("Delhi Capitals"))
        {
            imgTeamLogo.setImageResource(R.mipmap.ic_dc);
        }
        else if(player_team.get(position).equals("Kings XI Punjab"))
        {
            imgTeamLogo.setImageResource(R.mipmap.ic_kxip);
        }
        else if(player_team.get(position).equals("Kolkata Knight Riders"))
        {
            imgTeamLogo.setImageResource(R.mipmap.ic_kkr);
        }
        else if(player_team.get(position).equals("Mumbai Indians"))
        {
            imgTeamLogo.setImageResource(R.mipmap.ic_mi);
        }
        else if(player_team.get(position).equals("Rajasthan Royals"))
        {
            imgTeamLogo.setImageResource(R.mipmap.ic_rr);
        }
        else if(player_team.get(position).equals("Royal Challengers Bangalore"))
        {
            imgTeamLogo.setImageResource(R.mipmap.ic_rcb);
        }
        else if(player_team.get(position).equals("Sunrisers Hyderabad"))
        {
            imgTeamLogo.setImageResource(R.mipmap.ic_srh);
        }
        else
        {
            imgTeamLogo.setImageResource(R.mipmap.logo_blue);
        }

        return rowview;
    }
}

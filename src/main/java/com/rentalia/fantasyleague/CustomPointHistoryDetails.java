/*
 * Lists the players scored in one point-history entry. Each row shows name, role, amount and
 * points, highlights power players, maps the franchise to its logo, and shows a plane icon for
 * anyone not marked "Indian". PlayerName sets the row count through the superclass, and the six
 * other arrays are indexed alongside it. Role text is shown exactly as stored, without the
 * "Batsman" branch the team-list adapters have.
 */
package com.rentalia.fantasyleague;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomPointHistoryDetails extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] PlayerName;
    private final String[] PlayerTeam;
    private final String[] Role;
    private final String[] Amount;
    private final String[] Country;
    private final String[] isPowerPlayer;
    private final String[] Points;

    public CustomPointHistoryDetails(Activity context,
                        String[] PlayerName , String[] PlayerTeam , String[] Role , String[] Amount , String[] Country , String[] isPowerPlayer , String[] Points) {
        super(context, R.layout.pointhistorydetails, PlayerName);
        this.context = context;
        this.PlayerName = PlayerName;
        this.PlayerTeam = PlayerTeam;
        this.Role = Role;
        this.Amount = Amount;
        this.Country = Country;
        this.isPowerPlayer = isPowerPlayer;
        this.Points = Points;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated per call, and the recycled view argument is ignored.
        View rowview = inflater.inflate(R.layout.pointhistorydetails, null, true);

        ImageView imgTeamLogo=(ImageView)rowview.findViewById(R.id.imgTeamLogo);
        ImageView imgPlaneIcon=(ImageView)rowview.findViewById(R.id.imgPlaneIcon);
        TextView txtPlayerName=(TextView)rowview.findViewById(R.id.txtPlayerName);
        TextView txtPlayerRole=(TextView)rowview.findViewById(R.id.txtPlayerRole);
        TextView txtAmount=(TextView)rowview.findViewById(R.id.txtAmount);
        TextView txtPoints=(TextView)rowview.findViewById(R.id.txtPoints);

        txtPlayerName.setText(PlayerName[position]);
        txtPlayerRole.setText(Role[position]);
        txtAmount.setText(Amount[position]);
        // Points are shown as text only, and no totals are computed here.
        txtPoints.setText(Points[position]);

        // Only the literal "Yes" highlights the row; since the row is freshly inflated, non-power
        // rows keep the layout's own background.
        if(isPowerPlayer[position].equals("Yes"))
        {
            rowview.setBackgroundColor(context.getResources().getColor(R.color.powerplayer));
        }

        // Exact matches for eight franchises set a logo. A team outside the list sets nothing
        // here, so the image view keeps whatever the row layout defines.
        if(PlayerTeam[position].equals("Chennai Super Kings"))
        {
            imgTeamLogo.setImageResource(R.mipmap.ic_csk);
        }
        else if(PlayerTeam[position].equals("Delhi Capitals"))
        {
            imgTeamLogo.setImageResource(R.mipmap.ic_dc);
        }
        else if(PlayerTeam[position].equals("Kings XI Punjab"))
        {
            imgTeamLogo.setImageResource(R.mipmap.ic_kxip);
        }
        else if(PlayerTeam[position].equals("Kolkata Knight Riders"))
        {
            imgTeamLogo.setImageResource(R.mipmap.ic_kkr);
        }
        else if(PlayerTeam[position].equals("Mumbai Indians"))
        {
            imgTeamLogo.setImageResource(R.mipmap.ic_mi);
        }
        else if(PlayerTeam[position].equals("Rajasthan Royals"))
        {
            imgTeamLogo.setImageResource(R.mipmap.ic_rr);
        }
        else if(PlayerTeam[position].equals("Royal Challengers Bangalore"))
        {
            imgTeamLogo.setImageResource(R.mipmap.ic_rcb);
        }
        else if(PlayerTeam[position].equals("Sunrisers Hyderabad"))
        {
            imgTeamLogo.setImageResource(R.mipmap.ic_srh);
        }
        // Visibility is set in both branches: "Indian" hides the plane icon, and any other value,
        // such as "Foreign", shows it.
        if(Country[position].equals("Indian"))
        {
            imgPlaneIcon.setVisibility(View.GONE);
        }
        else
        {
            imgPlaneIcon.setVisibility(View.VISIBLE);
        }

        return rowview;
    }
}

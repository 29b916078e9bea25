/*
 * Fills one team row per index with a logo resource id, a team name and a captain name from three
 * parallel arrays. team_name backs the adapter, so its length sets the row count and the other two
 * arrays must be at least as long.
 */
package com.rentalia.fantasyleague;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomTeamAdapter extends ArrayAdapter<String> {
    private final Activity context;

    private final String[] team_name;
    private final String[] captain_name;
    private final int[] team_logo;

    public CustomTeamAdapter(Activity context,
                                 String[] team_name, String[] captain_name, int[] team_logo) {
        super(context, R.layout.teamlayout, team_name);
        this.context = context;

        this.team_name = team_name;
        this.captain_name = captain_name;
        this.team_logo = team_logo;
    }

    /**
     * Inflates a new row on every call instead of reusing the passed view.
     */
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowview = inflater.inflate(R.layout.teamlayout, null, true);

        ImageView imgTeamLogo = (ImageView) rowview.findViewById(R.id.imgTeamLogo);
        TextView txtTeamName = (TextView) rowview.findViewById(R.id.txtTeamName);
        TextView txtCaptainName = (TextView) rowview.findViewById(R.id.txtCaptainName);



        // team_logo holds resource ids, which setImageResource loads directly.
        imgTeamLogo.setImageResource(team_logo[position]);
        txtTeamName.setText(team_name[position]);
        txtCaptainName.setText(captain_name[position]);



        return rowview;
    }
}

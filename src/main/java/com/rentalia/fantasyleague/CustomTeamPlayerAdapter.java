/*
 * Shows each player's role icon and name, and shows a foreign marker for any player whose country
 * isn't exactly "Indian".
 */
package com.rentalia.fantasyleague;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter for player rows. player_name sets the row count, and role_icon and country must be at
 * least as long.
 */
public class CustomTeamPlayerAdapter extends ArrayAdapter<String> {
    private final Activity context;

    private final String[] player_name;
    private final int[] role_icon;
    private final String[] country;

    public CustomTeamPlayerAdapter(Activity context,
                                   String[] player_name, int[] role_icon, String[] country) {
        super(context, R.layout.playerlayout, player_name);
        this.context = context;

        this.player_name = player_name;
        this.role_icon = role_icon;
        this.country = country;
    }

    /**
     * Inflates a new row on every call, ignoring the recycled view.
     */
    public View getView(int position, View view, ViewGroup parent) {
        View rowview = context.getLayoutInflater().inflate(R.layout.playerlayout, null, true);

        ImageView imgRole = (ImageView) rowview.findViewById(R.id.imgRole);
        TextView txtPlayerName = (TextView) rowview.findViewById(R.id.txtPlayerName);
        ImageView imgForeign = (ImageView) rowview.findViewById(R.id.imgForeign);

        // role_icon holds image resource ids, one per player index.
        imgRole.setImageResource(role_icon[position]);
        txtPlayerName.setText(player_name[position]);

        // Exact, case-sensitive match: "indian", an empty string or any other value shows the
        // marker, and a null entry throws.
        if (country[position].equals("Indian")) {
            // INVISIBLE keeps the marker's space, so rows line up whether or not the marker shows.
            imgForeign.setVisibility(View.INVISIBLE);
        } else
        {
            imgForeign.setVisibility(View.VISIBLE);
        }
        return rowview;
    }
}

/*
 * Fills rows showing a team name, rank, points and owner name from four parallel string arrays.
 * name backs the adapter, so its length is the row count and point, teamname and rank must each be
 * at least as long.
 */
package com.rentalia.fantasyleague;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CustomTopAdapter extends ArrayAdapter<String> {
    private Activity context;

    /**
     * Package-private and not final, so classes in the package can swap these arrays after
     * construction; getView reads them each time a row is drawn, but getCount still follows the
     * array given to super.
     */
    String[] name;
    String[] point;
    String[] teamname;
    String[] rank;

    public CustomTopAdapter(Activity context, String[] name, String[] point,
                            String[] teamname, String[] rank) {
        super(context, R.layout.toplayout, name);
        this.context = context;

        this.name = name;
        this.point = point;
        this.teamname = teamname;
        this.rank = rank;
    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowview = inflater.inflate(R.layout.toplayout, null, true);

        TextView txtName = (TextView) rowview.findViewById(R.id.txtName);
        TextView txtRank = (TextView) rowview.findViewById(R.id.txtRank);
        TextView txtPoint = (TextView) rowview.findViewById(R.id.txtPoints);
        TextView txtOwnerName = (TextView) rowview.findViewById(R.id.txtOwnerName);

        // The names cross over: txtName shows teamname and txtOwnerName shows name.
        txtName.setText(teamname[position]);
        txtRank.setText(rank[position]);
        txtPoint.setText(point[position]);
        txtOwnerName.setText(name[position]);

        return rowview;
    }
}

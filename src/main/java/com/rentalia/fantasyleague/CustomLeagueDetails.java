/*
 * Fills a league's member ranking list. Each row shows a rank, a member name and points from three
 * parallel arrays at the same position. The Name array backs the adapter's count, so PlayerRank
 * and Points must be at least as long, and values are shown as given, with no formatting or
 * sorting.
 */
package com.rentalia.fantasyleague;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CustomLeagueDetails extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] Name;
    private final String[] PlayerRank;
    private final String[] Points;

    public CustomLeagueDetails(Activity context,
                        String[] Name , String[] PlayerRank , String[] Points) {
        super(context, R.layout.leaguememberlist, Name);
        this.context = context;
        this.Name = Name;
        this.PlayerRank = PlayerRank;
        this.Points = Points;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated per call, so no text from an earlier row carries over.
        View rowview = inflater.inflate(R.layout.leaguememberlist, null, true);

        TextView txtRank=(TextView)rowview.findViewById(R.id.lblrank);
        TextView txtMemberName=(TextView)rowview.findViewById(R.id.lblname);
        TextView txtPoints=(TextView)rowview.findViewById(R.id.lblpoint);

        txtRank.setText(PlayerRank[position]);
        txtMemberName.setText(Name[position]);
        txtPoints.setText(Points[position]);

        return rowview;
    }
}

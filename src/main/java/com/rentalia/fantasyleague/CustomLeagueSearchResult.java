/*
 * Renders league search results, one row per league name, with the owner and slogan shown behind
 * fixed "Owner: " and "Slogan: " prefixes. The leaguename array sets the row count, and owner and
 * slogan are read at the same index.
 */
package com.rentalia.fantasyleague;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CustomLeagueSearchResult extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] leaguename;
    private final String[] owner;
    private final String[] slogan;

    public CustomLeagueSearchResult(Activity context,
                         String[] leaguename,String[] owner,String[] slogan) {
        super(context, R.layout.leaguesearchresult, leaguename);
        this.context = context;
        this.leaguename = leaguename;
        this.owner = owner;
        this.slogan = slogan;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated each time, and the recycled view passed in is ignored.
        View rowview = inflater.inflate(R.layout.leaguesearchresult, null, true);

        TextView txtLeagueName=(TextView)rowview.findViewById(R.id.txtLeagueName);
        TextView txtOwner=(TextView)rowview.findViewById(R.id.txtOwnerName);
        TextView txtSlogan=(TextView)rowview.findViewById(R.id.txtLeagueSlogan);


        txtLeagueName.setText(leaguename[position]);
        // String concatenation turns a null owner or slogan into the text "null" instead of
        // throwing, giving for example "Owner: null".
        txtOwner.setText("Owner: "+owner[position]);
        txtSlogan.setText("Slogan: "+slogan[position]);

        return rowview;
    }
}

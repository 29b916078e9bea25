/*
 * Lists the leagues the user belongs to. Each row shows the league name, member count, overall
 * rank, the user's own rank, and the owner and slogan with labelled prefixes. Six parallel arrays
 * are read at the same position, and the leaguename array given to the superclass sets how many
 * rows exist, so a shorter companion array fails with an index error when its row is drawn.
 */
package com.rentalia.fantasyleague;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CustomMyLeague extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] leaguename;
    private final String[] members;
    private final String[] overallrank;
    private final String[] myrank;
    private final String[] owner;
    private final String[] slogan;

    public CustomMyLeague(Activity context,
                       String[] leaguename,String[] members,String[] overallrank,String[] myrank,String[] owner,String[] slogan) {
        super(context, R.layout.myleaguelist, leaguename);
        this.context = context;
        this.leaguename = leaguename;
        this.members = members;
        this.overallrank = overallrank;
        this.myrank = myrank;
        this.owner = owner;
        this.slogan = slogan;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Every call inflates its own row instead of reusing the view argument, so each row's text
        // is set from scratch.
        View rowview = inflater.inflate(R.layout.myleaguelist, null, true);

        TextView txtLeagueName=(TextView)rowview.findViewById(R.id.txtLeagueName);
        TextView txtMembers=(TextView)rowview.findViewById(R.id.txtMembers);
        TextView txtOverall=(TextView)rowview.findViewById(R.id.txtOverallRank);
        TextView txtMyRank=(TextView)rowview.findViewById(R.id.txtMyRank);
        TextView txtOwner=(TextView)rowview.findViewById(R.id.txtOwner);
        TextView txtSlogan=(TextView)rowview.findViewById(R.id.txtSlogan);

        txtLeagueName.setText(leaguename[position]);
        txtMembers.setText(members[position]);
        txtOverall.setText(overallrank[position]);
        txtMyRank.setText(myrank[position]);
        // The labels use "Owner : " with a space before the colon, and a null entry becomes "null"
        // through concatenation.
        txtOwner.setText("Owner : "+owner[position]);
        txtSlogan.setText("Slogan : "+slogan[position]);

        return rowview;
    }
}

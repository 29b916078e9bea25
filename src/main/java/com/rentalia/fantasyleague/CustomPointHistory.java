/*
 * Builds the point-history list with one row per match. The match number, date and points come
 * straight from parallel arrays, and each of the two competing teams is shown as a cap icon chosen
 * from its name. MatchNo is handed to the superclass and sets the row count, while Date, Point,
 * Team1 and Team2 are read at the same position. The two team lookups are identical chains run
 * separately for Team1 and Team2, so adding a franchise means extending both.
 */
package com.rentalia.fantasyleague;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomPointHistory extends ArrayAdapter<String> {
    private final Activity context;
    /**
     * MatchNo backs the adapter, and the other four arrays must line up with it index by index.
     */
    private final String[] MatchNo;
    private final String[] Date;
    private final String[] Point;
    private final String[] Team1;
    private final String[] Team2;

    public CustomPointHistory(Activity context,
                              String[] MatchNo , String[] Date , String[] Point , String[] Team1 , String[] Team2) {
        super(context, R.layout.pointhistory, MatchNo);
        this.context = context;
        this.MatchNo = MatchNo;
        this.Date = Date;
        this.Point = Point;
        this.Team1 = Team1;
        this.Team2 = Team2;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Passing a null parent inflates the row without a parent to lay it out against, and the
        // recycled view argument is never used.
        View rowview = inflater.inflate(R.layout.pointhistory, null, true);

        TextView txtMatchNo=(TextView)rowview.findViewById(R.id.txtMatchNo);
        TextView txtDate=(TextView)rowview.findViewById(R.id.txtDate);
        ImageView imgTeam1=(ImageView)rowview.findViewById(R.id.imgFirstTeam);
        ImageView imgTeam2=(ImageView)rowview.findViewById(R.id.imgSecondTeam);
        TextView txtPoint=(TextView)rowview.findViewById(R.id.txtPoint);

        txtMatchNo.setText(MatchNo[position]);
        // The date is shown exactly as stored, with no parsing or formatting.
        txtDate.setText(Date[position]);
        txtPoint.setText(Point[position]);

        // This is an exact, case-sensitive match to the cap-style icon: "Chennai Super Kings"
        // yields ic_csk_cap, an unlisted name yields logo_blue, and a null entry throws on equals.
        if(Team1[position].equals("Chennai Super Kings"))
        {
            imgTeam1.setImageResource(R.mipmap.ic_csk_cap);
        }
        else if(Team1[position].equals("Delhi Capitals"))
        {
            imgTeam1.setImageResource(R.mipmap.ic_dc_cap);
        }
        else if(Team1[position].equals("Kings XI Punjab"))
        {
            imgTeam1.setImageResource(R.mipmap.ic_kxip_cap);
        }
        else if(Team1[position].equals("Kolkata Knight Riders"))
        {
            imgTeam1.setImageResource(R.mipmap.ic_kkr_cap);
        }
        else if(Team1[position].equals("Mumbai Indians"))
        {
            imgTeam1.setImageResource(R.mipmap.ic_mi_cap);
        }
        else if(Team1[position].equals("Rajasthan Royals"))
        {
            imgTeam1.setImageResource(R.mipmap.ic_rr_cap);
        }
        else if(Team1[position].equals("Royal Challengers Bangalore"))
        {
            imgTeam1.setImageResource(R.mipmap.ic_rcb_cap);
        }
        else if(Team1[position].equals("Sunrisers Hyderabad"))
        {
            imgTeam1.setImageResource(R.mipmap.ic_srh_cap);
        }
        else
        {
            imgTeam1.setImageResource(R.mipmap.logo_blue);
        }

        // The same mapping is applied to the second team on its own, so both icons are the same
        // when Team1 and Team2 hold the same name.
        if(Team2[position].equals("Chennai Super Kings"))
        {
            imgTeam2.setImageResource(R.mipmap.ic_csk_cap);
        }
        else if(Team2[position].equals("Delhi Capitals"))
        {
            imgTeam2.setImageResource(R.mipmap.ic_dc_cap);
        }
        else if(Team2[position].equals("Kings XI Punjab"))
        {
            imgTeam2.setImageResource(R.mipmap.ic_kxip_cap);
        }
        else if(Team2[position].equals("Kolkata Knight Riders"))
        {
            imgTeam2.setImageResource(R.mipmap.ic_kkr_cap);
        }
        else if(Team2[position].equals("Mumbai Indians"))
        {
            imgTeam2.setImageResource(R.mipmap.ic_mi_cap);
        }
        else if(Team2[position].equals("Rajasthan Royals"))
        {
            imgTeam2.setImageResource(R.mipmap.ic_rr_cap);
        }
        else if(Team2[position].equals("Royal Challengers Bangalore"))
        {
            imgTeam2.setImageResource(R.mipmap.ic_rcb_cap);
        }
        else if(Team2[position].equals("Sunrisers Hyderabad"))
        {
            imgTeam2.setImageResource(R.mipmap.ic_srh_cap);
        }
        else
        {
            imgTeam2.setImageResource(R.mipmap.logo_blue);
        }
        return rowview;
    }
}

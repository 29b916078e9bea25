/*
 * Builds one match row per position from parallel string arrays. Each team name picks a cap image,
 * and the date and time, stored as UTC, are shown in the device's time zone. The reminder and
 * share icons pass the row position to a listener. The time array backs the adapter, so its length
 * is the row count and every other array must be at least as long. setCustomButtonListner must be
 * called before any icon is tapped, because the click handlers call customListner directly.
 */
package com.rentalia.fantasyleague;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CustomScheduleAdapter extends ArrayAdapter<String> {
    private final Activity context;

    /**
     * Parallel arrays read at the same index in getView; a shorter array throws
     * ArrayIndexOutOfBoundsException for the later rows.
     */
    private final String[] day;
    private final String[] time;
    private final String[] date;
    private final String[] venue;
    private final String[] match_no;
    private final String[] team_1_logo;
    private final String[] team_2_logo;
    /**
     * Package-private and null until setCustomButtonListner runs; each click handler reads it at
     * tap time, not at bind time.
     */
    customButtonListener customListner;

    /**
     * Receives the row index and an action string; this adapter sends only "Reminder" or "Share".
     */
    public interface customButtonListener {
        public void onButtonClickListner(int position, String action);
    }

    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }

    public CustomScheduleAdapter(Activity context, String[] day, String[] time, String[] date, String[] venue,
                                 String[] match_no, String[] team_1_logo, String[] team_2_logo) {
        // Passing time here makes getCount equal time.length, so day, date, venue, match_no and
        // both logo arrays must be at least that long.
        super(context, R.layout.schedulelayout, time);
        this.context = context;

        this.day = day;
        this.time = time;
        this.date = date;
        this.venue = venue;
        this.match_no = match_no;
        this.team_1_logo = team_1_logo;
        this.team_2_logo = team_2_logo;
    }

    /**
     * Made fresh in every getView call and never attached to the row, so it only groups the two
     * icons while their listeners are set.
     */
    public class ViewHolder {
        ImageView imgReminder, imgShare;
    }

    /**
     * Inflates a new row on every call and ignores the recycled view, so each scroll rebuilds
     * every view and listener.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowview = inflater.inflate(R.layout.schedulelayout, null, true);

        TextView txtFirstTeam = (TextView) rowview.findViewById(R.id.txtFirstTeam);
        TextView txtSecondTeam = (TextView) rowview.findViewById(R.id.txtSecondTeam);
        TextView txtVS = (TextView) rowview.findViewById(R.id.txtVS);
        ImageView imgFirstCap = (ImageView) rowview.findViewById(R.id.imgFirstCap);
        ImageView imgSecondCap = (ImageView) rowview.findViewById(R.id.imgSecondCap);

        // Names starting with "TBC" and any name not listed below get logo_blue. The eight named
        // teams need an exact, case-sensitive match, and every branch shows the raw name as text.
        if (team_1_logo[position].startsWith("TBC")) {
            txtFirstTeam.setText(team_1_logo[position]);
            imgFirstCap.setImageResource(R.mipmap.logo_blue);
        } else if (team_1_logo[position].equals("Chennai Super Kings")) {
            txtFirstTeam.setText(team_1_logo[position]);
            imgFirstCap.setImageResource(R.mipmap.ic_csk_cap);
        } else if (team_1_logo[position].equals("Delhi Capitals")) {
            txtFirstTeam.setText(team_1_logo[position]);
            imgFirstCap.setImageResource(R.mipmap.ic_dc_cap);
        } else if (team_1_logo[position].equals("Kings XI Punjab")) {
            txtFirstTeam.setText(team_1_logo[position]);
            imgFirstCap.setImageResource(R.mipmap.ic_kxip_cap);
        } else if (team_1_logo[position].equals("Kolkata Knight Riders")) {
            txtFirstTeam.setText(team_1_logo[position]);
            imgFirstCap.setImageResource(R.mipmap.ic_kkr_cap);
        } else if (team_1_logo[position].equals("Mumbai Indians")) {
            txtFirstTeam.setText(team_1_logo[position]);
            imgFirstCap.setImageResource(R.mipmap.ic_mi_cap);
        } else if (team_1_logo[position].equals("Rajasthan Royals")) {
            txtFirstTeam.setText(team_1_logo[position]);
            imgFirstCap.setImageResource(R.mipmap.ic_rr_cap);
        } else if (team_1_logo[position].equals("Royal Challengers Bangalore")) {
            txtFirstTeam.setText(team_1_logo[position]);
            imgFirstCap.setImageResource(R.mipmap.ic_rcb_cap);
        } else if (team_1_logo[position].equals("Sunrisers Hyderabad")) {
            txtFirstTeam.setText(team_1_logo[position]);
            imgFirstCap.setImageResource(R.mipmap.ic_srh_cap);
        } else {
            txtFirstTeam.setText(team_1_logo[position]);
            imgFirstCap.setImageResource(R.mipmap.logo_blue);
        }


        // This is the same mapping as for the first team.
        if (team_2_logo[position].startsWith("TBC")) {
            txtSecondTeam.setText(team_2_logo[position]);
            imgSecondCap.setImageResource(R.mipmap.logo_blue);
        } else if (team_2_logo[position].equals("Chennai Super Kings")) {
            txtSecondTeam.setText(team_2_logo[position]);
            imgSecondCap.setImageResource(R.mipmap.ic_csk_cap);
        } else if (team_2_logo[position].equals("Delhi Capitals")) {
            txtSecondTeam.setText(team_2_logo[position]);
            imgSecondCap.setImageResource(R.mipmap.ic_dc_cap);
        } else if (team_2_logo[position].equals("Kings XI Punjab")) {
            txtSecondTeam.setText(team_2_logo[position]);
            imgSecondCap.setImageResource(R.mipmap.ic_kxip_cap);
        } else if (team_2_logo[position].equals("Kolkata Knight Riders")) {
            txtSecondTeam.setText(team_2_logo[position]);
            imgSecondCap.setImageResource(R.mipmap.ic_kkr_cap);
        } else if (team_2_logo[position].equals("Mumbai Indians")) {
            txtSecondTeam.setText(team_2_logo[position]);
            imgSecondCap.setImageResource(R.mipmap.ic_mi_cap);
        } else if (team_2_logo[position].equals("Rajasthan Royals")) {
            txtSecondTeam.setText(team_2_logo[position]);
            imgSecondCap.setImageResource(R.mipmap.ic_rr_cap);
        } else if (team_2_logo[position].equals("Royal Challengers Bangalore")) {
            txtSecondTeam.setText(team_2_logo[position]);
            imgSecondCap.setImageResource(R.mipmap.ic_rcb_cap);
        } else if (team_2_logo[position].equals("Sunrisers Hyderabad")) {
            txtSecondTeam.setText(team_2_logo[position]);
            imgSecondCap.setImageResource(R.mipmap.ic_srh_cap);
        } else {
            txtSecondTeam.setText(team_2_logo[position]);
            imgSecondCap.setImageResource(R.mipmap.logo_blue);

        }

        // Stays empty if the date or time can't be parsed, so the row then reads "day date |
        // Local" with no time.
        String result = "";
        try {
            // The parsed string is "<date> <time>" with "GMT" stripped, because the pattern has no
            // zone field. MMM is matched as an English month name whatever the device's language.
            SimpleDateFormat d1 = new SimpleDateFormat("MMM dd yyyy HH:mm", Locale.ENGLISH);
            // Reading the text as UTC treats the stored time as GMT, whatever the device's zone.
            d1.setTimeZone(TimeZone.getTimeZone("UTC"));
            // A time of "14:30 GMT" becomes "14:30" before it is appended after the trimmed date,
            // so the whole string matches "MMM dd yyyy HH:mm".
            Date sourceDate = d1.parse(date[position].trim() + " " + time[position].replace("GMT", "").trim());
            TimeZone timeZone = TimeZone.getDefault();
            // Formats in the device's default zone with a 24-hour clock; for example, 14:30 UTC on
            // a device at UTC+05:30 gives "20:00".
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            format.setTimeZone(timeZone);
            result = format.format(sourceDate);

        } catch (Exception e) {
        }

        ViewHolder holder = new ViewHolder();
        holder.imgReminder = (ImageView) rowview.findViewById(R.id.imgReminder);
        holder.imgShare = (ImageView) rowview.findViewById(R.id.imgShare);

        holder.imgReminder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is the final parameter captured by this handler, so each row reports
                // its own index.
                customListner.onButtonClickListner(position, "Reminder");
            }
        });

        holder.imgShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customListner.onButtonClickListner(position, "Share");
            }
        });

        TextView txtTime = (TextView) rowview.findViewById(R.id.txtTime);
        TextView txtVenue = (TextView) rowview.findViewById(R.id.txtVenue);

        TextView txtWaterMark = (TextView) rowview.findViewById(R.id.txtWaterMark);
        LinearLayout mainwatermark = (LinearLayout) rowview.findViewById(R.id.mainwatermark);
        // The watermark is hidden on every row: the container is removed from layout and its text
        // is made invisible.
        mainwatermark.setVisibility(View.GONE);
        txtWaterMark.setVisibility(View.INVISIBLE);

        // Shows the original day and date text, not converted values, so near midnight the local
        // time can fall on a different day than the one shown.
        txtTime.setText(day[position] + " " + date[position] + " | " + result + " Local");
        txtVS.setText("Match No. " + match_no[position]);
        txtVenue.setText(venue[position]);


        return rowview;
    }
}

/*
 * Shows one team's header (background colour, name, coach and captain), chosen by an index passed
 * in the launching Intent, above a tab strip and a pager whose pages come from a
 * TeamViewPagerAdapter built for that team's name. The team data sits in four parallel arrays of
 * eight entries, so one index picks matching entries from each. showTabs is static and gets
 * everything it needs as arguments.
 */
package com.rentalia.fantasyleague;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

public class TeamInfo extends AppCompatActivity{

    LinearLayout headerlayout,sliderlinear;
    TextView txtTeamName,txtCaptainName,txtCoach,txtVenue,txtOwner,txtLabelCaptain,txtLabelCoach;
    LayoutInflater inflater;
    int position = 0;
    /**
     * Parallel to team_coach, team_captain and team_color: one index must describe the same team
     * in all four, so reordering one array alone mismatches the rest.
     */
    String[] team_name = {"Chennai Super Kings","Delhi Capitals","Kings XI Punjab","Kolkata Knight Riders",
            "Mumbai Indians","Rajasthan Royals","Royal Challengers Bangalore","Sunrisers Hyderabad"};
    String[] team_coach = {"Stephen Fleming","Ricky Ponting","Brad Hodge","Jacques Kallis",
            "Mahela Jayawardene","","Daniel Vettori","Tom Moody"};
    String[] team_captain = {"Mahendra Singh Dhoni","Shreyas Iyer","Ravichandran Ashwin","Dinesh Karthik",
            "Rohit Sharma","Ajinkya Rahane","Virat Kohli","Kane Williamson"};
    /**
     * These are colour resource ids, not colour values, which is why they go to
     * setBackgroundResource.
     */
    int team_color[] = {R.color.csk,R.color.dd,R.color.kxip,R.color.kkr,R.color.mi,R.color.rr,R.color.rcb,R.color.srh};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_info);

        // The builder has no detections enabled, so this replaces the process's VM policy with one
        // that checks nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        headerlayout = (LinearLayout)findViewById(R.id.headerlayout);

        txtTeamName = (TextView)findViewById(R.id.txtTeamName);
        txtCoach = (TextView)findViewById(R.id.txtCoach);
        txtCaptainName = (TextView)findViewById(R.id.txtCaptainName);
        txtLabelCaptain = (TextView)findViewById(R.id.lblCaptain);
        txtLabelCoach = (TextView)findViewById(R.id.lblCoach);

        sliderlinear = (LinearLayout)findViewById(R.id.sliderlinear);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra is a numeric string, so "3" selects index 3 in every array. A value outside 0
        // to 7 throws ArrayIndexOutOfBoundsException, and missing or non-numeric text throws
        // before any view is filled.
        position = Integer.parseInt(getIntent().getExtras().getString("Position"));
        Log.d("Position",""+position);

        headerlayout.setBackgroundResource(team_color[position]);
        txtTeamName.setText(team_name[position]);
        txtCoach.setText(team_coach[position]);
        txtCaptainName.setText(team_captain[position]);

        inflater = getLayoutInflater();

        // Inflated without a parent only to get the pager, which showTabs places into
        // sliderlinear.
        View layout = inflater.inflate(R.layout.viewpager, null);
        ViewPager mViewPager = (ViewPager) layout.findViewById(R.id.pager);

        showTabs(this, sliderlinear, mViewPager, new TeamViewPagerAdapter(getSupportFragmentManager(),team_name[position]));

    }

    /**
     * Adds a tab strip and the pager below it to sliderlinear, with the pager showing adapter.
     */
    static void showTabs(Activity activity, LinearLayout sliderlinear, ViewPager mViewPager, PagerAdapter adapter) {
        PagerSlidingTabStrip mTabStripLayout = new PagerSlidingTabStrip(activity);
        // The height is 100 pixels, because LayoutParams sizes are in pixels. setShouldExpand
        // spreads the tabs across the full width.
        mTabStripLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
        mTabStripLayout.setShouldExpand(true);
        mTabStripLayout.setAllCaps(true);
        mTabStripLayout.setTextSize(30);
        mTabStripLayout.setTextColor(Color.WHITE);
        mTabStripLayout.setDividerColor(Color.WHITE);
        mTabStripLayout.setIndicatorColor(activity.getResources().getColor(R.color.lightgrey));
        mTabStripLayout.setIndicatorHeight(15);
        mTabStripLayout.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        mTabStripLayout.setPadding(14, 14, 14, 14);
        mTabStripLayout.setUnderlineColor(activity.getResources().getColor(R.color.lightgrey));

        // The strip is added first, so it sits above the pager in the linear layout.
        sliderlinear.addView(mTabStripLayout);
        sliderlinear.addView(mViewPager);

        // The adapter is set before setViewPager because the strip builds its tabs from the
        // pager's adapter.
        mViewPager.setAdapter(adapter);
        mTabStripLayout.setViewPager(mViewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; only the action bar's home item is handled below.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button acts like Back and returns to whichever screen launched this one.
                // Returning true marks the event as handled.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

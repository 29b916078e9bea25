/*
 * Backs the two pages of a tabbed screen: page 1 lists the match schedule read from the local
 * database, and any other page lists a fixed pair of teams. newInstance stores the page number in
 * the arguments, onCreate reads it, and onCreateView builds the matching list. For the schedule,
 * onCreateView copies each database row into parallel arrays indexed by list position. The adapter
 * calls back into onButtonClickListner with that position, either to add a calendar event or to
 * share a picture of the row. The picture is captured from the static lstView, so the schedule
 * page must be created first.
 */
package com.rentalia.fantasyleague;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PageFragment extends Fragment implements CustomScheduleAdapter.customButtonListener{
    public static final String ARG_PAGE = "ARG_PAGE";
    private int mPage;
    /**
     * Team list, set only when the page is not 1.
     */
    public ListView lstTeam;
    //Schedule
    SqliteController controller;
    /**
     * Rows from getScheduleDetails; their order fixes the index used by every schedule array
     * below.
     */
    ArrayList<GetterSetter> arr_gs_for_schedule;
    /**
     * Static so that the static getWholeListViewItemsToBitmap can reach the schedule list; each
     * schedule page that is created overwrites it.
     */
    public static ListView lstView;
    //Team
    String[] team_name = {"India","England"};
    int[] team_logo = {R.mipmap.ic_india,R.mipmap.ic_england};
    String[] team_captain = {"Virat Kohli","Eoin Morgan"};

    String[] schedule_day;
    String[] schedule_time;
    String[] schedule_date;
    String[] venue;
    String[] match_no;
    String[] team_1;
    String[] team_2;
    String[] team_1_logo;
    String[] team_2_logo;

    /**
     * The month is stored 1-based, since onButtonClickListner subtracts one for Calendar; the
     * hours are hour-of-day values as passed to Calendar.set.
     */
    int[] reminder_time_month;
    int[] reminder_time_date;
    int[] reminder_time_start_hour;
    int[] reminder_time_end_hour;

    /**
     * Use this to create the page: onCreate reads ARG_PAGE from the arguments and would fail if no
     * arguments bundle were set.
     */
    public static PageFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value of 1 selects the schedule page in onCreateView; any other value selects the team
        // page.
        mPage = getArguments().getInt(ARG_PAGE);
        //for SCHEDULE
        controller = new SqliteController(getActivity());
        arr_gs_for_schedule = new ArrayList<>();
    }

    @Override
    public void onButtonClickListner(int position, String value) {
        // Any value other than "Reminder" takes the share branch.
        if(value.equals("Reminder")){
            Calendar beginTime = Calendar.getInstance();
            // The month is shifted to Calendar's zero-based form and the year is fixed; for month
            // 4, date 7, start 20 and end 23, the event runs on 7 April from 20:00 to 23:30.
            beginTime.set(2018, reminder_time_month[position]-1, reminder_time_date[position], reminder_time_start_hour[position] , 0);
            Calendar endTime = Calendar.getInstance();
            endTime.set(2018, reminder_time_month[position]-1, reminder_time_date[position], reminder_time_end_hour[position] , 30);
            String desc;
            // Match numbers starting with Q, F or E are used unchanged as the description; any
            // other, such as "12", becomes "Match No 12".
            if(match_no[position].startsWith("Q") || match_no[position].startsWith("F") || match_no[position].startsWith("E")){
                desc = match_no[position];
            }
            else{
                desc = "Match No "+match_no[position];
            }
            // Opens the calendar insert screen with these fields prefilled.
            Intent intent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                    .putExtra(CalendarContract.Events.TITLE, team_1[position]+" vs "+team_2[position])
                    .putExtra(CalendarContract.Events.DESCRIPTION, desc)
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, venue[position])
                    .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
            startActivity(intent);
        }
        else{
            // Captures the tapped row as a bitmap before the output file is opened.
            Bitmap bmp = getWholeListViewItemsToBitmap(position);
            File pictureFile = getOutputMediaFile();
            // A null file means the IPL folder could not be created, so the share is dropped and
            // only a log line is written.
            if (pictureFile == null) {
                Log.d("ContentValues",
                        "Error creating media file, check storage permissions: ");
                return;
            }
            else{
                try {
                    FileOutputStream fos = new FileOutputStream(pictureFile);
                    // Writes over any earlier capture, because getOutputMediaFile returns the same
                    // path every time.
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.close();
                    File f = new File(Environment.getExternalStorageDirectory() + "/IPL/", "pic.jpg");
                    Uri uri = Uri.parse("file://" +f.getAbsolutePath());
                    Log.d("PATH",f.getAbsolutePath());
                    final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The chooser lets the user pick the receiving app.
                    startActivity(Intent.createChooser(intent, "Share image File"));
                } catch (FileNotFoundException e) {
                    // On a file failure the share is skipped and the error is only logged.
                    Log.d("ContentValues", "File not found: " + e.getMessage());
                } catch (IOException e) {
                    Log.d("ContentValues", "Error accessing file: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Returns the single fixed file IPL/pic.jpg under external storage, creating the folder if
     * needed; it returns null only when mkdirs fails.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File( Environment.getExternalStorageDirectory() + "/IPL");
        if (!mediaStorageDir.exists()){
            if (!mediaStorageDir.mkdirs()){
                return null;
            }
        }
        String mImageName="pic.jpg";
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
        return mediaFile;
    }

    /**
     * Draws the list row at position into a new bitmap as wide as the list. It reads the static
     * lstView, so the schedule page must already be built and laid out, or the width is zero.
     */
    public static Bitmap getWholeListViewItemsToBitmap(int position) {

        ListView listview = lstView;
        ListAdapter adapter = listview.getAdapter();
        int itemscount = adapter.getCount();
        int allitemsheight = 0;
        List<Bitmap> bmps = new ArrayList<Bitmap>();
        // The bound position+1 limits this loop to one row. A position not below the item count
        // adds no row, which leaves the height at zero, and Bitmap.createBitmap rejects a zero
        // height.
        for (int i = position; i <(position+1) && i < itemscount ; i++) {
            // Asks the adapter for the row view with no view passed in for reuse.
            View childView = adapter.getView(i, null, listview);
            // The width is exactly the list's width; the height is unspecified, so the row takes
            // its natural height.
            childView.measure(View.MeasureSpec.makeMeasureSpec(listview.getWidth(),
                    View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));

            TextView txtWaterMark= (TextView)childView.findViewById(R.id.txtWaterMark);
            // Made visible before layout so the watermark appears in the captured drawing.
            txtWaterMark.setVisibility(View.VISIBLE);

            // Layout follows measure so the view has a size before its drawing cache is built.
            childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
            childView.setDrawingCacheEnabled(true);
            childView.buildDrawingCache();

            bmps.add(childView.getDrawingCache());

            allitemsheight+=childView.getMeasuredHeight();
        }
        Bitmap bigbitmap = Bitmap.createBitmap(listview.getMeasuredWidth(),
                allitemsheight , Bitmap.Config.ARGB_8888);
        Canvas bigcanvas = new Canvas(bigbitmap);

        Paint paint = new Paint();
        int iHeight = 0;

        // Stacks the captured rows from top to bottom; each cache bitmap is recycled once it has
        // been drawn onto the big canvas.
        for (int i = 0; i < bmps.size(); i++) {
            Bitmap bmp = bmps.get(i);
            bigcanvas.drawBitmap(bmp, 0, iHeight, paint);
            iHeight += bmp.getHeight();

            bmp.recycle();
        }

        return bigbitmap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        if(mPage==1){
            //Schedule
            view = inflater.inflate(R.layout.schedule_fragment, container, false);
            // Also stored in the static field read by getWholeListViewItemsToBitmap.
            lstView = (ListView)view.findViewById(R.id.listView);

            // The list is replaced by the query result, and every array below is sized from that
            // one list.
            arr_gs_for_schedule = controller.getScheduleDetails();

            schedule_day = new String[arr_gs_for_schedule.size()];
            schedule_time = new String[arr_gs_for_schedule.size()];
            schedule_date = new String[arr_gs_for_schedule.size()];
            venue = new String[arr_gs_for_schedule.size()];
            match_no = new String[arr_gs_for_schedule.size()];
            team_1 = new String[arr_gs_for_schedule.size()];
            team_2 = new String[arr_gs_for_schedule.size()];

            reminder_time_month = new int[arr_gs_for_schedule.size()];
            reminder_time_date = new int[arr_gs_for_schedule.size()];
            reminder_time_start_hour = new int[arr_gs_for_schedule.size()];
            reminder_time_end_hour = new int[arr_gs_for_schedule.size()];

            team_1_logo = new String[arr_gs_for_schedule.size()];
            team_2_logo = new String[arr_gs_for_schedule.size()];

            // Fills every array at the same index, so position i in the adapter maps to the same
            // match in onButtonClickListner.
            for(int i =0;i<arr_gs_for_schedule.size();i++){
                GetterSetter gs = arr_gs_for_schedule.get(i);

                if(i==0){
                    Log.d("AWAY TEAM",gs.getTeam_2());
                }

                schedule_day[i] = gs.getSchedule_day();
                schedule_time[i] = gs.getSchedule_time();
                schedule_date[i] = gs.getSchedule_date();
                venue[i] = gs.getVenue();
                match_no[i] = gs.getMatch_no();

                team_1[i] = gs.getTeam_1();
                team_2[i] = gs.getTeam_2();

                reminder_time_month[i] = gs.getReminder_time_month();
                reminder_time_date[i] = gs.getReminder_time_date();
                reminder_time_start_hour[i] = gs.getReminder_time_start_hour();
                reminder_time_end_hour[i] = gs.getReminder_time_end_hour();

                team_1_logo[i] = gs.getTeam_1_logo();
                team_2_logo[i] = gs.getTeam_2_logo();

            }

            // Only display fields go to the adapter; teams, venue and reminder times stay here for
            // the button callbacks.
            CustomScheduleAdapter customScheduleAdapter = new CustomScheduleAdapter(getActivity(),schedule_day,schedule_time,
                    schedule_date,venue,match_no,team_1_logo,team_2_logo);
            // Makes this fragment receive the taps on the row buttons.
            customScheduleAdapter.setCustomButtonListner(PageFragment.this);
            lstView.setAdapter(customScheduleAdapter);

        }
        else{
            //Team
            view = inflater.inflate(R.layout.team_fragment, container, false);
            lstTeam = (ListView)view.findViewById(R.id.lstTeam);
            CustomTeamAdapter customTeamAdapter = new CustomTeamAdapter(getActivity(),team_name,team_captain,team_logo);
            lstTeam.setAdapter(customTeamAdapter);
            lstTeam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Passes the team name and the position as a string; after starting the team
                    // screen, finish() closes the current activity.
                    Intent teamInfo = new Intent(getActivity(),TeamInfo.class);
                    teamInfo.putExtra("TeamName",team_name[position]);
                    teamInfo.putExtra("Position",""+position);
                    teamInfo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(teamInfo);
                    getActivity().finish();

                }
            });
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen name to the app's tracking on every resume.
        MyApplication.getInstance().trackScreenView("Page Fragment");
    }
}

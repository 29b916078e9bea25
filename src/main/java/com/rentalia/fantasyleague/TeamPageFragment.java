/*
 * Shows one team's data on one of two pages, chosen by the page number in its arguments: page 1
 * lists the team's players from the local SQLite controller, and any other page lists its matches.
 * For matches, rows are copied into parallel arrays whose indices match adapter positions. The
 * adapter's button callback uses those indices either to open a calendar insert screen or to
 * render the row to an image and share it. Sharing needs the storage permission; when it is
 * missing, the permission result callback repeats the same save-and-share steps using the position
 * stored before the request.
 */
package com.rentalia.fantasyleague;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TeamPageFragment extends Fragment implements CustomScheduleAdapter.customButtonListener
{
  /**
   * Schedule rows from the controller; onCreateView replaces this list, so the empty list made in
   * onCreate only lasts until then.
   */
  ArrayList<GetterSetter> arr_gs_for_schedule;
  public static final String ARG_PAGE = "ARG_PAGE";

  /**
   * 1 selects the player page; any other value selects the match page.
   */
  private int mPage;

  private String team_name_here="";

  SqliteController controller;
  public ListView lstPlayer;

  String[] player_name;
  int[] player_role;
  String[] player_country;

  /**
   * Parallel arrays filled in onCreateView from the same row index, so index i in each array
   * describes the match at list position i.
   */
  String[] schedule_day;
  String[] schedule_time;
  String[] schedule_date;
  String[] venue;
  String[] match_no;
  String[] team_1;
  String[] team_2;
  /**
   * Month is 1-based here; the reminder subtracts 1 to fit Calendar's months.
   */
  int[] reminder_time_month;
  int[] reminder_time_date;
  int[] reminder_time_start_hour;
  int[] reminder_time_end_hour;
  String[] team_1_logo;
  String[] team_2_logo;

  /**
   * Static so the static bitmap renderer can reach it; it holds the list of whichever schedule
   * page last ran onCreateView.
   */
  public static ListView lstMatches;

  /**
   * Packs the page number and team name into arguments, which onCreate reads back with the same
   * keys.
   */
  public static TeamPageFragment newInstance(int page,String teamname)
  {
    Bundle args = new Bundle();
    args.putInt(ARG_PAGE, page);
    args.putString("TeamName",teamname);
    TeamPageFragment fragment = new TeamPageFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    mPage = getArguments().getInt(ARG_PAGE);
    team_name_here=getArguments().getString("TeamName");

    Log.d("Team Player 1",team_name_here);

    // Created here so onCreateView can query it for players or schedule.
    controller=new SqliteController(getActivity());
    arr_gs_for_schedule=new ArrayList<>();
  }

  @Override
  public void onButtonClickListner(final int position, String value) {
    // Kept in a field because the permission callback and the file name need the position after
    // this method returns.
    position_selected=position;
    if(value.equals("Reminder"))
    {
      String result="";
      try {

        // Convert the UTC match time to the device's local time
        SimpleDateFormat sourceFormat = new SimpleDateFormat("MMM dd yyyy HH:mm", Locale.ENGLISH);
        Log.d("RESULT","--"+schedule_time[position].replace("GMT","")+"-ALEX");
        sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date parsed = sourceFormat.parse(schedule_date[position].trim()+" "+schedule_time[position].replace("GMT","").trim());
        TimeZone tz = TimeZone.getDefault();

        SimpleDateFormat destFormat = new SimpleDateFormat("HH:mm");
        destFormat.setTimeZone(tz);

        // Formats only hour and minute in the device zone, so a time of 14:30 GMT becomes 20:00 on
        // a device at UTC+5:30; the local date is not kept.
        result = destFormat.format(parsed);
      } catch (Exception ex) {
        // Without a match time there is no reminder to set
        Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        return;
      }

      Calendar beginTime = Calendar.getInstance();
      String[] start_hour_min=result.split(":");
      int start_hour=Integer.parseInt(start_hour_min[0]);
      int start_min=Integer.parseInt(start_hour_min[1]);

      // Year is fixed in code, and month and day come from the stored reminder fields rather than
      // the parsed date; month 3 becomes index 2, March. Seconds keep the current time's value,
      // since this set call leaves them untouched.
      beginTime.set(2019,reminder_time_month[position]-1, reminder_time_date[position], start_hour,start_min);
      Calendar endTime = Calendar.getInstance();
      // The event lasts four hours; Calendar is lenient by default, so a start at 22 gives hour
      // 26, which rolls over to 02 the next day.
      endTime.set(2019,reminder_time_month[position]-1, reminder_time_date[position], start_hour+4,start_min);
      String desc=match_no[position];

      // Opens the calendar app's insert screen prefilled; the event is only written if the user
      // saves it there.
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
    else if(value.equals("Share"))
    {
      if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
      {

        // Request code 11 must match the case in onRequestPermissionsResult, which redoes the
        // share for position_selected.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},11);
      }
      else
      {
        Bitmap bitmap =getWholeListViewItemsToBitmap(position);


        File pictureFile = getOutputMediaFile();
        if (pictureFile == null)
        {
          Log.d("ContentValues","Error creating media file, check storage permissions: ");
          return;
        }

        try {
          FileOutputStream fos = new FileOutputStream(pictureFile);
          // The quality value has no effect for PNG, which is lossless.
          bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
          fos.close();

          // Rebuilds the same path that getOutputMediaFile returned, so both must keep the same
          // directory and name pattern.
          File f=new File(Environment.getExternalStorageDirectory() + "/CFL/",position_selected+"pic.jpg");
          Uri uri = Uri.parse("file://"+f.getAbsolutePath());

          Log.d("PATH",f.getAbsolutePath());

          Intent share = new Intent(Intent.ACTION_SEND);
          share.putExtra(Intent.EXTRA_STREAM,uri);
          share.setType("image/*");
          share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION );
          startActivity(Intent.createChooser(share, "Share image File"));

        } catch (FileNotFoundException e) {
          Log.d("ContentValues","File not found: " + e.getMessage());
        } catch (IOException e) {
          Log.d("ContentValues","Error accessing file: " + e.getMessage());
        }
      }

    }
  }

  int position_selected=0;

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Only code 11 from the share branch is handled; a denial does nothing.
    switch (requestCode)
    {
      case 11:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
          // Uses the stored position because the callback does not carry it.
          Bitmap bitmap =getWholeListViewItemsToBitmap(position_selected);

          File pictureFile = getOutputMediaFile();
          if (pictureFile == null)
          {
            Log.d("ContentValues","Error creating media file, check storage permissions: ");
            return;
          }

          try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();

            File f=new File(Environment.getExternalStorageDirectory() + "/CFL/",position_selected+"pic.jpg");
            Uri uri = Uri.parse("file://"+f.getAbsolutePath());

            Log.d("PATH",f.getAbsolutePath());

            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM,uri);
            share.setType("image/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION );
            startActivity(Intent.createChooser(share, "Share image File"));

          } catch (FileNotFoundException e) {
            Log.d("ContentValues","File not found: " + e.getMessage());
          } catch (IOException e) {
            Log.d("ContentValues","Error accessing file: " + e.getMessage());
          }
        }
        return;
    }
  }

  /**
   * Returns the target file for the selected position under the CFL folder, so position 3 gives
   * 3pic.jpg. Any existing file of that name is deleted first, so each share rewrites it. Returns
   * null only when the folder is missing and cannot be created.
   */
  private File getOutputMediaFile()
  {
    File mediaFile;
    File mediaStorageDir = new File(Environment.getExternalStorageDirectory()+"/CFL");

    if (!mediaStorageDir.exists())
    {
      if (!mediaStorageDir.mkdirs())
      {
        return null;
      }
    }

    String mImageName=position_selected+"pic.jpg";
    mediaFile = new File(mediaStorageDir.getPath() + File.separator+ mImageName);

    if(mediaFile.exists())
    {
      mediaFile.delete();
    }


    return mediaFile;
  }

  // Renders the list item at the given position, with watermark, to a bitmap
  public static Bitmap getWholeListViewItemsToBitmap(int position)
  {

    // Reads the static list, so a schedule page must have built its view first; passing null as
    // the recycled view asks the adapter for a fresh row.
    ListView listview = lstMatches;
    ListAdapter adapter = listview.getAdapter();
    int itemscount = adapter.getCount();
    int allitemsheight = 0;
    List<Bitmap> bmps = new ArrayList<Bitmap>();

    int i=position;
    {
      // Position must be below the item count; otherwise no bitmap is added, the height stays 0,
      // and createBitmap throws.
      if(i<itemscount)
      {
        View childView = adapter.getView(i, null, listview);
        LinearLayout mainwatermark = (LinearLayout) childView.findViewById(R.id.mainwatermark);
        // Watermark and black team text are set before measuring so they appear in the capture;
        // the watermark text is hidden again afterwards.
        mainwatermark.setVisibility(View.VISIBLE);
        // Width is forced to the list's width and height is left free, so the row takes its
        // natural height.
        childView.measure(View.MeasureSpec.makeMeasureSpec(listview.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        TextView txtWaterMark = (TextView) childView.findViewById(R.id.txtWaterMark);
        TextView txtFirstTeam = (TextView) childView.findViewById(R.id.txtFirstTeam);
        TextView txtVS = (TextView) childView.findViewById(R.id.txtVS);
        TextView txtSecondTeam = (TextView) childView.findViewById(R.id.txtSecondTeam);

        txtWaterMark.setVisibility(View.VISIBLE);
        txtFirstTeam.setTextColor(Color.BLACK);
        txtVS.setTextColor(Color.BLACK);
        txtSecondTeam.setTextColor(Color.BLACK);

        childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
        childView.setDrawingCacheEnabled(false);
        childView.buildDrawingCache();

        // The drawing cache is the row image; its height is summed to size the output.
        bmps.add(childView.getDrawingCache());
        allitemsheight += childView.getMeasuredHeight();
        txtWaterMark.setVisibility(View.INVISIBLE);
      }

    }

    // Output is as wide as the list and as tall as the captured row; with a single row, this copy
    // is the whole image.
    Bitmap bigbitmap = Bitmap.createBitmap(listview.getMeasuredWidth(),allitemsheight, Bitmap.Config.ARGB_8888);
    Canvas bigcanvas = new Canvas(bigbitmap);

    Paint paint = new Paint();
    int iHeight = 0;

    for (i = 0; i < bmps.size(); i++)
    {
      Bitmap bmp = bmps.get(i);
      bigcanvas.drawBitmap(bmp, 0, iHeight, paint);
      iHeight += bmp.getHeight();

      // Each cache bitmap is recycled once drawn, since only the combined bitmap is returned.
      bmp.recycle();

    }

    return bigbitmap;
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    View view=null;

    // Page 1 shows players; any other page shows matches and sets the static lstMatches.
    if(mPage==1)
    {
      view = inflater.inflate(R.layout.player_fragment, container, false);

      lstPlayer=view.findViewById(R.id.lstPlayer);
      ArrayList<GetterSetter> arr_gs_player=controller.getTeamPlayers(team_name_here);

      player_name=new String[arr_gs_player.size()];
      player_role=new int[arr_gs_player.size()];
      player_country=new String[arr_gs_player.size()];


      Log.d("Team Player Total", "--"+arr_gs_player.size()+"--");

      for(int i=0;i<arr_gs_player.size();i++)
      {
        GetterSetter gs=arr_gs_player.get(i);


        player_name[i]=gs.getPlayerName();
        // Roles other than these four leave the default 0 in player_role.
        if(gs.getRole().equals("Batsman"))
        {
          player_role[i]=R.mipmap.ic_batsman;
        }
        else if(gs.getRole().equals("Bowler"))
        {
          player_role[i]=R.mipmap.ic_bowler;
        }
        else if(gs.getRole().equals("All Rounder"))
        {
          player_role[i]=R.mipmap.ic_all_rounder;
        }
        else if(gs.getRole().equals("Wicketkeeper"))
        {
          player_role[i]=R.mipmap.ic_keeper;
        }
        player_country[i]=gs.getCountry();

      }

      CustomTeamPlayerAdapter customTeamPlayerAdapter=new CustomTeamPlayerAdapter(getActivity(),player_name,player_role,player_country);
      lstPlayer.setAdapter(customTeamPlayerAdapter);
    }
    else
    {
      view = inflater.inflate(R.layout.schedule_fragment, container, false);
      lstMatches=view.findViewById(R.id.listView);

      arr_gs_for_schedule=controller.getScheduleDetailsForTeam(team_name_here);

      schedule_day=new String[arr_gs_for_schedule.size()];
      schedule_time=new String[arr_gs_for_schedule.size()];
      schedule_date=new String[arr_gs_for_schedule.size()];
      venue=new String[arr_gs_for_schedule.size()];
      match_no=new String[arr_gs_for_schedule.size()];
      team_1=new String[arr_gs_for_schedule.size()];
      team_2=new String[arr_gs_for_schedule.size()];
      reminder_time_month=new int[arr_gs_for_schedule.size()];
      reminder_time_date=new int[arr_gs_for_schedule.size()];
      reminder_time_start_hour=new int[arr_gs_for_schedule.size()];
      reminder_time_end_hour=new int[arr_gs_for_schedule.size()];
      team_1_logo=new String[arr_gs_for_schedule.size()];
      team_2_logo=new String[arr_gs_for_schedule.size()];

      for(int i=0;i<arr_gs_for_schedule.size();i++)
      {
        GetterSetter gs=arr_gs_for_schedule.get(i);

        schedule_day[i]=gs.getSchedule_day();
        schedule_time[i]=gs.getSchedule_time();
        schedule_date[i]=gs.getSchedule_date();
        venue[i]=gs.getVenue();
        match_no[i]=gs.getMatch_no();
        team_1[i]=gs.getTeam_1();
        team_2[i]=gs.getTeam_2();
        reminder_time_month[i]=gs.getReminder_time_month();
        reminder_time_date[i]=gs.getReminder_time_date();
        reminder_time_start_hour[i]=gs.getReminder_time_start_hour();
        reminder_time_end_hour[i]=gs.getReminder_time_end_hour();
        team_1_logo[i]=gs.getTeam_1_logo();
        team_2_logo[i]=gs.getTeam_2_logo();
      }

      CustomScheduleAdapter customScheduleAdapter=new CustomScheduleAdapter(getActivity(),schedule_day,schedule_time,schedule_date,venue,match_no,team_1_logo,team_2_logo);
      // Registers this fragment so row buttons call onButtonClickListner with the row position and
      // a label.
      customScheduleAdapter.setCustomButtonListner(this);
      lstMatches.setAdapter(customScheduleAdapter);
    }
    return view;
  }
  @Override
  public void onResume() {
    super.onResume();
    // Reports a screen view on each resume.
    MyApplication.getInstance().trackScreenView("Team Page Fragment");
  }
}

/*
 * Builds a navigation drawer from menu_items, and each tap passes the row's position to
 * displayView, which swaps the matching fragment into frame_container or logs out.
 * ActionBarDrawerToggle ties the drawer to the action-bar home button. It must be synced after
 * creation and told of configuration changes, and it gets first claim on menu item selections.
 */
package com.rentalia.fantasyleague;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Hosts every signed-in screen in frame_container, chosen from the drawer. Home is shown first.
 */
public class MainActivity extends AppCompatActivity {

    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    ListView lstDrawer;
    TextView txtNavName;
    SqliteController controller;
    /**
     * displayView maps these entries by index, so inserting or reordering one means changing its
     * switch too. "Logout" works only because its index, 7, falls to the default branch.
     */
    String[] menu_items = {"Home", "My Team", "Schedule & Teams", "Point History", "Today's Toppers",
            "CFL Poll", "Change Password", "Logout"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        controller = new SqliteController(this);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        lstDrawer = (ListView) findViewById(R.id.lstDrawer);
        txtNavName = (TextView) findViewById(R.id.txtNavName);

        lstDrawer.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, menu_items));
        lstDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayView(position);
            }
        });

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Only on a fresh start; after recreation the fragment manager restores the screen that
        // was showing, and calling displayView(0) here would replace it with Home.
        if (savedInstanceState == null) {
            displayView(0);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing in onPostCreate, after state restore, makes the indicator match whether the
        // drawer was left open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A true result means the item was the home button and the toggle opened or closed the
        // drawer, so it is consumed here.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the name and username in the drawer's header.
     */
    public void setNameText(String text) {
        txtNavName.setText(text);
    }

    /**
     * Shows the screen of the drawer entry at position; the last entry logs out.
     */
    void displayView(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new HomeFragmentNew();
                break;
            case 1:
                fragment = new MyTeamFragment();
                break;
            case 2:
                fragment = new ScheduleTeamsFragment();
                break;
            case 3:
                fragment = new PointHistoryFragment();
                break;
            case 4:
                fragment = new TodaysTopperFragment();
                break;
            case 5:
                fragment = new CFLPoll();
                break;
            case 6:
                fragment = new ChangePasswordFragment();
                break;
            // Position 7, and any other position without a case, calls funLogout. It then starts
            // Login with FLAG_ACTIVITY_CLEAR_TOP and finishes this activity, so Back can't return
            // to the signed-in screens.
            default:
                controller.funLogout();
                Intent loginIntent = new Intent(MainActivity.this, Login.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginIntent);
                finish();
                // Returning skips the transaction below, which would otherwise run with a null
                // fragment.
                return;
        }
        // replace is used without addToBackStack, so Back does not step through earlier drawer
        // screens.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        // Closes the drawer after a selection so the chosen screen is visible.
        drawerLayout.closeDrawers();
    }
}

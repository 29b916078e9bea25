/*
 * Lets the user pick players for a fantasy cricket team from a list filtered by franchise and
 * role, read through SqliteController. A selection in either spinner reruns getAllTeamAndPlayer
 * with both current choices, refills seven parallel lists and rebuilds the ListView adapter from
 * them. Tapping a row asks for confirmation, hands that row's player to
 * saveCurrentTeamTempIndividual, and turns the returned code into a message dialog. The Transfer
 * and Substitute arguments received on creation are carried back unchanged to MyTeamFragment when
 * Back is released.
 */
package com.rentalia.fantasyleague;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;

public class AllPLayerFragment extends Fragment {

    ListView lstAllPlayer;
    Spinner spnTeamName, spnRole;

    /**
     * Parallel lists: index i in every list describes the same player. The adapter and the click
     * handler both rely on this, so the lists must always be cleared and appended in step.
     */
    ArrayList<String> PlayerID, PlayerName, PlayerTeam, Role, Country, Amount, PowerPLayer;
    SqliteController controller;

    /**
     * Nothing here decides anything from these values. They are only read from the arguments and
     * forwarded to MyTeamFragment on Back.
     */
    String TransferONOFF = "", Substitute = "";

    /**
     * Spinner entries. The chosen text, including the leading "All", is passed as-is to
     * getAllTeamAndPlayer, so these strings must match what that query expects.
     */
    String[] team_name = {"All", "Chennai Super Kings", "Delhi Capitals", "Kings XI Punjab", "Kolkata Knight Riders", "Mumbai Indians", "Rajasthan Royals", "Royal Challengers Bangalore", "Sunrisers Hyderabad"};
    String[] role_name = {"All", "Batsman", "All Rounder", "Wicketkeeper", "Bowler"};
    String selectedTeam = "", selectedRole = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.all_player_fragment, container, false);
        getActivity().setTitle("Select Player");

        controller = new SqliteController(getActivity());

        Bundle b = getArguments();
        // With no arguments both values stay empty strings. If arguments exist but lack a key,
        // Bundle.getString returns null, and that null is what gets forwarded later.
        if (b != null) {
            TransferONOFF = getArguments().getString("Transfer");
            Substitute = getArguments().getString("Substitute");
        }

        lstAllPlayer = (ListView) rootView.findViewById(R.id.lstAllPlayer);

        PlayerID = new ArrayList<>();
        PlayerName = new ArrayList<>();
        PlayerTeam = new ArrayList<>();
        Role = new ArrayList<>();
        Country = new ArrayList<>();
        Amount = new ArrayList<>();
        PowerPLayer = new ArrayList<>();

        spnTeamName = (Spinner) rootView.findViewById(R.id.spnTeamName);
        spnRole = (Spinner) rootView.findViewById(R.id.spnRole);

        ArrayAdapter<String> team_adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, team_name);
        spnTeamName.setAdapter(team_adapter);

        ArrayAdapter<String> role_adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, role_name);
        spnRole.setAdapter(role_adapter);

        // A Spinner reports its initial selection once it is laid out, so this fires without any
        // user action and fills the list on first display.
        spnTeamName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both spinners are read, not just the one that changed, so the query always
                // combines the current team with the current role.
                selectedTeam = spnTeamName.getSelectedItem().toString();
                selectedRole = spnRole.getSelectedItem().toString();

                // The query runs synchronously on the main thread inside the selection callback.
                ArrayList<GetterSetter> arr_gs = controller.getAllTeamAndPlayer(selectedTeam, selectedRole);

                // The same list objects are reused for every query. Without clearing, new rows
                // would be appended after stale ones and positions would no longer match the
                // adapter.
                PlayerID.clear();
                PlayerName.clear();
                PlayerTeam.clear();
                Role.clear();
                Country.clear();
                Amount.clear();
                PowerPLayer.clear();

                for (int i = 0; i < arr_gs.size(); i++) {
                    final GetterSetter gs = arr_gs.get(i);

                    PlayerID.add(gs.getID_Player());
                    PlayerName.add(gs.getPlayerName());
                    PlayerTeam.add(gs.getTeamName_Player());
                    Role.add(gs.getRole());
                    Country.add(gs.getCountry());
                    Amount.add(gs.getPlayer_Amount());
                    PowerPLayer.add(gs.getPowerplayer());

                }

                // With no matches the adapter is removed, so the previous results do not stay on
                // screen.
                if (arr_gs.size() > 0) {
                    CustomMyTeam customMyTeam = new CustomMyTeam(getActivity(), PlayerName, PlayerTeam, Role, Country, Amount, "0", PowerPLayer);
                    lstAllPlayer.setAdapter(customMyTeam);
                    customMyTeam.notifyDataSetChanged();
                } else {
                    lstAllPlayer.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Does the same refresh as the team listener and differs only in how PowerPLayer is
        // filled.
        spnRole.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedTeam = spnTeamName.getSelectedItem().toString();
                selectedRole = spnRole.getSelectedItem().toString();

                ArrayList<GetterSetter> arr_gs = controller.getAllTeamAndPlayer(selectedTeam, selectedRole);

                PlayerID.clear();
                PlayerName.clear();
                PlayerTeam.clear();
                Role.clear();
                Country.clear();
                Amount.clear();
                PowerPLayer.clear();

                for (int i = 0; i < arr_gs.size(); i++) {
                    final GetterSetter gs = arr_gs.get(i);

                    PlayerID.add(gs.getID_Player());
                    PlayerName.add(gs.getPlayerName());
                    PlayerTeam.add(gs.getTeamName_Player());
                    Role.add(gs.getRole());
                    Country.add(gs.getCountry());
                    Amount.add(gs.getPlayer_Amount());
                    // Here every row gets "No" rather than the value from getPowerplayer, and that
                    // is the value a later add saves.
                    PowerPLayer.add("No");

                }

                if (arr_gs.size() > 0) {
                    CustomMyTeam customMyTeam = new CustomMyTeam(getActivity(), PlayerName, PlayerTeam, Role, Country, Amount, "0", PowerPLayer);
                    lstAllPlayer.setAdapter(customMyTeam);
                    customMyTeam.notifyDataSetChanged();
                } else {
                    lstAllPlayer.setAdapter(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // position indexes the parallel lists directly. This holds because the adapter was built
        // from those same lists, in the same order.
        lstAllPlayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The dialog is built with create() and its buttons are added afterwards. Both
                // button handlers close it through this final reference.
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle("Add Player");
                // The name is trimmed only for the prompt; the untrimmed value is what gets saved.
                alertDialog.setMessage("Are you sure you wish to add " + PlayerName.get(position).trim() + "?");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // saveCurrentTeamTempIndividual takes a list, so the chosen player is
                        // wrapped as a one-element list.
                        ArrayList<GetterSetter> arr_gs_players = new ArrayList<>();

                        GetterSetter gs = new GetterSetter();

                        gs.setMyteam_playerid(PlayerID.get(position));
                        gs.setMyteam_playername(PlayerName.get(position));
                        gs.setMyteam_playerteam(PlayerTeam.get(position));
                        gs.setMyteam_playerrole(Role.get(position));
                        gs.setMyteam_playercountry(Country.get(position));
                        gs.setMyteam_playeramount(Amount.get(position));
                        gs.setPowerplayer(PowerPLayer.get(position));
                        arr_gs_players.add(gs);

                        // The returned string is a code matched exactly below, so its spelling,
                        // including "Foriegn", must stay as the controller returns it. Each known
                        // code maps to the refusal message shown in its branch.
                        String return_value = controller.saveCurrentTeamTempIndividual(arr_gs_players);

                        Log.d("RETURN VALUE ALEX", "--" + return_value + "--");

                        // Only one branch runs. Each shows a single-button dialog whose button
                        // simply closes it.
                        if (return_value.equals("11 Player")) {
                            final AlertDialog dialog1 = new AlertDialog.Builder(getActivity()).create();
                            dialog1.setMessage("You Already Have 11 Players in Your Team");
                            dialog1.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog1.dismiss();
                                }
                            });
                            dialog1.show();
                        } else if (return_value.equals("Batsman")) {
                            final AlertDialog dialog1 = new AlertDialog.Builder(getActivity()).create();
                            dialog1.setMessage("You Already Have 3 Batsman in Your Team");
                            dialog1.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog1.dismiss();
                                }
                            });
                            dialog1.show();
                        } else if (return_value.equals("Bowler")) {
                            final AlertDialog dialog1 = new AlertDialog.Builder(getActivity()).create();
                            dialog1.setMessage("You Already Have 4 Bowler in Your Team");
                            dialog1.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog1.dismiss();
                                }
                            });
                            dialog1.show();
                        } else if (return_value.equals("Wicketkeeper")) {
                            final AlertDialog dialog1 = new AlertDialog.Builder(getActivity()).create();
                            dialog1.setMessage("You Already Have 1 Wicketkeeper in Your Team");
                            dialog1.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog1.dismiss();
                                }
                            });
                            dialog1.show();
                        } else if (return_value.equals("All Rounder")) {
                            final AlertDialog dialog1 = new AlertDialog.Builder(getActivity()).create();
                            dialog1.setMessage("You Already Have 3 All Rounder in Your Team");
                            dialog1.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog1.dismiss();
                                }
                            });
                            dialog1.show();
                        } else if (return_value.equals("Exist")) {
                            final AlertDialog dialog1 = new AlertDialog.Builder(getActivity()).create();
                            dialog1.setMessage("Player Already in Your Team");
                            dialog1.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog1.dismiss();
                                }
                            });
                            dialog1.show();
                        } else if (return_value.equals("Foriegn")) {
                            final AlertDialog dialog1 = new AlertDialog.Builder(getActivity()).create();
                            dialog1.setMessage("You Already Have 4 Foreign Player in Your Team");
                            dialog1.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog1.dismiss();
                                }
                            });
                            dialog1.show();
                        } else if (return_value.equals("Budget")) {
                            final AlertDialog dialog1 = new AlertDialog.Builder(getActivity()).create();
                            dialog1.setMessage("Your Budget Exceeds The Limit");
                            dialog1.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog1.dismiss();
                                }
                            });
                            dialog1.show();
                        } else {
                            final AlertDialog dialog1 = new AlertDialog.Builder(getActivity()).create();
                            dialog1.setMessage("Player Added to Your Team");
                            dialog1.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog1.dismiss();
                                }
                            });
                            dialog1.show();
                        }
                        // The confirmation dialog is closed only after the result dialog has been
                        // shown.
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a screen view under this fixed name each time the fragment resumes.
        MyApplication.getInstance().trackScreenView("All Player Fragment");

        // The root view must be focusable and focused for its key listener to receive the Back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key release, so one press of Back causes one replacement. Other
                // keys, and the key-down event, return false and pass on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Fragment fragment = new MyTeamFragment();
                    Bundle args = new Bundle();
                    // From identifies this screen to MyTeamFragment. Transfer and Substitute
                    // return exactly the values this fragment received.
                    args.putString("From", "AllPlayer");
                    args.putString("Transfer", TransferONOFF);
                    args.putString("Substitute", Substitute);
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
                    // Returning true consumes the release, so the activity does not also handle
                    // it.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
}

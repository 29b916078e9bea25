/*
 * Keeps the fantasy league's local state in one SQLite database: the match schedule, the player
 * pool, a single stored username, two single-row flags, a device id, a saved team and an editable
 * temporary copy of it. Most methods follow the same pattern: open a database from the helper, run
 * one query or a delete-then-insert replacement, copy cursor columns by position into GetterSetter
 * objects, and close. Team editing works on MyCurrentTeam_temp. getOldTeam empties it and returns
 * the saved team, saveCurrentTeamTemp and saveCurrentTeamTempIndividual fill it,
 * removePlayerFromTemp deletes from it, getChangedTeam reads it, and saveCurrentTeam overwrites
 * the saved team. The positional column indices in every reader depend on the column order fixed
 * in onCreate.
 */
package com.rentalia.fantasyleague;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class SqliteController extends SQLiteOpenHelper {

    /**
     * Opens the database file at schema version 7 through SQLiteOpenHelper; nothing is created
     * until the first getReadableDatabase or getWritableDatabase call, which then runs onCreate or
     * onUpgrade as needed.
     */
    public SqliteController(Context applicationcontext) {
        // Raising this version number makes SQLiteOpenHelper call onUpgrade on existing installs,
        // which discards all stored data.
        super(applicationcontext, "raatechnocratesipl.db", null, 7);
    }

    /**
     * Every column is declared TEXT, including scores and reminder numbers, so readers either
     * parse the strings or rely on SQLite's numeric conversion in getInt.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {

        String query;
        // Column positions here are what the schedule readers index by: 0 ID, 1 MatchNo, 2
        // HomeTeam, 3 AwayTeam, 4 Venue, 5 Time, 6 Date, 7 Day, 8 HomeLogo, 9 AwayLogo, 10 to 12
        // score and win, 13 ReminderMonth, 14 ReminderDate, 15 StartHour, 16 EndHour.
        query = "CREATE TABLE ScheduleDetails(ID TEXT,MatchNo TEXT,HomeTeam TEXT,AwayTeam TEXT,Venue TEXT," +
                    "Time TEXT,Date TEXT,Day TEXT,HomeLogo TEXT,AwayLogo TEXT," +
                    "HomeScore TEXT,AwayScore TEXT,Win TEXT,ReminderMonth TEXT," +
                    " ReminderDate TEXT,StartHour TEXT,EndHour TEXT)";

        db.execSQL(query);
        // Positions 0 to 5 (ID, TeamName, PlayerName, Role, Country, Amount) are read by index in
        // getTeamPlayers, getAllTeamAndPlayer and getAllTeamPlayerNameForFabStar.
        query = "CREATE TABLE TeamPlayers(ID TEXT,TeamName TEXT,PlayerName TEXT,Role TEXT,Country TEXT,Amount TEXT)";

        db.execSQL(query);
        query = "CREATE TABLE FLAG(FlagValue TEXT)";
        db.execSQL(query);

        /*For 1st time */
        query = "INSERT INTO FLAG VALUES('0')";
        // The seeded row matters because updateFlagValue runs an UPDATE with no WHERE clause,
        // which would change nothing on an empty table; until the first update getFlagValue
        // returns "0".
        db.execSQL(query);

        query = "CREATE TABLE Login(Username TEXT)";
        db.execSQL(query);

        // In this table PowerPlayer sits at index 6, which is where getOldTeam reads it.
        query = "CREATE TABLE MyCurrentTeam(PlayerID TEXT,PlayerName TEXT,PlayerTeam TEXT,Role TEXT,Country TEXT,Amount TEXT,PowerPlayer Text)";
        db.execSQL(query);

        // The extra AmtWithoutComma column at index 6 moves PowerPlayer to index 7, so
        // getChangedTeam reads the temp table with different indices than getOldTeam uses for
        // MyCurrentTeam.
        query = "CREATE TABLE MyCurrentTeam_temp(PlayerID TEXT,PlayerName TEXT,PlayerTeam TEXT,Role TEXT,Country TEXT,Amount TEXT,AmtWithoutComma TEXT,PowerPlayer TEXT)";
        db.execSQL(query);

        query = "CREATE TABLE FLAG_TEAM(FlagValue TEXT)";
        db.execSQL(query);

        /*For 1st time */
        query = "INSERT INTO FLAG_TEAM VALUES('0')";
        // Seeded for the same reason as FLAG: updateFlagTeamValue only updates existing rows, and
        // getFlagTeamValue returns "0" until then.
        db.execSQL(query);

        query = "CREATE TABLE FirebaseID (DeviceID TEXT)";
        db.execSQL(query);

    }

    /**
     * Ignores both version numbers: any upgrade drops all eight tables, losing the stored login,
     * saved team and device id, and onCreate then rebuilds them and reseeds both flags with '0'.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int version_old, int current_version) {
        String query;
        query = "DROP TABLE IF EXISTS ScheduleDetails";
        database.execSQL(query);
        query = "DROP TABLE IF EXISTS TeamPlayers";
        database.execSQL(query);
        query = "DROP TABLE IF EXISTS FLAG";
        database.execSQL(query);
        query = "DROP TABLE IF EXISTS Login";
        database.execSQL(query);
        query = "DROP TABLE IF EXISTS MyCurrentTeam";
        database.execSQL(query);
        query = "DROP TABLE IF EXISTS MyCurrentTeam_temp";
        database.execSQL(query);
        query = "DROP TABLE IF EXISTS FLAG_TEAM";
        database.execSQL(query);
        query = "DROP TABLE IF EXISTS FirebaseID";
        database.execSQL(query);

        onCreate(database);
    }

    /**
     * Replaces whatever is in Login with this username, so after the call the table holds one row;
     * directLogin then returns 1 and returnUsername returns this value.
     */
    public void checkLogin(String username ) {

        SQLiteDatabase database = this.getWritableDatabase();
            // Clearing first is what keeps Login to a single row; without it repeated logins would
            // stack rows and directLogin would count more than 1.
            String deleteQuery = "DELETE FROM Login";
            database.execSQL(deleteQuery);

             ContentValues values = new ContentValues();
             values.put("Username", username);

             database.insert("Login", null, values);
             database.close();
    }

    /**
     * Returns the number of rows in Login by stepping the cursor, so 0 means no stored login, 1
     * follows checkLogin, and funLogout brings it back to 0.
     */
    public int directLogin()
    {
        int cnt=0;
        SQLiteDatabase database = this.getReadableDatabase();

        //Create sql query
        String selectQuery = "SELECT * FROM Login";

        Cursor cursor = database.rawQuery(selectQuery,null);

        //Count the stored logins
        if (cursor.moveToFirst()) {
            do {
                cnt++;
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();

        return cnt;
    }

    /**
     * Clears every stored username, which makes directLogin return 0 and returnUsername return an
     * empty string.
     */
    public void funLogout(){
        SQLiteDatabase database = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM Login";
        database.execSQL(deleteQuery);
        database.close();
    }

    /**
     * Walks every Login row and keeps the first column of the last one; an empty table leaves the
     * initial empty string as the result.
     */
    public String returnUsername()
    {
        String val = "";
        //Open connection to read data from database
        SQLiteDatabase database = this.getReadableDatabase();

        //Create sql query
        String selectQuery = "SELECT * FROM Login";

        Cursor cursor = database.rawQuery(selectQuery,null);

        //Keep the last stored username
        if (cursor.moveToFirst()) {
            do {
                val = cursor.getString(0);
            } while (cursor.moveToNext());
        }

        database.close();

        return val;
    }

    /**
     * Reads the single FLAG row the same way, returning the last row's value, or an empty string
     * only if the seeded row is missing.
     */
    public String getFlagValue() {

        SQLiteDatabase database = this.getReadableDatabase();

        String flagvalue = "";
        Cursor cursor = database.rawQuery("Select * from FLAG",null);
        if (cursor.moveToFirst()) {
            do {
                flagvalue = cursor.getString(0);
            } while(cursor.moveToNext());
        }

        database.close();
        return flagvalue;
    }

    /**
     * Same pattern as getFlagValue, applied to the FLAG_TEAM table.
     */
    public String getFlagTeamValue() {

        SQLiteDatabase database = this.getReadableDatabase();
        String flagvalue = "";
        Cursor cursor = database.rawQuery("Select * from FLAG_TEAM",null);
        if (cursor.moveToFirst()) {
            do {
                flagvalue = cursor.getString(0);
            } while(cursor.moveToNext());
        }

        database.close();
        return flagvalue;
    }

    /**
     * The UPDATE has no WHERE clause, so it rewrites every row; with the one row seeded in
     * onCreate, that sets the single flag. String.valueOf on a null argument produces the text
     * "null", which is what would be stored.
     */
    public void updateFlagTeamValue(String flagvalue) {

        SQLiteDatabase db = this.getWritableDatabase();

        String query = "update FLAG_TEAM set FlagValue=?";
        db.execSQL(query, new Object[] { String.valueOf(flagvalue) });
        db.close();
    }

    /**
     * Same single-row overwrite as updateFlagTeamValue, applied to FLAG.
     */
    public void updateFlagValue(String flagvalue) {

        SQLiteDatabase db = this.getWritableDatabase();

        String query = "update FLAG set FlagValue=?";
        db.execSQL(query, new Object[] { String.valueOf(flagvalue) });
        db.close();
    }

    /**
     * Returns every schedule row whose MatchNo equals the argument, usually zero or one, and skips
     * the score columns 10 to 12. Reminder columns are read with getInt, which lets SQLite convert
     * the stored text to a number.
     */
    public  ArrayList<GetterSetter> getMatchDetails(String matchno){
        ArrayList<GetterSetter> arr_gs = new ArrayList<GetterSetter>();
        SQLiteDatabase db = this.getWritableDatabase();
        String qry = "Select * from ScheduleDetails where MatchNo=?";
        Cursor cursor = db.rawQuery(qry, new String[] { String.valueOf(matchno) });

        if(cursor.moveToFirst()){
            do{
                GetterSetter gs = new GetterSetter();
                gs.setMatch_no(cursor.getString(1));
                gs.setTeam_1(cursor.getString(2));
                gs.setTeam_2(cursor.getString(3));
                gs.setVenue(cursor.getString(4));
                gs.setSchedule_time(cursor.getString(5));
                gs.setSchedule_date(cursor.getString(6));
                gs.setSchedule_day(cursor.getString(7));
                gs.setTeam_1_logo(cursor.getString(8));
                gs.setTeam_2_logo(cursor.getString(9));

                gs.setReminder_time_month(cursor.getInt(13));
                gs.setReminder_time_date(cursor.getInt(14));
                // Unlike getScheduleDetails, the hours are shifted when read: a stored StartHour
                // of "19" becomes 20, and a stored EndHour of "19" becomes 22.
                gs.setReminder_time_start_hour(cursor.getInt(15)+1);
                gs.setReminder_time_end_hour(cursor.getInt(16)+3);

                arr_gs.add(gs);
            }while(cursor.moveToNext());
        }

        return arr_gs;
    }

    /**
     * Replaces the whole schedule with the list; an empty list simply clears the table. Returns 1
     * whenever it completes.
     */
    public int addScheduleDetails(ArrayList<GetterSetter> arr_gs){
        SQLiteDatabase db = this.getWritableDatabase();
        String qry = "delete from ScheduleDetails";
        db.execSQL(qry);
        // One ContentValues is reused across iterations; this works because every key is put again
        // for each element, so no value carries over from the previous row.
        ContentValues values = new ContentValues();
        for(int i=0;i<arr_gs.size();i++){
            GetterSetter gs = arr_gs.get(i);
            Log.d("Match No "+gs.getMatch_no(),"Team 1:"+gs.getTeam_1()+"Team 2:"+gs.getTeam_2());
            values.put("ID", gs.getID_Schedule());
            values.put("MatchNo", gs.getMatch_no());
            values.put("HomeTeam",gs.getTeam_1());
            values.put("AwayTeam", gs.getTeam_2());
            values.put("Venue",gs.getVenue());
            values.put("Time",gs.getSchedule_time());
            values.put("Date",gs.getSchedule_date());
            values.put("Day",gs.getSchedule_day());
            values.put("HomeLogo",gs.getTeam_1_logo());
            values.put("AwayLogo",gs.getTeam_2_logo());
            // New rows start with the scores and the win marker set to "0"; nothing here copies
            // results from the list.
            values.put("HomeScore","0");
            values.put("AwayScore","0");
            values.put("Win","0");

            values.put("ReminderMonth",gs.getReminder_time_month());
            values.put("ReminderDate",gs.getReminder_time_date());
            values.put("StartHour",gs.getReminder_time_start_hour());
            values.put("EndHour",gs.getReminder_time_end_hour());

            db.insert("ScheduleDetails",null,values);
        }
        db.close();

        return 1;
    }

    /**
     * Replaces the whole player pool with the list, using the same shared ContentValues reuse as
     * addScheduleDetails, and returns 1 once done.
     */
    public int addTeamPlayers(ArrayList<GetterSetter> arr_gs_players){
        SQLiteDatabase db = this.getWritableDatabase();
        String qry = "delete from TeamPlayers";
        db.execSQL(qry);
        ContentValues values = new ContentValues();
        for(int i=0;i<arr_gs_players.size();i++){
            GetterSetter gs = arr_gs_players.get(i);
            values.put("ID", gs.getID_Player());
            values.put("TeamName",gs.getTeamName_Player());
            values.put("PlayerName",gs.getPlayerName());
            values.put("Role",gs.getRole());
            values.put("Country",gs.getCountry());
            values.put("Amount",gs.getPlayer_Amount());
            db.insert("TeamPlayers",null,values);
        }
        db.close();

        return 1;
    }

    /**
     * Matches any team whose name contains team_name, because the bound pattern is wrapped in % on
     * both sides; an underscore or percent inside team_name also acts as a wildcard. Only team,
     * name, role and country are copied; ID and amount stay unset.
     */
    public ArrayList<GetterSetter> getTeamPlayers(String team_name) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<GetterSetter> arr_gs = new ArrayList<>();
        // The logged string shows the pattern inlined for reading only; the query itself binds it
        // as a parameter.
        Log.d("QUERY","Select * from TeamPlayers where TeamName like '%"+team_name+"%'");
        Cursor cursor = db.rawQuery("Select * from TeamPlayers where TeamName like ?", new String[] { "%"+team_name+"%" });
        if (cursor.moveToFirst()) {
            do {
                GetterSetter gs = new GetterSetter();
                gs.setTeamName_Player(cursor.getString(1));
                gs.setPlayerName(cursor.getString(2));
                gs.setRole(cursor.getString(3));
                gs.setCountry(cursor.getString(4));

                arr_gs.add(gs);
            } while(cursor.moveToNext());
        }
        db.close();
        return arr_gs;
    }

    /**
     * Returns every schedule row in storage order. Reminder columns go through Integer.parseInt,
     * so a null or non-numeric stored value throws NumberFormatException, and no hour offsets are
     * applied here, so a stored "19" comes back as 19.
     */
    public ArrayList<GetterSetter> getScheduleDetails(){
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<GetterSetter> arr_gs = new ArrayList<GetterSetter>();

        Cursor cursor = db.rawQuery("Select * from ScheduleDetails", null);
        if (cursor.moveToFirst()) {
            do {
                GetterSetter gs = new GetterSetter();
                gs.setMatch_no(cursor.getString(1));
                gs.setTeam_1(cursor.getString(2));
                gs.setTeam_2(cursor.getString(3));
                gs.setVenue(cursor.getString(4));
                gs.setSchedule_time(cursor.getString(5));
                gs.setSchedule_date(cursor.getString(6));
                gs.setSchedule_day(cursor.getString(7));
                gs.setTeam_1_logo(cursor.getString(8));
                gs.setTeam_2_logo(cursor.getString(9));

                gs.setReminder_time_month(Integer.parseInt(cursor.getString(13)));
                gs.setReminder_time_date(Integer.parseInt(cursor.getString(14)));
                gs.setReminder_time_start_hour(Integer.parseInt(cursor.getString(15)));
                gs.setReminder_time_end_hour(Integer.parseInt(cursor.getString(16)));

                arr_gs.add(gs);
            } while(cursor.moveToNext());
        }
        db.close();
        return arr_gs;
    }

    /**
     * A match is included when either HomeTeam or AwayTeam contains Team_name as a LIKE substring,
     * with the same strict reminder parsing as getScheduleDetails.
     */
    public ArrayList<GetterSetter> getScheduleDetailsForTeam(String Team_name){
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<GetterSetter> arr_gs = new ArrayList<>();

        Log.d("QUERY","Select * from ScheduleDetails where HomeTeam like '%"+Team_name+"%' or AwayTeam like '%"+Team_name+"%'");
        Cursor cursor = db.rawQuery("Select * from ScheduleDetails where HomeTeam like ? or AwayTeam like ?",
                new String[] { "%"+Team_name+"%", "%"+Team_name+"%" });
        if (cursor.moveToFirst()) {
            do {
                GetterSetter gs = new GetterSetter();
                gs.setMatch_no(cursor.getString(1));
                gs.setTeam_1(cursor.getString(2));
                gs.setTeam_2(cursor.getString(3));
                gs.setVenue(cursor.getString(4));
                gs.setSchedule_time(cursor.getString(5));
                gs.setSchedule_date(cursor.getString(6));
                gs.setSchedule_day(cursor.getString(7));
                gs.setTeam_1_logo(cursor.getString(8));
                gs.setTeam_2_logo(cursor.getString(9));

                Log.d("QUERY TEAM 1",cursor.getString(2)+"--"+cursor.getString(8));
                Log.d("QUERY TEAM 2",cursor.getString(3)+"--"+cursor.getString(9));

                gs.setReminder_time_month(Integer.parseInt(cursor.getString(13)));
                gs.setReminder_time_date(Integer.parseInt(cursor.getString(14)));
                gs.setReminder_time_start_hour(Integer.parseInt(cursor.getString(15)));
                gs.setReminder_time_end_hour(Integer.parseInt(cursor.getString(16)));

                arr_gs.add(gs);
            } while(cursor.moveToNext());
        }
        db.close();

        return arr_gs;
    }

    /**
     * Overwrites the saved team with the list. MyCurrentTeam has no AmtWithoutComma column, so
     * that value is not kept. Returns 1 when done.
     */
    public int saveCurrentTeam(ArrayList<GetterSetter> arr_gs_players){
        SQLiteDatabase db = this.getWritableDatabase();
        String qry = "delete from MyCurrentTeam";
        db.execSQL(qry);
        ContentValues values = new ContentValues();
        for(int i=0;i<arr_gs_players.size();i++){
            GetterSetter gs = arr_gs_players.get(i);
            values.put("PlayerID", gs.getMyteam_playerid());
            values.put("PlayerName",gs.getMyteam_playername());
            values.put("PlayerTeam",gs.getMyteam_playerteam());
            values.put("Role",gs.getMyteam_playerrole());
            values.put("Country",gs.getMyteam_playercountry());
            values.put("Amount",gs.getMyteam_playeramount());
            values.put("PowerPlayer",gs.getPowerplayer());

            db.insert("MyCurrentTeam",null,values);
        }
        db.close();

        return 1;
    }

    /**
     * Overwrites the temporary team with the list, including the comma-free amount that
     * saveCurrentTeamTempIndividual later sums for its budget check.
     */
    public int saveCurrentTeamTemp(ArrayList<GetterSetter> arr_gs_players){
        SQLiteDatabase db = this.getWritableDatabase();
        String qry = "delete from MyCurrentTeam_temp";
        Log.d("DELETE",qry);
        db.execSQL(qry);
        ContentValues values = new ContentValues();
        for(int i=0;i<arr_gs_players.size();i++){
            GetterSetter gs = arr_gs_players.get(i);
            values.put("PlayerID", gs.getMyteam_playerid());
            values.put("PlayerName", gs.getMyteam_playername());
            values.put("PlayerTeam", gs.getMyteam_playerteam());
            values.put("Role", gs.getMyteam_playerrole());
            values.put("Country", gs.getMyteam_playercountry());
            values.put("Amount", gs.getMyteam_playeramount());
            values.put("AmtWithoutComma", gs.getTemp_AmtWithoutComma());
            values.put("PowerPlayer", gs.getPowerplayer());

            db.insert("MyCurrentTeam_temp", null, values);
        }
        db.close();

        return 1;
    }

    /**
     * Validates only the first player in the list against the temporary team and inserts it if
     * every check passes. It returns a status string: "11 Player", one of the role names, "Exist",
     * "Foriegn", "Budget" or "Success". The database is closed and reopened between the steps.
     */
    public String saveCurrentTeamTempIndividual(ArrayList<GetterSetter> arr_gs_players){
        SQLiteDatabase db = this.getWritableDatabase();

        int count = 0;
        // count(*) returns one row, so the loop runs once. Only exactly 11 rows stops the add
        // here.
        String qry = "Select count(*) from MyCurrentTeam_temp";
        Cursor cursor = db.rawQuery(qry,null);
        if(cursor.moveToFirst()){
            do{
                count  =  Integer.parseInt(cursor.getString(0));
            }while(cursor.moveToNext());
        }
        cursor.close();
        db.close();
        String return_value = "";
        if(count == 11)
            return_value = "11 Player";
        else
        {
            int count_batsman = 0;
            int count_bowler = 0;
            int count_wicketkeeper = 0;
            int count_allrounder = 0;
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Only element 0 is examined; an empty list throws IndexOutOfBoundsException here,
            // unless the team already has 11 rows.
            GetterSetter gs = arr_gs_players.get(0);
            Log.d("Role",gs.getMyteam_playerrole());
            // Only the counter for the incoming player's own role is queried; the other three stay
            // 0, so a role limit blocks a player only when that player's role is already full.
            // This check is case-sensitive, while the other three use equalsIgnoreCase.
            if (gs.getMyteam_playerrole().equals("Batsman")){
                qry = "Select count(*) from MyCurrentTeam_temp where Role='Batsman' or Role='Batsman'";
                cursor = db.rawQuery(qry,null);
                if(cursor.moveToFirst()){
                    do{
                        count_batsman  =  Integer.parseInt(cursor.getString(0));
                    }while(cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }
            if (gs.getMyteam_playerrole().equalsIgnoreCase("Bowler")){

                qry = "Select count(*) from MyCurrentTeam_temp where Role='Bowler'";
                cursor = db.rawQuery(qry,null);
                if(cursor.moveToFirst()){
                    do{
                        count_bowler  =  Integer.parseInt(cursor.getString(0));
                    }while(cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }
            if (gs.getMyteam_playerrole().equalsIgnoreCase("Wicketkeeper")){
                qry = "Select count(*) from MyCurrentTeam_temp where Role='Wicketkeeper'";
                cursor = db.rawQuery(qry,null);
                if(cursor.moveToFirst()){
                    do{
                        count_wicketkeeper  =  Integer.parseInt(cursor.getString(0));
                    }while(cursor.moveToNext());
                }
                cursor.close();
                db.close();

            }
            if (gs.getMyteam_playerrole().equalsIgnoreCase("All Rounder")){
                qry = "Select count(*) from MyCurrentTeam_temp where Role='All Rounder'";
                cursor = db.rawQuery(qry,null);
                if(cursor.moveToFirst()){
                    do{
                        count_allrounder  =  Integer.parseInt(cursor.getString(0));
                    }while(cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }

            db = this.getWritableDatabase();
            int count_exist = 0;
            // Counts rows that already hold this PlayerID; a positive result yields "Exist", but
            // only if no role limit fired first.
            qry = "Select count(*) from MyCurrentTeam_temp where PlayerID=?";
            cursor = db.rawQuery(qry, new String[] { String.valueOf(gs.getMyteam_playerid()) });
            if(cursor.moveToFirst()){
                do{
                    count_exist  =  Integer.parseInt(cursor.getString(0));
                }while(cursor.moveToNext());
            }
            cursor.close();
            db.close();
            int temp = 0;
            db = this.getWritableDatabase();
            int count_not_indian = 0;
            Log.d("COUNTRY",gs.getMyteam_playercountry());
            // Foreign players are counted only when the incoming player is also "Foreign"
            // (ignoring case); otherwise count_not_indian stays 0 and the foreign limit cannot
            // block.
            if (gs.getMyteam_playercountry().equalsIgnoreCase("Foreign")){
                qry = "Select count(*) from MyCurrentTeam_temp where Country='Foreign'";
                cursor = db.rawQuery(qry,null);
                if(cursor.moveToFirst()){
                    do{
                        count_not_indian  =  Integer.parseInt(cursor.getString(0));
                    }while(cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }



            Log.d("BATSMAN","--"+count_batsman+"--");
            Log.d("BOWLER","--"+count_bowler+"--");
            Log.d("WICKETKEEPER","--"+count_wicketkeeper+"--");
            Log.d("ALL ROUNDER","--"+count_allrounder+"--");
            Log.d("FOREIGN","--"+count_not_indian+"--");

            // The first rule that fires wins. Limits are reached when the current count is already
            // at 3 batsmen, 4 bowlers, 1 wicketkeeper, 3 all-rounders or 4 foreign players; for
            // example, adding a fifth bowler to a team holding 4 returns "Bowler". The budget is
            // checked only after all of these pass.
            if (count_batsman >= 3){
                return_value = "Batsman";
            }
            else if (count_bowler >= 4){
                return_value = "Bowler";
            }
            else if(count_wicketkeeper >= 1){
                return_value = "Wicketkeeper";
            }
            else if (count_allrounder >= 3){
                return_value = "All Rounder";
            }
            else if (count_exist > 0){
                return_value = "Exist";
            }
            else if (count_not_indian >= 4){
                return_value = "Foriegn";
            }
            else
            {
               db = this.getWritableDatabase();
               int sum_budget = 0;
               // SQLite converts the TEXT amounts when summing, and an empty table gives a NULL
               // total.
               qry = "Select sum(AmtWithoutComma) as Total from MyCurrentTeam_temp";
               Cursor cursor1 = db.rawQuery(qry,null);
               if(cursor1.moveToFirst()){
                    do{
                        // getInt reads a NULL total as 0, so the temp == 0 branch avoids calling
                        // Integer.parseInt on the null string that getString would return.
                        temp = cursor1.getInt(0);
                        if (temp == 0){
                            sum_budget = 0;
                        }
                        else
                            sum_budget  =  Integer.parseInt(cursor1.getString(0));
                    }while(cursor1.moveToNext());
               }
               cursor1.close();

               // Commas are stripped before parsing: "1,50,000" becomes 150000. With 9,900,000
               // already in the team that makes 10,050,000, which exceeds the 10,000,000 cap, so
               // the method returns "Budget".
               sum_budget += Integer.parseInt(gs.getMyteam_playeramount().replace(",",""));
               if (sum_budget <= 10000000){
                   values.put("PlayerID", gs.getMyteam_playerid());
                   values.put("PlayerName", gs.getMyteam_playername());
                   values.put("PlayerTeam", gs.getMyteam_playerteam());
                   if (gs.getMyteam_playerrole().equals("Batsman"))
                       values.put("Role", "Batsman");
                   else
                       values.put("Role", gs.getMyteam_playerrole());
                   values.put("Country", gs.getMyteam_playercountry());
                   values.put("Amount", gs.getMyteam_playeramount());
                   // Storing the amount without commas is what lets the sum query above add it as
                   // a number the next time.
                   values.put("AmtWithoutComma", gs.getMyteam_playeramount().replace(",", ""));
                   // Players added one at a time start as non-power players.
                   values.put("PowerPlayer", "No");

                   db.insert("MyCurrentTeam_temp", null, values);
                   db.close();

                   return_value = "Success";
               }
               else {
                   db.close();
                   return_value = "Budget";
               }
            }
        }

        Log.d("RETURN VALUE","--"+return_value+"--");
        return return_value;
    }

    /**
     * Deletes every temporary-team row with this PlayerID and returns how many were removed: 0
     * when the id is absent, more than 1 only if it was stored twice.
     */
    public int removePlayerFromTemp(String PlayerID){
        SQLiteDatabase db = this.getWritableDatabase();
        String table = "MyCurrentTeam_temp";
        String whereClause = "PlayerID=?";
        String[] whereArgs = new String[] { String.valueOf(PlayerID) };
        int val = db.delete(table, whereClause, whereArgs);
        Log.d("VAL","--"+val+"--");
        return val;
    }

    /**
     * Treats "All" (exact, case-sensitive) as no filter, giving four branches: everything, by
     * role, by team, or by both. Team and role are matched by equality, unlike the LIKE search in
     * getTeamPlayers. Results are sorted by team, role and name, and every returned player has
     * power player set to "No".
     */
    public ArrayList<GetterSetter> getAllTeamAndPlayer(String team, String role) {

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<GetterSetter> arr_gs = new ArrayList<GetterSetter>();
        if (team.equals("All") && role.equals("All"))
        {
            String query = "Select * from TeamPlayers order by TeamName,Role,PlayerName";
            Log.d("QUERY",query);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                Log.d("COUNT","--"+cursor.getCount()+"--");
                do {
                    GetterSetter gs = new GetterSetter();
                    gs.setID_Player(cursor.getString(0));
                    gs.setTeamName_Player(cursor.getString(1));
                    gs.setPlayerName(cursor.getString(2));

                    gs.setRole(cursor.getString(3));
                    gs.setCountry(cursor.getString(4));
                    gs.setPlayer_Amount(cursor.getString(5));
                    gs.setPowerplayer("No");
                    arr_gs.add(gs);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        else if (team.equals("All") && !(role.equals("All")))
        {
            String query = "";
            String[] args = null;
            // For "Batsman" the role is written into the SQL as a literal, so no argument array is
            // passed; any other role is bound through args.
            if(role.equals("Batsman")){
                query = "Select * from TeamPlayers where Role='Batsman' order by TeamName,Role,PlayerName";
            }
            else{
                query = "Select * from TeamPlayers where Role=? order by TeamName,Role,PlayerName";
                args = new String[] { role };
            }

            Log.d("QUERY",query);
            Cursor cursor = db.rawQuery(query, args);
            if (cursor.moveToFirst()) {
                Log.d("COUNT","--"+cursor.getCount()+"--");
                do {
                    GetterSetter gs = new GetterSetter();
                    gs.setID_Player(cursor.getString(0));
                    gs.setTeamName_Player(cursor.getString(1));
                    gs.setPlayerName(cursor.getString(2));

                    if (cursor.getString(3).equals("Batsman")){
                        gs.setRole("Batsman");
                    }
                    else{
                        gs.setRole(cursor.getString(3));
                    }

                    gs.setCountry(cursor.getString(4));
                    gs.setPlayer_Amount(cursor.getString(5));
                    gs.setPowerplayer("No");
                    arr_gs.add(gs);
                } while (cursor.moveToNext());

            }
            cursor.close();
        }
        else if (!(team.equals("All")) && role.equals("All")){
            String query = "Select * from TeamPlayers where TeamName=? order by TeamName,Role,PlayerName";
            Log.d("QUERY",query);
            Cursor cursor = db.rawQuery(query, new String[] { team });

            if (cursor.moveToFirst()) {
                Log.d("COUNT","--"+cursor.getCount()+"--");
                do {
                    GetterSetter gs = new GetterSetter();
                    gs.setID_Player(cursor.getString(0));
                    gs.setTeamName_Player(cursor.getString(1));
                    gs.setPlayerName(cursor.getString(2));
                    gs.setRole(cursor.getString(3));
                    gs.setCountry(cursor.getString(4));
                    gs.setPlayer_Amount(cursor.getString(5));
                    gs.setPowerplayer("No");
                    arr_gs.add(gs);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        else if (!(team.equals("All")) && !(role.equals("All"))){
            String query = "";
            String[] args;
            if (role.equals("Batsman")){
                query = "Select * from TeamPlayers where TeamName=? and Role='Batsman' order by TeamName,Role,PlayerName";
                args = new String[] { team };
            }
            else{
                query = "Select * from TeamPlayers where TeamName=? and Role=? order by TeamName,Role,PlayerName";
                args = new String[] { team, role };
            }
            Log.d("QUERY",query);
            Cursor cursor = db.rawQuery(query, args);
            if (cursor.moveToFirst()) {
                Log.d("COUNT","--"+cursor.getCount()+"--");
                do {
                    GetterSetter gs = new GetterSetter();
                    gs.setID_Player(cursor.getString(0));
                    gs.setTeamName_Player(cursor.getString(1));
                    gs.setPlayerName(cursor.getString(2));
                    gs.setRole(cursor.getString(3));
                    gs.setCountry(cursor.getString(4));
                    gs.setPlayer_Amount(cursor.getString(5));
                    gs.setPowerplayer("No");
                    arr_gs.add(gs);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return arr_gs;
    }

    /**
     * Reads the temporary team sorted by the Role text, so roles come back in alphabetical order.
     * The indices follow MyCurrentTeam_temp's layout, with AmtWithoutComma at 6 and PowerPlayer at
     * 7.
     */
    public ArrayList<GetterSetter> getChangedTeam(){
        ArrayList<GetterSetter> arr_gs = new ArrayList<GetterSetter>();

        SQLiteDatabase db = this.getWritableDatabase();
        String query = "Select * from MyCurrentTeam_temp order by Role";
        Log.d("QUERY",query);
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                GetterSetter gs = new GetterSetter();
                gs.setMyteam_playerid(cursor.getString(0));
                gs.setMyteam_playername(cursor.getString(1));
                gs.setMyteam_playerteam(cursor.getString(2));
                gs.setMyteam_playerrole(cursor.getString(3));
                gs.setMyteam_playercountry(cursor.getString(4));
                gs.setMyteam_playeramount(cursor.getString(5));
                gs.setTemp_AmtWithoutComma(cursor.getString(6));

                gs.setPowerplayer(cursor.getString(7));

                arr_gs.add(gs);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return arr_gs;
    }

    /**
     * Empties the temporary team before returning the saved team, so any unsaved edits are lost
     * and the temp table stays empty until one of the saveCurrentTeamTemp methods writes to it
     * again.
     */
    public ArrayList<GetterSetter> getOldTeam(){
        ArrayList<GetterSetter> arr_gs = new ArrayList<GetterSetter>();
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "delete from MyCurrentTeam_temp";
        Log.d("DELETE",query);
        db.execSQL(query);

        query = "Select * from MyCurrentTeam order by Role";
        Log.d("QUERY",query);
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                GetterSetter gs = new GetterSetter();
                // This log reads all seven columns, indices 0 to 6, which matches MyCurrentTeam's
                // layout.
                Log.d("COUNT","--"+cursor.getString(0)+"--"+cursor.getString(1)+"--"+cursor.getString(2)+"--"+cursor.getString(3)+"--"+cursor.getString(4)+"--"+cursor.getString(5)+"--"+cursor.getString(6)+"--");
                gs.setMyteam_playerid(cursor.getString(0));

                gs.setMyteam_playername(cursor.getString(1));
                gs.setMyteam_playerteam(cursor.getString(2));
                gs.setMyteam_playerrole(cursor.getString(3));
                gs.setMyteam_playercountry(cursor.getString(4));
                gs.setMyteam_playeramount(cursor.getString(5));

                gs.setPowerplayer(cursor.getString(6));

                arr_gs.add(gs);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return arr_gs;
    }

    /**
     * Clears the temporary team without touching the saved one; returns 1 when the delete
     * completes.
     */
    public int deleteTempMyTeam(){
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from MyCurrentTeam_temp";
        Log.d("DELETE",query);
        db.execSQL(query);

        return 1;
    }

    /**
     * Uses the same substring LIKE match on TeamName as getTeamPlayers, but fills only the my-team
     * id and name fields, from columns 0 and 2.
     */
    public  ArrayList<GetterSetter> getAllTeamPlayerNameForFabStar(String home_away_team){
        ArrayList<GetterSetter> arr_gs = new ArrayList<GetterSetter>();

        SQLiteDatabase db = this.getWritableDatabase();
        String query = "Select * from TeamPlayers where TeamName like ?";
        Log.d("QUERY",query);
        Cursor cursor = db.rawQuery(query, new String[] { "%"+home_away_team+"%" });
        if (cursor.moveToFirst()) {
            do {
                GetterSetter gs = new GetterSetter();
                Log.d("COUNT","--"+cursor.getString(0)+"--"+cursor.getString(2)+"--");
                gs.setMyteam_playerid(cursor.getString(0));
                gs.setMyteam_playername(cursor.getString(2));

                arr_gs.add(gs);
            } while (cursor.moveToNext());
        }

        return arr_gs;
    }

    /**
     * Keeps at most one device id by clearing FirebaseID before inserting; the database is closed
     * and reopened between the delete and the insert.
     */
    public void insertDeviceID(String device_id){


        SQLiteDatabase database = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM FirebaseID";
        database.execSQL(deleteQuery);
        database.close();
         database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("DeviceID", device_id);

        database.insert("FirebaseID", null, values);
        database.close();

    }

    /**
     * Returns the DeviceID column of the last FirebaseID row, or an empty string when none has
     * been stored.
     */
    public String getDeviceID() {
        String DeviceID = "";

        SQLiteDatabase database = this.getReadableDatabase();

        //Create sql query
        String selectQuery = "SELECT * FROM FirebaseID";

        Cursor cursor = database.rawQuery(selectQuery,null);

        //Keep the last stored device id
        if (cursor.moveToFirst()) {
            do {
                DeviceID = cursor.getString(0);

            } while (cursor.moveToNext());
        }

        database.close();
        return DeviceID;
    }

}

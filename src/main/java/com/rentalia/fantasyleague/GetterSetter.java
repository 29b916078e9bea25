/*
 * Mutable holder with one private field, a getter and a setter for each value. It groups three
 * sets of values: match schedule details with team logos and reminder integers, player records
 * with amounts and a powerplayer value, and myteam_* values for a chosen team. No setter checks or
 * converts its input, so every String reads null and every int reads 0 until it is set.
 */
package com.rentalia.fantasyleague;

public class GetterSetter {
    /**
     * Schedule values are all Strings, including the day, date and time, so callers must parse
     * them if they need real date arithmetic.
     */
    private String ID_Schedule, match_no, schedule_date, team_2, team_1, schedule_day, venue, schedule_time;
    /**
     * Unset reminder fields read as 0, which can't be told apart from a real value of 0.
     */
    private int reminder_time_month, reminder_time_date, reminder_time_start_hour, reminder_time_end_hour;
    /**
     * Held as text rather than image resource ids; the getters return exactly what was set.
     */
    private String team_1_logo, team_2_logo;
    /**
     * Amounts are Strings. temp_AmtWithoutComma is stored separately and never derived from
     * Player_Amount, so the two stay in step only if callers set both.
     */
    private String ID_Player, PlayerName, Role, Country, TeamName_Player,Player_Amount,temp_AmtWithoutComma,powerplayer;
    /**
     * Kept apart from the player fields above, so one object can hold a listed player and a chosen
     * player without either overwriting the other.
     */
    private String myteam_playerid, myteam_playername, myteam_playerrole, myteam_playerteam, myteam_playercountry, myteam_playeramount;

    /**
     * Returns null until setPowerplayer is called.
     */
    public String getPowerplayer() {
        return powerplayer;
    }

    public void setPowerplayer(String powerplayer) {
        this.powerplayer = powerplayer;
    }

    public String getTemp_AmtWithoutComma() {
        return temp_AmtWithoutComma;
    }

    public void setTemp_AmtWithoutComma(String temp_AmtWithoutComma) {
        this.temp_AmtWithoutComma = temp_AmtWithoutComma;
    }

    public String getPlayer_Amount() {
        return Player_Amount;
    }

    /**
     * Assigns without "this." because the parameter name differs from the field only in case;
     * setCountry, setRole, setPlayerName and setTeamName_Player work the same way.
     */
    public void setPlayer_Amount(String player_Amount) {
        Player_Amount = player_Amount;
    }

    public String getID_Schedule() {
        return ID_Schedule;
    }

    public void setID_Schedule(String ID_Schedule) {
        this.ID_Schedule = ID_Schedule;
    }

    public String getID_Player() {
        return ID_Player;
    }

    public void setID_Player(String ID_Player) {
        this.ID_Player = ID_Player;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    public String getPlayerName() {
        return PlayerName;
    }

    public void setPlayerName(String playerName) {
        PlayerName = playerName;
    }

    public String getTeamName_Player() {
        return TeamName_Player;
    }

    public void setTeamName_Player(String teamName_Player) {
        TeamName_Player = teamName_Player;
    }

    public String getSchedule_day() {
        return schedule_day;
    }

    public void setSchedule_day(String schedule_day) {
        this.schedule_day = schedule_day;
    }

    public String getSchedule_time() {
        return schedule_time;
    }

    public void setSchedule_time(String schedule_time) {
        this.schedule_time = schedule_time;
    }

    public String getSchedule_date() {
        return schedule_date;
    }

    public void setSchedule_date(String schedule_date) {
        this.schedule_date = schedule_date;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getMatch_no() {
        return match_no;
    }

    public void setMatch_no(String match_no) {
        this.match_no = match_no;
    }

    public String getTeam_1() {
        return team_1;
    }

    public void setTeam_1(String team_1) {
        this.team_1 = team_1;
    }

    public String getTeam_2() {
        return team_2;
    }

    public void setTeam_2(String team_2) {
        this.team_2 = team_2;
    }

    /**
     * Returns the stored int as given; nothing here fixes whether months start at 0 or 1.
     */
    public int getReminder_time_month() {
        return reminder_time_month;
    }

    public void setReminder_time_month(int reminder_time_month) {
        this.reminder_time_month = reminder_time_month;
    }

    public int getReminder_time_date() {
        return reminder_time_date;
    }

    public void setReminder_time_date(int reminder_time_date) {
        this.reminder_time_date = reminder_time_date;
    }

    public int getReminder_time_start_hour() {
        return reminder_time_start_hour;
    }

    public void setReminder_time_start_hour(int reminder_time_start_hour) {
        this.reminder_time_start_hour = reminder_time_start_hour;
    }

    /**
     * The start and end hours are independent fields, and nothing enforces that the end comes
     * after the start.
     */
    public int getReminder_time_end_hour() {
        return reminder_time_end_hour;
    }

    public void setReminder_time_end_hour(int reminder_time_end_hour) {
        this.reminder_time_end_hour = reminder_time_end_hour;
    }

    public String getTeam_1_logo() {
        return team_1_logo;
    }

    public void setTeam_1_logo(String team_1_logo) {
        this.team_1_logo = team_1_logo;
    }

    public String getTeam_2_logo() {
        return team_2_logo;
    }

    public void setTeam_2_logo(String team_2_logo) {
        this.team_2_logo = team_2_logo;
    }

    public String getMyteam_playeramount() {
        return myteam_playeramount;
    }

    public void setMyteam_playeramount(String myteam_playeramount) {
        this.myteam_playeramount = myteam_playeramount;
    }

    public String getMyteam_playercountry() {
        return myteam_playercountry;
    }

    public void setMyteam_playercountry(String myteam_playercountry) {
        this.myteam_playercountry = myteam_playercountry;
    }

    public String getMyteam_playerrole() {
        return myteam_playerrole;
    }

    public void setMyteam_playerrole(String myteam_playerrole) {
        this.myteam_playerrole = myteam_playerrole;
    }

    public String getMyteam_playerteam() {
        return myteam_playerteam;
    }

    public void setMyteam_playerteam(String myteam_playerteam) {
        this.myteam_playerteam = myteam_playerteam;
    }

    public String getMyteam_playername() {
        return myteam_playername;
    }

    public void setMyteam_playername(String myteam_playername) {
        this.myteam_playername = myteam_playername;
    }

    public String getMyteam_playerid() {
        return myteam_playerid;
    }

    public void setMyteam_playerid(String myteam_playerid) {
        this.myteam_playerid = myteam_playerid;
    }
}

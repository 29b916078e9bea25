/*
 * Process-wide static lists, one per player attribute, that any code can read or change; nothing
 * here keeps them the same length or clears them.
 */
package com.rentalia.fantasyleague;

import java.util.ArrayList;

public class TeamSubChange {

    public static ArrayList<String> PlayerID=new ArrayList<>();
    public static ArrayList<String> PlayerName=new ArrayList<>();
    public static ArrayList<String> PlayerTeam=new ArrayList<>();
    public static ArrayList<String> Role=new ArrayList<>();
    public static ArrayList<String> Country=new ArrayList<>();
    public static ArrayList<String> Amount=new ArrayList<>();

}

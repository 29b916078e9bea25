/*
 * Supplies the two tabs of a team screen for one team name: position 0 becomes page 1, the players
 * list, and position 1 becomes page 2, the matches. Titles are indexed by position.
 */
package com.rentalia.fantasyleague;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TeamViewPagerAdapter extends FragmentPagerAdapter
{
  final int PAGE_COUNT = 2;
  private String tabTitles[] = new String[] { "Players", "Matches"};
  String teamname="";

  public TeamViewPagerAdapter(FragmentManager fm,String team_name)
  {
    super(fm);
    this.teamname=team_name;
  }

  @Override
  public int getCount() {
    return PAGE_COUNT;
  }

  @Override
  public Fragment getItem(int position) {
    return TeamPageFragment.newInstance(position + 1,teamname);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return tabTitles[position];
  }
}

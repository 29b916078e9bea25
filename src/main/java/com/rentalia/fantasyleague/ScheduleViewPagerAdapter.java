package com.rentalia.fantasyleague;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ScheduleViewPagerAdapter extends FragmentPagerAdapter
{
  /**
   * Must equal the length of tabTitles, because getPageTitle indexes it directly.
   */
  final int PAGE_COUNT = 2;
  private String tabTitles[] = new String[] { "Schedule", "Teams"};

  public ScheduleViewPagerAdapter(FragmentManager fm)
  {
    super(fm);
  }

  @Override
  public int getCount() {
    return PAGE_COUNT;
  }

  @Override
  public Fragment getItem(int position) {
    // PageFragment treats page 1 as the schedule and page 2 as the teams.
    return PageFragment.newInstance(position + 1);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return tabTitles[position];
  }
}

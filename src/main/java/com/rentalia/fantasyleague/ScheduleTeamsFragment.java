/*
 * Builds its view in code: a vertical LinearLayout receives a ViewPager inflated from
 * R.layout.viewpager. TeamInfo.showTabs then joins tabs to the pager with a
 * ScheduleViewPagerAdapter.
 */
package com.rentalia.fantasyleague;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The Schedule and Teams pages of PageFragment, as tabs over a pager.
 */
public class ScheduleTeamsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Schedule & Teams");

        LinearLayout sliderlinear = new LinearLayout(getActivity());
        sliderlinear.setOrientation(LinearLayout.VERTICAL);

        // With false, inflate gives the pager the layout params of sliderlinear but does not add
        // it as a child.
        ViewPager mViewPager = (ViewPager) inflater.inflate(R.layout.viewpager, sliderlinear, false);
        TeamInfo.showTabs(getActivity(), sliderlinear, mViewPager,
                new ScheduleViewPagerAdapter(getChildFragmentManager()));

        return sliderlinear;
    }
}

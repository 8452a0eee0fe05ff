/*
 * Shows a swipeable series of tips: onCreateView inflates the layout and binds the pager and dot
 * indicator, then onViewCreated gives the pager a TipsAdapter and links the indicator to it.
 */
package com.bradefen.liveportrait.views.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradefen.liveportrait.R;
import com.bradefen.liveportrait.views.menu.tips.TipsAdapter;

import me.relex.circleindicator.CircleIndicator;

public class MenuHowToFragment extends BaseMenuFragment {

    @BindView(R.id.view_pager_indicator)
    CircleIndicator viewPagerIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_menu_howto,container,false);
        ButterKnife.bind(this,view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager.setAdapter(new TipsAdapter());
        // Keeps up to three pages alive on each side of the current one; with the adapter's six
        // tips, at page 0 pages 0 to 3 exist, and from page 3 all six stay built.
        viewPager.setOffscreenPageLimit(3);
        viewPagerIndicator.setViewPager(viewPager);
    }
}

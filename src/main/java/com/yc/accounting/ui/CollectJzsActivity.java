/*
 * Shows the user's favourites as two swipeable HistoryFragment pages with two text tabs above
 * them. Page 0 is built with setType(2, 1) and page 1 with setType(1, 1). initView fills the
 * fragment list, hands it to an anonymous FragmentPagerAdapter that reads the list directly, and
 * then attaches a page listener. Swiping and tapping a tab both end in setSelectText, so the tab
 * colours always follow the visible page.
 */
package com.yc.accounting.ui;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yc.accounting.R;
import com.yc.accounting.ui.fragment.HistoryFragment;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectJzsActivity extends BasisBaseActivity {
    /**
     * Pages in display order; the list position is the pager position the adapter returns, so it
     * must be filled before setAdapter.
     */
    protected List<BaseFragment> mData = new ArrayList<>();
    protected ViewPagerFixed pager;
    protected FragmentPagerAdapter adapter;
    private TextView yp,sp;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_history);
        yp = findViewById(R.id.tv_history_yp);
        sp = findViewById(R.id.tv_history_sp);
        HistoryFragment historyFragment = new HistoryFragment();
        historyFragment.setType(2, 1);
        mData.add(historyFragment);
        HistoryFragment historyFragment1 = new HistoryFragment();
        historyFragment1.setType(1, 1);
        mData.add(historyFragment1);
        pager = findViewById(R.id.vp_history);
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            @Override
            public Fragment getItem(int position) {
                return mData.get(position);
            }
            @Override
            public int getCount() {
                return mData.size();
            }
        };
        pager.setAdapter(adapter);
        // The limit equals the page count (2), so the off-screen fragment is kept rather than torn
        // down on every swipe.
        pager.setOffscreenPageLimit(mData.size());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                setSelectText(i);
            }
        });
        // onPageSelected fires only when the page changes, so the starting tab colours for page 0
        // are set here by hand.
        setSelectText(0);
    }

    @Override
    protected void initData() {
        setTitleText("我的收藏");
    }
    /**
     * Tab sp belongs to page 0 and tab yp to page 1. Position 0 gives sp main_color and greys yp;
     * any other position does the reverse.
     */
    private void setSelectText(int position) {
        if (position == 0) {
            yp.setTextColor(getResources().getColor(R.color.color_666666));
            sp.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            yp.setTextColor(getResources().getColor(R.color.main_color));
            sp.setTextColor(getResources().getColor(R.color.color_666666));
        }
    }
    @Override
    public void baseClick(View view) {
        switch (view.getId()){
            case R.id.tv_history_sp:
                // setSelectText is also called directly because setCurrentItem on the page already
                // shown triggers no onPageSelected.
                pager.setCurrentItem(0);
                setSelectText(0);
                break;
            case R.id.tv_history_yp:
                pager.setCurrentItem(1);
                setSelectText(1);
                break;
        }
    }
}

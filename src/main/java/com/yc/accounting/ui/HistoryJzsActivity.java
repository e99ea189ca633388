/*
 * Shows the play history as two swipeable HistoryFragment pages with two text tabs above them.
 * Page 0 is built with setType(2, 0) and page 1 with setType(1, 0). initView fills the fragment
 * list, gives it to an anonymous FragmentPagerAdapter that reads the list directly, and attaches a
 * page listener. Swiping and tapping a tab both call setSelectText, so the highlighted tab stays
 * in step with the pager.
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
 * 历史记录
 */
public class HistoryJzsActivity extends BasisBaseActivity {
    /**
     * Fragments in page order; the adapter's getItem and getCount read this list directly, so it
     * is filled before setAdapter.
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
        historyFragment.setType(2, 0);
        mData.add(historyFragment);
        HistoryFragment historyFragment1 = new HistoryFragment();
        historyFragment1.setType(1, 0);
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
        // The limit equals the page count (2), so neither history fragment is destroyed when it
        // scrolls off screen.
        pager.setOffscreenPageLimit(mData.size());

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                setSelectText(i);
            }
        });
        // No page-change callback fires for the first page, so its tab colours are applied here.
        setSelectText(0);
    }

    @Override
    protected void initData() {
        setTitleText("历史记录");
    }

    /**
     * Page 0 highlights the sp tab in main_color and greys yp; every other position highlights yp
     * instead.
     */
    private void setSelectText(int position) {
        if(position==0){
            yp.setTextColor(getResources().getColor(R.color.color_666666));
            sp.setTextColor(getResources().getColor(R.color.main_color));
        }else {
            yp.setTextColor(getResources().getColor(R.color.main_color));
            sp.setTextColor(getResources().getColor(R.color.color_666666));
        }
    }

    @Override
    public void baseClick(View view) {
        switch (view.getId()){
            case R.id.tv_history_sp:
                // The direct setSelectText covers a tap on the tab already shown, where
                // setCurrentItem fires no onPageSelected.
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

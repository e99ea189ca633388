/*
 * Drives the main page's pager and bottom tabs. A subclass's initView must fill pager, mData,
 * textViews, both drawable lists and both colours, because BasisBaseActivity calls initView before
 * initData, and initData builds the adapter from them. Swiping and tab taps both end in
 * setSelectTab, so the highlighted tab always follows the shown page.
 */
package com.yc.accounting.ui;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yc.basis.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * The main page's pager: initView fills pager, mData and the tabs; tab i shows page i, and the
 * shown tab takes colorY and drawablesY[i] on top, the others colorN and drawablesN[i].
 */
public abstract class BasisMainVpActivity extends BasisMainActivity {
    protected ViewPagerFixed pager;
    protected List<Fragment> mData = new ArrayList<>();
    protected List<TextView> textViews = new ArrayList<>();
    /**
     * Both drawable lists are indexed by tab, so each needs at least as many entries as textViews.
     */
    protected List<Drawable> drawablesY = new ArrayList<>();
    protected List<Drawable> drawablesN = new ArrayList<>();
    protected int colorY, colorN;

    @Override
    protected void initData() {
        super.initData();
        // With this behaviour only the shown fragment reaches RESUMED; the other pages stop at
        // STARTED.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return mData.get(position);
            }

            @Override
            public int getCount() {
                return mData.size();
            }
        });
        // The limit equals the page count, so no page's view is destroyed when switching; with
        // four pages all four stay alive.
        pager.setOffscreenPageLimit(mData.size());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                setSelectTab(i);
            }
        });
        for (int i = 0; i < textViews.size(); i++) {
            // The loop index is copied into an effectively final local so the lambda can capture
            // it.
            int page = i;
            // Passing false jumps to the page without animating. onPageSelected still fires,
            // except when the tapped tab is already shown.
            textViews.get(i).setOnClickListener(v -> pager.setCurrentItem(page, false));
        }
        // The page-change listener does not fire for the starting item, so tab 0 is highlighted by
        // hand.
        setSelectTab(0);
    }

    private void setSelectTab(int position) {
        for (int i = 0; i < textViews.size(); i++) {
            TextView tab = textViews.get(i);
            tab.setTextColor(i == position ? colorY : colorN);
            // The icon goes on top of the text; passing null for the other sides clears them.
            tab.setCompoundDrawablesWithIntrinsicBounds(null, i == position ? drawablesY.get(i) : drawablesN.get(i), null, null);
        }
    }
}

/*
 * Sets up a three-page main screen by loading the layout, assigning the pager and filling the
 * inherited lists of pages, tab labels, selected and unselected icons, and the two tab colors.
 */
package com.yc.accounting.ui

import android.view.View

import com.yc.accounting.R
import com.yc.accounting.ui.fragment.MeFragment
import com.yc.accounting.ui.fragment.ThreeFragment
import com.yc.accounting.ui.fragment.TwoFragment
import com.yc.basis.utils.DrawableUtil

class MainActivity : BasisMainVpActivity() {
    override fun initView() {
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_main)
        pager = findViewById(R.id.vp_main)
        // mData, textViews, drawablesY and drawablesN each get three entries in matching order, so
        // index i of each list refers to the same page.
        mData.add(ThreeFragment())
        mData.add(TwoFragment())
        mData.add(MeFragment())
        textViews.add(findViewById(R.id.tv_main_two))
        textViews.add(findViewById(R.id.tv_main_one))
        textViews.add(findViewById(R.id.tv_main_four))
        drawablesY.add(DrawableUtil.getDrawable(R.drawable.shipin_s))
        drawablesY.add(DrawableUtil.getDrawable(R.drawable.yinpin_s))
        drawablesY.add(DrawableUtil.getDrawable(R.drawable.wode_s))
        drawablesN.add(DrawableUtil.getDrawable(R.drawable.shipin))
        drawablesN.add(DrawableUtil.getDrawable(R.drawable.yinpin))
        drawablesN.add(DrawableUtil.getDrawable(R.drawable.wode))
        colorY = resources.getColor(R.color.main_color)
        colorN = resources.getColor(R.color.color_AAAAAA)
    }

    /**
     * Empty override, so no click handling is added here.
     */
    override fun baseClick(v: View?) {

    }

}

/*
 * Audio tab built the same way as ThreeFragment, with a static header, four fixed exam-level
 * categories and a two-column grid of audio articles loaded page by page through HttpData. Tapping
 * a category opens DataListHjActivity with type 1 and the category id. Tapping an item turns it
 * into a DetailsEntity of type Audio and opens DetailsJzsActivity. Tapping the banner opens
 * VipActivity. While the grid is empty, onResume starts loading through autoRefresh, and pages
 * arrive in onSuccess.
 */
package com.yc.accounting.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.accounting.R;
import com.yc.accounting.adapter.OneDataAdapter;
import com.yc.accounting.adapter.TwoAdapter;
import com.yc.accounting.entity.ArticleEntity;
import com.yc.accounting.entity.DataTypeEnum;
import com.yc.accounting.entity.DetailsEntity;
import com.yc.accounting.http.response.HttpData;
import com.yc.accounting.ui.DataListHjActivity;
import com.yc.accounting.ui.DetailsJzsActivity;
import com.yc.accounting.ui.VipActivity;
import com.yc.basis.base.BaseRefreshFragment;
import com.yc.basis.satusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TwoFragment extends BaseRefreshFragment {

    private RecyclerView rlvQg;
    private RecyclerView rlv;
    private List<ArticleEntity> qgData = new ArrayList<>();
    private List<ArticleEntity> mData = new ArrayList<>();
    private TwoAdapter qgAdapter;
    private OneDataAdapter adapter;

    @Override
    protected int setLayout() {
        // Same layout as ThreeFragment; the view ids below therefore match that class.
        return R.layout.fragment_two;
    }

    @Override
    protected void initView() {
        ImageView ivOneBanner = findViewById(R.id.iv_one_banner);
        TextView tvOneDesc = findViewById(R.id.tv_one_desc);
        TextView tvOneTitle = findViewById(R.id.tv_one_title);
        ivOneBanner.setImageResource(R.drawable.banner_shiping);
        tvOneDesc.setText("课程推荐");
        tvOneTitle.setText("听音频");
        StatusBarUtil.setStatusBarHeight(tvOneTitle);
        // Fixed category ids 39 to 42, passed as the "id" extra to the category list rather than
        // used for the grid.
        qgData.add(new ArticleEntity("39", R.drawable.chuji, "初级会计师"));
        qgData.add(new ArticleEntity("40", R.drawable.zhongji, "中级会计师"));
        qgData.add(new ArticleEntity("41", R.drawable.gaoji, "高级会计师"));
        qgData.add(new ArticleEntity("42", R.drawable.zhuce, "注册会计师"));
        rlvQg = findViewById(R.id.rlv_one_qg);
        // Four columns so the four categories fit in one row.
        rlvQg.setLayoutManager(new GridLayoutManager(getContext(), 4));
        qgAdapter = new TwoAdapter(getContext(), qgData);
        rlvQg.setAdapter(qgAdapter);
        //数据
        rlv = findViewById(R.id.rlv_two_data);
        // Nested scrolling is turned off for this grid only; ThreeFragment leaves it on for the
        // same layout.
        rlv.setNestedScrollingEnabled(false);
        rlv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new OneDataAdapter(getContext(), mData);
        rlv.setAdapter(adapter);
        //点击事件
        findViewById(R.id.iv_one_banner).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        qgAdapter.setRecyclerOnIntemClickListener((view, index) -> {
            Intent intent = new Intent(getContext(), DataListHjActivity.class);
            // Type 1 goes with the "1" filter used in getData.
            intent.putExtra("type", 1);
            intent.putExtra("title", qgData.get(index).title);
            intent.putExtra("id", qgData.get(index).id);
            startActivity(intent);
        });
        // index is a position in mData, the list the grid adapter renders.
        adapter.setRecyclerOnIntemClickListener((view, index) -> startDetailsActivity(mData.get(index)));
    }

    private void startDetailsActivity(ArticleEntity entity) {
        DetailsEntity detailsEntity = new DetailsEntity();
        // entity.id must parse as a decimal integer; otherwise NumberFormatException is thrown and
        // no screen opens.
        detailsEntity.pid = Integer.parseInt(entity.id);
        detailsEntity.count = entity.number;
        detailsEntity.desc = entity.desc;
        detailsEntity.name = entity.title;
        detailsEntity.banner = entity.icon;
        // Marks the details as audio content, the only field that differs from ThreeFragment's
        // conversion.
        detailsEntity.type = DataTypeEnum.Audio;
        Intent intent = new Intent(getContext(), DetailsJzsActivity.class);
        intent.putExtra("DetailsEntity", detailsEntity);
        startActivity(intent);
    }

    @Override
    public void baseClick(View view) {
        switch (view.getId()) {
            case R.id.iv_one_banner:
                startActivity(new Intent(getContext(), VipActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty grid triggers loading, so returning from a details screen keeps the loaded
        // items; this tab goes through autoRefresh, while ThreeFragment calls getData directly.
        if (mData.size() == 0)
            autoRefresh();
    }

    @Override
    protected void getData() {
        // Asks for page pageIndex with the "1" filter and hands the base class's httpListener to
        // the request.
        HttpData.qinganVideoClass(pageIndex, 1, "1", httpListener);
    }

    @Override
    protected void onSuccess(boolean isRefresh, Object data) {
        // A refresh replaces the list and other pages are appended, so 10 items plus a next page
        // of 10 give 20. data must be a Collection; the element type is not checked here.
        if (isRefresh) mData.clear();
        mData.addAll((Collection<? extends ArticleEntity>) data);
        adapter.notifyDataSetChanged();
        removeLoadLayout();
    }

    @Override
    protected void onFailure(String msg) {

    }


}

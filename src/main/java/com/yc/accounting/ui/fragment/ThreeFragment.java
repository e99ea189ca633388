/*
 * Video tab with a static header, four fixed exam-level categories and a two-column grid of video
 * articles loaded page by page through HttpData. Tapping a category opens DataListHjActivity with
 * type 2 and the category id. Tapping a video turns it into a DetailsEntity of type Video and
 * opens DetailsJzsActivity. Tapping the banner opens VipActivity. Loading starts from onResume
 * only while the grid is empty, and results are handled in onSuccess.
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

public class ThreeFragment extends BaseRefreshFragment {
    private RecyclerView rlvQg;
    private RecyclerView rlv;
    private List<ArticleEntity> qgData = new ArrayList<>();
    private List<ArticleEntity> mData = new ArrayList<>();
    private TwoAdapter qgAdapter;
    private OneDataAdapter adapter;

    @Override
    protected int setLayout() {
        // Shares the fragment_two layout with TwoFragment; only texts, ids, request filter and
        // data type differ.
        return R.layout.fragment_two;
    }

    @Override
    protected void initView() {
        ImageView ivOneBanner = findViewById(R.id.iv_one_banner);
        TextView tvOneDesc = findViewById(R.id.tv_one_desc);
        TextView tvOneTitle = findViewById(R.id.tv_one_title);
        ivOneBanner.setImageResource(R.drawable.banner_shiping);
        tvOneDesc.setText("课程推荐");
        tvOneTitle.setText("看视频");
        StatusBarUtil.setStatusBarHeight(tvOneTitle);
        // Fixed category ids 43 to 46; they go out as the "id" extra to the category list and are
        // not used by the grid below.
        qgData.add(new ArticleEntity("43", R.drawable.chuji, "初级会计师"));
        qgData.add(new ArticleEntity("44", R.drawable.zhongji, "中级会计师"));
        qgData.add(new ArticleEntity("45", R.drawable.gaoji, "高级会计师"));
        qgData.add(new ArticleEntity("46", R.drawable.zhuce, "注册会计师"));
        rlvQg = findViewById(R.id.rlv_one_qg);
        // Four columns so the four categories fit in a single row.
        rlvQg.setLayoutManager(new GridLayoutManager(getContext(), 4));
        qgAdapter = new TwoAdapter(getContext(), qgData);
        rlvQg.setAdapter(qgAdapter);
        //数据
        rlv = findViewById(R.id.rlv_two_data);
        rlv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new OneDataAdapter(getContext(), mData);
        rlv.setAdapter(adapter);
        //点击事件
        findViewById(R.id.iv_one_banner).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Each tap sends type 2 together with the title and id of the tapped category.
        qgAdapter.setRecyclerOnIntemClickListener((view, index) -> {
            Intent intent = new Intent(getContext(), DataListHjActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("title", qgData.get(index).title);
            intent.putExtra("id", qgData.get(index).id);
            startActivity(intent);
        });
        // index is a position in mData, the list the grid adapter renders.
        adapter.setRecyclerOnIntemClickListener((view, index) -> startDetailsActivity(mData.get(index)));
    }

    private void startDetailsActivity(ArticleEntity entity) {
        DetailsEntity detailsEntity = new DetailsEntity();
        // entity.id must be a decimal integer string; otherwise parseInt throws
        // NumberFormatException before any screen opens.
        detailsEntity.pid = Integer.parseInt(entity.id);
        detailsEntity.count = entity.number;
        detailsEntity.desc = entity.desc;
        detailsEntity.name = entity.title;
        detailsEntity.banner = entity.icon;
        // Marks the details as video content; TwoFragment sets Audio here instead.
        detailsEntity.type = DataTypeEnum.Video;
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
        // Loads only while nothing is shown, so coming back from a details screen keeps the
        // already loaded items.
        if (mData.size() == 0)
            getData();
    }

    @Override
    protected void getData() {
        // Requests page pageIndex with the "2" filter, which pairs with the type 2 used for
        // category taps, and passes the base class's httpListener.
        HttpData.qinganVideoClass(pageIndex, 1, "2", httpListener);
    }

    @Override
    protected void onSuccess(boolean isRefresh, Object data) {
        // A refresh replaces the list and a later page is appended; for example, 10 items followed
        // by a next page of 10 give 20. data must be a Collection, and its element type is not
        // checked here.
        if (isRefresh) mData.clear();
        mData.addAll((Collection<? extends ArticleEntity>) data);
        adapter.notifyDataSetChanged();
        removeLoadLayout();
    }

    @Override
    protected void onFailure(String msg) {

    }


}

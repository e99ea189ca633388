/*
 * Lists one category's articles in a two-column grid with refresh and paging from the base class,
 * and opens a detail page when an item is tapped. The category id, title and type come from the
 * launching Intent. getData asks HttpData for the page at pageIndex, and the reply returns through
 * httpListener to onSuccess, which replaces the list on refresh and appends otherwise. A tapped
 * article is copied into a DetailsEntity and passed to DetailsJzsActivity.
 */
package com.yc.accounting.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.accounting.R;
import com.yc.accounting.adapter.OneDataAdapter;
import com.yc.accounting.entity.ArticleEntity;
import com.yc.accounting.entity.DataTypeEnum;
import com.yc.accounting.entity.DetailsEntity;
import com.yc.accounting.http.response.HttpData;
import com.yc.basis.base.BaseRefreshActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 数据列表
 */
public class DataListHjActivity extends BaseRefreshActivity {

    private List<ArticleEntity> mData = new ArrayList<>();
    private RecyclerView rlv;
    private OneDataAdapter adapter;
    /**
     * Comes from the "type" extra, which defaults to 2; 2 opens items as Video and any other value
     * opens them as Audio.
     */
    private int type;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_data_list);
        type =getIntent().getIntExtra("type",2);
        rlv = findViewById(R.id.rlv_data_list);
        rlv.setLayoutManager(new GridLayoutManager(this,2));
        adapter = new OneDataAdapter(this,mData);
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        setTitleText(getIntent().getStringExtra("title"));
        autoRefresh();
        adapter.setRecyclerOnIntemClickListener((view, position) -> startDetailsActivity(mData.get(position)));
    }
    private void startDetailsActivity(ArticleEntity item) {
        DetailsEntity detailsEntity = new DetailsEntity();
        // item.id is a String, so "12" becomes pid 12; a non-numeric id makes parseInt throw
        // NumberFormatException.
        detailsEntity.pid = Integer.parseInt(item.id);
        detailsEntity.count = item.number;
        detailsEntity.desc = item.desc;
        detailsEntity.name = item.title;
        detailsEntity.banner = item.icon;
        if(type==2){
            detailsEntity.type = DataTypeEnum.Video;
        }else {
            detailsEntity.type = DataTypeEnum.Audio;
        }
        Intent intent = new Intent(this, DetailsJzsActivity.class);
        // DetailsJzsActivity reads the entity back under this same key with getSerializableExtra,
        // so the two keys must match.
        intent.putExtra("DetailsEntity", detailsEntity);
        startActivity(intent);
    }
    @Override
    public void baseClick(View view) {

    }

    @Override
    protected void getData() {
        String id = getIntent().getStringExtra("id");
        // Sends the current pageIndex, a fixed 0 and the category id; the result arrives through
        // httpListener.
        HttpData.qinganVideoClass(pageIndex, 0,id,httpListener);

    }

    @Override
    protected void onSuccess(boolean isRefresh, Object response) {
        if(isRefresh){
            mData.clear();
        }
        // The cast is unchecked, so the response must hold ArticleEntity objects or the adapter
        // fails later with ClassCastException.
        mData.addAll((Collection<? extends ArticleEntity>) response);
        adapter.notifyDataSetChanged();
    }

    /**
     * A failed load leaves the list as it was.
     */
    @Override
    protected void onFailure(String msg) {

    }
}

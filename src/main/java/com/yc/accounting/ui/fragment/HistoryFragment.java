/*
 * Shows a two-column grid of DetailsEntity records read from the local DBHelper, filtered by the
 * values given through setType. The list is reloaded from the database on every onResume, and the
 * empty-state label is shown or hidden from the result. Tapping an item opens DetailsJzsActivity
 * with that entity. The adapter is bound once to mData, so every reload changes that same list.
 */
package com.yc.accounting.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.accounting.R;
import com.yc.accounting.adapter.HistoryAdapter;
import com.yc.accounting.db.DBHelper;
import com.yc.accounting.entity.DetailsEntity;
import com.yc.accounting.ui.DetailsJzsActivity;
import com.yc.basis.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment {

    private int type;
    private int count;
    private TextView noMsg;
    private RecyclerView rlv;
    private DBHelper dbHelper;
    private HistoryAdapter adapter;
    private List<DetailsEntity> mData = new ArrayList<>();

    /**
     * Must be called before the fragment resumes; otherwise both fields stay 0 when onResume
     * passes them to getDataEntities.
     */
    public void setType(int type, int count) {
        this.type = type;
        this.count = count;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_history;
    }

    @Override
    public void baseClick(View view) {
    }

    @Override
    protected void initView() {
        dbHelper = new DBHelper(getContext());
        noMsg = findViewById(R.id.tv_history_noMsg);
        rlv = findViewById(R.id.rlv_history);
        rlv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new HistoryAdapter(getContext(), mData);
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Relies on initView having created the adapter; index is a position in mData, the list
        // the adapter renders.
        adapter.setRecyclerOnIntemClickListener((view, index) -> startDetailsActivity(mData.get(index)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is cleared and refilled in place rather than reassigned, because the adapter
        // keeps a reference to this exact list.
        mData.clear();
        mData.addAll(dbHelper.getDataEntities(count, type));
        adapter.notifyDataSetChanged();
        if (mData.size() == 0) {
            noMsg.setVisibility(View.VISIBLE);
        } else {
            noMsg.setVisibility(View.GONE);
        }
    }

    private void startDetailsActivity(DetailsEntity entity) {
        Intent intent = new Intent(getContext(), DetailsJzsActivity.class);
        intent.putExtra("DetailsEntity", entity);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Releases the database helper created in initView.
        dbHelper.close();
        super.onDestroyView();
    }

}

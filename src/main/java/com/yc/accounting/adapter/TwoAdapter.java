/*
 * Binds ArticleEntity rows to the fragment_two_item layout, each row showing a local image and the
 * entry's title.
 */
package com.yc.accounting.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.accounting.R;
import com.yc.accounting.entity.ArticleEntity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;

import java.util.List;

public class TwoAdapter extends CommonRecyclerAdapter<ArticleEntity> {
    public TwoAdapter(Context context, List<ArticleEntity> list) {
        super(context, list, R.layout.fragment_two_item);
    }

    @Override
    public void convert(RecyclerViewHolder holder, ArticleEntity entity, int position) {
        ImageView icon = holder.getView(R.id.iv_two_item_icon);
        TextView name = holder.getView(R.id.tv_two_item_name);
        // Here number holds a drawable resource id, not a count; the image comes from the app's
        // resources rather than a url.
        icon.setImageResource(entity.number);
        name.setText(entity.title);
    }
}

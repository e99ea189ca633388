/*
 * Renders ArticleEntity rows in the fragment_one_data_item layout, showing the title and an icon
 * that Glide loads with rounded, centre-cropped corners. Entries without an icon url show the zwt
 * placeholder. A type of 1 set through setType lets the title wrap to three lines.
 */
package com.yc.accounting.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yc.accounting.R;
import com.yc.accounting.entity.ArticleEntity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.CenterCropRoundCornerTransform;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DeviceUtils;

import java.util.List;

public class OneDataAdapter extends CommonRecyclerAdapter<ArticleEntity> {
    public OneDataAdapter(Context context, List<ArticleEntity> list) {
        super(context, list, R.layout.fragment_one_data_item);
    }

    /**
     * Defaults to 0; convert reads it on each bind, so setType affects only rows bound after the
     * call.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }


    /**
     * Same options for every row: 5 dp corners converted to pixels, zwt while loading, mr_tu_da
     * when the load fails, and no animation.
     */
    RequestOptions options = RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(DeviceUtils.dip2px(5)))
            .placeholder(R.drawable.zwt)
            .error(R.drawable.mr_tu_da)
            .dontAnimate();

    @Override
    public void convert(RecyclerViewHolder holder, ArticleEntity entity, int position) {
        ImageView icon = holder.getView(R.id.iv_one_data_item_icon);
        TextView name = holder.getView(R.id.tv_one_data_item_name);
        name.setText(entity.title);
        // An empty icon skips the load; the earlier load is cleared and the placeholder shown.
        if(!DataUtils.isEmpty(entity.icon)) {
            // thumbnail(0.5f) also requests a half-size version of the same image, which can be
            // shown before the full one arrives.
            Glide.with(mContext)
                    .load(entity.icon)
                    .thumbnail(0.5f)
                    .apply(options)
                    .into(icon);
        } else {
            Glide.with(mContext).clear(icon);
            icon.setImageResource(R.drawable.zwt);
        }
        // Other type values leave the title's line limit as it already is on the view.
        if (type == 1) {
            name.setMaxLines(3);
        }
    }
}

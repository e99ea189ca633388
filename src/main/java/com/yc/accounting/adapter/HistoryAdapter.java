/*
 * Renders DetailsEntity rows in the fragment_one_data_item layout: the name, plus, for Video
 * entries, a banner loaded by Glide with rounded, centre-cropped corners. Entries of other types
 * show the zwt placeholder instead. A type of 1 set through setType lets the name wrap to three
 * lines.
 */
package com.yc.accounting.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yc.accounting.R;
import com.yc.accounting.entity.DataTypeEnum;
import com.yc.accounting.entity.DetailsEntity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.CenterCropRoundCornerTransform;
import com.yc.basis.utils.DeviceUtils;

import java.util.List;

public class HistoryAdapter extends CommonRecyclerAdapter<DetailsEntity> {
    public HistoryAdapter(Context context, List<DetailsEntity> list) {
        super(context, list, R.layout.fragment_one_data_item);
    }

    /**
     * Defaults to 0; convert reads it on every bind, so a change affects only rows bound after
     * setType is called.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }


    /**
     * Shared by all rows: 5 dp corners converted to pixels, zwt while loading, mr_tu_da on error,
     * with Glide's animations turned off.
     */
    RequestOptions options = RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(DeviceUtils.dip2px(5)))
            .placeholder(R.drawable.zwt)
            .error(R.drawable.mr_tu_da)
            .dontAnimate();

    @Override
    public void convert(RecyclerViewHolder holder, DetailsEntity entity, int position) {
        ImageView icon = holder.getView(R.id.iv_one_data_item_icon);
        TextView name = holder.getView(R.id.tv_one_data_item_name);
        name.setText(entity.name);
        // Non-video rows clear any earlier load and show the placeholder.
        if (entity.type== DataTypeEnum.Video) {
            Glide.with(mContext)
                    .load(entity.banner)
                    .thumbnail(0.5f)
                    .apply(options)
                    .into(icon);
        } else {
            Glide.with(mContext).clear(icon);
            icon.setImageResource(R.drawable.zwt);
        }
        // Only type 1 sets a line limit; for any other type the name view keeps whatever limit it
        // already has.
        if (type == 1) {
            name.setMaxLines(3);
        }
    }
}

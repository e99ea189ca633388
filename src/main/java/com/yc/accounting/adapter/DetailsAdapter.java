/*
 * Binds a numbered list of DetailsEntity rows for DetailsJzsActivity. The row whose url equals the
 * static PlayService.url shows an animated GIF in place of its number. Rows with status 1 show a
 * VIP badge, and a tap on one is checked for login (LoginDialog) and then for VIP (a shared
 * CommonDialog that opens VipActivity). A tap that passes those checks either asks the activity to
 * play the entry through playIndex, or, if its url is already current, may post PlayEvent.play on
 * EventBus. Playback state is read from PlayService's static fields during binding, so a row
 * reflects a change only after it is rebound.
 */
package com.yc.accounting.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.yc.accounting.R;
import com.yc.accounting.dialog.LoginDialog;
import com.yc.accounting.entity.DetailsEntity;
import com.yc.accounting.service.PlayEvent;
import com.yc.accounting.service.PlayService;
import com.yc.accounting.ui.DetailsJzsActivity;
import com.yc.accounting.ui.VipActivity;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DetailsAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private List<DetailsEntity> mData;
    private DetailsJzsActivity context;
    /**
     * Built once in the constructor and reused for every gated tap, so its text and listener are
     * set a single time.
     */
    private CommonDialog commonDialog;


    public DetailsAdapter(DetailsJzsActivity context, List<DetailsEntity> mData) {
        this.context = context;
        this.mData = mData;
        commonDialog=new CommonDialog(context);
        commonDialog.setDesc(context.getString(R.string.vip_desc));
        commonDialog.setOk("开通VIP");
        commonDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object o) {
                context.startActivity(new Intent(context, VipActivity.class));
            }
        });
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_data_details_item, parent, false);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
       // Declared final so the click listener below can capture the entity bound to this position.
       final DetailsEntity entity=mData.get(position);
        ListHolder listHolder= (ListHolder) holder;
        listHolder.name.setText(entity.name);
        // Clearing Glide before setting the default image stops an earlier request on a recycled
        // holder from overwriting it later.
        if(!DataUtils.isEmpty(entity.photo)) {
            GlideUtil.filletPhoto(entity.photo,R.drawable.mr_tu_da, listHolder.photo,6);
        }else {
            Glide.with(context).clear(listHolder.photo);
            listHolder.photo.setImageResource(R.drawable.mr_tu_da);
        }
        listHolder.time.setText(entity.time);
        // The shown number is one-based, so position 0 displays "1".
        listHolder.count.setText((position+1)+"");
        if(entity.status==1){
         listHolder.vip.setVisibility(View.VISIBLE);
        }else {
            listHolder.vip.setVisibility(View.GONE);
        }
         // Both views get an explicit visibility in every branch because holders are recycled; a
         // reused row that once showed the GIF would otherwise keep it.
         if(!DataUtils.isEmpty(PlayService.url)) {
             //正在播放条目
             if (PlayService.url.equals(entity.url)) {
                 listHolder.state.setVisibility(View.VISIBLE);
                 listHolder.count.setVisibility(View.GONE);
                 GlideUtil.loadImageGif(R.drawable.play_gif, listHolder.state);
             } else {
                 listHolder.state.setVisibility(View.GONE);
                 listHolder.count.setVisibility(View.VISIBLE);
             }
         }else {
             listHolder.state.setVisibility(View.GONE);
             listHolder.count.setVisibility(View.VISIBLE);
         }

        listHolder.itemView.setOnClickListener(view -> {
            // Login is checked before VIP, so a logged-out user sees the login dialog and never
            // the VIP dialog.
            if(entity.status==1&&!SPUtils.isLogin()){
                new LoginDialog(context).myShow();
               return;
            }
            if(entity.status==1&&!SPUtils.isVip()){
                 commonDialog.myShow();
                return;
            }
            // A different url hands the entry and its position to the activity; the same url only
            // posts a play event, and posts nothing when PlayService.state is 1.
            if(!mData.get(position).url.equals(PlayService.url)){
                context.playIndex(entity,position);
            }else{
                if(PlayService.state!=1)
                EventBus.getDefault().post(new PlayEvent(PlayEvent.play));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Caches the item's views, each looked up once through getView when the holder is created.
     */
    class ListHolder extends RecyclerViewHolder {
        TextView count;
        TextView name;
        TextView time;
        ImageView photo;
        ImageView state;
        ImageView vip;


        public ListHolder(View view) {
            super(view);
            count = getView(R.id.tv_data_details_item_number);
            name = getView(R.id.tv_data_details_item_name);
            time = getView(R.id.tv_one_data_item_desc);
            photo = getView(R.id.iv_data_details_item_icon);
            state = getView(R.id.iv_data_details_item_bf);
            vip=getView(R.id.iv_data_details_item_vip);

        }
    }
}

/*
 * Shows one course: a header with name, description and a collect toggle, and a paged list of
 * items. Items play either in the embedded VideoPlayer or, for audio, through PlayService. The
 * DetailsEntity extra picks the mode in initView. Audio mode hides the player, shows a seek bar
 * and starts a Handler that copies PlayService.utils progress once a second. When the page is
 * destroyed, the loaded items and pageIndex go into the static caheEntityMap under the course pid,
 * and initData restores them so reopening the course skips the first request. DBHelper rows are
 * written with flag 1 when an item is collected and flag 0 when it is played.
 */
package com.yc.accounting.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.accounting.R;
import com.yc.accounting.adapter.DetailsAdapter;
import com.yc.accounting.db.DBHelper;
import com.yc.accounting.entity.DataListCaheEntity;
import com.yc.accounting.entity.DataTypeEnum;
import com.yc.accounting.entity.DetailsEntity;
import com.yc.accounting.http.response.HttpData;
import com.yc.accounting.service.PlayEvent;
import com.yc.accounting.service.PlayService;
import com.yc.accounting.utils.MediaPlayerUtils;
import com.yc.accounting.utils.UmUtils;
import com.yc.accounting.utils.VideoPlayUtils;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.utils.DrawableUtil;
import com.yc.basis.utils.GlideUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * 课程详情
 */
public class DetailsJzsActivity extends BaseFloatViewRefreshActivity {


    private DetailsAdapter adapter;
    private RecyclerView rlv;
    private DetailsEntity detailsEntity;
    private TextView name,desc,sc,start,end;
    private ImageView back,bg;
    private SeekBar seekBar;
    private View layoutAudio;
    private VideoPlayUtils videoPlayUtils;
    private CommonDialog dialog;
    private VideoPlayer detailPlayer;
    /**
     * Static, so it outlives each activity instance and is shared by all of them; it is keyed by
     * course pid and nothing here removes entries.
     */
    private static Map<Integer, DataListCaheEntity> caheEntityMap = new HashMap<>();
    private DBHelper dbHelper;
    private List<DetailsEntity> mData = new ArrayList<>();
    @Override
    protected void initView() {
        setContentView(R.layout.activity_data_details);
        dialog = new CommonDialog(this);
        dialog.setDesc("正在学习课程，是否中途退出。");
        dialog.setBaseDialogListener(new BaseDialogListener(){
            @Override
            public void ok(Object object) {
                // Releases the shared video player before finishing so the video stops when the
                // user confirms leaving.
                VideoPlayerManager.instance().releaseVideoPlayer();
                finish();
            }
        });
        // Required: every later method reads detailsEntity, so a launch without this extra throws
        // NullPointerException in initView.
        detailsEntity = (DetailsEntity) getIntent().getSerializableExtra("DetailsEntity");
        dbHelper = new DBHelper(this);
        name = findViewById(R.id.tv_data_details_header_name);
        desc = findViewById(R.id.tv_data_details_header_desc);
        sc = findViewById(R.id.tv_data_details_header_sc);
        layoutAudio = findViewById(R.id.ll_details_audio);
        seekBar = findViewById(R.id.sb_play_item);
        start = findViewById(R.id.tv_data_details_start);
        end = findViewById(R.id.tv_data_details_end);
        back = findViewById(R.id.iv_back);
        bg = findViewById(R.id.iv_data_details_bg);
        back.setOnClickListener(this);
        rlv = findViewById(R.id.rlv_details);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DetailsAdapter(this, mData);
        rlv.setAdapter(adapter);
        detailPlayer = findViewById(R.id.detail_player);
        videoPlayUtils = new VideoPlayUtils(detailPlayer,this);
        // Video mode keeps the player and loads the banner; audio mode hides the player and starts
        // the progress loop, the only place handler is created.
        if(detailsEntity.type==DataTypeEnum.Video){
            layoutAudio.setVisibility(View.GONE);
            GlideUtil.loadImage(detailsEntity.banner,bg);
        }else {
            detailPlayer.setVisibility(View.GONE);
            layoutAudio.setVisibility(View.VISIBLE);
            initHandler();
        }
        // Uses flag 1, the same flag the collect toggle in baseClick saves and deletes, so the
        // label matches the stored state.
        if(dbHelper.query(detailsEntity.pid,1)){
            sc.setText("已收藏");
            DrawableUtil.drawableLeft(sc, R.drawable.shoucang_hui);
            sc.setTextColor(getResources().getColor(R.color.color_999999));
        }else{
            sc.setText("收藏");
            DrawableUtil.drawableLeft(sc, R.drawable.shoucang_lan);
            sc.setTextColor(getResources().getColor(R.color.main_color));
        }
        sc.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTextBlack(false);
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.iv_back));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeks only when the drag ends, not on every progress change, and only while
            // PlayService.utils exists.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress runs 0 to 100, so duration * progress / 100 is the target in ms.
                if (PlayService.utils != null )
                    PlayService.utils.setSeekTo(
                                    PlayService.utils.getDuration()
                                            * seekBar.getProgress() / 100);
            }
        });
        name.setText(detailsEntity.name);
        desc.setText(detailsEntity.desc);
        // A cached entry with items restores both the list and pageIndex, so the next load-more
        // continues from the saved page. A missing entry or an empty list falls back to a fresh
        // autoRefresh.
        if (caheEntityMap.get(detailsEntity.pid) != null) {
            DataListCaheEntity dataListCaheEntity = caheEntityMap.get(detailsEntity.pid);
            if(dataListCaheEntity.mData.size()>0){
                mData.clear();
                mData.addAll(dataListCaheEntity.mData);
                adapter.notifyDataSetChanged();
                pageIndex = dataListCaheEntity.index;
            }else {
                autoRefresh();
            }
        }else{
            autoRefresh();
        }
    }
    protected Handler handler;
    /**
     * The last duration seen; the end label is reformatted only when the duration changes.
     */
    protected int totalTime;
    private void initHandler() {
        // The null check keeps a second call from starting a second self-rescheduling loop.
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (PlayService.utils != null) {
                        if (totalTime != PlayService.utils.getDuration()) {
                            totalTime = PlayService.utils.getDuration();
                            end.setText(MediaPlayerUtils.calculateTime(PlayService.utils.getDuration()));
                        }
                        // The check avoids dividing by zero before the duration is known.
                        // Otherwise position 30000 of 120000 ms gives progress 25, matching the 0
                        // to 100 range used when seeking.
                        if (totalTime <= 0)
                            seekBar.setProgress(0);
                        else
                            seekBar.setProgress(
                                    PlayService.utils.getCurrentPosition() * 100 / totalTime);

                        start.setText(MediaPlayerUtils.calculateTime(PlayService.utils.getCurrentPosition()));
                    }
                    // Reschedules every 1000 ms until onDestroy clears the queue and nulls
                    // handler.
                    if (handler != null)
                        handler.sendEmptyMessageDelayed(1,1000);
                }
            };
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void upDateNext() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The parameter detailsEntity is the tapped item and shadows the field, which holds the
     * course. The play is recorded against the course with flag 0. Video stops PlayService audio
     * and plays in the page. Audio hands the whole list to PlayService.
     */
    public void playIndex(DetailsEntity detailsEntity,int position) {
        // Audio keeps this URL from the list; video overwrites it below with the parameter's url.
        PlayService.url = mData.get(position).url;
        UmUtils.play(detailsEntity.name,detailsEntity.getTypeState());
        dbHelper.save(this.detailsEntity, 0);
        if(detailsEntity.type==DataTypeEnum.Video){
            removeFloatView();
            EventBus.getDefault().post(new PlayEvent(PlayEvent.close));
            PlayService.url = detailsEntity.url;
            detailPlayer.setVisibility(View.VISIBLE);
            videoPlayUtils.setUp(detailsEntity.url,detailsEntity.name);
        }else {
            PlayService.albumId = this.detailsEntity.pid;
            PlayService.mData.clear();
            PlayService.mData.addAll(mData);
            // playIndex -1 means the service has no current track, so it is started. Otherwise the
            // running service is told through EventBus to play the new index.
            if (PlayService.playIndex == -1) {
                PlayService.playIndex = position;
                startService(new Intent(getApplicationContext(), PlayService.class));
            } else {
                PlayService.playIndex = position;
                EventBus.getDefault().post(new PlayEvent(PlayEvent.play));
            }
            detailPlayer.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void baseClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_data_details_header_sc:
                // Toggles the collect state: an existing row with flag 1 is deleted, otherwise the
                // course is saved with flag 1, and the label and icon follow.
                if(dbHelper.query(detailsEntity.pid,1)){
                    dbHelper.delete(detailsEntity.pid,1);
                    sc.setText("收藏");
                    DrawableUtil.drawableLeft(sc, R.drawable.shoucang_lan);
                    sc.setTextColor(getResources().getColor(R.color.main_color));
                }else{
                    dbHelper.save(detailsEntity,1);
                    sc.setText("已收藏");
                    DrawableUtil.drawableLeft(sc, R.drawable.shoucang_hui);
                    sc.setTextColor(getResources().getColor(R.color.color_999999));
                }
                break;
        }
    }

    @Override
    protected void getData() {

        // The numeric pid is sent as a string, together with pageIndex and the item type.
        HttpData.qinganVideoDetail(""+detailsEntity.pid,pageIndex,detailsEntity.type,httpListener);
    }

    @Override
    protected void onSuccess(boolean isRefresh, Object response) {
        if(isRefresh){
            mData.clear();
        }
        mData.addAll((Collection<? extends DetailsEntity>) response);
        adapter.notifyDataSetChanged();
        removeLoadLayout();
    }

    @Override
    protected void onFailure(String msg) {

    }

    @Override
    public void onBackPressed() {
        // The player handles back first (for example, leaving full screen), and the page reacts
        // only if the player did not consume it.
        if (VideoPlayerManager.instance().onBackPressed()){
            return;
        }
        // Video asks for confirmation; the dialog's ok releases the player and finishes. Audio
        // leaves at once.
        if(detailsEntity.type==DataTypeEnum.Video) {
            dialog.myShow();
        }else{
            VideoPlayerManager.instance().releaseVideoPlayer();
            super.onBackPressed();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the video while the page is hidden; onRestart resumes it.
        VideoPlayerManager.instance().suspendVideoPlayer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        VideoPlayerManager.instance().resumeVideoPlayer();
    }


    @Override
    protected void onDestroy() {
        // Saves only a non-empty list, so an empty load never overwrites a useful cache. An
        // existing entry is updated in place, and both branches then store it under pid.
        if(mData.size()>0){
            DataListCaheEntity dataListCaheEntity = caheEntityMap.get(detailsEntity.pid);
            if(dataListCaheEntity!=null){
                dataListCaheEntity.index = pageIndex;
                dataListCaheEntity.mData.clear();
                dataListCaheEntity.mData.addAll(mData);
            }else {
                dataListCaheEntity = new DataListCaheEntity();
                dataListCaheEntity.index = pageIndex;
                dataListCaheEntity.mData.clear();
                dataListCaheEntity.mData.addAll(mData);
            }
            caheEntityMap.put(detailsEntity.pid,dataListCaheEntity);
        }
        dbHelper.close();
        super.onDestroy();
        VideoPlayerManager.instance().releaseVideoPlayer();
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        // Only video mode clears PlayService.url; in audio mode the URL is left to the service.
        if (detailsEntity.type == DataTypeEnum.Video) {
            PlayService.url = "";
        }
    }

}

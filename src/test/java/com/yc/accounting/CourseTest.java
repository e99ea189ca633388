/*
 * Robolectric tests of the course screens against the loopback content server: the category list
 * and its paging, video and audio detail pages with playback, favourites and history tabs, and the
 * VIP gate on a locked episode. The helpers open a details page for a pid and type, wait until a
 * list shows a given count, and read a page's private pageIndex. Each test drives the views by
 * clicks and pulls, then waits on the main looper for answers that arrive from server threads.
 */
package com.yc.accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.accounting.dialog.LoginDialog;
import com.yc.accounting.entity.DataTypeEnum;
import com.yc.accounting.entity.DetailsEntity;
import com.yc.accounting.service.PlayService;
import com.yc.accounting.ui.CollectJzsActivity;
import com.yc.accounting.ui.DataListHjActivity;
import com.yc.accounting.ui.DetailsJzsActivity;
import com.yc.accounting.ui.HistoryJzsActivity;
import com.yc.accounting.ui.VipActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The category list, course details, favourites, history, the VIP gate. */
public class CourseTest extends AppTest {

    /**
     * Builds the intent DetailsJzsActivity reads: a serialized DetailsEntity with a pid, a type
     * and the name "课程" + pid. setup takes the activity through create, start and resume.
     */
    private static ActivityController<DetailsJzsActivity> details(int pid, DataTypeEnum type) {
        DetailsEntity course = new DetailsEntity();
        course.pid = pid;
        course.type = type;
        course.name = "课程" + pid;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsJzsActivity.class).putExtra("DetailsEntity", course);
        return Robolectric.buildActivity(DetailsJzsActivity.class, intent).setup();
    }

    private static RecyclerView list(Activity activity, int id, int count) throws Exception {
        RecyclerView list = activity.findViewById(id);
        // Waits for the adapter count and also for at least one laid-out row, since the count can
        // change before layout and the clicks that follow need real child views.
        waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    private static int pageIndex(Object page) {
        // Reads the private field by reflection; the int return type fixes the type the field is
        // read as.
        return ReflectionHelpers.getField(page, "pageIndex");
    }

    @Test
    public void categoryListPagesAndOpensCoursesByTabType() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataListHjActivity.class)
                .putExtra("id", "43").putExtra("type", 1).putExtra("title", "初级会计师");
        DataListHjActivity activity = Robolectric.buildActivity(DataListHjActivity.class, intent).setup().get();
        // The server's first page for category 43 is expected to hold four items.
        RecyclerView list = list(activity, R.id.rlv_data_list, 4);
        assertEquals("初级会计师", ((TextView) activity.findViewById(R.id.tv_title)).getText());
        View refresh = activity.findViewById(R.id.refreshLayout);
        // Pulling up from y 400 to 100 loads more, and the list grows to five. A second pull
        // leaves five items while pageIndex settles at 2.
        pull(refresh, 400, 100);
        list(activity, R.id.rlv_data_list, 5);
        pull(refresh, 400, 100);
        waitFor(() -> pageIndex(activity) == 2);
        assertEquals(5, list.getAdapter().getItemCount());
        // Pulling down refreshes, and the list goes back to the first page of four.
        pull(refresh, 100, 400);
        list(activity, R.id.rlv_data_list, 4);
        // With the server stopped, the next load-more fails, and the test expects pageIndex to end
        // at 1 afterwards.
        server.stop();
        pull(refresh, 400, 100);
        waitFor(() -> pageIndex(activity) == 1);

        // The intent's type 1 is expected to open the first course, 101, as Audio.
        list.getChildAt(0).performClick();
        DetailsEntity course = (DetailsEntity) nextActivity().getSerializableExtra("DetailsEntity");
        assertEquals(101, course.pid);
        assertEquals(DataTypeEnum.Audio, course.type);
    }

    @Test
    public void videoDetailsPagePlayCacheAndConfirmedBack() throws Exception {
        ActivityController<DetailsJzsActivity> controller = details(101, DataTypeEnum.Video);
        DetailsJzsActivity activity = controller.get();
        RecyclerView list = list(activity, R.id.rlv_details, 10);
        assertEquals("课程101", ((TextView) activity.findViewById(R.id.tv_data_details_header_name)).getText());
        list.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_player).getVisibility());
        assertEquals(server.url() + "/media/101-1.mp4", PlayService.url);
        // A load-more on the details page adds two episodes, taking the list from 10 to 12.
        pull(activity.findViewById(R.id.refreshLayout), 400, 100);
        list(activity, R.id.rlv_details, 12);
        // Back shows a confirm dialog instead of finishing; only its ok button finishes the page.
        activity.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.tv_dialog_ok).performClick();
        assertTrue(activity.isFinishing());
        // The first page is destroyed before the second one opens. The episode cache lives in
        // DetailsJzsActivity's static map, which AppTest resets before each test.
        controller.pause().stop().destroy();

        server.stop();
        // With the server down, a new page for pid 101 still lists 12 episodes, so they must come
        // from that cache.
        list(details(101, DataTypeEnum.Video).get(), R.id.rlv_details, 12);
    }

    @Test
    public void audioDetailsStartServiceMarkRowAndSeek() throws Exception {
        DetailsJzsActivity activity = details(201, DataTypeEnum.Audio).get();
        RecyclerView list = list(activity, R.id.rlv_details, 6);
        String url = server.url() + "/media/201-1.mp3";
        // Robolectric's media player needs info registered for this data source before it can
        // play. 3000000 ms is 50 minutes, which the end label must show as "50:00".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000000, 0));
        list.getChildAt(0).performClick();
        // The click only asks for PlayService; Robolectric records the intent, and the test runs
        // the service itself through create and startCommand.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlayService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(PlayService.class, start).create().startCommand(0, 1);
        TextView end = activity.findViewById(R.id.tv_data_details_end);
        waitFor(() -> "50:00".equals(end.getText().toString()));
        assertEquals(url, PlayService.url);
        // Only the playing row shows its play mark; the second row's mark stays gone.
        waitFor(() -> list.getChildAt(0).findViewById(R.id.iv_data_details_item_bf).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_data_details_item_bf).getVisibility());

        SeekBar bar = activity.findViewById(R.id.sb_play_item);
        // The test expects progress 80 to seek to 80% of 3000000 ms, which is 2400000. The upper
        // bound allows less than two seconds of play after the seek.
        bar.setProgress(80);
        // The stop-tracking callback is called by hand, as a finger lift would call it.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitFor(() -> PlayService.utils.getCurrentPosition() >= 2400000);
        assertTrue(PlayService.utils.getCurrentPosition() < 2402000);
    }

    @Test
    public void favouritesToggleAndListByType() throws Exception {
        // The course starts unfavourited. Two taps toggle it on and back off, and a third leaves
        // it favourited.
        TextView video = details(102, DataTypeEnum.Video).get().findViewById(R.id.tv_data_details_header_sc);
        assertEquals("收藏", video.getText());
        video.performClick();
        video.performClick();
        assertEquals("收藏", video.getText());
        video.performClick();
        assertEquals("已收藏", video.getText());
        // Audio course 201 is favourited too, so the favourites page has one course of each type.
        details(201, DataTypeEnum.Audio).get().findViewById(R.id.tv_data_details_header_sc).performClick();

        CollectJzsActivity page = Robolectric.buildActivity(CollectJzsActivity.class).setup().get();
        assertTypeTabs(page, 102, 201);
    }

    @Test
    public void historyListsPlayedCoursesByType() throws Exception {
        DetailsJzsActivity video = details(103, DataTypeEnum.Video).get();
        // Playing one episode of each course is what the history page is expected to list.
        list(video, R.id.rlv_details, 5).getChildAt(0).performClick();
        DetailsJzsActivity audio = details(202, DataTypeEnum.Audio).get();
        list(audio, R.id.rlv_details, 5).getChildAt(0).performClick();

        assertTypeTabs(Robolectric.buildActivity(HistoryJzsActivity.class).setup().get(), 103, 202);
    }

    /** The video tab lists videoPid alone and opens it; the audio tab lists audioPid alone. */
    private static void assertTypeTabs(FragmentActivity page, int videoPid, int audioPid) throws Exception {
        // The fragment manager's order is taken as video tab first and audio tab second.
        Fragment videoTab = page.getSupportFragmentManager().getFragments().get(0);
        RecyclerView videos = videoTab.getView().findViewById(R.id.rlv_history);
        // Waits for exactly one row, so a course of the other type showing in this tab fails the
        // check.
        waitFor(() -> videos.getChildCount() == 1);
        videos.getChildAt(0).performClick();
        assertEquals(videoPid, ((DetailsEntity) nextActivity().getSerializableExtra("DetailsEntity")).pid);
        page.findViewById(R.id.tv_history_yp).performClick();
        RecyclerView audios = page.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rlv_history);
        waitFor(() -> audios.getChildCount() == 1);
        audios.getChildAt(0).performClick();
        assertEquals(audioPid, ((DetailsEntity) nextActivity().getSerializableExtra("DetailsEntity")).pid);
    }

    @Test
    public void vipEpisodeAsksToSignInThenToOpenVip() throws Exception {
        DetailsJzsActivity activity = details(105, DataTypeEnum.Video).get();
        RecyclerView list = list(activity, R.id.rlv_details, 3);
        // The third episode of course 105 is locked. Signed out it shows LoginDialog; signed in
        // without VIP it shows the VIP dialog.
        list.getChildAt(2).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        signIn("13800009999");
        list.getChildAt(2).performClick();
        Dialog vip = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.vip_desc), ((TextView) vip.findViewById(R.id.tv_dialog_desc)).getText());
        vip.findViewById(R.id.tv_dialog_ok).performClick();
        assertEquals(VipActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Neither attempt starts playback, so PlayService.url stays at the "" that AppTest set.
        assertEquals("", PlayService.url);
    }
}

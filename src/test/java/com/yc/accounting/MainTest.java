/*
 * Robolectric tests of MainActivity: the privacy dialog and the user fetch at start, tab switching
 * with its colours and icons, pressing back twice to exit, the video and audio course tabs, and
 * the Me tab's sign-in dialog and links. The helpers find a tab's fragment view by class and wait
 * until a course list has rows.
 */
package com.yc.accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yc.accounting.entity.DataTypeEnum;
import com.yc.accounting.entity.DetailsEntity;
import com.yc.accounting.ui.CollectJzsActivity;
import com.yc.accounting.ui.DataListHjActivity;
import com.yc.accounting.ui.HistoryJzsActivity;
import com.yc.accounting.ui.MainActivity;
import com.yc.accounting.ui.VipActivity;
import com.yc.accounting.ui.fragment.MeFragment;
import com.yc.accounting.ui.fragment.ThreeFragment;
import com.yc.accounting.ui.fragment.TwoFragment;
import com.yc.basis.entity.User;
import com.yc.basis.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, the video and audio tabs, the Me tab. */
public class MainTest extends AppTest {
    private MainActivity main;

    private View page(Class<? extends Fragment> type) {
        // Returns the first fragment of that class, and fails the test if the tab's fragment was
        // never added.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type);
    }

    private RecyclerView courses(Class<? extends Fragment> type) throws Exception {
        RecyclerView list = page(type).findViewById(R.id.rlv_two_data);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsPrivacyTabsUserAndExitsOnSecondBack() throws Exception {
        // Signs in, then blanks the stored user, so the name "学员1234" can only come back from the
        // user-info fetch made at start.
        signIn("13800001234");
        SPUtils.setUser(new User());
        start();
        waitFor(() -> "学员1234".equals(SPUtils.getUser().name));
        // Privacy was never agreed in this test, so the dialog is expected to show.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.tv_dialog_ok).performClick();
        assertEquals("true", SPUtils.getPrivacy());

        TextView video = main.findViewById(R.id.tv_main_two), audio = main.findViewById(R.id.tv_main_one);
        int blue = main.getResources().getColor(R.color.main_color);
        assertEquals(blue, video.getCurrentTextColor());
        // Tapping the audio tab moves the pager to page 1 and gives audio the main colour. The top
        // compound drawable, index 1, becomes yinpin_s for audio and plain shipin for video.
        audio.performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        assertEquals(blue, audio.getCurrentTextColor());
        assertNotEquals(blue, video.getCurrentTextColor());
        assertEquals(R.drawable.yinpin_s, shadowOf(audio.getCompoundDrawables()[1]).getCreatedFromResId());
        assertEquals(R.drawable.shipin, shadowOf(video.getCompoundDrawables()[1]).getCreatedFromResId());

        // The first back press only shows a toast and keeps the activity; a second press right
        // after finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("在按一次退出会计课堂", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void privacyIsAskedOnlyUntilAgreedAndDisagreeCloses() {
        start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        assertTrue(main.isFinishing());
        // Clears the recorded dialogs so the null check below sees only what the second start
        // shows.
        ShadowDialog.reset();
        SPUtils.setPrivacy("true");
        start();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void videoTabPagesAndOpensCategoriesVipAndCourses() throws Exception {
        start();
        RecyclerView list = courses(ThreeFragment.class);
        // The video tab's first page holds four courses, and one load-more pull raises that to
        // six.
        assertEquals(4, list.getAdapter().getItemCount());
        pull(page(ThreeFragment.class).findViewById(R.id.refreshLayout), 400, 100);
        waitFor(() -> list.getAdapter().getItemCount() == 6);

        ((RecyclerView) page(ThreeFragment.class).findViewById(R.id.rlv_one_qg)).getChildAt(0).performClick();
        // The video tab's first category is expected to be id 43 with type 2.
        Intent category = nextActivity();
        assertEquals(DataListHjActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("43", category.getStringExtra("id"));
        assertEquals(2, category.getIntExtra("type", 0));
        // The banner opens the VIP page.
        page(ThreeFragment.class).findViewById(R.id.iv_one_banner).performClick();
        assertEquals(VipActivity.class.getName(), nextActivity().getComponent().getClassName());
        list.getChildAt(0).performClick();
        DetailsEntity course = (DetailsEntity) nextActivity().getSerializableExtra("DetailsEntity");
        assertEquals(101, course.pid);
        assertEquals(DataTypeEnum.Video, course.type);
    }

    @Test
    public void audioTabOpensAudioCategoriesAndCourses() throws Exception {
        start();
        main.findViewById(R.id.tv_main_one).performClick();
        RecyclerView list = courses(TwoFragment.class);
        assertEquals("初级会计听书", ((TextView) list.getChildAt(0).findViewById(R.id.tv_one_data_item_name)).getText());
        ((RecyclerView) page(TwoFragment.class).findViewById(R.id.rlv_one_qg)).getChildAt(3).performClick();
        Intent category = nextActivity();
        assertEquals("42", category.getStringExtra("id"));
        assertEquals(1, category.getIntExtra("type", 0));
        list.getChildAt(0).performClick();
        DetailsEntity course = (DetailsEntity) nextActivity().getSerializableExtra("DetailsEntity");
        assertEquals(201, course.pid);
        assertEquals(DataTypeEnum.Audio, course.type);
    }

    @Test
    public void meTabSignsInAndOutAndOpensItsPages() throws Exception {
        // Agrees to privacy first, so the privacy dialog is not shown on this start.
        SPUtils.setPrivacy("true");
        start();
        main.findViewById(R.id.tv_main_four).performClick();
        View me = page(MeFragment.class);
        TextView name = me.findViewById(R.id.userName), login = me.findViewById(R.id.login);
        assertEquals("未登录", name.getText());
        login.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no phone entered, the dialog stays open and shows a toast. After a number is
        // entered, the dialog closing marks the end of the server's answer.
        dialog.findViewById(R.id.tv_login_ok).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_login_phone)).setText("13800005678");
        dialog.findViewById(R.id.tv_login_ok).performClick();
        waitFor(() -> !dialog.isShowing());
        // The name is "学员" plus the phone's last four digits, so 13800005678 gives 学员5678.
        assertEquals("学员5678", name.getText());
        assertEquals("退出登录", login.getText());
        assertEquals("会员中心", ((TextView) me.findViewById(R.id.vip)).getText());

        // Signed in without VIP, the ad switch opens the VIP page instead of toggling.
        me.findViewById(R.id.vipKg).performClick();
        assertEquals(VipActivity.class.getName(), nextActivity().getComponent().getClassName());
        me.findViewById(R.id.tv_me_ls).performClick();
        assertEquals(HistoryJzsActivity.class.getName(), nextActivity().getComponent().getClassName());
        me.findViewById(R.id.tv_me_sc).performClick();
        assertEquals(CollectJzsActivity.class.getName(), nextActivity().getComponent().getClassName());
        // A second tap on login signs out: the name goes back to "未登录" and no token remains.
        login.performClick();
        assertEquals("未登录", name.getText());
        assertFalse(SPUtils.isLogin());
    }
}

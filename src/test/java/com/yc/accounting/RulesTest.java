/*
 * Checks the VIP purchase against the content server's billing, the sign-in prompt, DBHelper's
 * stored lists, HttpData's paging and error answers, and MediaPlayerUtils time formatting. Results
 * are read from toasts, shared preferences, views and listener callbacks.
 */
package com.yc.accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yc.accounting.db.DBHelper;
import com.yc.accounting.dialog.LoginDialog;
import com.yc.accounting.entity.DataTypeEnum;
import com.yc.accounting.entity.DetailsEntity;
import com.yc.accounting.http.response.HttpData;
import com.yc.accounting.ui.MainActivity;
import com.yc.accounting.ui.VipActivity;
import com.yc.accounting.ui.fragment.MeFragment;
import com.yc.accounting.utils.MediaPlayerUtils;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The VIP page, then the rules the screens rest on. */
public class RulesTest extends AppTest {

    @Test
    public void vipPurchaseUnpaidIsRefusedPaidShowsExpiryOnMeTab() throws Exception {
        SPUtils.setPrivacy("true");
        signIn("13800002222");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View buy = Robolectric.buildActivity(VipActivity.class).setup().get().findViewById(R.id.tv_vip_buy);
        // The server's billing is not yet set to paid, so this first purchase ends in the 支付失败
        // toast.
        buy.performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // From here /pay marks the user VIP with an expiry a year ahead, and SPUtils.isVip() is
        // awaited to show that the app stored it.
        server.setPaid(true);
        buy.performClick();
        waitFor(SPUtils::isVip);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.tv_main_four).performClick();
        View me = null;
        // The Me tab's view is found among the fragment manager's fragments; it stays null if none
        // is a MeFragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MeFragment) me = f.getView();
        // 365L keeps the product in long: 365 * 24 * 3600 * 1000 is 31,536,000,000 ms, well past
        // the int limit of 2,147,483,647. Only the day is compared with the expiry the server set.
        String expiry = DataUtils.timeToData(System.currentTimeMillis() + 365L * 24 * 3600 * 1000, "yyyy-MM-dd");
        assertEquals("会员中心    到期时间:" + expiry, ((TextView) me.findViewById(R.id.vip)).getText().toString());
        me.findViewById(R.id.vipKg).performClick();
        assertTrue(SPUtils.getAd());
        assertTrue(me.findViewById(R.id.vipKg).isSelected());
    }

    @Test
    public void vipSignedOutIsAskedToSignIn() {
        // When signed out, tapping buy opens the LoginDialog instead of paying.
        Robolectric.buildActivity(VipActivity.class).setup().get().findViewById(R.id.tv_vip_buy).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    private static DetailsEntity course(int pid, DataTypeEnum type) {
        DetailsEntity course = new DetailsEntity();
        course.pid = pid;
        course.type = type;
        return course;
    }

    private static List<Integer> pids(List<DetailsEntity> list) {
        List<Integer> pids = new ArrayList<>();
        for (DetailsEntity entity : list) pids.add(entity.pid);
        return pids;
    }

    @Test
    public void dbKeepsKindsAndTypesApartNewestFirstOncePerCourse() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.save(course(1, DataTypeEnum.Video), 0);
        db.save(course(2, DataTypeEnum.Audio), 0);
        db.save(course(3, DataTypeEnum.Video), 0);
        db.save(course(1, DataTypeEnum.Video), 0);
        db.save(course(4, DataTypeEnum.Video), 1);
        // Saves run 1, 2, 3, 1. Re-saving course 1 keeps a single row and moves it ahead of 3, so
        // kind 0 video (type 2) lists 1, 3. Audio (type 1) and kind 1 keep their own lists.
        assertEquals(List.of(1, 3), pids(db.getDataEntities(0, 2)));
        assertEquals(List.of(2), pids(db.getDataEntities(0, 1)));
        assertEquals(List.of(4), pids(db.getDataEntities(1, 2)));
        // query(pid, kind) is per kind: course 4 exists only under kind 1, and delete(4, 1)
        // removes it there while course 1 under kind 0 remains.
        assertFalse(db.query(4, 0));
        db.delete(4, 1);
        assertFalse(db.query(4, 1));
        assertTrue(db.query(1, 0));
    }

    @Test
    public void httpDataPagesEndEmptyAndBadRequestsFail() throws Exception {
        // success adds the data and error adds the message, and each call waits for the list to
        // grow before the next. The answers therefore stay in call order.
        List<Object> answers = new ArrayList<>();
        BaseHttpListener listener = new BaseHttpListener() {
            @Override
            public void success(Object obj) {
                answers.add(obj);
            }

            @Override
            public void error(String message) {
                answers.add(message);
            }
        };
        HttpData.qinganVideoClass(2, 1, "2", listener);
        waitFor(() -> answers.size() == 1);
        // This third page is past the end of the list. The server's page() then returns an empty
        // array rather than failing, and an unknown course id on the next call gives no episodes
        // either.
        HttpData.qinganVideoClass(3, 1, "2", listener);
        waitFor(() -> answers.size() == 2);
        HttpData.qinganVideoDetail("999", 1, DataTypeEnum.Audio, listener);
        waitFor(() -> answers.size() == 3);
        // Page 0 makes the server's page() throw, which it answers with status 400; the listener
        // gets this as the message HTTP 400.
        HttpData.qinganVideoClass(0, 0, "43", listener);
        waitFor(() -> answers.size() == 4);
        assertEquals(2, ((List<?>) answers.get(0)).size());
        assertEquals(List.of(), answers.get(1));
        assertEquals(List.of(), answers.get(2));
        assertEquals("HTTP 400", answers.get(3));
    }

    @Test
    public void calculateTimeGivesMinutesAndSeconds() {
        // 200000 ms is 200 s, that is 3 min 20 s. 3661999 ms becomes 3661 s once the 999 ms are
        // dropped and shows as 61:01, since minutes are not carried into hours.
        assertEquals("03:20", MediaPlayerUtils.calculateTime(200000));
        assertEquals("61:01", MediaPlayerUtils.calculateTime(3661999));
    }
}

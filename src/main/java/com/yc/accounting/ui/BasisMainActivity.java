/*
 * Base for the main screen. On class load it sets app-wide SmartRefreshLayout header and footer
 * styles. initData shows the privacy dialog unless the stored flag is "true", fetches user info
 * and loads an interstitial ad. It refetches user info a second after a successful payment event,
 * and it needs two back presses within one second to exit.
 */
package com.yc.accounting.ui;

import android.os.Handler;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.yc.accounting.R;
import com.yc.basis.dialog.PrivacyDialog;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.basis.widget.AdView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasisMainActivity extends BaseFloatViewActivity {
    protected BaseHttpListener httpListener;
    long oldTime = 0;

    static {
        //设置全局的Header构建器 下拉刷新
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // The static block runs when this class first loads, so these creators apply to every
            // SmartRefreshLayout built after that.
            layout.setPrimaryColorsId(R.color.color_tm, R.color.color_000000);//全局设置主题颜色
            ClassicsHeader header = new ClassicsHeader(context);
            header.setBackgroundResource(R.color.color_tm);//指定为与顶部背景色一样的背景
            return header;
        });
        //设置全局的Footer构建器 上拉加载
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer
            layout.setEnableAutoLoadMore(false);
            // The footer creator also turns off auto load-more on each layout, so more data loads
            // only on an explicit pull-up.
            ClassicsFooter footer = new ClassicsFooter(context).setDrawableSize(20);
            footer.setFinishDuration(500);
            return footer;
        });
    }


    @Override
    protected void initData() {
        //是否再次弹出隐私协议
        if (!SPUtils.getPrivacy().equals("true")) {
            PrivacyDialog dialog = new PrivacyDialog(this);
            dialog.myShow();
        }

        //获取用户个人信息
        HttpCommon.getUserInfo(null);
        //加载插屏广告
        AdView.loadDialogAd(this, (ViewGroup) getWindow().getDecorView());
    }

    /**
     * 订阅事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEntity entity) {
        // Only this flag triggers the delayed user-info fetch. It passes httpListener, so a
        // subclass that assigned it receives the result.
        if ("支付成功".equals(entity.flag)) {
            //延时1s
            new Handler().postDelayed(() -> HttpCommon.getUserInfo(httpListener), 1000);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 5000 ms stores 5000. A second press before 6000 ms finds oldTime
        // above now minus 1000 and exits, while a later press only restarts the window and shows
        // the toast.
        if (oldTime > System.currentTimeMillis() - 1000) {
            super.onBackPressed();
        } else {
            oldTime = System.currentTimeMillis();
            Toaster.toast("在按一次退出" + getString(R.string.app_name));
        }
    }

}

/*
 * Membership page with a buy button. A tap first requires a signed-in user, then asks the pay
 * endpoint with the saved token. The answer's "paid" flag chooses between a success toast plus a
 * PayEntity posted on EventBus, and a failure toast.
 */
package com.yc.accounting.ui;

import android.net.Uri;
import android.view.View;

import com.yc.accounting.R;
import com.yc.accounting.dialog.LoginDialog;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 会员中心: buying goes through the billing stand-in; a paid answer posts PayEntity("支付成功").
 */
public class VipActivity extends BasisBaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip);
        // The activity is the click listener, so the tap reaches baseClick.
        findViewById(R.id.tv_vip_buy).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText("会员中心");
    }

    @Override
    public void baseClick(View view) {
        // Without a login only the sign-in dialog opens, and no payment starts; the user taps buy
        // again after signing in.
        if (!SPUtils.isLogin()) {
            new LoginDialog(this).myShow();
            return;
        }
        // The parser reduces the response to its "paid" boolean; getBoolean throws when that key
        // is absent.
        HttpCommon.get("/pay?token=" + Uri.encode(SPUtils.getToken()), data -> ((JSONObject) data).getBoolean("paid"),
                new BaseHttpListener() {
                    @Override
                    public void success(Object obj) {
                        if ((Boolean) obj) {
                            Toaster.toast("支付成功");
                            // Other pages that subscribe to PayEntity learn of the purchase
                            // through this post.
                            EventBus.getDefault().post(new PayEntity("支付成功"));
                        } else {
                            Toaster.toast("支付失败");
                        }
                    }

                    @Override
                    public void error(String msg) {
                        Toaster.toast("支付失败：" + msg);
                    }
                });
    }
}

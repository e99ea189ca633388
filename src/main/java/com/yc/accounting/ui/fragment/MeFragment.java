/*
 * Fills in the shared profile screen from MeBasisFragment. It sets the avatar, name and login
 * button from stored login state and sets the VIP label and ad switch. It also adds two rows that
 * open the history and collection screens. The overridden setUser, setVipText, login and
 * startVipActivity are not called from here; this class only supplies what they show or start.
 */
package com.yc.accounting.ui.fragment;

import android.content.Intent;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.yc.accounting.R;
import com.yc.accounting.dialog.LoginDialog;
import com.yc.accounting.ui.CollectJzsActivity;
import com.yc.accounting.ui.HistoryJzsActivity;
import com.yc.accounting.ui.VipActivity;
import com.yc.accounting.utils.BuildConfigUtils;
import com.yc.basis.entity.User;
import com.yc.basis.ui.fragment.MeBasisFragment;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;

public class MeFragment extends MeBasisFragment {

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.tv_me_ls).setOnClickListener(this);
        findViewById(R.id.tv_me_sc).setOnClickListener(this);
        // Linkify.ALL turns every pattern type Linkify supports in this text into clickable links.
        Linkify.addLinks((TextView) findViewById(R.id.linkTv), Linkify.ALL);
        vivo();
    }

    @Override
    protected void setUser() {
        // An empty stored token counts as logged out, which shows the default avatar and a login
        // label. Otherwise the cached User supplies the photo and name, and the button offers
        // logout.
        if (DataUtils.isEmpty(SPUtils.getToken())) {
            userPhoto.setImageResource(R.drawable.user_default);
            userName.setText("未登录");
            login.setText("登录");
        } else {
            User user = SPUtils.getUser();
            GlideUtil.userPhoto(user.photo, userPhoto);
            userName.setText(user.name);
            login.setText("退出登录");
        }
    }

    @Override
    protected void setVipText() {
        // Huawei builds hide the ad row and its divider whatever the VIP status.
        if (BuildConfigUtils.isHuaWei()) {
            guangGao.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        if (SPUtils.isVip()) {
            // The switch reflects the stored ad setting only for VIPs; non-VIPs always see it off.
            vipKg.setSelected(SPUtils.getAd());
            long time = SPUtils.getUser().time;
            // A time of 1000 or less shows the bare label. A larger value is formatted as
            // yyyy-MM-dd and appended after the label.
            if (time > 1000) {
                vip.setText("会员中心    到期时间:" + DataUtils.timeToData(time, "yyyy-MM-dd"));
            } else {
                vip.setText("会员中心");
            }
        } else {
            vipKg.setSelected(false);
            vip.setText("会员中心");
        }
    }

    @Override
    protected void login() {
        // Users who are already logged in get no dialog.
        if (!SPUtils.isLogin())
            new LoginDialog(getActivity()).myShow();
    }

    @Override
    protected void startVipActivity() {
        startActivity(new Intent(getContext(), VipActivity.class));
    }

    @Override
    public void baseClick(View view) {
        // The base handler runs first for its own views; the switch below only adds the history
        // and collection rows.
        super.baseClick(view);
        switch (view.getId()) {
            case R.id.tv_me_ls:
                startActivity(new Intent(getContext(), HistoryJzsActivity.class));
                break;
            case R.id.tv_me_sc:
                startActivity(new Intent(getContext(), CollectJzsActivity.class));
                break;
        }
    }


}

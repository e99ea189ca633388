/*
 * Base of the Me page, built on fragment_me. Each time the page resumes, and whenever a User event
 * arrives on the main thread, it asks the subclass to redraw the user and the VIP text. Clicks go
 * through baseClick. Login signs out through SPUtils or asks the subclass to sign in. The vip row
 * opens the VIP page. The vipKg switch flips the stored ad setting for a VIP and sends anyone else
 * to the VIP page. Subclasses supply the four abstract hooks and may call vivo to hide the ad row.
 */
package com.yc.basis.ui.fragment;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.R;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.entity.User;
import com.yc.basis.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The Me page: user, sign in and out, VIP centre and the VIP's ad switch.
 */
public abstract class MeBasisFragment extends BaseFragment {
    protected ImageView userPhoto, vipKg;
    protected TextView userName, login, vip;
    protected View guangGao, line;

    @Override
    protected int setLayout() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {
        userPhoto = findViewById(R.id.userPhoto);
        userName = findViewById(R.id.userName);
        login = findViewById(R.id.login);
        vip = findViewById(R.id.vip);
        vipKg = findViewById(R.id.vipKg);
        guangGao = findViewById(R.id.guangGao);
        line = findViewById(R.id.line);
        login.setOnClickListener(this);
        vip.setOnClickListener(this);
        vipKg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The page is registered only between onStart and onStop, so User events posted while it
        // is stopped are missed; the redraw in onResume reads storage to cover them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        setUser();
        setVipText();
    }

    /** A user signed in while the page is shown. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(User user) {
        setUser();
        setVipText();
    }

    @Override
    public void baseClick(View view) {
        switch (view.getId()) {
            case R.id.login:
                if (SPUtils.isLogin()) {
                    // logout clears the token and the user first, so the redraw that follows reads
                    // the signed-out state.
                    SPUtils.logout();
                    setUser();
                    setVipText();
                } else {
                    login();
                }
                break;
            case R.id.vip:
                startVipActivity();
                break;
            case R.id.vipKg:
                if (SPUtils.isVip()) {
                    // The stored value is flipped and then read back, so the icon's selected state
                    // always matches storage.
                    SPUtils.setAd(!SPUtils.getAd());
                    vipKg.setSelected(SPUtils.getAd());
                } else {
                    startVipActivity();
                }
                break;
        }
    }

    /** vivo phones get no ad switch row. */
    protected void vivo() {
        // The comparison ignores case, so both "vivo" and "VIVO" hide the row and its divider.
        if ("vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            guangGao.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    protected abstract void setUser();

    protected abstract void setVipText();

    protected abstract void login();

    protected abstract void startVipActivity();
}

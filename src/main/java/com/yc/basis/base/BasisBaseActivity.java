/*
 * Base page. onCreate calls initView, then the initSmartRefreshLayout hook, then EventBus
 * registration when a subclass declares @Subscribe methods, then initData. So initData runs with
 * content, refresh layout and subscriptions in place. onDestroy unregisters only when registered.
 * The page is its own click listener and sends every click to baseClick.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.yc.basis.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of every page: initView, initSmartRefreshLayout, EventBus for pages with @Subscribe methods,
 * then initData; clicks go to baseClick.
 */
public abstract class BasisBaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initSmartRefreshLayout();
        // EventBus's register throws for a class with no @Subscribe methods, so pages without any
        // are not registered.
        if (hasSubscriber()) EventBus.getDefault().register(this);
        initData();
    }

    private boolean hasSubscriber() {
        // The walk covers the runtime class and its ancestors up to, but not including, this
        // class. A page such as VipActivity, with no @Subscribe method, returns false.
        for (Class<?> c = getClass(); c != BasisBaseActivity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) return true;
            }
        }
        return false;
    }

    protected abstract void initView();

    protected void initSmartRefreshLayout() {
    }

    protected abstract void initData();

    public abstract void baseClick(View view);

    @Override
    public void onClick(View view) {
        baseClick(view);
    }

    /** Fills the title bar; its back arrow closes the page. */
    protected void setTitleText(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        // The back arrow's click replaces any earlier listener and just finishes the page.
        findViewById(R.id.tv_title_back).setOnClickListener(v -> finish());
    }

    /** Dark status bar text when black, else light. */
    protected void setTextBlack(boolean black) {
        View decor = getWindow().getDecorView();
        // The current flags are read first, so only the light-status-bar bit changes and the
        // others stay.
        int flags = decor.getSystemUiVisibility();
        if (black) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    protected void removeLoadLayout() {
        // Pages without load_layout are left untouched.
        View load = findViewById(R.id.load_layout);
        if (load != null) load.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check matches the conditional register in onCreate.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }
}

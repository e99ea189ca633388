/*
 * Asks for a phone number, signs in through the server, and saves the returned token and user in
 * SPUtils. On success it closes itself and posts the user on EventBus, so any subscriber for that
 * type can refresh. On failure it stays open so the user can try again.
 */
package com.yc.accounting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.widget.EditText;

import com.yc.accounting.R;
import com.yc.basis.entity.User;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Signs in with a phone number through the server's sign-in stand-in; the user is posted on
 * EventBus so a shown Me page updates.
 */
public class LoginDialog extends Dialog {
    private final EditText phone;

    public LoginDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_login);
        phone = findViewById(R.id.et_login_phone);
        findViewById(R.id.tv_login_ok).setOnClickListener(v -> login());
    }

    public void myShow() {
        show();
    }

    private void login() {
        // The input is trimmed, so spaces alone count as no number.
        String number = phone.getText().toString().trim();
        if (DataUtils.isEmpty(number)) {
            Toaster.toast("请输入手机号");
            return;
        }
        // Uri.encode escapes characters such as '+' or '&' so they cannot break the query string.
        HttpCommon.get("/user/login?phone=" + Uri.encode(number), data -> {
            JSONObject json = (JSONObject) data;
            // The token and user are stored inside the parser, so they are saved before success
            // runs. getString and getJSONObject throw when these keys are missing.
            SPUtils.setToken(json.getString("token"));
            User user = HttpCommon.parseUser(json.getJSONObject("user"));
            SPUtils.setUser(user);
            return user;
        }, new BaseHttpListener() {
            @Override
            public void success(Object obj) {
                Toaster.toast("登录成功");
                // The dialog closes before the post, so subscribers see the page without it.
                dismiss();
                // obj is the User the parser returned.
                EventBus.getDefault().post(obj);
            }

            @Override
            public void error(String msg) {
                Toaster.toast("登录失败：" + msg);
            }
        });
    }
}

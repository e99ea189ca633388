/*
 * Shows the privacy notice as a dialog the user must answer: the listener set here stores privacy
 * "true" through SPUtils, and the relabelled cancel button closes the app's task.
 */
package com.yc.basis.dialog;

import android.app.Activity;
import android.view.View;

import com.yc.basis.utils.SPUtils;

/**
 * The privacy terms: agree stores privacy "true", disagree closes the app.
 */
public class PrivacyDialog extends CommonDialog {
    private final Activity activity;

    public PrivacyDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Back presses and outside taps can't dismiss it, so only one of the two buttons ends it.
        setCancelable(false);
        setDesc("欢迎使用！我们会按照隐私政策收集和使用您的信息，请在使用前阅读并同意用户协议和隐私政策。");
        setOk("同意");
        cancel.setText("不同意");
        setBaseDialogListener(object -> SPUtils.setPrivacy("true"));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // finishAffinity finishes this activity and every activity below it in the same task.
        if (view == cancel) activity.finishAffinity();
    }
}

/*
 * A question dialog with description, OK and cancel. A tap on either button dismisses the dialog,
 * and only OK calls the listener, with null. setDesc and setOk change the texts.
 */
package com.yc.basis.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yc.basis.R;

/**
 * A question with OK and cancel: OK tells the listener, both close the dialog.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
    /**
     * The views are protected so subclasses can restyle or hide them.
     */
    protected TextView desc, ok, cancel;
    private BaseDialogListener listener;

    public CommonDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_common);
        desc = findViewById(R.id.tv_dialog_desc);
        ok = findViewById(R.id.tv_dialog_ok);
        cancel = findViewById(R.id.tv_dialog_cancel);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    public void setDesc(String text) {
        desc.setText(text);
    }

    public void setOk(String text) {
        ok.setText(text);
    }

    public void setBaseDialogListener(BaseDialogListener listener) {
        this.listener = listener;
    }

    public void myShow() {
        show();
    }

    @Override
    public void onClick(View view) {
        // The dialog closes before the callback, so it is gone even if the listener opens another
        // dialog or throws.
        dismiss();
        // Buttons are told apart by identity; the listener may be unset, and then OK just closes.
        if (view == ok && listener != null) listener.ok(null);
    }
}

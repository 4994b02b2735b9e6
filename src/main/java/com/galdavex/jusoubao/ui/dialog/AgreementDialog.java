/*
 * Shows the given policy text in its layout's policy view; tapping agree dismisses the dialog and
 * does nothing else.
 */
package com.galdavex.jusoubao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galdavex.jusoubao.R;

/**
 * Shows the privacy policy; its agree button closes it.
 */
public class AgreementDialog extends Dialog {
    public AgreementDialog(Context context, String policy) {
        super(context);
        // setContentView has to come first: findViewById searches the content just set, and
        // without it the cast line below throws NullPointerException.
        setContentView(R.layout.dialog_agreement);
        ((TextView) findViewById(R.id.policy)).setText(policy);
        findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

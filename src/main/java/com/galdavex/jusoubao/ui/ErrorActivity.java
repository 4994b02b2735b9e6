/*
 * Fallback screen with one button that copies a contact value from the shared system info to the
 * clipboard. It also requests the initial system info again when its actions are bound.
 * LoadingActivity opens this screen on error code 5005.
 */
package com.galdavex.jusoubao.ui;

import android.os.Build;
import android.view.View;
import android.widget.Button;

import com.galdavex.jusoubao.R;
import com.galdavex.jusoubao.contants.Contast;
import com.galdavex.jusoubao.ui.tools.BaseActivity;
import com.galdavex.jusoubao.ui.tools.MyApp;
import com.galdavex.jusoubao.utils.ClipboardUtils;

public class ErrorActivity extends BaseActivity {
    private Button button;

    @Override
    public int setLayout() {
        return R.layout.activity_error;
    }

    @Override
    public void initAttr() {

    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        button= findViewById(R.id.button);
    }

    @Override
    public void initAction() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the shared bean itself is checked; the click does nothing until system info
                // has been loaded somewhere.
                if(MyApp.systemInfoBean!=null){
                    ClipboardUtils.clip(ErrorActivity.this,MyApp.systemInfoBean.getData().getSystem().getQq(),"客服QQ");
                }
            }
        });
        // The final argument 0 is extra compared with LoadingActivity's four-argument call to its
        // own presenter.
        toolsPresenter.loadingInitialSystemInfo(Build.MANUFACTURER,Build.MODEL,getPackageName(),Contast.CHANNEL,0);
    }

    @Override
    public void reloadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // DialogDismiss is inherited from BaseActivity and runs on every resume.
        DialogDismiss();
    }


}

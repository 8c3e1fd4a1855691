/*
 * Shows a static push-message screen whose only action is the back button, which finishes the
 * activity.
 */
package com.dordaren.b2b.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyJPushMsgActivity extends BaseLoadActivity {

    @ViewInject(click = "onBtnClick", id = R.id.myjpushmsg_back)
    private ImageView myjpushmsg_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpush_msg);
        B2BApp.getInstance().addActivity(this);
        // Binds the @ViewInject field and its onBtnClick handler after setContentView, because the
        // views are looked up in the layout just set.
        FinalActivity.initInjectedView(this);
    }

    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.myjpushmsg_back:
                finish();
                break;

            default:
                break;
        }
    }

}

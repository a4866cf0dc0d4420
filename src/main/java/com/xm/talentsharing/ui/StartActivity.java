/*
 * Splash screen: a worker thread waits two seconds, then opens ViewPageActivity when the stored
 * "first" preference is empty or MainActivity otherwise, and closes this screen. onDestroy
 * interrupts that worker and drops the reference.
 */
package com.xm.talentsharing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.xm.talentsharing.R;
import com.xm.talentsharing.ui.activity.ViewPageActivity;
import com.xm.talentsharing.utils.SPUtils;
import com.xm.talentsharing.utils.StringUtils;

public class StartActivity extends AppCompatActivity {
    private ImageView iv_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        initView();
        myThread = new MyThread();
        myThread.start();
    }

    private void initView() {

    }

    private MyThread myThread;

    class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                // If the activity is destroyed during this wait, the interrupt makes sleep throw,
                // so neither screen is opened.
                sleep(2000);
                String first = SPUtils.getInstance().getString("first", "");
                // A missing "first" key reads as the "" default, so it takes the ViewPageActivity
                // branch like an empty value does.
                if (StringUtils.isEmpty(first)) {
                    startActivity(new Intent(StartActivity.this, ViewPageActivity.class));
                } else {
                    startActivity(new Intent(StartActivity.this, MainActivity.class));
                }

                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myThread.interrupt();
        myThread = null;
    }
}

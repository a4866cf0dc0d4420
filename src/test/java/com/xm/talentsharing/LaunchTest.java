/*
 * Checks the launcher screen's first-run branch. With nothing stored under "first" it starts the
 * welcome pager, and the enter button on the pager's last page leads to MainActivity. Once "first"
 * holds "NotFirst", it goes straight to MainActivity.
 */
package com.xm.talentsharing;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.xm.talentsharing.ui.MainActivity;
import com.xm.talentsharing.ui.StartActivity;
import com.xm.talentsharing.ui.activity.ViewPageActivity;
import com.xm.talentsharing.utils.SPUtils;

import org.junit.Test;

/** Job 1: the launcher screen opens the welcome pages on a first run, MainActivity later. */
public class LaunchTest extends AppTestBase {

    @Test
    public void firstRunShowsWelcomeThenMain() throws Exception {
        start(StartActivity.class);
        Intent next = waitStarted();
        assertEquals(ViewPageActivity.class.getName(), next.getComponent().getClassName());
        ViewPageActivity welcome = start(ViewPageActivity.class, next);
        android.support.v4.view.ViewPager pager = welcome.findViewById(R.id.vp_welcome);
        // The pager's adapter is polled until it holds three pages. The pager is then moved to
        // index 2, the last page, before the enter button is tapped.
        waitUntil(() -> pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(2);
        click(welcome, R.id.bt_enter);
        assertEquals(MainActivity.class.getName(), waitStarted().getComponent().getClassName());
    }

    @Test
    public void laterRunOpensMain() throws Exception {
        SPUtils.getInstance().put("first", "NotFirst");
        start(StartActivity.class);
        assertEquals(MainActivity.class.getName(), waitStarted().getComponent().getClassName());
    }
}

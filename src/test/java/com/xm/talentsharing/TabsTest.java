/*
 * Checks MainActivity's tab host. Once a user exists, each of the three tabs hosts its own
 * activity; without a stored id, choosing tab 2 starts LoginActivity and leaves tab 0 selected.
 */
package com.xm.talentsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xm.talentsharing.ui.HomePageActivity;
import com.xm.talentsharing.ui.MainActivity;
import com.xm.talentsharing.ui.MyCenterActivity;
import com.xm.talentsharing.ui.PublishActivity;
import com.xm.talentsharing.ui.activity.LoginActivity;

import org.junit.Test;

/** Job 2: the three tabs run their screens; tabs 1 and 2 need a stored id. */
public class TabsTest extends AppTestBase {

    @Test
    public void tabsRunTheirScreensOnceLoggedIn() throws Exception {
        // The user created here supplies the stored id that tabs 1 and 2 need; the second test
        // shows the redirect without it.
        newUser();
        MainActivity main = start(MainActivity.class);
        assertTrue(main.getCurrentActivity() instanceof HomePageActivity);
        main.setCurrentTab(1);
        assertTrue(main.getCurrentActivity() instanceof PublishActivity);
        main.setCurrentTab(2);
        assertTrue(main.getCurrentActivity() instanceof MyCenterActivity);
    }

    @Test
    public void tabWithoutIdOpensLoginAndReturnsHome() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.setCurrentTab(2);
        assertEquals(LoginActivity.class.getName(), waitStarted().getComponent().getClassName());
        assertEquals(0, main.getTabHost().getCurrentTab());
    }
}

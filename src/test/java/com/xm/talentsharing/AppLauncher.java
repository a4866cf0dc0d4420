package com.xm.talentsharing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.APSService;
import com.xm.talentsharing.ui.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric as Android would: StartActivity as the manifest's launcher, then
 * every activity the app starts. For each screen it prints the class and the texts shown and writes
 * target/screens/NN-Class.png. -Dlauncher.clicks=id1,>id2 taps those views (by id name) in turn, as a
 * user would, on the screen where each first appears; ">id" swipes that pager to its last page.
 * As the device, it gives AMap a GPS fix at -Dlauncher.location=lat,lng each second. Not a test: it asserts nothing.
 * See README for the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        String[] clicks = System.getProperty("launcher.clicks", ">vp_welcome,bt_enter").split(",");
        String[] location = System.getProperty("launcher.location", "30.0,120.0").split(",");
        double lat = Double.parseDouble(location[0]), lng = Double.parseDouble(location[1]);
        int next = 0;
        long fixed = 0;
        gps();
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        for (int n = 1; activity != null && n <= 20; n++) {
            Intent started = null;
            long end = SystemClock.uptimeMillis() + 40000; // simulated time: AMap's first fix comes some 30 s after its client starts
            while (started == null && SystemClock.uptimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
                if (SystemClock.uptimeMillis() - fixed >= 1000) {
                    fixed = SystemClock.uptimeMillis();
                    fix(lat, lng);
                }
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (started == null && next < clicks.length) {
                    boolean swipe = clicks[next].startsWith(">");
                    View v = find(activity, clicks[next].substring(swipe ? 1 : 0));
                    if (v != null && v.isShown() && swipe) {
                        ViewPager pager = (ViewPager) v;
                        if (pager.getAdapter().getCount() > 0) {
                            show(n, activity);
                            System.out.println("  swipe " + clicks[next]);
                            if (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
                                pager.setCurrentItem(pager.getCurrentItem() + 1);
                            } else {
                                next++;
                            }
                        }
                    } else if (v != null && v.isShown()) {
                        show(n, activity);
                        System.out.println("  tap " + clicks[next++]);
                        v.performClick();
                    }
                }
            }
            show(n, activity);
            if (started == null || started.getComponent() == null) {
                break;
            }
            activity = Robolectric.buildActivity(
                    Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        }
    }

    /** The device's part for AMap: location granted, GPS on, and AMap's client bound to its real APSService. */
    static void gps() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent aps = new Intent(RuntimeEnvironment.getApplication(), APSService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(aps.getComponent(),
                Robolectric.buildService(APSService.class, aps).create().get().onBind(aps));
    }

    /** One GPS fix, dated now and with satellites and altitude, else AMap drops it as stale or calls it a mock. */
    static void fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5);
        l.setAltitude(12);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        l.setExtras(new Bundle());
        l.getExtras().putInt("satellites", 8);
        shadowOf(locations()).simulateLocation(l);
    }

    private static LocationManager locations() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static View find(Activity activity, String name) {
        if (activity instanceof ActivityGroup && ((ActivityGroup) activity).getCurrentActivity() != null) {
            activity = ((ActivityGroup) activity).getCurrentActivity(); // a tab's views are not found from its host
        }
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        return id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
    }

    private static void show(int n, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println(n + " " + activity.getClass().getSimpleName() + ":" + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir,
                    String.format("%02d-%s.png", n, activity.getClass().getSimpleName())))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

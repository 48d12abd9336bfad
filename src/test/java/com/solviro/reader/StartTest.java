/*
 * Drives a first and a second app start under Robolectric against a local ReaderServer and saves a
 * screenshot of each screen. The server is started once for the class and told which start picture
 * to advertise before the splash opens. The test then waits for that address to be stored in
 * ConfigService, idles the main looper past the splash delay and builds HomeActivity from the
 * intent the splash started. The second WelcomeActivity depends on the value the first run stored,
 * so both halves must run in this order within one test.
 */
package com.solviro.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.solviro.reader.activity.WelcomeActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.server.ReaderServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start: ReaderApplication, then the splash, whose start-ad check reaches the server, then
 * HomeActivity. A PNG of each screen goes to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Shared by the test methods; startServer sets it once before any test runs.
     */
    private static ReaderServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @Test
    public void splashAsksForTheStartAdThenOpensHome() throws Exception {
        // The picture address is built from the server's own URL, so both the equality check below
        // and the second start's image load point at this server.
        server.setAdvertise("start.pic", server.url() + "/images/start.png");
        // Done before the splash, so the HomeActivity it leads to finds its shelf check service as
        // MineTest.openAccountTab also arranges.
        AppTestSupport.provideShelfCheckService();
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        final WelcomeActivity welcome = controller.get();
        // On a first start no picture has been kept yet, so the splash view shows.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.splash).getVisibility());
        AppTestSupport.saveScreen(welcome, "welcome");

        // The check's answer is kept for the next launch.
        assertTrue(AppTestSupport.waitFor(new AppTestSupport.Condition() {
            public boolean holds() {
                return (server.url() + "/images/start.png").equals(ConfigService.getStringValue("config_start_image"));
            }
        }));

        // Idling two seconds of main-looper time runs the splash's delayed move on, and
        // getNextStartedActivity then returns the intent it fired.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // HomeActivity is built from the splash's own intent, so any extras that intent carries
        // reach it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        AppTestSupport.saveScreen(home, "home");
        // A visitor's start ends on the shelf tab, with no login screen opened.
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
        // Page 0 of the home pager is the shelf tab.
        assertEquals(0, ((ViewPager) home.findViewById(R.id.home_view_pager)).getCurrentItem());

        // The second start shows the kept picture in place of the splash, and still goes home.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // GONE here, where the first start showed VISIBLE, proves that the config_start_image
        // value kept from the first run changed the layout.
        assertEquals(View.GONE, again.findViewById(R.id.splash).getVisibility());
        // The cast chain also requires that the ImageView holds a BitmapDrawable; any other
        // drawable type throws ClassCastException.
        assertNotNull(((BitmapDrawable) ((ImageView) again.findViewById(R.id.startImage)).getDrawable()).getBitmap());
        AppTestSupport.saveScreen(again, "welcome-ad");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        next = Shadows.shadowOf(again).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}

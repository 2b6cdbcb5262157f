package com.mitenix.audiototext;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.firebase.provider.FirebaseInitProvider;
import com.mitenix.audiototext.utils.PrefUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The app's host here: Robolectric with the real App, the stand-in server on this machine, and
 * Android's part that Robolectric leaves out (starting the manifest's providers).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    protected static final StubServer server;

    static {
        try {
            server = StubServer.start(0, Files.createTempDirectory("stand-in"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("audiototext.server", "http://localhost:" + server.port());
    }

    protected Context context;

    @Before
    public void startHost() {
        context = RuntimeEnvironment.getApplication();
        // Android starts these providers before the app runs; Robolectric does not.
        Robolectric.buildContentProvider(FirebaseInitProvider.class).create();
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    /**
     * Starts the app as its launcher does; with accepted, the start window was accepted before.
     */
    protected MainActivity launch(boolean accepted) {
        new PrefUtil(context).saveBoolean("PREF_PRIVACY_POLICY_ACCEPT", accepted);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static NavController nav(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    protected static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread until the condition holds; the app's requests and database work run on
     * their own threads meanwhile.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

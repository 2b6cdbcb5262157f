/*
 * Launches the main activity and drives its navigation two ways. First it fires each drawer menu
 * item and idles so the change lands before the current destination is compared. Then it navigates
 * straight to every node of the graph and checks that a fragment is shown for each.
 */
package com.mitenix.audiototext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.google.android.material.navigation.NavigationView;
import com.mitenix.audiototext.database.models.RecognitionModel;

import org.junit.Test;

public class MainActivityTest extends HostTest {

    @Test
    public void startsAndOpensEveryDestination() {
        MainActivity activity = launch(true);
        NavController nav = nav(activity);
        assertEquals(R.id.nav_home, nav.getCurrentDestination().getId());

        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // The list ends with nav_home, the start destination asserted above, so the drawer pass
        // finishes back on Home.
        for (int id : new int[]{R.id.nav_history, R.id.nav_available, R.id.nav_settings, R.id.nav_auth, R.id.nav_home}) {
            MenuItem item = drawer.getMenu().findItem(id);
            drawer.getMenu().performIdentifierAction(id, 0);
            idle();
            // The item's title is the failure message, naming the drawer entry whose action went
            // elsewhere.
            assertEquals(item.getTitle().toString(), id, nav.getCurrentDestination().getId());
        }

        Bundle args = new Bundle();
        // Only nav_recognize gets arguments: an empty RecognitionModel under the key that its
        // destination listener reads in RecognitionTest. Every other destination gets null.
        args.putParcelable("RecognitionModel", new RecognitionModel());
        for (NavDestination destination : nav.getGraph()) {
            nav.navigate(destination.getId(), destination.getId() == R.id.nav_recognize ? args : null);
            idle();
            assertEquals(destination.getId(), nav.getCurrentDestination().getId());
            assertNotNull(current(activity));
        }
    }
}

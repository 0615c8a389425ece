/*
 * Drives the home screen through AppFixture's helpers and checks the title and both entries, the
 * storage-permission request, the banner against the network state, and how back moves between
 * MainFragment and FoldersFragment. Tests that need the real permission flow build Main_Activity
 * directly instead of calling start(), which grants the permissions. They then finish the request
 * by building DexterActivity from the intent the app started.
 */
package royal.lion.hdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import royal.lion.hdvideoplayer.RoyalActivity.Main_Activity;
import royal.lion.hdvideoplayer.screens.FoldersFragment;
import royal.lion.hdvideoplayer.screens.MainFragment;

public class HomeScreenTest extends AppFixture {

    @Test
    public void startShowsTheHomeScreenWithBothEntries() {
        Main_Activity activity = start();
        assertEquals("HD Video Player", activity.getTitle().toString());
        assertEquals("All Videos", ((TextView) activity.findViewById(R.id.allvideos)).getText().toString());
        assertEquals("Folders", ((TextView) activity.findViewById(R.id.folders)).getText().toString());
        // isHomeScreen is a public flag on the activity, and the first screen leaves it true.
        assertTrue(activity.isHomeScreen);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedStoragePermissionsCloseTheApp() {
        // Built without start(), so no permission is granted; idle() lets the app send out its
        // permission request, which the next line picks up as a started activity.
        Main_Activity activity = Robolectric.buildActivity(Main_Activity.class).setup().get();
        idle();
        Intent request = shadowOf(app).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        // Both permissions come back denied, as when the user refuses them, and after idling the
        // activity must be finishing.
        dexter.onRequestPermissionsResult(42,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storagePermissionsRefusedBeforeAreAskedForAgain() {
        // The rationale flag is set as after an earlier refusal; the test only checks that
        // DexterActivity still issues a permission request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        Robolectric.buildActivity(Main_Activity.class).setup();
        idle();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        assertNotNull(shadowOf(dexter).getLastRequestedPermission());
    }

    @Test
    public void bannerShowsOnlineAndHidesOffline() {
        assertEquals(View.VISIBLE, start().findViewById(R.id.adView).getVisibility());
        // start() runs twice in this test. The first activity sees the default connected network;
        // the second is created after the active network is cleared and so reads the offline
        // state.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, start().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void backReturnsToTheScreenBefore() {
        Main_Activity activity = start();
        tap(activity, R.id.folders);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof FoldersFragment);
        // Back brings MainFragment back instead of finishing the activity only because
        // FoldersFragment went onto the back stack.
        back(activity);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof MainFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backWhileTheFoldersLoadLeavesTheScanHarmless() {
        // From here the folder scan's background work waits in worker, so the test can finish it
        // at an exact moment.
        List<Runnable> worker = holdTasks();
        Main_Activity activity = start();
        tap(activity, R.id.folders);
        // The scan ends just as the user goes back.
        worker.remove(0).run();
        // The scan's background part has run but its result still waits on the main looper; back()
        // presses back and idles, so the result and the return to MainFragment are handled in the
        // same pass.
        back(activity);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof MainFragment);
    }
}

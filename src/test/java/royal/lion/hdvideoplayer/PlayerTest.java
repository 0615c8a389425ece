/*
 * Covers tapping a row in All Videos. Without the write-settings permission, a tap shows a toast
 * and opens the system settings screen for this package, and cancelling there shows a second
 * toast. With the permission, a tap starts VideoPlayer_Activity on the tapped video.
 */
package royal.lion.hdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import royal.lion.hdvideoplayer.RoyalActivity.Main_Activity;
import royal.lion.hdvideoplayer.RoyalActivity.VideoPlayer_Activity;

public class PlayerTest extends AppFixture {
    private Main_Activity activity;

    @Before
    public void openAllVideos() throws Exception {
        activity = startOn(R.id.allvideos);
    }

    @Test
    public void withoutWriteSettingsATapAsksForIt() {
        // MODE_ERRORED denies the write-settings operation for this app, which sends the tap down
        // the request path.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        tapRow(activity, 0);
        assertEquals("Permission is required", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        // The settings screen is opened for this app's own package.
        assertEquals("package:royal.lion.hdvideoplayer", request.intent.getDataString());

        // A cancelled result from settings leads to the second toast.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("This permission is required.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withWriteSettingsATapPlaysThatVideo() {
        // Videos are listed in path order (c, a, b), so row 1 is a.mp4.
        tapRow(activity, 1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayer_Activity.class.getName(), intent.getComponent().getClassName());
        VideoPlayer_Activity player = Robolectric.buildActivity(VideoPlayer_Activity.class, intent).setup().get();
        // The player sets the VideoView itself as its content, so it is the content frame's first
        // child.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(a.getPath(), shadowOf(video).getVideoPath());
    }
}

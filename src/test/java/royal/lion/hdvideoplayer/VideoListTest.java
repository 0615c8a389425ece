/*
 * Opens All Videos over the three videos AppFixture adds and checks the list order, the info
 * dialog for one and for two checked rows, deleting through the confirmation dialog, and that
 * leaving the screen drops a pending ad timeout. Rows are checked through ListView's multi-choice
 * mode, whose contextual action bar offers the Info and Delete actions. Dialog fields are read
 * back by view id.
 */
package royal.lion.hdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.os.Handler;
import android.view.ActionMode;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import royal.lion.hdvideoplayer.RoyalActivity.Main_Activity;
import royal.lion.hdvideoplayer.models.VideoInfo;

public class VideoListTest extends AppFixture {
    private Main_Activity activity;
    private ListView videos;

    @Before
    public void openAllVideos() throws Exception {
        // startOn() idles after the tap, so every test begins with the list already loaded.
        activity = startOn(R.id.allvideos);
        videos = list(activity);
    }

    private String path(int position) {
        return ((VideoInfo) videos.getAdapter().getItem(position)).getPath();
    }

    @Test
    public void allVideosListsEveryVideo() {
        assertEquals("All Videos", activity.getTitle().toString());
        assertEquals(3, videos.getAdapter().getCount());
        // Positions 0 to 2 must hold c, a and b; the other tests rely on this, with row 1 being
        // a.mp4 and rows 0 and 2 being c and b.
        assertEquals(c.getPath(), path(0));
        assertEquals(a.getPath(), path(1));
        assertEquals(b.getPath(), path(2));
    }

    @Test
    public void infoOfOneVideo() {
        Dialog dialog = action(check(videos, 1), R.id.info);
        assertEquals("Title of a.mp4", text(dialog, R.id.video_title));
        assertEquals("a.mp4", text(dialog, R.id.video_name));
        assertEquals(a.getPath(), text(dialog, R.id.video_path));
        // Only the start of the text is compared, so whatever time of day follows the date is not
        // fixed by the test.
        assertTrue(text(dialog, R.id.video_date_added).startsWith("15 Nov 2023"));
        assertEquals("video/mp4", text(dialog, R.id.video_mime));
        assertEquals("1280x720", text(dialog, R.id.video_resolution));
        // The fixture's duration of 83000 ms is 83 s, that is 1 minute 23 seconds.
        assertEquals("1:23", text(dialog, R.id.video_duration));
        // 1500 / 1024 ≈ 1.46, shown rounded to one decimal as 1.5 KB.
        assertEquals("1.5 KB", text(dialog, R.id.video_size));
    }

    @Test
    public void infoOfTwoVideosSumsTheirSizes() {
        Dialog dialog = action(check(videos, 1, 2), R.id.info);
        assertEquals("2", text(dialog, R.id.total_selected));
        // Rows 1 and 2 are a and b: 1500 + 2500 = 4000 bytes, and 4000 / 1024 ≈ 3.91 gives 3.9 KB.
        assertEquals("3.9 KB", text(dialog, R.id.video_size));
    }

    @Test
    public void deleteYesRemovesTheCheckedVideosAndClosesTheActionBar() {
        Dialog dialog = action(check(videos, 0, 2), R.id.delete);
        dialog.findViewById(R.id.yes).performClick();
        idle();
        // Rows 0 and 2 are c and b, so both files go and a.mp4 is left alone at row 0.
        assertFalse(c.exists() || b.exists());
        assertTrue(a.exists());
        assertEquals(1, videos.getAdapter().getCount());
        assertEquals(a.getPath(), path(0));
        // A null mChoiceActionMode means ListView has finished the action bar after the delete.
        assertNull(ReflectionHelpers.getField(videos, "mChoiceActionMode"));
    }

    @Test
    public void deleteKeepsToTheConfirmedVideosWhileTheSelectionChanges() {
        // With tasks held, the delete's background work waits while row 2 is also checked. The
        // delete must still remove only c, the row confirmed before, and keep b.
        List<Runnable> worker = holdTasks();
        action(check(videos, 0), R.id.delete).findViewById(R.id.yes).performClick();
        videos.setItemChecked(2, true);
        worker.remove(0).run();
        // The list lays out while the task runs.
        videos.layout(0, 0, 480, 800);
        idle();
        assertFalse(c.exists());
        assertTrue(b.exists());
        assertEquals(2, videos.getAdapter().getCount());
    }

    @Test
    public void leavingTheListDropsThePendingAd() {
        // Fetched before back() because afterwards flContent holds the home screen again.
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
        back(activity);
        Handler handler = ReflectionHelpers.getField(screen, "handler");
        // The fragment's handler and adTimeoutTask are read by reflection; no callback for that
        // task may remain once the screen is left.
        assertFalse(handler.hasCallbacks(ReflectionHelpers.getField(screen, "adTimeoutTask")));
    }

    @Test
    public void deleteNoChangesNothing() {
        ActionMode mode = check(videos, 0);
        Dialog dialog = action(mode, R.id.delete);
        // No only dismisses the dialog: the file and its row stay, and the action bar keeps row 0
        // checked.
        dialog.findViewById(R.id.no).performClick();
        assertTrue(shadowOf(dialog).hasBeenDismissed());
        assertTrue(c.exists());
        assertEquals(3, videos.getAdapter().getCount());
        assertEquals("1 selected", mode.getTitle().toString());
    }
}

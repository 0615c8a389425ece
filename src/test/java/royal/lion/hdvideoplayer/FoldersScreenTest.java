/*
 * Drives the Folders screen as a user would. It reads rows, checks rows into the contextual action
 * bar, and opens the details and delete dialogs. It then verifies both the list and the files on
 * disk.
 */
package royal.lion.hdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ActionMode;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import royal.lion.hdvideoplayer.RoyalActivity.Main_Activity;
import royal.lion.hdvideoplayer.models.VideoInfo;

public class FoldersScreenTest extends AppFixture {
    private Main_Activity activity;
    private ListView folders;

    @Before
    public void openFolders() throws Exception {
        activity = startOn(R.id.folders);
        folders = list(activity);
    }

    private String row(int position, int id) {
        // With a null convertView the adapter inflates a fresh row, so each call reads that
        // position's own text.
        View row = folders.getAdapter().getView(position, null, folders);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEachFolderWithItsCountAndSize() {
        assertEquals(2, folders.getAdapter().getCount());
        assertEquals("Movies", row(0, R.id.row_name));
        assertEquals("2 videos, 3.9 KB", row(0, R.id.row_info));
        assertEquals("Camera", row(1, R.id.row_name));
        // One video takes the singular word, and 1000 bytes lies below 1024, so it is shown as
        // whole bytes.
        assertEquals("1 video, 1000 B", row(1, R.id.row_info));
    }

    @Test
    public void tappingAFolderOpensItsVideos() {
        tapRow(activity, 1);
        assertEquals("Camera", activity.getTitle().toString());
        ListView videos = list(activity);
        assertEquals(1, videos.getAdapter().getCount());
        assertEquals(c.getPath(), ((VideoInfo) videos.getAdapter().getItem(0)).getPath());
    }

    @Test
    public void checkingRowsCountsThemInTheActionBar() {
        ActionMode mode = check(folders, 0, 1);
        assertEquals("2 selected", mode.getTitle().toString());
        folders.setItemChecked(0, false);
        assertEquals("1 selected", mode.getTitle().toString());
    }

    @Test
    public void detailsOfOneFolder() {
        Dialog dialog = action(check(folders, 0), R.id.menu_details);
        assertEquals("Movies", text(dialog, R.id.folder_name));
        assertEquals(a.getParent(), text(dialog, R.id.folder_path));
        assertEquals("2", text(dialog, R.id.total_videos));
        assertEquals("3.9 KB", text(dialog, R.id.size));
        dialog.findViewById(R.id.lin_ok).performClick();
        assertTrue(shadowOf(dialog).hasBeenDismissed());
    }

    @Test
    public void detailsOfTwoFoldersSumTheirSizes() {
        Dialog dialog = action(check(folders, 0, 1), R.id.menu_details);
        assertEquals("2", text(dialog, R.id.total_selected));
        // The two folders' sizes add up to 4000 + 1000 = 5000 bytes, and 5000 / 1024 = 4.88 reads
        // "4.9 KB".
        assertEquals("4.9 KB", text(dialog, R.id.video_size));
    }

    @Test
    public void deleteYesRemovesTheFolderAndItsFiles() {
        Dialog dialog = action(check(folders, 1), R.id.menu_delete);
        dialog.findViewById(R.id.yes).performClick();
        idle();
        assertFalse(c.exists());
        assertFalse(c.getParentFile().exists());
        assertTrue(a.exists());
        // After the delete, only Movies remains, so the adapter shows one row.
        assertEquals(1, folders.getAdapter().getCount());
        assertEquals("Movies", row(0, R.id.row_name));
    }

    @Test
    public void deleteKeepsToTheConfirmedFolderWhileANewSelectionStarts() {
        // The delete's background part waits in worker, so a new row can be checked before it
        // runs.
        List<Runnable> worker = holdTasks();
        action(check(folders, 1), R.id.menu_delete).findViewById(R.id.yes).performClick();
        check(folders, 0);
        // This runs the held delete after row 0, Movies, has been checked. The test expects only
        // the confirmed Camera folder to be removed.
        worker.remove(0).run();
        // The list lays out while the task runs.
        folders.layout(0, 0, 480, 800);
        idle();
        assertFalse(c.exists());
        assertTrue(a.exists() && b.exists());
        // Movies and its files survive even though it was selected when the task finished.
        assertEquals(1, folders.getAdapter().getCount());
    }

    @Test
    public void deleteNoChangesNothing() {
        Dialog dialog = action(check(folders, 1), R.id.menu_delete);
        dialog.findViewById(R.id.no).performClick();
        idle();
        assertTrue(shadowOf(dialog).hasBeenDismissed());
        assertTrue(c.exists());
        // Both folders remain listed because "No" only dismisses the dialog.
        assertEquals(2, folders.getAdapter().getCount());
    }
}

/*
 * Checks FolderScanner against a real media-store provider holding three videos. Movies holds
 * a.mp4 (1500 bytes) and b.mp4 (2500 bytes), and Movies/Camera holds c.mp4 (1000 bytes). The tests
 * cover grouping, listing, deleting, and the size text's rounding at unit boundaries.
 */
package royal.lion.hdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import royal.lion.hdvideoplayer.models.Folder;
import royal.lion.hdvideoplayer.models.VideoInfo;
import royal.lion.hdvideoplayer.utils.FileSizeFormatter;
import royal.lion.hdvideoplayer.utils.FolderScanner;

public class FolderScannerTest extends AppFixture {
    private FolderScanner scanner;

    @Before
    public void setUpScanner() throws Exception {
        addThreeVideos();
        scanner = new FolderScanner(app);
    }

    private static List<String> names(List<VideoInfo> videos) {
        List<String> names = new ArrayList<>();
        for (VideoInfo video : videos) {
            names.add(video.getName());
        }
        return names;
    }

    @Test
    public void foldersCountAndSumTheVideosLyingDirectlyInThem() {
        scanner.scanFolders();
        List<Folder> folders = scanner.getFolders();
        // Folders come out in TreeMap path order, and ".../Movies" sorts before
        // ".../Movies/Camera" because it is that path's prefix.
        assertEquals(2, folders.size());
        assertEquals("Movies", folders.get(0).getName());
        assertEquals(a.getParent(), folders.get(0).getPath());
        assertEquals(2, folders.get(0).getVideoCount());
        // The folder's size is the sum of its direct videos, 1500 + 2500 = 4000 bytes; c.mp4 in
        // the subfolder is not counted.
        assertEquals(4000, folders.get(0).getSize());
        assertEquals("Camera", folders.get(1).getName());
        assertEquals(1, folders.get(1).getVideoCount());
        assertEquals(1000, folders.get(1).getSize());
    }

    @Test
    public void allVideosAndAFoldersVideos() {
        // In the order of their paths: ".../Movies/Camera/c.mp4" sorts before ".../Movies/a.mp4".
        assertEquals(List.of("c.mp4", "a.mp4", "b.mp4"), names(scanner.getAllVideos()));
        // A folder matches only when it equals a video's exact parent path, so c.mp4 in the Camera
        // subfolder is left out.
        assertEquals(List.of("a.mp4", "b.mp4"), names(scanner.getVideosInFolder(a.getParent())));
        assertEquals(List.of("c.mp4"), names(scanner.getVideosInFolder(c.getParent())));
    }

    @Test
    public void deleteVideosRemovesTheFileAndTheRow() {
        scanner.deleteVideos(scanner.getVideosInFolder(c.getParent()));
        assertFalse(c.exists());
        assertTrue(a.exists());
        assertEquals(List.of("a.mp4", "b.mp4"), names(scanner.getAllVideos()));
    }

    @Test
    public void deleteFoldersRemovesTheirVideosAndTheFoldersLeftEmpty() {
        // The order matters: deleting Camera first leaves Movies empty by the time its turn comes,
        // so both directories can go.
        scanner.deleteFolders(List.of(c.getParent(), a.getParent()));
        assertFalse(a.exists() || b.exists() || c.exists());
        assertFalse(c.getParentFile().exists());
        assertFalse(a.getParentFile().exists());
        assertEquals(Collections.emptyList(), scanner.getAllVideos());
    }

    @Test
    public void deleteFoldersKeepsAFolderThatStillHoldsOtherFiles() {
        scanner.deleteFolders(List.of(a.getParent()));
        assertFalse(a.exists() || b.exists());
        assertTrue(c.exists());
        // Movies still holds the Camera directory, so File.delete on it fails and the folder
        // stays.
        assertTrue(a.getParentFile().exists());
    }

    @Test
    public void formatSizeAcrossUnitBoundaries() {
        assertEquals("1023 B", FileSizeFormatter.formatSize(1023, false));
        assertEquals("1.0 KB", FileSizeFormatter.formatSize(1024, false));
        // 4000 / 1024 = 3.906, which rounds to one decimal as "3.9 KB".
        assertEquals("3.9 KB", FileSizeFormatter.formatSize(4000, false));
        assertEquals("4.0 KB", FileSizeFormatter.formatSize(4000, true));
        assertEquals("999 B", FileSizeFormatter.formatSize(999, true));
        assertEquals("1.0 MB", FileSizeFormatter.formatSize(1000000, true));
        assertEquals("1.0 MB", FileSizeFormatter.formatSize(1048576, false));
        // 2147483648 / 1024³ = 2.0, so "GB".
        assertEquals("2.0 GB", FileSizeFormatter.formatSize(2147483648L, false));
    }
}

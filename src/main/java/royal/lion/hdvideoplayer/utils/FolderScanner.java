package royal.lion.hdvideoplayer.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import royal.lion.hdvideoplayer.models.Folder;
import royal.lion.hdvideoplayer.models.VideoInfo;

/**
 * Reads the videos of the device's media store, groups them by folder and deletes them.
 */
public class FolderScanner {
    private static final String[] COLUMNS = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};

    private final ContentResolver resolver;
    private ArrayList<Folder> folders = new ArrayList<>();

    public FolderScanner(Context context) {
        resolver = context.getContentResolver();
    }

    public ArrayList<VideoInfo> getAllVideos() {
        ArrayList<VideoInfo> videos = new ArrayList<>();
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, COLUMNS, null, null,
                MediaStore.Video.Media.DATA);
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            videos.add(new VideoInfo(cursor.getString(1), cursor.getString(2), cursor.getString(0), cursor.getLong(3),
                    cursor.getString(4), cursor.getString(5), cursor.getLong(6), cursor.getLong(7)));
        }
        cursor.close();
        return videos;
    }

    /** The videos lying directly in the folder, not in its subfolders. */
    public ArrayList<VideoInfo> getVideosInFolder(String path) {
        ArrayList<VideoInfo> videos = new ArrayList<>();
        for (VideoInfo video : getAllVideos()) {
            if (new File(video.getPath()).getParent().equals(path)) {
                videos.add(video);
            }
        }
        return videos;
    }

    /** Groups every video by the folder it lies in, for getFolders. */
    public void scanFolders() {
        TreeMap<String, Folder> byPath = new TreeMap<>();
        for (VideoInfo video : getAllVideos()) {
            String path = new File(video.getPath()).getParent();
            Folder folder = byPath.containsKey(path) ? byPath.get(path) : new Folder(path, 0, 0);
            byPath.put(path, new Folder(path, folder.getVideoCount() + 1, folder.getSize() + video.getSizeInBytes()));
        }
        folders = new ArrayList<>(byPath.values());
    }

    public ArrayList<Folder> getFolders() {
        return folders;
    }

    /** Deletes each video's file and its media-store row. */
    public void deleteVideos(List<VideoInfo> videos) {
        for (VideoInfo video : videos) {
            new File(video.getPath()).delete();
            resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + " = ?",
                    new String[]{video.getPath()});
        }
    }

    /** Deletes the videos of each folder, then the folder itself where that leaves it empty. */
    public void deleteFolders(List<String> paths) {
        for (String path : paths) {
            deleteVideos(getVideosInFolder(path));
            // A directory is deleted only when it is empty.
            new File(path).delete();
        }
    }
}

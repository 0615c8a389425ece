package royal.lion.hdvideoplayer.models;

import java.io.File;

/**
 * A folder that holds videos directly, with their count and total size in bytes.
 */
public class Folder {
    private final String path;
    private final int videoCount;
    private final long size;

    public Folder(String path, int videoCount, long size) {
        this.path = path;
        this.videoCount = videoCount;
        this.size = size;
    }

    public String getName() {
        return new File(path).getName();
    }

    public String getPath() {
        return path;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public long getSize() {
        return size;
    }
}

/*
 * Holds one video's media-store values unchanged and turns them into display text only when a
 * getter is called. It is Serializable so that a whole list can travel to the player through a
 * Bundle.
 */
package royal.lion.hdvideoplayer.models;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import royal.lion.hdvideoplayer.utils.FileSizeFormatter;

/**
 * One video of the media store. The getters give readable text for the details dialog.
 */
public class VideoInfo implements Serializable {
    private final String title;
    private final String name;
    private final String path;
    /** Seconds since the epoch. */
    private final long dateAdded;
    private final String mimeType;
    private final String resolution;
    /** Milliseconds. */
    private final long duration;
    /**
     * Kept raw so that callers can sum sizes exactly, as folder totals do, instead of parsing the
     * formatted text.
     */
    private final long sizeInBytes;

    public VideoInfo(String title, String name, String path, long dateAdded, String mimeType,
                     String resolution, long duration, long sizeInBytes) {
        this.title = title;
        this.name = name;
        this.path = path;
        this.dateAdded = dateAdded;
        this.mimeType = mimeType;
        this.resolution = resolution;
        this.duration = duration;
        this.sizeInBytes = sizeInBytes;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getDateAdded() {
        // The stored seconds are multiplied by 1000 because Date takes milliseconds. The output
        // follows the JVM's default time zone.
        return new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US).format(new Date(dateAdded * 1000));
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getResolution() {
        return resolution;
    }

    /** As m:ss, or h:mm:ss from an hour on. */
    public String getDuration() {
        // Integer division drops the leftover milliseconds, so 83999 ms gives 83 seconds and reads
        // "1:23".
        long seconds = duration / 1000;
        if (seconds >= 3600) {
            // For 3725000 ms, 3725 seconds gives 3725 / 3600 = 1 hour, 3725 / 60 % 60 = 2 minutes
            // and 3725 % 60 = 5 seconds, which reads "1:02:05".
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public String getSize() {
        // Uses units of 1024, so 1500 bytes reads "1.5 KB".
        return FileSizeFormatter.formatSize(sizeInBytes, false);
    }

    public long getSizeInBytes() {
        return sizeInBytes;
    }
}

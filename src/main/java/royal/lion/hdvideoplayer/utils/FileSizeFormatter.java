package royal.lion.hdvideoplayer.utils;

import java.util.Locale;

public class FileSizeFormatter {

    /**
     * A readable size with one decimal, in units of 1000 bytes when si is true and of 1024 when
     * false: 4000 bytes read "4.0 KB" or "3.9 KB". Below one unit the bytes are given whole.
     */
    public static String formatSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        double value = bytes;
        int exponent = 0;
        while (value >= unit && exponent < 6) {
            value /= unit;
            exponent++;
        }
        return String.format(Locale.US, "%.1f %cB", value, "KMGTPE".charAt(exponent - 1));
    }
}

/*
 * Shows videos as selectable rows with their name, duration and size.
 */
package royal.lion.hdvideoplayer.adapters;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import royal.lion.hdvideoplayer.models.VideoInfo;

public class VideoAdapter extends SelectableAdapter<VideoInfo> {

    public VideoAdapter(Context context, List<VideoInfo> videos) {
        super(context, videos);
    }

    @Override
    void bind(VideoInfo video, TextView name, TextView details) {
        name.setText(video.getName());
        // A video of 83000 ms and 1500 bytes reads "1:23, 1.5 KB".
        details.setText(video.getDuration() + ", " + video.getSize());
    }

    public void setItemSelected(int position, boolean selected) {
        select(position, selected);
    }

    /** Drops these videos; the caller notifies. */
    public void removeVideos(List<VideoInfo> videos) {
        // VideoInfo does not override equals, so removeAll matches by identity. The caller must
        // pass the very objects held in this list, not equal copies.
        items.removeAll(videos);
    }
}

/*
 * Plays one video full screen. It reads the list and index that the launching screen packed into
 * the intent, and makes a VideoView with playback controls its whole content. Then it points the
 * view at that video's file path and starts it at once.
 */
package royal.lion.hdvideoplayer.RoyalActivity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.List;

import royal.lion.hdvideoplayer.models.VideoInfo;

/**
 * Plays the video at "video_index" of "video_list", both sent in the Bundle extra "video_info".
 */
public class VideoPlayer_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle info = getIntent().getBundleExtra("video_info");
        // The list arrives serialized through the Bundle, which is why VideoInfo must be
        // Serializable.
        List<VideoInfo> videos = (List<VideoInfo>) info.getSerializable("video_list");
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        // The index counts in the list's own order: PlayerTest taps row 1 of All Videos, whose
        // order is c, a, b, and expects a.mp4's path here.
        videoView.setVideoPath(videos.get(info.getInt("video_index")).getPath());
        videoView.start();
    }
}

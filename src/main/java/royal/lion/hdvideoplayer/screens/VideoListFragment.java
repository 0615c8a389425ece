/*
 * Lists videos, either every video on the device or those in one folder, and lets the user play,
 * inspect or delete them. Fragment arguments pick the mode, and LoadVideosTask fills the shared
 * videos list off the UI thread before an adapter is built from it. A tap opens the player with
 * the whole list and the tapped index; a long press starts a selection mode whose
 * SelectionCallback keeps selectedVideos in step with the checked rows for the info dialogs and
 * DeleteVideosTask. Ads run alongside: a banner when a network is up, and an interstitial loaded
 * on each resume and shown 4 s later through handler and AdTimeoutTask unless one was already
 * closed.
 */
package royal.lion.hdvideoplayer.screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import royal.lion.hdvideoplayer.R;
import royal.lion.hdvideoplayer.RoyalActivity.Main_Activity;
import royal.lion.hdvideoplayer.RoyalActivity.VideoPlayer_Activity;
import royal.lion.hdvideoplayer.adapters.VideoAdapter;
import royal.lion.hdvideoplayer.models.VideoInfo;
import royal.lion.hdvideoplayer.utils.FileSizeFormatter;
import royal.lion.hdvideoplayer.utils.FolderScanner;

/**
 * With neither path nor name in its arguments it lists all videos; any argument present selects
 * the folder branch, using path as given. Creating it without newInstance leaves both null, so it
 * lists all videos.
 */
public class VideoListFragment extends Fragment {
    // Data variables
    private VideoAdapter adapter;
    /**
     * Grows and shrinks with the checked rows in onItemCheckedStateChanged and is emptied when a
     * new selection mode starts; read by the info dialogs and copied by DeleteVideosTask.
     */
    private List<VideoInfo> selectedVideos = new ArrayList<>();
    /**
     * Replaced as a whole by LoadVideosTask; it is handed to the adapter and, with the tapped
     * position, to the player, so player indexes match list positions.
     */
    private List<VideoInfo> videos = new ArrayList<>();

    private ListView listView;
    private LoadVideosTask loadVideosTask;
    /**
     * Only assigned when the delete item is chosen; onPause and DeleteVideosTask finish it.
     */
    private ActionMode actionMode;
    private String path, title;
    /**
     * Becomes true once an interstitial has been closed; from then on onResume stops scheduling
     * the delayed show for this fragment instance.
     */
    private boolean adShown = false;

    private InterstitialAd interstitialAd;
    /**
     * Bound to the looper of the thread that constructs the fragment, so AdTimeoutTask runs on
     * that thread.
     */
    private Handler handler = new Handler();
    /**
     * One shared Runnable, so removeCallbacks cancels exactly the show that onResume posted.
     */
    private Runnable adTimeoutTask = new AdTimeoutTask();

    /**
     * Called on every resume, so each call builds a new ad object with a new listener and replaces
     * the previous one; the ad unit id comes from a string resource.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.royal_fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener());
        interstitialAd.loadAd();
    }

    /**
     * Show interstitial ad if possible
     */
    private void showInterstitialAd() {
        try {
            // The ad shows only if its load has finished by the time the delayed task runs;
            // otherwise nothing shows and no retry is scheduled. Exceptions are swallowed so a
            // failed show never reaches the caller.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }catch (Exception e){
        }
    }

    /**
     * Creates the fragment with the folder path and name passed as arguments
     */
    public static VideoListFragment newInstance(String path, String title) {
        // These keys must match the ones read back in onCreate: "path" and "name".
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("name", title);
        VideoListFragment videoListFragment = new VideoListFragment();
        videoListFragment.setArguments(args);
        return videoListFragment;
    }
    /**
     * Network state is read once, when the view is created: with no active or connecting network
     * the banner is hidden and no request is sent, and it is not rechecked later.
     */
    private void loadBannerAd(View v) {
        AdView mAdView = v.findViewById(R.id.adView);
        if (isNetworkAvailable()) {
            mAdView.setVisibility(View.VISIBLE);
            // Request an ad
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_folders, container, false);
        loadBannerAd(v);
        listView  = v.findViewById(R.id.listview);

        // A null title leaves the current title as it is. onResume() sets it again, falling
        // back to "All Videos".
        if (title != null) {
            getActivity().setTitle(title);
        }

        ((Main_Activity) getActivity()).showingFolders = false;

        // The scan runs each time the view is created, so returning to this fragment from the back
        // stack reloads the list.
        loadVideosTask = new LoadVideosTask();
        loadVideosTask.execute();

        listView.setOnItemClickListener(new VideoClickListener());
        // In this mode a long press starts an action mode driven by SelectionCallback, and while
        // it is open, taps toggle rows instead of reaching VideoClickListener.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new SelectionCallback());

        return v;
    }
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The only request this fragment starts for a result comes from the API 23+ branch of
        // VideoClickListener, so requestCode is not checked. It only warns when the setting is
        // still off and does not open the tapped video; the user must tap again.
        if(!Settings.System.canWrite(getActivity())){
            Toast.makeText(getActivity(), "This permission is required.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, which LoadVideosTask treats as the all-videos
        // mode.
        if (getArguments() != null) {
            title = getArguments().getString("name");
            path = getArguments().getString("path");
        }
    }
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Loads the videos asynchronously to avoid blocking UI thread
     */
    private class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {

            // Both fields null means the all-videos scan; a set title with a null path still takes
            // the folder branch.
            if (path == null && title == null){
                FolderScanner folderScanner = new FolderScanner(getActivity());
                videos = folderScanner.getAllVideos();
            } else {
                FolderScanner folderScanner = new FolderScanner(getActivity());
                videos = folderScanner.getVideosInFolder(path);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread after the scan; a new adapter is built on every load, so
            // SelectionCallback and DeleteVideosTask always work on the latest one.
            adapter = new VideoAdapter(getActivity(), videos);
            listView.setAdapter(adapter);
            super.onPostExecute(aVoid);
        }
    }


    @Override
    public void onResume() {
        // The title is set again here because onCreateView skips it when no name was passed.
        if (title != null) {
            getActivity().setTitle(title);
        } else {
            getActivity().setTitle("All Videos");
        }
        // A fresh interstitial is requested on every resume, even when adShown means it will not
        // be shown automatically.
        loadInterstitialAd();
        if (adShown) {
            handler.removeCallbacks(adTimeoutTask);
        } else {
            // The ad shows 4000 ms after resume, unless one has already been closed or an ad close
            // or a pause cancels the pending show first.
            handler.postDelayed(adTimeoutTask, 4000);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Ends any open selection bar and drops the pending ad show when the fragment pauses.
        if (actionMode != null) {
            // Finishing the mode runs onDestroyActionMode, which clears the adapter's selection
            // marks.
            actionMode.finish();
        }
        // Stops the delayed show from firing after the user has left, for example when the player
        // opens within the 4 s window.
        handler.removeCallbacks(adTimeoutTask);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // A scan that ends after the screen is gone must not touch it.
        loadVideosTask.cancel(false);
        super.onDestroyView();
    }

    class VideoClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Below API 23 no write-settings check is made. For example, tapping the third row
            // puts video_index 2 and the full list into a bundle under "video_info".
            if (Build.VERSION.SDK_INT < 23) {
                Intent intent = new Intent(getActivity(), VideoPlayer_Activity.class);
                Bundle info = new Bundle();

                info.putInt("video_index", position);
                // The list and each VideoInfo in it are serialized into the Intent, so every
                // element must be serializable or the launch fails.
                info.putSerializable("video_list", (Serializable) videos);
                intent.putExtra("video_info", info);

                startActivity(intent);
            } else {
                // On API 23+ the player opens only when this app may change system settings;
                // otherwise the user is sent to grant it.
                if(Settings.System.canWrite(getActivity())){
                    Intent intent = new Intent(getActivity(), VideoPlayer_Activity.class);
                    Bundle info = new Bundle();

                    info.putInt("video_index", position);
                    info.putSerializable("video_list", (Serializable) videos);
                    intent.putExtra("video_info", info);

                    startActivity(intent);

                } else {
                    Toast.makeText(getActivity(), "Permission is required",
                            Toast.LENGTH_SHORT).show();
                    // Opens the system write-settings page for this package. The result comes back
                    // through onActivityResult.
                    Intent intent =new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    // Request code 0 is not inspected in onActivityResult.
                    startActivityForResult(intent, 0);
                }
            }
        }
    }

    class SelectionCallback implements AbsListView.MultiChoiceModeListener {
        /**
         * Counts checks minus unchecks since the mode began, for the title: checking rows 1 and 4,
         * then unchecking 1, shows "1 selected".
         */
        private int selectedCount = 0;

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            selectedCount = 0;
            // Starting clean keeps rows from an earlier mode out of this one.
            selectedVideos.clear();
            getActivity().getMenuInflater().inflate(R.menu.menu_cab_videos, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // The menu is fully set up in onCreateActionMode, so nothing changes here.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode actionMode, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.delete: {
                    View v = LayoutInflater.from(getActivity())
                            .inflate(R.layout.dialog_box_delete, null);
                    TextView message = v.findViewById(R.id.message);
                    TextView title = v.findViewById(R.id.title_text);
                    title.setText(getResources().getString(R.string.delete_video));
                    message.setText(getResources().getString(R.string.this_will_delete_video));
                    LinearLayout btn_yes = v.findViewById(R.id.yes);
                    LinearLayout btn_no = v.findViewById(R.id.no);
                    final Dialog myDialog = new Dialog(getActivity());
                    myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    myDialog.setContentView(v);
                    myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Hide the dialog's title divider
                    View mDivider = myDialog.findViewById(myDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
                    if (mDivider != null) {
                        mDivider.setBackgroundColor(Color.TRANSPARENT);
                    }
                    myDialog.show();

                    // Stored before the Yes button can be pressed, so DeleteVideosTask always
                    // finds the mode it must finish.
                    VideoListFragment.this.actionMode = actionMode;

                    btn_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The task copies selectedVideos as it is created, so a change to the
                            // selection while it runs does not change what is deleted.
                            DeleteVideosTask task = new DeleteVideosTask();
                            task.execute();
                            myDialog.dismiss();
                        }
                    });
                    btn_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            myDialog.dismiss();
                        }
                    });
                    // The selection stays open while the dialog shows, and No only dismisses it,
                    // leaving the rows checked.
                    break;
                }
                case R.id.info:

                    // One selected video gets the full details dialog; otherwise the summary
                    // dialog is used, which here means two or more, since a modal list ends its
                    // mode when the last row is unchecked.
                    if (selectedVideos.size() == 1) {
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        View vi = inflater.inflate(R.layout.dialog_box_details_video, null);
                        final TextView title_name = vi.findViewById(R.id.video_title);
                        final TextView name = vi.findViewById(R.id.video_name);
                        final TextView path_name = vi.findViewById(R.id.video_path);
                        final TextView date_added = vi.findViewById(R.id.video_date_added);
                        final TextView mime = vi.findViewById(R.id.video_mime);
                        final TextView resolution = vi.findViewById(R.id.video_resolution);
                        final TextView duration = vi.findViewById(R.id.video_duration);
                        final TextView size = vi.findViewById(R.id.video_size);
                        final LinearLayout lin_ok = vi.findViewById(R.id.lin_ok);

                        // A null entry shows the count in a toast instead, but the dialog still
                        // opens with the layout's default text.
                        if (selectedVideos.get(0) != null) {
                            title_name.setText(selectedVideos.get(0).getTitle());
                            name.setText(selectedVideos.get(0).getName());
                            path_name.setText(selectedVideos.get(0).getPath());
                            date_added.setText(selectedVideos.get(0).getDateAdded());
                            mime.setText(selectedVideos.get(0).getMimeType());
                            resolution.setText(selectedVideos.get(0).getResolution());
                            duration.setText(selectedVideos.get(0).getDuration());
                            size.setText(selectedVideos.get(0).getSize());
                        } else {
                            Toast.makeText(getActivity(), "Size " +
                                    selectedVideos.size(), Toast.LENGTH_SHORT).show();
                        }

                        final Dialog myDialog_det = new Dialog(getActivity());
                        myDialog_det.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        myDialog_det.setContentView(vi);
                        myDialog_det.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Hide the dialog's title divider
                        View mDivider = myDialog_det.findViewById(myDialog_det.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
                        if (mDivider != null) {
                            mDivider.setBackgroundColor(Color.TRANSPARENT);
                        }
                        myDialog_det.show();
                        lin_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                myDialog_det.dismiss();
                            }
                        });
                    } else {
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        View vii = inflater.inflate(R.layout.dialog_box_details_multiple_video, null);
                        final TextView total_selected = vii.findViewById(R.id.total_selected);
                        final TextView size = vii.findViewById(R.id.video_size);
                        final LinearLayout lin_ok = vii.findViewById(R.id.lin_ok);
                        total_selected.setText(selectedVideos.size() + "");
                        // Sizes are summed as a long in bytes before one formatting call; for
                        // example 300,000,000 and 1,200,000,000 bytes give 1,500,000,000.
                        long length = 0;
                        for (VideoInfo s : selectedVideos) {
                            length += s.getSizeInBytes();
                        }
                        size.setText(FileSizeFormatter.formatSize(length, false));

                        final Dialog myDialog_details = new Dialog(getActivity());
                        myDialog_details.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        myDialog_details.setContentView(vii);
                        myDialog_details.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Hide the dialog's title divider
                        View mDivider = myDialog_details.findViewById(myDialog_details.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
                        if (mDivider != null) {
                            mDivider.setBackgroundColor(Color.TRANSPARENT);
                        }
                        myDialog_details.show();

                        lin_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                myDialog_details.dismiss();
                            }
                        });
                    }
                    break;
            }
            // Returning false leaves the mode open after either action; the delete path ends it
            // later in DeleteVideosTask.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Only the adapter's marks are cleared here; selectedVideos is emptied when the next
            // mode starts.
            adapter.clearSelection();
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked) {
            if (checked) {
                // The row position indexes the adapter; removal below drops the first entry equal
                // to that item.
                selectedVideos.add(adapter.getItem(position));
                selectedCount++;
            } else {
                selectedVideos.remove(adapter.getItem(position));
                selectedCount--;
            }
            // The adapter gets the same state so it can draw the row as selected.
            adapter.setItemSelected(position, checked);
            actionMode.setTitle(selectedCount + " selected");
        }
    }

    /**
     * Deletes the selected videos asynchronously to avoid blocking UI thread
     */
    private class DeleteVideosTask extends AsyncTask<Void, Void, Void> {
        /**
         * The copy is made on the UI thread when the Yes click builds the task.
         */
        private final List<VideoInfo> videosToDelete = new ArrayList<>(selectedVideos);

        @Override
        protected Void doInBackground(Void... voids) {
            FolderScanner folderScanner = new FolderScanner(getActivity());
            // Files are deleted first, then the same entries are dropped from the adapter on the
            // UI thread in onPostExecute, where the list is refreshed.
            folderScanner.deleteVideos(videosToDelete);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The adapter drops the same entries that were just deleted and redraws, then
            // finishing the mode clears the selection through onDestroyActionMode.
            adapter.removeVideos(videosToDelete);
            adapter.notifyDataSetChanged();
            actionMode.finish();
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Only dismissal does anything; the empty callbacks mean a load error leaves the ad unshown
     * with no message.
     */
    private class InterstitialAdListener implements com.facebook.ads.InterstitialAdListener {

        @Override
        public void onAdLoaded(Ad ad) {

        }

        @Override
        public void onError(Ad ad, AdError adError) {
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        // Reloads the ad and stops the pending show once an ad has been closed
        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Reloads the current ad object for a later show and cancels any pending show, since
            // one has just been seen.
            interstitialAd.loadAd();
            handler.removeCallbacks(adTimeoutTask);
            // From now on onResume removes the callback instead of posting it, so no more
            // automatic shows happen while this fragment lives.
            adShown = true;
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }
    }

    /**
     * Posted by onResume with a 4000 ms delay and cancelled by onPause, by a closed ad, or by
     * onResume once adShown is set.
     */
    private class AdTimeoutTask implements Runnable {
        @Override
        public void run() {
            showInterstitialAd();
        }
    }
}

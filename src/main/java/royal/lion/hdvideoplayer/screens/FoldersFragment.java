/*
 * Lists the video folders found by a background scan, opens one folder's video list on tap, and
 * lets the user select several folders to view their details or delete them. onCreateView starts
 * LoadFoldersTask, whose onPostExecute builds the adapter that every later selection step reads
 * from. While an action mode is open, SelectionModeCallback fills selectedPaths and
 * selectedFolders as rows are checked, and the details and delete actions read those lists.
 * DeleteFoldersTask removes folders on disk in the background and then from the adapter.
 * Separately, each resume loads a Facebook interstitial and, unless adShown is set, schedules
 * AdTimeoutRunnable to show it four seconds later; the handler and adShown are shared by the
 * lifecycle methods and the ad listener.
 */
package royal.lion.hdvideoplayer.screens;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import royal.lion.hdvideoplayer.R;
import royal.lion.hdvideoplayer.RoyalActivity.Main_Activity;
import royal.lion.hdvideoplayer.adapters.FolderListAdapter;
import royal.lion.hdvideoplayer.models.Folder;
import royal.lion.hdvideoplayer.utils.FileSizeFormatter;
import royal.lion.hdvideoplayer.utils.FolderScanner;

public class FoldersFragment extends Fragment {

    /**
     * Recreated by loadInterstitialAd on every onResume, so the timeout runnable and the dismiss
     * callback act on the most recent instance held here.
     */
    private InterstitialAd fbInterstitialAd;
    private boolean adShown = false;
    /**
     * Null until LoadFoldersTask finishes; the item click, selection callbacks and
     * DeleteFoldersTask all dereference it, so they rely on the scan having completed first.
     */
    private FolderListAdapter folderAdapter;
    private ListView folderListView;
    /**
     * Replaced by the scan result in doInBackground; the item click listener indexes it by list
     * position, which matches because the adapter is built from this same list.
     */
    private List<Folder> folders = new ArrayList<>();
    /**
     * Kept in step with selectedPaths by onItemCheckedStateChanged; this list feeds the details
     * dialog, while selectedPaths feeds deletion. Both are cleared when a new action mode is
     * created.
     */
    private List<Folder> selectedFolders = new ArrayList<>();
    /**
     * Created when the fragment is constructed, which happens in MainFragment's click listener on
     * the main thread, so the timeout runnable runs on the main thread.
     */
    private Handler handler = new Handler();
    private Runnable adTimeoutRunnable = new AdTimeoutRunnable();
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * Held so onDestroyView can cancel the scan.
     */
    private AsyncTask<Void, Void, Void> loadFoldersTask;

    /**
     * Builds a fresh ad with the unit id from resources and starts an asynchronous load;
     * showInterstitialAd shows it only if isAdLoaded() is already true when the timeout fires.
     */
    private void loadInterstitialAd() {
        this.fbInterstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.royal_fb_interstitial));
        this.fbInterstitialAd.setAdListener(new FacebookAdListener());
        this.fbInterstitialAd.loadAd();
    }

    /**
     * Any exception from the ad calls is caught here so it does not propagate out of the handler
     * callback that runs this method.
     */
    private void showInterstitialAd() {
        try {
            if (this.fbInterstitialAd != null && this.fbInterstitialAd.isAdLoaded()) {
                this.fbInterstitialAd.show();
            }
        } catch (Exception ex) {  }
    }

    /**
     * Loads the AdMob banner only when a network is connected or connecting; otherwise GONE hides
     * it and frees its layout space.
     */
    private void setupBannerAd(View v) {
        AdView adView = v.findViewById(R.id.adView);
        if (isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
            return;
        }
        adView.setVisibility(View.GONE);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_folders, container, false);
        setupBannerAd(v);

        this.folderListView = v.findViewById(R.id.listview);

        // Safe to start before the list view is configured: onPostExecute is posted to the main
        // thread, so it cannot run until this method has returned and folderListView is set.
        this.loadFoldersTask = new LoadFoldersTask().execute();
        ((Main_Activity) getActivity()).isHomeScreen = false;
        this.folderListView.setOnItemClickListener(new ItemClickListener());
        this.folderListView.setOnItemLongClickListener(new ItemLongClickListener());
        // In this mode a long press checks a row and starts the action mode handled by
        // SelectionModeCallback.
        this.folderListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        this.folderListView.setMultiChoiceModeListener(new SelectionModeCallback());
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * True only when an active network exists and is connected or connecting; no active network
     * gives null and so false.
     */
    public boolean isNetworkAvailable() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        getActivity().setTitle("All Videos");
        loadInterstitialAd();
        // Try the interstitial after four seconds unless the ad listener already cancelled it or
        // the screen pauses first
        if (adShown) {
            handler.removeCallbacks(adTimeoutRunnable);
        } else {
            // adShown starts false and is only ever set to true, never back. Once the listener
            // has fired, later resumes never schedule the timeout again.
            handler.postDelayed(adTimeoutRunnable, 4000L);
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        // A pause within four seconds of resuming cancels the pending ad; the next onResume posts
        // it again while adShown is still false.
        handler.removeCallbacks(adTimeoutRunnable);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // A scan that ends after the screen is gone must not touch it.
        this.loadFoldersTask.cancel(false);
        super.onDestroyView();
    }


    class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

        /**
         * Returns false, leaving the long press unconsumed.
         */
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            return false;
        }
    }
    class ItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position indexes folders, the list the adapter was built from; the tapped folder's
            // path and name go to VideoListFragment, and addToBackStack(null) lets Back return to
            // this list.
            getFragmentManager().beginTransaction().replace(R.id.flContent, VideoListFragment.newInstance(FoldersFragment.this.folders.get(position).getPath(), FoldersFragment.this.folders.get(position).getName())).addToBackStack(null).commit();
        }
    }
    class SelectionModeCallback implements AbsListView.MultiChoiceModeListener {

        /**
         * Counts checked rows for the action-mode title; reset to zero when a mode is created.
         */
        private int selectedCount = 0;

        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was left unchanged.
            return false;
        }

        /**
         * Starts each mode from an empty selection before inflating the contextual menu.
         */
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            this.selectedCount = 0;
            selectedPaths.clear();
            selectedFolders.clear();
            FoldersFragment.this.getActivity().getMenuInflater().inflate(R.menu.menu_cab_folders, menu);
            return true;
        }

        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            View dialogView;
            TextView fpath;
            TextView totalVideos;
            TextView size;
            LinearLayout okButton;
            TextView message;
            LinearLayout yesClick;
            LinearLayout noClick;
            switch (item.getItemId()) {
                case R.id.menu_details:

                        // Exactly one selected folder shows its name, path, video count and size;
                        // any other count shows the multi-folder layout with the number selected
                        // and the summed size. Example: folders of 1,000 and 2,500 bytes give
                        // totalSize 3,500, which is passed to formatSize.
                        if (selectedFolders.size() == 1) {
                            View dialogView1 = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_folder, null);
                            TextView fname = dialogView1.findViewById(R.id.folder_name);
                            fpath = dialogView1.findViewById(R.id.folder_path);
                            totalVideos = dialogView1.findViewById(R.id.total_videos);
                            size = dialogView1.findViewById(R.id.size);
                            okButton = dialogView1.findViewById(R.id.lin_ok);
                            fname.setText(selectedFolders.get(0).getName());
                            fpath.setText(selectedFolders.get(0).getPath());
                            // Locale.US keeps the count in ASCII digits regardless of the device
                            // locale.
                            totalVideos.setText(String.format(Locale.US, "%d", selectedFolders.get(0).getVideoCount()));
                            size.setText(FileSizeFormatter.formatSize(selectedFolders.get(0).getSize(), false));
                            dialogView = dialogView1;
                        } else {
                            dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_multiple_folder, null);
                            size = dialogView.findViewById(R.id.video_size);
                            okButton = dialogView.findViewById(R.id.lin_ok);
                            totalVideos = dialogView.findViewById(R.id.total_selected);
                            totalVideos.setText(selectedFolders.size() + "");
                            long totalSize = 0;
                            for (int i = 0; i < selectedFolders.size(); ++i) {
                                totalSize = totalSize + selectedFolders.get(i).getSize();
                            }
                            size.setText(FileSizeFormatter.formatSize(totalSize, false));

                        }

                        final Dialog dialog1 = new Dialog(getActivity());
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.setContentView(dialogView);
                        // Only the inflated layout's own background shows.
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        // Looks up the framework's title divider by resource name; the null check
                        // covers cases where no such view is found in the dialog.
                        View titleDivider = dialog1.findViewById(dialog1.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
                        if (titleDivider != null) {
                            titleDivider.setBackgroundColor(Color.TRANSPARENT);
                        }
                        dialog1.show();
                        // Attached after show(); this is fine because a click can only arrive once
                        // the dialog is on screen.
                        okButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog1.dismiss();

                            }
                        });
                    break;
                case R.id.menu_delete:

                    selectedCount = 0;

                    dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_delete, null);

                    message = dialogView.findViewById(R.id.message);
                    TextView title = dialogView.findViewById(R.id.title_text);

                    title.setText(getResources().getString(R.string.delete_folder));
                    message.setText(getResources().getString(R.string.this_will_delete_folder));

                    yesClick = dialogView.findViewById(R.id.yes);
                    noClick = dialogView.findViewById(R.id.no);

                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogView);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    View titleDivider1 = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
                    if (titleDivider1 != null) {
                        titleDivider1.setBackgroundColor(Color.TRANSPARENT);
                    }
                    dialog.show();
                    dialog.show();
                    yesClick.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The task copies selectedPaths as it is created, so the next action
                            // mode, which clears the list, cannot change what is deleted.
                            FoldersFragment.this.new DeleteFoldersTask().execute();
                            dialog.dismiss();
                            mode.finish();

                        }
                    });
                    noClick.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });

                    break;
            }

            // The mode stays open after this returns; only the delete confirmation ends it,
            // through mode.finish().
            return false;
        }

        public void onDestroyActionMode(ActionMode mode) {
            // Clears only the adapter's checked marks; the selection lists are emptied when the
            // next mode is created.
            FoldersFragment.this.folderAdapter.clearSelection();
        }

        /**
         * Unchecking removes by value, so the first equal path and folder are dropped. Example:
         * checking rows 2 and 5, then unchecking row 2, leaves one entry in each list and the
         * title "1 selected". setChecked keeps the adapter's highlight in step with the list.
         */
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            if (checked) {
                this.selectedCount++;
                selectedPaths.add(FoldersFragment.this.folderAdapter.getItem(position).getPath());
                selectedFolders.add(FoldersFragment.this.folderAdapter.getItem(position));
            } else {
                selectedPaths.remove(FoldersFragment.this.folderAdapter.getItem(position).getPath());
                selectedFolders.remove(FoldersFragment.this.folderAdapter.getItem(position));
                this.selectedCount--;
            }
            FoldersFragment.this.folderAdapter.setChecked(position, checked);
            mode.setTitle(this.selectedCount + " selected");
        }
    }

    /**
     * Deletes the selected folders off the main thread. They leave the adapter only in
     * onPostExecute, on the main thread, which the list view reads from.
     */
    private class DeleteFoldersTask extends AsyncTask<Void, Void, Void> {
        private final List<String> paths = new ArrayList<>(selectedPaths);

        protected Void doInBackground(Void... voidArr) {
            // Runs on the background thread; it reads the same snapshot that onPostExecute later
            // removes from the adapter.
            FolderScanner folderScanner = new FolderScanner(getActivity());
            folderScanner.deleteFolders(paths);

            return null;
        }

        protected void onPostExecute(Void voidR) {
            // Removes the deleted paths from the adapter's data; the notify call that follows
            // makes the list redraw.
            FoldersFragment.this.folderAdapter.removeFolders(paths);
            FoldersFragment.this.folderAdapter.notifyDataSetChanged();
            super.onPostExecute(voidR);
        }
    }

    /**
     * Scans for folders off the main thread; the adapter is created and attached only in
     * onPostExecute, on the main thread.
     */
    private class LoadFoldersTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... voidArr) {
            FolderScanner folderScanner = new FolderScanner(getActivity());
            folderScanner.scanFolders();
            // Written on the background thread; AsyncTask guarantees that this write is visible to
            // onPostExecute, which reads the field.
            FoldersFragment.this.folders = folderScanner.getFolders();
            return null;
        }

        protected void onPostExecute(Void voidR) {
            // A new adapter is built each time the view is created, because onCreateView starts a
            // new scan.
            FoldersFragment.this.folderAdapter = new FolderListAdapter(getActivity(), FoldersFragment.this.folders);
            FoldersFragment.this.folderListView.setAdapter(FoldersFragment.this.folderAdapter);
            super.onPostExecute(voidR);
        }
    }

    class FacebookAdListener implements InterstitialAdListener {
        /**
         * Errors are ignored; the ad then stays unloaded and showInterstitialAd skips it.
         */
        public void onError(Ad ad, AdError adError) {
        }

        /**
         * Cancels the pending AdTimeoutRunnable and sets adShown, so the four-second timer is
         * dropped both now and on later resumes.
         */
        public void onInterstitialDismissed(Ad ad) {

            // Starts loading another ad right away so the instance can be shown again.
            FoldersFragment.this.fbInterstitialAd.loadAd();
            FoldersFragment.this.handler.removeCallbacks(FoldersFragment.this.adTimeoutRunnable);
            FoldersFragment.this.adShown = true;
        }

        public void onAdClicked(Ad ad) {
        }

        public void onInterstitialDisplayed(Ad ad) {
        }

        public void onLoggingImpression(Ad ad) {
        }

        public void onAdLoaded(Ad ad) {
        }
    }
    /**
     * Posted by onResume() with a 4000 ms delay. It never runs if the listener's
     * onInterstitialDismissed or onPause() removes it first.
     */
    class AdTimeoutRunnable implements Runnable {
        public void run() {
            FoldersFragment.this.showInterstitialAd();
        }
    }

}

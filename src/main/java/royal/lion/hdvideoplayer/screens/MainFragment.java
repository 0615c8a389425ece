/*
 * Home screen: asks for storage read and write permission and closes the activity if either is
 * refused, then offers two buttons that open the all-videos list or the folder list. Each button
 * tap is followed by an attempt to show an AdMob interstitial. onCreateView creates the
 * interstitial and starts loading it before anything else, and InterstitialAdCallback reloads it
 * after each close so a later tap can show a fresh ad. A banner loads only when a network is
 * available.
 */
package royal.lion.hdvideoplayer.screens;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.Arrays;
import java.util.List;

import royal.lion.hdvideoplayer.R;
import royal.lion.hdvideoplayer.RoyalActivity.Main_Activity;

public class MainFragment extends Fragment {


    private InterstitialAd interstitialAd;

    /**
     * Binds a new ad to the host activity with the unit id from resources and the reload listener;
     * loading is started separately by loadInterstitialAd.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this.getActivity());
        interstitialAd.setAdUnitId(this.getString(R.string.interstitial_full));
        interstitialAd.setAdListener(new InterstitialAdCallback());
        return interstitialAd;
    }

    private void loadInterstitialAd() {
        // The load is asynchronous; isLoaded() stays false until it completes.
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitialAd() {
        try {
            // A tap before loading finishes shows no ad, and nothing retries it for that tap.
            if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
                this.interstitialAd.show();
            }
        } catch (Exception ex) {  }
    }

    private void setupBannerAd(View v) {
        AdView adView = v.findViewById(R.id.adView);
        if (this.isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
            return;
        }
        adView.setVisibility(View.GONE);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        this.interstitialAd = this.createInterstitialAd();
        this.loadInterstitialAd();
        this.setupBannerAd(v);

        ((Main_Activity) getActivity()).isHomeScreen = true;
        // Both permissions are requested together, and the listener receives one report covering
        // the pair.
        Dexter.withActivity(this.getActivity())
                .withPermissions(Arrays.asList(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}))

                .withListener(new PermissionListener()).check();
        v.findViewById(R.id.allvideos).setOnClickListener(new OpenAllVideosClickListener());

        v.findViewById(R.id.folders).setOnClickListener(new OpenFoldersClickListener());



        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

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
        // Restores the home title when returning from a child screen through the back stack.
        this.getActivity().setTitle("HD Video Player");
        super.onResume();
    }

    class PermissionListener implements MultiplePermissionsListener {


        public void onPermissionsChecked(MultiplePermissionsReport report) {
            // A single refusal finishes the activity, even when the other permission was granted.
            if (!report.areAllPermissionsGranted()) {
                MainFragment.this.getActivity().finish();

            }
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
            // Asks again after an earlier refusal. Without this the request never ends.
            token.continuePermissionRequest();
        }
    }
    class OpenAllVideosClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // The fragment is replaced first and the ad is tried afterwards. showInterstitialAd
            // does nothing when interstitialAd is null or its isLoaded() check is false, and
            // swallows any exception.
            MainFragment.this.getFragmentManager().beginTransaction().replace(R.id.flContent, new VideoListFragment()).addToBackStack(null).commit();
            MainFragment.this.showInterstitialAd();
        }
    }

    class OpenFoldersClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Same pattern as the all-videos button: the fragment is replaced first, then the ad
            // is tried.
            MainFragment.this.getFragmentManager().beginTransaction().replace(R.id.flContent, new FoldersFragment()).addToBackStack(null).commit();
            MainFragment.this.showInterstitialAd();
        }
    }

    class InterstitialAdCallback extends AdListener {

        public void onAdClosed() {
            // Reloads after each close so the next navigation tap has a loaded ad to show.
            MainFragment.this.loadInterstitialAd();
        }
    }

}

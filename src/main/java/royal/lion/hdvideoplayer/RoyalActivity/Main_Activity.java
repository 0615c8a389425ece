/*
 * Sets the activity_main layout and puts the first screen into the flContent container, but only
 * on a fresh start.
 */
package royal.lion.hdvideoplayer.RoyalActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import royal.lion.hdvideoplayer.R;
import royal.lion.hdvideoplayer.screens.MainFragment;

/**
 * The launcher. Every screen replaces the fragment in flContent; the first is MainFragment.
 */
public class Main_Activity extends FragmentActivity {
    public boolean isHomeScreen;
    public boolean showingFolders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager restores the shown fragment itself, so adding
        // here again would stack a second MainFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.flContent, new MainFragment()).commit();
        }
    }
}

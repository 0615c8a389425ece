package royal.lion.hdvideoplayer;

import static android.provider.MediaStore.Video.Media;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.os.Looper;
import android.view.ActionMode;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.karumi.dexter.Dexter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import royal.lion.hdvideoplayer.RoyalActivity.Main_Activity;

/**
 * The app as a user meets it: a media store holding the videos that a test adds, tasks that run
 * at once and Main_Activity started with the storage permissions granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    protected Application app;
    private MediaProvider mediaStore;
    /** Movies holds a.mp4 and b.mp4, its subfolder Movies/Camera c.mp4. */
    protected File a;
    protected File b;
    protected File c;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        mediaStore = Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    @After
    public void closeMediaStore() {
        mediaStore.shutdown();
    }

    /** Writes a file of that size and adds its row, as the media scanner would. */
    protected File addVideo(String folder, String name, int size) throws IOException {
        File file = new File(storage.getRoot(), folder + "/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getPath());
        values.put(Media.TITLE, "Title of " + name);
        values.put(Media.DISPLAY_NAME, name);
        values.put(Media.DATE_ADDED, 1700049600L);
        values.put(Media.MIME_TYPE, "video/mp4");
        values.put(Media.RESOLUTION, "1280x720");
        values.put(Media.DURATION, 83000L);
        values.put(Media.SIZE, size);
        app.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    protected void addThreeVideos() throws IOException {
        a = addVideo("Movies", "a.mp4", 1500);
        b = addVideo("Movies", "b.mp4", 2500);
        c = addVideo("Movies/Camera", "c.mp4", 1000);
    }

    protected Main_Activity start() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Main_Activity activity = Robolectric.buildActivity(Main_Activity.class).setup().get();
        idle();
        return activity;
    }

    /** With the three videos in the media store, starts the app and taps a home-screen entry. */
    protected Main_Activity startOn(int entry) throws IOException {
        addThreeVideos();
        Main_Activity activity = start();
        tap(activity, entry);
        return activity;
    }

    /** From here on a task's background part waits in the returned list until the test runs it. */
    protected static List<Runnable> holdTasks() {
        List<Runnable> worker = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(worker::add);
        return worker;
    }

    protected static void back(Main_Activity activity) {
        activity.onBackPressed();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view, then gives the screen it opens time to load. */
    protected static void tap(Main_Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static ListView list(Main_Activity activity) {
        return activity.findViewById(R.id.listview);
    }

    protected static void tapRow(Main_Activity activity, int position) {
        list(activity).performItemClick(null, position, position);
        idle();
    }

    /** Checks the rows and returns the contextual action bar that checking starts. */
    protected static ActionMode check(ListView list, int... positions) {
        for (int position : positions) {
            list.setItemChecked(position, true);
        }
        return ReflectionHelpers.getField(list, "mChoiceActionMode");
    }

    protected static Dialog action(ActionMode mode, int itemId) {
        mode.getMenu().performIdentifierAction(itemId, 0);
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}

package com.mitenix.audiototext;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.provider.FirebaseInitProvider;
import com.mitenix.audiototext.database.models.RecognitionModel;
import com.mitenix.audiototext.utils.PrefUtil;
import com.mitenix.audiototext.utils.requests.IRequestCallback;
import com.mitenix.audiototext.utils.requests.auth.AuthorizationRequests;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.schedulers.Schedulers;

import stubserver.StubServer;

/**
 * The app's host here: Robolectric with the real App, the stand-in server on this machine, and
 * Android's part that Robolectric leaves out (starting the manifest's providers).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    protected static final StubServer server;

    static {
        try {
            server = StubServer.start(0, Files.createTempDirectory("stand-in"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("audiototext.server", "http://localhost:" + server.port());
    }

    protected Context context;

    @Before
    public void startHost() {
        context = RuntimeEnvironment.getApplication();
        // Android starts these providers before the app runs; Robolectric does not.
        Robolectric.buildContentProvider(FirebaseInitProvider.class).create();
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    /** The started app's lifecycle, which the system drives (e.g. a pause and a resume). */
    protected ActivityController<MainActivity> controller;

    /**
     * Starts the app as its launcher does; with accepted, the start window was accepted before.
     */
    protected MainActivity launch(boolean accepted) {
        new PrefUtil(context).saveBoolean("PREF_PRIVACY_POLICY_ACCEPT", accepted);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        return activity;
    }

    protected static NavController nav(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    protected static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread until the condition holds; the app's requests and database work run on
     * their own threads meanwhile.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Chooses an item of a dropdown as the user does: open it, select the entry, complete. */
    protected static void pick(AutoCompleteTextView view, String item) {
        view.showDropDown();
        idle();
        ListAdapter adapter = view.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i))) {
                view.setListSelection(i);
                view.performCompletion();
                idle();
            }
        }
        if (!item.equals(view.getText().toString())) {
            fail("not picked: " + item);
        }
    }

    /** Opens a screen from the drawer, as a tap on its item does. */
    protected static void drawer(MainActivity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Leaves the screen with back; a screen opened with no animation is gone at once. */
    protected static void back(MainActivity activity) {
        activity.getOnBackPressedDispatcher().onBackPressed();
        activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().executePendingTransactions();
    }

    /** Chooses an item of the toolbar's menu, as a tap on it does. */
    protected static void menu(MainActivity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Writes a mono 16-bit PCM WAV file: a 440 Hz tone of the given number of samples. */
    protected static File writeWav(File file, int rate, int frames) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * frames).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 2 * frames).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(2 * rate)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * frames);
        for (int i = 0; i < frames; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), b.array());
        return file;
    }

    /** A WAV file's format, as the phone's media framework reads it from the file's header. */
    protected static MediaFormat wavFormat(File wav) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int channels = 0, rate = 0, byteRate = 1;
        for (int at = 12; at + 8 <= b.limit(); at += 8 + b.getInt(at + 4)) {
            String chunk = new String(b.array(), at, 4);
            if (chunk.equals("fmt ")) {
                channels = b.getShort(at + 10);
                rate = b.getInt(at + 12);
                byteRate = b.getInt(at + 16);
            } else if (chunk.equals("data")) {
                MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, rate, channels);
                format.setLong(MediaFormat.KEY_DURATION, b.getInt(at + 4) * 1000000L / byteRate);
                return format;
            }
        }
        throw new IOException("not a WAV file: " + wav);
    }

    /** Registers the format of wav where the app's MediaExtractor opens path (e.g. its copy). */
    protected static void registerWav(File wav, String path) throws IOException {
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), wavFormat(wav), Files.readAllBytes(wav.toPath()));
    }

    /**
     * Registers the app's sample recordings (res/raw) where MediaPlayer.create(context, id) finds
     * them, with the durations their WAV headers give.
     */
    protected void registerSamples() throws IOException {
        for (int id : new int[]{R.raw.best1, R.raw.good, R.raw.bad1, R.raw.bad2, R.raw.bad3, R.raw.bad4}) {
            File wav = new File("src/main/res/raw/" + context.getResources().getResourceEntryName(id) + ".wav");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo((int) (wavFormat(wav).getLong(MediaFormat.KEY_DURATION) / 1000), 0));
        }
    }

    /** The shown fragment (screen or dialog) of the type, searched through every fragment manager. */
    protected static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            T found = type.isInstance(fragment) ? type.cast(fragment) : find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The next value of a LiveData, e.g. one of the app's DAO queries. */
    @SuppressWarnings("unchecked")
    protected static <T> T value(LiveData<T> data) {
        Object[] box = new Object[1];
        Observer<T> observer = value -> box[0] = value;
        data.observeForever(observer);
        waitFor(() -> box[0] != null);
        data.removeObserver(observer);
        return (T) box[0];
    }

    /** The stored recognitions, newest first, read through the app's DAO. */
    protected static List<RecognitionModel> rows() {
        return value(App.getInstance().getDatabase().recognitionDao().getAll());
    }

    /** Stores a recognition through the app's DAO (off the main thread, as Room requires). */
    protected static RecognitionModel store(String name, String text, int status, long idServerJob) {
        RecognitionModel model = new RecognitionModel();
        model.setName(name);
        model.setText(text);
        model.setStatus(status);
        model.setQuality(0.8f);
        model.setIdServerJob(idServerJob);
        model.setId(App.getInstance().getDatabase().recognitionDao().insert(model).subscribeOn(Schedulers.io()).blockingGet());
        return model;
    }

    protected static final String PASSWORD = "secret77";

    /** An address no other test uses: the stand-in is shared by the whole JVM. */
    protected static String newEmail() {
        return "u" + System.nanoTime() + "@test.example";
    }

    /** Signs a new account in through the app's own registration request; returns its e-mail. */
    protected static String signIn() {
        String email = newEmail();
        String[] answer = new String[1];
        AuthorizationRequests.registration(email, PASSWORD, new IRequestCallback() {
            @Override
            public void onSuccess(String message) {
                answer[0] = "";
            }

            @Override
            public void onError(String message) {
                answer[0] = "refused: " + message;
            }
        });
        waitFor(() -> answer[0] != null);
        if (!answer[0].isEmpty()) {
            fail(answer[0]);
        }
        return email;
    }
}

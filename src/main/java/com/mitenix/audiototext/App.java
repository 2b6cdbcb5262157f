/*
 * Builds the app-wide services once per process and hands them out through getters on a single
 * instance, reached statically via getInstance. The Room database, settings, purchase, auth and
 * crash helpers, the order manager and the Volley queue all live here, so every caller shares the
 * same objects. Language updates flow from setSupportedLanguages into a replay subject that
 * listeners join with addListenerSupportedLanguages. The getters return null if called before
 * onCreate has run.
 */
package com.mitenix.audiototext;

import android.content.Context;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.room.Room;

import com.android.volley.RequestQueue;
import com.mitenix.audiototext.database.AppDatabase;
import com.mitenix.audiototext.utils.FilesUtil;
import com.mitenix.audiototext.utils.SettingsUtil;
import com.mitenix.audiototext.utils.SupportedLanguages;
import com.mitenix.audiototext.utils.auth.AuthInterface;
import com.mitenix.audiototext.utils.auth.User;
import com.mitenix.audiototext.utils.monetization.PurchasesInterface;
import com.mitenix.audiototext.utils.requests.ssl.VolleyToolboxExtension;
import com.mitenix.audiototext.utils.sdk.AuthUtil;
import com.mitenix.audiototext.utils.sdk.CrashUtil;
import com.mitenix.audiototext.utils.sdk.PurchasesUtil;
import com.mitenix.audiototext.utils.server.OrderManager;
import com.mitenix.audiototext.utils.supports.CrashInterface;

import io.reactivex.Observer;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

import org.json.JSONException;

public class App extends MultiDexApplication {
    /**
     * Set in onCreate, so it stays null until the platform has created the application.
     */
    public static App instance;

    private VolleyToolboxExtension volleyToolboxExtension;
    private SupportedLanguages supportedLanguages;
    private SettingsUtil settingsUtil;
    private PurchasesInterface purchasesInterface;
    private AuthInterface authInterface;
    private CrashInterface crashInterface;
    /**
     * Replays every value pushed so far to each new subscriber, so a listener added late still
     * receives all earlier language lists.
     */
    private Subject<SupportedLanguages> languagesChange = ReplaySubject.create();
    private AppDatabase database;
    private OrderManager orderManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        volleyToolboxExtension = new VolleyToolboxExtension();

        // Room upgrades an existing database file with this name through the listed migrations;
        // with no path to the current schema version, opening it fails instead of wiping the data.
        database = Room.databaseBuilder(this, AppDatabase.class, "GAWK_AUDIO_TO_TEXT.DB")
                .addMigrations(
                        AppDatabase.MIGRATION_1_2,
                        AppDatabase.MIGRATION_2_3,
                        AppDatabase.MIGRATION_3_4
                ).build();
        supportedLanguages = new SupportedLanguages(this);

        // Replaces the subject built at field initialisation, so only observers added after this
        // point receive language updates.
        languagesChange = ReplaySubject.create();
        settingsUtil = new SettingsUtil(this);
        purchasesInterface = new PurchasesUtil();
        authInterface = new AuthUtil();
        crashInterface = new CrashUtil();

        // Empties the temp folder on each process start, before the order manager is created.
        FilesUtil.clearFolderTempFile(this);
        orderManager = new OrderManager();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can load once onCreate starts.
        MultiDex.install(this);
    }

    public AuthInterface getAuthInterface() {
        return authInterface;
    }

    public CrashInterface getCrashInterface() {
        return crashInterface;
    }

    public AppDatabase getDatabase() {
        return database;
    }

    public OrderManager getOrderManager() {
        return orderManager;
    }

    public PurchasesInterface getPurchasesInterface() {
        return purchasesInterface;
    }

    public SettingsUtil getSettingsUtil() {
        return settingsUtil;
    }

    public SupportedLanguages getSupportedLanguages() {
        return supportedLanguages;
    }

    public User getCurrentUser() {
        // A JSON parse failure on the stored user becomes null, so callers must treat null as no
        // usable user.
        try {
            return getSettingsUtil().getUser();
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean setUser(User user) {
        return getSettingsUtil().saveUser(user);
    }

    public void setSupportedLanguages(SupportedLanguages supportedLanguages) {
        this.supportedLanguages = supportedLanguages;
        // The field is assigned before emitting, so an observer that reads getSupportedLanguages
        // inside its callback sees the new value.
        languagesChange.onNext(supportedLanguages);
    }

    public void addListenerSupportedLanguages(Observer<SupportedLanguages> observer) {
        languagesChange.subscribe(observer);
    }

    public void showToast(String text, int duration) {
        Toast.makeText(this, text, duration).show();
    }

    public RequestQueue getVolleyQueue() {
        return volleyToolboxExtension.getRequestQueue();
    }


    public static App getInstance() {
        return instance;
    }
}

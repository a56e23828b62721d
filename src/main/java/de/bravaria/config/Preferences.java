/*
 * Wraps the application's default SharedPreferences behind static state that has to be set once by
 * initialize(Context) before getInstance is called; getInstance throws otherwise. Instance getters
 * read the shared SharedPreferences object, and every setter writes through one shared editor and
 * commits at once. Keys lists the preference names in use. Static helpers read the server, web
 * port and SSL flag through getInstance to build the REST base URL, and logout resets session
 * values to their signed-out defaults.
 */
package de.bravaria.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;

import java.util.Date;

public class Preferences
{
    /**
     * Null until initialize runs; getString and getInt check for that, but getLong, getFloat,
     * getBoolean and contains dereference it directly.
     */
    private static SharedPreferences sharedPrefs = null;
    /**
     * One editor is reused for every write, and each setter commits its single change right away.
     */
    private static SharedPreferences.Editor sharedEditor = null;
    /**
     * Created eagerly, but getInstance hands it out only after initialize.
     */
    private static final Preferences INSTANCE = new Preferences();
    private static boolean mIsInitialized;

    public static SharedPreferences getSharedPrefs()
    {
        return sharedPrefs;
    }


    public interface Keys
    {
        String QUIT_CLICKED = "de.bravaria.PREFERENCE_FILE_KEY.QUIT_CLICKED";

        String SERVER = "de.bravaria.PREFERENCE_FILE_KEY.SERVER";

        String WEB_PORT = "de.bravaria.PREFERENCE_FILE_KEY.WEB_PORT";

        String IS_SSL = "de.bravaria.PREFERENCE_FILE_KEY.IS_SSL";

        String SERVER_HAS_ACTIVE_DIRECTORY_AUTH =
                "de.bravaria.PREFERENCE_FILE_KEY.HAS_ACTIVE_DIRECTORY_AUTH";

        String BASE_URL = "de.bravaria.PREFERENCE_FILE_KEY.BASE_URL";

        String BASE_KEY = "de.bravaria.PREFERENCE_FILE_KEY";

        String PORT = "de.bravaria.PREFERENCE_FILE_KEY.PORT";

        String AUTH_TOKEN = "de.bravaria.PREFERENCE_FILE_KEY.AUTH_TOKEN";

        String PASSWORD_UCI = "de.bravaria.PREFERENCE_FILE_KEY.PASSWORD_UCI";

        String USERNAME_SIP = "de.bravaria.PREFERENCE_FILE_KEY.USERNAME_SIP";

        String USERNAME = "de.bravaria.PREFERENCE_FILE_KEY.USERNAME";

        /**
         * Unlike most keys, this one and CUSTOM_STATUS_LIST start with just a dot and lack the
         * package prefix shared by the others.
         */
        String GSM_ENABLED = ".GSM_ENABLED";

        String GSM_SUPPORTED = ".GSM_SUPPORTED";

        String DEFAULT_CALL = "de.bravaria.PREFERENCE_FILE_KEY.DEFAULT_CALL";

        String CALLTHROUGH_NUMBER = "de.bravaria.PREFERENCE_FILE_KEY.CALLTHROUGH_NUMBER";

        String CALLBACK_NUMBER = "de.bravaria.PREFERENCE_FILE_KEY.CALLBACK_NUMBER";

        String CUSTOM_STATUS_LIST = ".CUSTOM_STATUS_LIST";

        String IS_LOGGING_ENABLED = "de.bravaria.PREFERENCE_FILE_KEY.IS_LOGGING_ENABLED";

        String USER_ID = "de.bravaria.PREFERENCE_FILE_KEY.USER_ID";

        String DEVICE_UDID = "de.bravaria.PREFERENCE_FILE_KEY.DEVICE_UDID";

        String SERVER_HAS_SSL = "de.bravaria.PREFERENCE_FILE_KEY.HAS_SSL";

        String CHAT_STATUSES_ARRAY = "de.bravaria.PREFERENCE_FILE_KEY.CHAT_STATUSES_ARRAY";

        String LAST_TIME_FAXES = "de.bravaria.PREFERENCE_FILE_KEY.LAST_TIME_FAXES";

        String LAST_TIME_VOICE = "de.bravaria.PREFERENCE_FILE_KEY.LAST_TIME_VOICES";

        String LAST_TIME_CALLS = "de.bravaria.PREFERENCE_FILE_KEY.LAST_TIME_CALLS";

        String LAST_SYNC_CALLS = "de.bravaria.PREFERENCE_FILE_KEY.LAST_SYNC_CALLS";

        String LAST_SYNC_FAX = "de.bravaria.PREFERENCE_FILE_KEY.LAST_SYNC_FAX";

        String LAST_SYNC_VOICEMAIL = "de.bravaria.PREFERENCE_FILE_KEY.LAST_SYNC_VOICEMAIL";

        String IS_LOGGED = "de.bravaria.PREFERENCE_FILE_KEY.IS_LOGGED";

        String IS_NOT_FIRST_START = "de.bravaria.PREFERENCE_FILE_KEY.IS_NOT_FIRST_START";

        String USERNAME_UCI = "de.bravaria.PREFERENCE_FILE_KEY.USERNAME_UCI";

        String LAST_TIME_CHAT = "de.bravaria.PREFERENCE_FILE_KEY.LAST_TIME_CHAT";

        String CHAT_ENABLED = "de.bravaria.PREFERENCE_FILE_KEY.CHAT_ENABLED";

        String CALLS_ENABLED = "de.bravaria.PREFERENCE_FILE_KEY.CALLS_ENABLED";

        String SERVER_SUPPORTS_CONFERENCES =
                "de.bravaria.PREFERENCE_FILE_KEY.SERVER_SUPPORTS_CONFERENCES";

        String CHAT_STATUS = "de.bravaria.PREFERENCE_FILE_KEY.CHAT_STATUS";

        /**
         * The RELOG and SAVE_STATE keys are separate entries that logout does not reset.
         */
        String USERNAME_UCI_RELOG = "de.bravaria.PREFERENCE_FILE_KEY.USERNAME_UCI_RELOG";
        String USERNAME_UCI_SAVE_STATE = "de.bravaria.PREFERENCE_FILE_KEY.USERNAME_UCI_SAVE_STATE";
        String PORT_RELOG = "de.bravaria.PREFERENCE_FILE_KEY.PORT_RELOG";
        String PORT_SAVE_STATE = "de.bravaria.PREFERENCE_FILE_KEY.PORT_SAVE_STATE";
        String PASSWORD_UCI_RELOG = "de.bravaria.PREFERENCE_FILE_KEY.PASSWORD_UCI_RELOG";
        String WEB_PORT_RELOG = "de.bravaria.PREFERENCE_FILE_KEY.WEB_RELOG";
        String SERVER_RELOG = "de.bravaria.PREFERENCE_FILE_KEY.SERVER_RELOG";
        String SERVER_SAVE_STATE = "de.bravaria.PREFERENCE_FILE_KEY.SERVER_SAVE_STATE";
        String WEB_PORT_SAVE_STATE = "de.bravaria.PREFERENCE_FILE_KEY.WEB_PORT_SAVE_STATE";
        String NO_LICENCE_SHOWN = "de.bravaria.PREFERENCE_FILE_KEY.NO_LICENCE_SHOWN";
        String ASKED_FOR_CONTACTS_PERMISSION = "de.bravaria.PREFERENCE_FILE_KEY.ASKED_FOR_CONTACTS_PERMISSION";
    }

    private Preferences()
    {

    }

    /**
     * Synchronized so concurrent first calls set up the preferences once; later calls return
     * immediately and ignore their context, and the application context is taken so no
     * shorter-lived context is held.
     */
    public static synchronized void initialize(Context context)
    {
        if (isInitialized())
        {
            return;
        }
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        sharedEditor = sharedPrefs.edit();
        sharedEditor.apply();
        mIsInitialized = true;
    }

    private static boolean isInitialized()
    {
        return mIsInitialized;
    }

    /**
     * Every static accessor below goes through here, so all of them throw before initialize has
     * run.
     */
    public static Preferences getInstance()
    {
        if (!isInitialized())
        {
            throw new IllegalStateException("please initialize the Preferences on the Application Start");
        }
        return INSTANCE;
    }


    public String getString(String key)
    {
        return sharedPrefs != null ? sharedPrefs.getString(key, null) : null;
    }

    /**
     * Before initialization this returns null, not defaultText, unlike getInt with a default.
     */
    public String getString(String key, String defaultText)
    {
        return sharedPrefs != null ? sharedPrefs.getString(key, defaultText) : null;
    }

    /**
     * Writes the string value given in the function into sharedPrefs under key
     *
     * @param key   string identification of value
     * @param value string which should be stored
     */
    public void setString(String key, String value)
    {
        sharedEditor.putString(key, value);
        // commit writes synchronously on the calling thread and its result is ignored.
        sharedEditor.commit();
    }

    public int getInt(String key)
    {
        return sharedPrefs != null ? sharedPrefs.getInt(key, 0) : 0;
    }

    public int getInt(String key, int defaultText)
    {
        return sharedPrefs != null ? sharedPrefs.getInt(key, defaultText) : defaultText;
    }

    public void setInt(String key, int value)
    {
        sharedEditor.putInt(key, value);
        sharedEditor.commit();
    }


    public void removePref(String key)
    {
        sharedEditor.remove(key);
        sharedEditor.commit();
    }

    public void setLong(String key, long value)
    {
        sharedEditor.putLong(key, value);
        sharedEditor.commit();
    }

    /**
     * A missing key reads as 0, so getDate then returns the epoch.
     */
    public long getLong(String key)
    {
        return sharedPrefs.getLong(key, 0);
    }

    public void setFloat(String key, float f)
    {
        sharedEditor.putFloat(key, f);
        sharedEditor.commit();
    }

    public void setDate(String key, long milliseconds){
        setLong(key, milliseconds);
    }

    public Date getDate(String key){
        // Example: after logout the sync and time keys hold 0, so this returns new Date(0), the
        // Unix epoch.
        return new Date(getLong(key));
    }

    /**
     * @param key key in the shared prefs
     * @return Float or NaN if the value could not be find in prefs
     */
    public Float getFloat(String key)
    {
        // Returns a boxed value; callers should test with Float.isNaN, since NaN never equals
        // itself.
        return sharedPrefs.getFloat(key, Float.NaN);
    }

    public boolean getBoolean(String key)
    {
        return sharedPrefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        return sharedPrefs.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean bool)
    {
        sharedEditor.putBoolean(key, bool);
        sharedEditor.commit();
    }

    public boolean contains(String key)
    {
        return sharedPrefs.contains(key);
    }

    @NonNull
    public static String getBaseApiPath()
    {
        String address;
        String port = Preferences.getWebPort();
        address = Preferences.getServer() + ":" + port + "/rest";
        return (Preferences.isSslEnabled() ? "https://" : "http://") + address;
    }

    public static String getServer()
    {
        return getInstance().getString(Preferences.Keys.SERVER);
    }

    public static String getWebPort()
    {
        return getInstance().getString(Preferences.Keys.WEB_PORT);
    }

    public static void setSslEnabled(boolean isSsl)
    {
        getInstance().setBoolean(Preferences.Keys.IS_SSL, isSsl);
    }

    public static boolean isSslEnabled()
    {
        return getInstance().getBoolean(Preferences.Keys.IS_SSL);
    }

    public static boolean isLoggingEnabled()
    {
        return getInstance().getBoolean(Preferences.Keys.IS_LOGGING_ENABLED);
    }

    /**
     * Each step commits on its own, so an interruption can leave only part of the reset applied.
     */
    public void logout()
    {
        setBoolean(Preferences.Keys.IS_LOGGED,false);
        setBoolean(Preferences.Keys.CALLS_ENABLED, true);
        setBoolean(Preferences.Keys.CHAT_ENABLED, true);
        setDate(Preferences.Keys.LAST_SYNC_CALLS,0);
        setDate(Preferences.Keys.LAST_SYNC_FAX,0);
        setDate(Preferences.Keys.LAST_SYNC_VOICEMAIL, 0);
        setDate(Preferences.Keys.LAST_TIME_CALLS,0);
        setDate(Preferences.Keys.LAST_TIME_FAXES,0);
        setDate(Preferences.Keys.LAST_TIME_VOICE,0);
        setString(Preferences.Keys.CHAT_STATUS,"");
        setString(Preferences.Keys.CHAT_STATUSES_ARRAY, "");
        setString(Preferences.Keys.PASSWORD_UCI,"");
        setString(Preferences.Keys.PORT,"");
        setString(Preferences.Keys.SERVER,"");
        setString(Preferences.Keys.USERNAME_UCI,"");
        setString(Preferences.Keys.WEB_PORT,"");
        // SharedPreferences treats a null string value as removing the key, so the token
        // disappears instead of becoming empty.
        setString(Preferences.Keys.AUTH_TOKEN,null);
        // SSL goes back to true, not false, so the next base URL uses https until it is changed.
        setSslEnabled(true);
        removePref(Preferences.Keys.USER_ID);
    }

    /**
     * Clears the call option keys, which logout leaves untouched.
     */
    public void clearCallOptionsPreferences(){
        removePref(Keys.CALLBACK_NUMBER);
        removePref(Keys.CALLTHROUGH_NUMBER);
        removePref(Keys.DEFAULT_CALL);
    }
}

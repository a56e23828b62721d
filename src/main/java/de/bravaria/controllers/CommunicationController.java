/*
 * Keeps one process-wide UCI proxy, builds it from credentials stored in the user data repository,
 * connects it and hands out typed request and event interfaces from it. createAndConnect is the
 * main entry: it builds the proxy through createProxy, which may first query the server over HTTP
 * with checkServerVersion to learn its SSL and Active Directory settings. It then connects, marks
 * the user as logged in and records whether the web server uses HTTPS. getRequests and the
 * subscription methods all read the same uciProxy field and reconnect or fail when it is missing
 * or disconnected. Logout paths disconnect the proxy, null the field, clear preferences and the
 * database and broadcast a local intent.
 */
package de.bravaria.controllers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.bravaria.com.xmpp.smack.EncryptionUtils;
import de.bravaria.config.Log;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciSystemRequests;
import de.bravaria.integration.uci.v30.client.UciProxy;
import de.bravaria.integration.uci.v30.client.UciProxyFactory;
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException;
import de.bravaria.integration.uci.v30.client.transport.xmpp.XmppUcpTransportFactory;
import de.bravaria.service.Transformers;
import de.bravaria.shared.service.repository.DbRepository;
import de.bravaria.shared.service.repository.UserDataRepository;
import de.bravaria.shared.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import kotlin.Lazy;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

/**
 * Singleton: the private constructor and eager static instance mean every caller shares the same
 * uciProxy field, so connecting or logging out through one caller affects all of them.
 */
public class CommunicationController {
    private static final String TAG = "CommunicationController";

    private static CommunicationController instance = new CommunicationController();

    /**
     * Resolved through Koin on the first getValue() call, so the repository is looked up when
     * first needed rather than when the eager singleton is built.
     */
    private Lazy<UserDataRepository> userDataRepositoryLazy = KoinJavaComponent.inject(UserDataRepository.class);

    /**
     * Null until createProxy succeeds, and set back to null by logout and disconnect; most methods
     * check it before use and throw or return false when it is null.
     */
    private UciProxy uciProxy;

    private CommunicationController() {
    }

    public static CommunicationController getInstance() {
        return instance;
    }


    /**
     * Creates the proxy from cached settings (no HTTP query) when none exists, or reconnects an
     * existing disconnected one, then asks the proxy for an implementation of requestsClass.
     * Unlike createAndConnect, this path does not set the logged flag. A NullPointerException
     * anywhere inside is logged and turned into a UciException.
     */
    public <Requests> Requests getRequests(Class<Requests> requestsClass) throws UciException {
        try {
            if (uciProxy == null) {
                createProxy(false);
                // createProxy leaves the field null when any of username, password, host or port
                // is empty.
                if (uciProxy == null)
                    throw new UciException("UciProxy is null");
                uciProxy.connect();
                if (!uciProxy.getConnectionState())
                    throw new UciException("UciProxy is not connected");

            } else if (!uciProxy.getConnectionState()) {
                uciProxy.connect();
                if (!uciProxy.getConnectionState())
                    throw new UciException("UciProxy is not connected");

            }
            return uciProxy.getRequests(requestsClass);
        } catch (NullPointerException e) {
            Log.d(TAG, e.getMessage());
            throw new UciException("UciProxy is null");
        }
    }

    /**
     * Double-checked: the unlocked check skips the lock on the common connected path, and the
     * recheck inside the lock keeps threads queued behind the first one from each running
     * createAndConnect again once it has connected.
     */
    public <Requests> Requests getRequestsWithInit(Context context, Class<Requests> requestsClass) throws UciException {
        if (!isConnectedToUciProxy()){
            synchronized (this) {
                if (!this.isConnectedToUciProxy()) {

                    // Both flags are false, so cached SSL settings are used and the database is
                    // kept; getRequests below still throws if this did not connect.
                    getInstance().createAndConnect(context, false, false);
                }
            }
        }

        return getRequests(requestsClass);
    }

    /**
     * Unlike getRequests, neither subscription method creates or reconnects the proxy; callers
     * must connect first.
     */
    public <Events> boolean subscribeEvents(Events events, Class<Events> eventsClass) throws UciException {
        if (uciProxy == null)
            throw new UciException("UciProxy is null");

        if (uciProxy.getConnectionState()) {
            return uciProxy.subscribeEvents(events, eventsClass);
        }

        throw new UciException("UciProxy is not connected");
    }

    public <Events> void unSubscribeEvents(Events events, Class<Events> eventsClass) throws UciException {
        if (uciProxy == null)
            throw new UciException("UciProxy is null");

        if (uciProxy.getConnectionState()) {
            uciProxy.unsubscibeEvents(events, eventsClass);
        } else {
            throw new UciException("UciProxy is not connected");
        }
    }

    /**
     * createForcely first starts a database reset; checkServerIfnotCached makes createProxy query
     * the server over HTTP instead of trusting the stored SSL flag. Returns false when credentials
     * are incomplete or a NullPointerException occurs, and rethrows connection failures.
     */
    public boolean createAndConnect(Context ctx, boolean createForcely, boolean checkServerIfnotCached) throws UciException {
        Timber.e("createAndConnect");
        try {
            if (createForcely) {
                resetDatabaseLogOut();
            }

            if (uciProxy == null) {

                createProxy(checkServerIfnotCached);
                Log.d(TAG, "createAndConnect:proxy created ");

                if (uciProxy == null)
                    return false;

                Log.d(TAG, "createAndConnect: CONNECTING");

                uciProxy.connect();
                Log.d("CommunicationController - UCI_CONNECT", uciProxy.getConnectionState() ? "CONNECTED 3" : "NOT CONNECTED 3");

                // Set even if connect() returned without actually connecting; the final
                // isConnectedToUciProxy() alone decides the return value.
                userDataRepositoryLazy.getValue().setLogged(true);

                Log.d(TAG, "createAndConnect:proxy connected");
            } else if (!uciProxy.getConnectionState()) {
                uciProxy.connect();
                Log.d("CommunicationController - UCI_CONNECT", uciProxy.getConnectionState() ? "CONNECTED 2" : "NOT CONNECTED 2");

                userDataRepositoryLazy.getValue().setLogged(true);
            }
        } catch (UcpConnectionFailedException e) {
            Log.e(TAG, "createAndConnect: ", e);
            Log.e(TAG, "createAndConnect: " + e.getCode());

            // For connection failure codes 1 through 5 the session is ended on a separate thread
            // with a null context, so no logout broadcast is sent; the exception is rethrown in
            // every case.
            if (e.getCode() == 3
                            || e.getCode() == 5 || e.getCode() == 4
                            || e.getCode() == 2 || e.getCode() == 1
            ) {
                logOutOnThread(null);

            }
            throw e;
        } catch (NullPointerException e) {
            Log.e(TAG, "createAndConnect: ", e);
            return false;
        }
        // After a successful connection, stores whether the web server reports HTTPS as active;
        // createProxy later reads this flag as isSsl to choose the scheme of the server info
        // request. A failure here is only logged and does not change the result.
        if (isConnectedToUciProxy()) {
            try {
                UciSystemRequests req = getRequests(UciSystemRequests.class);
                userDataRepositoryLazy.getValue().setSsl(req.getWebServerConfiguration().isHttpsActive());

            } catch (UciException e) {
                Timber.e(e);
            }
        }


        return isConnectedToUciProxy();
    }

    public boolean isConnectedToUciProxy() {
        return uciProxy != null && uciProxy.getConnectionState();
    }

    /**
     * Builds but does not connect the proxy. Each call puts a new random UUID into the client name
     * "Android-<uuid>", so every proxy appears as a different client.
     */
    private void createProxy(boolean checkServerIfnotCached) {
        UserDataRepository prefs = userDataRepositoryLazy.getValue();
        if (checkServerIfnotCached) {
            // Clears the cached flag before the query so a failed check leaves it false.
            prefs.setServerHasSsl(false);
        }
        //uuid
        String uuid = UUID.randomUUID().toString();
        //host
        String host = prefs.getServer();
        String port = prefs.getPort();
        //username
        String username = prefs.getUserNameUci();
        //password
        String password = prefs.getPasswordUci();
        if (StringUtils.isEmpty(username) ||
                StringUtils.isEmpty(password) ||
                StringUtils.isEmpty(host) ||
                StringUtils.isEmpty(port)
        ) {
            // without complete access data no proxy is created
            return;
        }
        String webPort = prefs.getWebPort();
        boolean isSsl = prefs.isSsl();
        boolean serverHasSsl;
        // Example: with checkServerIfnotCached false, serverHasSsl comes only from the flag an
        // earlier checkServerVersion stored, which it sets true only after a 200 response with
        // valid JSON.
        if (checkServerIfnotCached) {
            serverHasSsl = checkServerVersion(host, isSsl, webPort);
        } else {
            serverHasSsl = prefs.getServerHasSsl();
        }

        boolean serverActiveDirectory = prefs.getServerHasActiveDirectoryAuth();
        String pass = password;

        // Only when the server check succeeded and the server does not use Active Directory is the
        // password replaced by the lower-cased encryptFromString of username, "*" and the
        // encrypted password; otherwise, or if encryption throws, the stored password is sent
        // unchanged.
        if (serverHasSsl && !serverActiveDirectory) {
            try {
                pass = EncryptionUtils.encryptFromString(username + "*" + EncryptionUtils.encryptFromString(password)).toLowerCase();
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


        // Integer.valueOf throws NumberFormatException for a non-numeric port, and createProxy
        // does not catch it.
        uciProxy = UciProxyFactory.createWithTransportFactory(
                new XmppUcpTransportFactory(
                        "Android-" + uuid,
                        host, Integer.valueOf(port), true)
        ).createUciProxy(
                username, pass
        );
    }

    /**
     * Sends a GET to /ucp-free/info/serverinformations on the web port and returns true only for
     * status 200 with a JSON body carrying an activeDirectory boolean. Both server flags are reset
     * to false first, so an I/O error, another status or a missing key leaves them false.
     */
    private static boolean checkServerVersion(String serverAdress, boolean isSsl, String webPort) {
        UserDataRepository userDataRepository = KoinJavaComponent.get(UserDataRepository.class);
        HttpURLConnection urlConnection = null;
        try {

            userDataRepository.setServerHasSsl(false);
            userDataRepository.setServerHasActiveDirectoryAuth(false);

            String url;
            if (isSsl) {
                url = "https://" + serverAdress + ":" + webPort + "/ucp-free/info/serverinformations";

                urlConnection = (HttpsURLConnection) new URL(url).openConnection();


            } else {
                url = "http://" + serverAdress + ":" + webPort + "/ucp-free/info/serverinformations";

                urlConnection = (HttpURLConnection) new URL(url).openConnection();
            }

            Log.d("CommunicationController", "GET Server Info: " + url);


            disableSSLCertificateChecking();

            urlConnection = (HttpURLConnection) new URL(url).openConnection();


            urlConnection.setUseCaches(false);
            urlConnection.setDefaultUseCaches(false);
            urlConnection.setDoInput(true);
            // Redirects are not followed, so a 3xx answer counts as a non-200 status and yields
            // false.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Connection", "close");

            urlConnection.connect();

            int statusCode = urlConnection.getResponseCode();

            Log.d("CommunicationController", "GET Server Info: statusCode: " + statusCode);


            if (statusCode == 200) {
                String response = getStringFromInputStream(urlConnection);
                Log.d("CommunicationController", "GET Server Info: response: " + response);

                JSONObject respObject = new JSONObject(response);
                userDataRepository.setServerHasActiveDirectoryAuth(respObject.getBoolean("activeDirectory"));

                userDataRepository.setServerHasSsl(true);
                return true;
            } else {
                return false;
            }

        } catch (IOException e) {
            Log.e(TAG, "checkServerVersion: ", e);
            return false;
        } catch (JSONException e) {
            Log.e(TAG, "checkServerVersion: ", e);
            return false;
        } finally {
            // Runs on every return path, including both catch branches, so the connection is
            // always released.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Reads the whole body line by line and ends each line with "\n"; when getInputStream throws,
     * it reads the error stream instead.
     */
    private static String getStringFromInputStream(HttpURLConnection urlConnection) throws IOException {
        InputStream inputStream;
        try {
            // open input stream from the HTTPConnection
            inputStream = urlConnection.getInputStream();
        } catch (IOException e) {
            // read the error stream to get a more descriptive error message
            inputStream = urlConnection.getErrorStream();

        }


        BufferedReader in = new BufferedReader(
                new InputStreamReader(inputStream));
        String inputLine;
        StringBuilder response = new StringBuilder();

        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine).append("\n");
        }
        in.close();

        return response.toString();
    }

    /**
     * Passing null disconnects the current proxy first; a non-null argument replaces the field
     * without disconnecting the old proxy.
     */
    public void setUciProxy(UciProxy uciProxy) {
        if (uciProxy == null) {
            if (this.uciProxy != null)
                this.uciProxy.disconnect();
            this.uciProxy = null;
        }
        this.uciProxy = uciProxy;
    }

    /**
     * The proxy is disconnected and cleared first so later calls see no proxy, then preferences
     * are wiped through logout() and the database reset is started; the broadcast is sent only
     * when a context is given.
     */
    public void logOutRaw(Context ctx) {
        if (uciProxy != null) {
            uciProxy.disconnect();
        }
        this.uciProxy = null;
        resetPreferencesLogOut();
        resetDatabaseLogOut();
        if (ctx != null) {
            Intent i = new Intent("broadcast_logout");
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(i);
        }
    }

    /**
     * The completion callback is empty and errors only go to Timber, so callers get neither a
     * result nor an error from the reset.
     */
    private void resetDatabaseLogOut() {

        KoinJavaComponent.<DbRepository>get(DbRepository.class)
                .resetDb()
                .compose(Transformers.Companion.completableRunOnBackgroundThread())
                .doOnSubscribe((s) -> Timber.d("Clearing database..."))
                .doOnComplete(() -> Timber.d("Database cleared"))
                .subscribe(
                        () -> {
                        },
                        Timber::e
                );
    }

    private void resetPreferencesLogOut() {
        userDataRepositoryLazy.getValue().logout();
    }

    /**
     * Runs logOutRaw on a new plain thread, which lets createAndConnect start the logout from its
     * catch block and still rethrow the exception.
     */
    private void logOutOnThread(final Context ctx) {
        new Thread(

                new Runnable() {
                    @Override
                    public void run() {
                        logOutRaw(ctx);
                    }
                }
        ).start();

    }

    private static void disableSSLCertificateChecking() {
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            @Override
            @SuppressLint("TrustAllX509TrustManager")
            public void checkClientTrusted(X509Certificate[] arg0, String arg1) {
                // Not implemented
            }

            @Override
            @SuppressLint("TrustAllX509TrustManager")
            public void checkServerTrusted(X509Certificate[] arg0, String arg1) {
                // Not implemented
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        }};

        try {
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {

                @Override
                @SuppressLint("BadHostnameVerifier")
                public boolean verify(String arg0, SSLSession arg1) {
                    return true;
                }
            });

            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike logOutRaw, keeps preferences and the database; if disconnect throws, the exception is
     * only logged and the field keeps its old value, because the assignment is skipped.
     */
    public void disconnectFromUci() {
        try {
            if (uciProxy != null) uciProxy.disconnect();
            uciProxy = null;
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}

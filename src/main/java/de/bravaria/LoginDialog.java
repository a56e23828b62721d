/*
 * Shows a login form that cannot be cancelled, with fields for user, password, server, port and
 * web port. The fields are prefilled from UserDataRepository, falling back to the save-state
 * values and then to default ports. The login button checks the fields in a fixed order and stops
 * at the first failure. When all pass, it writes the values into the repository and calls
 * startLogin, which locks the form and connects on a worker thread. The worker checks the server
 * version and stores what the server supports, then posts each outcome through mHandler: a failure
 * shows a toast and unlocks the form, and a success dismisses the dialog and then recreates the
 * activity or asks for permissions. onRequestPermissionsResult either recreates the activity or
 * stops ListenerService and finishes it.
 */
package de.bravaria;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import de.bravaria.config.Log;
import de.bravaria.controllers.CommunicationController;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciSystemRequests;
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException;
import de.bravaria.service.Transformers;
import de.bravaria.service.repository.DbRepository;
import de.bravaria.service.repository.UserDataRepository;
import de.bravaria.services.ListenerService;
import de.bravaria.utils.NetworkUtils;
import de.bravaria.utils.ServerVersion;
import de.bravaria.utils.StringUtils;
import de.bravaria.utils.UciUtils;

import java.util.Objects;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class LoginDialog extends DialogFragment {
  private static final String TAG = "LoginDialog";
  /**
   * Created in onCreate on the main thread; the worker thread in startLogin posts every UI change
   * through it, so onCreate must run before a login starts.
   */
  Handler mHandler;
  EditText mUciUser;
  EditText mUciPassword;
  EditText mServer;
  EditText mPort;
  private Button mLogin;

  private TextView mExpanderText;
  private TextView mPortText;
  EditText mWebPort;
  private TextView mWebPortText;
  private TextInputLayout mUciPasswortTextInputLayout;

  /**
   * Holds the current user name as it was when the view was built; onSuccessfulLogin compares
   * against it to tell whether the account changed.
   */
  private String mPreviousUciUserName = null;
  /**
   * Both repositories are resolved through Koin on the first getValue call and not earlier.
   */
  private Lazy<DbRepository> dbRepositoryLazy = KoinJavaComponent.inject(DbRepository.class);
  Lazy<UserDataRepository> userDataRepositoryLazy = KoinJavaComponent.inject(UserDataRepository.class);

  /**
   * Passes an empty arguments bundle; every input comes from the repository instead.
   */
  public static LoginDialog newInstance() {
    Bundle args = new Bundle();

    LoginDialog fragment = new LoginDialog();
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Theme 0 leaves the theme to the DialogFragment default for a dialog without a title.
    setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    mHandler = new Handler();
  }

  /**
   * The toggle is never removed, only tinted; a light grey tint shows it again after
   * hidePasswordToggle has made it transparent.
   */
  private void showPasswordToggle() {
    mUciPasswortTextInputLayout.setPasswordVisibilityToggleTintList(
        ColorStateList.valueOf(
            ContextCompat.getColor(getContext(), R.color.light_grey)));
  }

  /**
   * Used when the password is empty, so the toggle icon is invisible while the field shows its
   * error; the next edit restores it through the TextWatcher.
   */
  final void hidePasswordToggle() {
    mUciPasswortTextInputLayout.setPasswordVisibilityToggleTintList(
        ColorStateList.valueOf(
            ContextCompat.getColor(getContext(), R.color.transparent)));
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // These flags record whether stored values filled the port fields, so the default ports below
    // apply only to fields that stayed empty.
    boolean portIsSet = false;
    boolean webPortIsSet = false;
    View root = inflater.inflate(R.layout.dialog_login, container, false);
    mUciPasswortTextInputLayout = root.findViewById(R.id.tilUCIPasswordContainer);
    mUciUser = root.findViewById(R.id.etUCIUsername);
    // A SRC_ATOP white filter recolours each field's background drawable to white.
    mUciUser.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    mUciPassword = root.findViewById(R.id.etUCIPassword);
    mUciPassword.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    mServer = root.findViewById(R.id.etServer);
    mServer.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    mPort = root.findViewById(R.id.etPort);
    mPort.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    mWebPort = root.findViewById(R.id.etWebPort);
    mWebPort.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

    mExpanderText = root.findViewById(R.id.tvExpandLogin);
    mPortText = root.findViewById(R.id.tvLoginPort);
    mWebPortText = root.findViewById(R.id.tvLoginWebPort);
    // Tapping the expander shows or hides the port section via togglePortsSsl.
    mExpanderText.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            togglePortsSsl();
          }
        });

    mLogin = root.findViewById(R.id.btnLogin);

    // Any edit to the password shows the toggle again, which undoes hidePasswordToggle.
    mUciPassword.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {}

          @Override
          public void afterTextChanged(Editable s) {
            showPasswordToggle();
          }
        });

    mLogin.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The checks run in order: user, password, server, port, web port, port ranges, then
            // connectivity. Each failure sets one error and returns, so only the first problem is
            // reported.
            String user = mUciUser.getText().toString();
            if (StringUtils.isEmpty(user)) {
              mUciUser.setError(getString(R.string.field_is_empty));
              return;
            }

            String pass = mUciPassword.getText().toString();
            if (StringUtils.isEmpty(pass)) {
              hidePasswordToggle();
              // The password error is posted to the main looper instead of being set directly, so
              // it is applied after this click callback returns.
              new Handler(Looper.getMainLooper())
                  .post(() -> mUciPassword.setError(getString(R.string.field_is_empty)));
              return;
            }

            // Only the server value is trimmed; the ports keep any spaces, so " 5222" makes
            // Long.parseLong throw and is reported as an invalid port.
            String server = mServer.getText().toString().trim();
            if (StringUtils.isEmpty(server)) {
              mServer.setError(getString(R.string.field_is_empty));
              return;
            }

            String port = mPort.getText().toString();
            if (StringUtils.isEmpty(port)) {
              mPort.setError(getString(R.string.field_is_empty));
              // If the port section is collapsed, it is expanded so the user can see the error.
              if (!mPort.isShown()) {
                togglePortsSsl();
              }
              return;
            }

            String webPort = mWebPort.getText().toString();
            if (StringUtils.isEmpty(webPort)) {
              mWebPort.setError(getString(R.string.field_is_empty));
              if (!mWebPort.isShown()) {
                togglePortsSsl();
              }
              return;
            }

            try {
              // Accepts 1 to 65535. For example, "0" and "70000" fail the range check, while "abc"
              // or a number too long for a long throws and reaches the catch block with the same
              // message.
              Long portNumber = Long.parseLong(port);
              if (portNumber < 1 || portNumber > 65535) {
                if (!mPort.isShown()) {
                  togglePortsSsl();
                }
                mPort.setError(getString(R.string.invalid_port));
                return;
              }
            } catch (Exception e) {
              e.printStackTrace();
              if (!mPort.isShown()) {
                togglePortsSsl();
              }
              mPort.setError(getString(R.string.invalid_port));
              return;
            }

            try {
              // Same range check and expand-on-error handling as the port above, applied to the
              // web port.
              Long portNumber = Long.parseLong(webPort);
              if (portNumber < 1 || portNumber > 65535) {
                if (!mWebPort.isShown()) {
                  togglePortsSsl();
                }
                mWebPort.setError(getString(R.string.invalid_port));
                return;
              }
            } catch (Exception e) {
              e.printStackTrace();
              if (!mWebPort.isShown()) {
                togglePortsSsl();
              }
              mWebPort.setError(getString(R.string.invalid_port));
              return;
            }

            // The connectivity check runs before anything is written, so an offline attempt leaves
            // the stored values as they were.
            if (!NetworkUtils.isOnline(requireContext())) {
              Toast.makeText(requireContext(), R.string.login_no_internet, Toast.LENGTH_SHORT)
                  .show();
              return;
            }

            // Stores both the current values and the save-state copies, clears the auth token and
            // turns chat and calls on. This has to happen before startLogin, which reads the user
            // name and server back from the repository.
            UserDataRepository currentUserData = userDataRepositoryLazy.getValue();
            currentUserData.setNoLicenseShown(false);
            currentUserData.setUserNameUci(user);
            currentUserData.setPasswordUci(pass);
            currentUserData.setServer(server);
            currentUserData.setPort(port);
            currentUserData.setWebPort(webPort);
            currentUserData.setUserNameUciSaveState(user);
            currentUserData.setServerSaveState(server);
            currentUserData.setPortSaveState(port);
            currentUserData.setWebPortSaveState(webPort);
            currentUserData.setChatEnabled(true);
            currentUserData.setCallsEnabled(true);
            currentUserData.setAuthToken(null);

            startLogin();
          }
        });

    // Prefill: each field takes the current value, or the save-state value when that is null or
    // empty; the password has no save-state fallback.
    UserDataRepository currentUserData = userDataRepositoryLazy.getValue();
    String user = currentUserData.getUserNameUci();
    if (isNullOrEmpty(user)) {
      user = currentUserData.getUserNameUciSaveState();
    }

    String server = currentUserData.getServer();
    if (isNullOrEmpty(server)) {
      server = currentUserData.getServerSaveState();
    }

    String pass = currentUserData.getPasswordUci();

    String port = currentUserData.getPort();
    if (isNullOrEmpty(port)) {
      port = currentUserData.getPortSaveState();
    }

    String webPort = currentUserData.getWebPort();
    if (isNullOrEmpty(webPort)) {
      webPort = currentUserData.getWebPortSaveState();
    }

    // A port counts as set only if it is non-empty after the fallback; otherwise the default below
    // fills it.
    if (!isNullOrEmpty(port)) {
      mPort.setText(port);
      portIsSet = true;
    }

    if (!isNullOrEmpty(webPort)) {
      mWebPort.setText(webPort);
      webPortIsSet = true;
    }

    if (!isNullOrEmpty(user)) {
      mUciUser.setText(user);
    }

    if (!isNullOrEmpty(pass)) {
      mUciPassword.setText(pass);
    }

    if (!isNullOrEmpty(server)) {
      mServer.setText(server);
    }

    // Default ports when nothing has been stored yet
    if (!portIsSet) {
      mPort.setText("5222");
    }

    if (!webPortIsSet) {
      mWebPort.setText("443");
    }

    // Taken from the current user name only, without the save-state fallback, so it can be null;
    // onSuccessfulLogin compares with Objects.equals, which handles null.
    mPreviousUciUserName = userDataRepositoryLazy.getValue().getUserNameUci();

    return root;
  }

  /**
   * True for null or a zero-length string; a string of only spaces counts as filled.
   */
  private boolean isNullOrEmpty(String string) {
    return string == null || TextUtils.isEmpty(string);
  }

  @Override
  @NonNull
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Back finishes the whole hosting activity instead of dismissing the dialog, and taps outside
    // are ignored, so the form is left only by logging in or by leaving the activity.
    Dialog d =
        new Dialog(getActivity(), getTheme()) {
          @Override
          public void onBackPressed() {
            getActivity().finish();
          }
        };

    d.setCanceledOnTouchOutside(false);
    return d;
  }

  /**
   * Decides by mPort.isShown, which is also false when an ancestor view is hidden, and switches
   * all four port views together. The collapsed state gets the expand_less icon and the expanded
   * state gets expand_more.
   */
  final void togglePortsSsl() {
    if (mPort.isShown()) {
      mPort.setVisibility(View.GONE);
      mWebPort.setVisibility(View.GONE);
      mPortText.setVisibility(View.GONE);
      mWebPortText.setVisibility(View.GONE);

      mExpanderText.setCompoundDrawablesWithIntrinsicBounds(
          null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_less_black_24dp),
          null);

    } else {
      mPort.setVisibility(View.VISIBLE);
      mWebPort.setVisibility(View.VISIBLE);
      mPortText.setVisibility(View.VISIBLE);
      mWebPortText.setVisibility(View.VISIBLE);

      mExpanderText.setCompoundDrawablesWithIntrinsicBounds(
          null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_more_black_24dp),
          null);
    }
  }

  /**
   * Called from the worker thread once the version checks pass. A change of user name clears the
   * stored call options; for example, a snapshot of null and a current name of "user1" counts as a
   * change. The field texts are then copied into the relog values.
   */
  final void onSuccessfulLogin() {
    UserDataRepository currentUserData = userDataRepositoryLazy.getValue();
    if (!Objects.equals(mPreviousUciUserName, currentUserData.getUserNameUci())) {
      currentUserData.clearCallOptionsPreferences();
    }

    currentUserData.setUserNameUciRelog(mUciUser.getText().toString());
    currentUserData.setPasswordUciRelog(mUciPassword.getText().toString());
    currentUserData.setServerRelog(mServer.getText().toString());
    currentUserData.setPortRelog(mPort.getText().toString());
    currentUserData.setWebPortRelog(mWebPort.getText().toString());
  }

  final void startLogin() {
    // Every input and the expander are disabled and dimmed to half alpha while connecting;
    // enableFields reverses each of these steps.
    mLogin.setEnabled(false);
    mLogin.setAlpha(.5f);
    mUciUser.setEnabled(false);
    mUciUser.setAlpha(.5f);
    mUciPassword.setEnabled(false);
    mUciPassword.setAlpha(.5f);
    mServer.setEnabled(false);
    mServer.setAlpha(.5f);
    mPort.setEnabled(false);
    mPort.setAlpha(.5f);
    mWebPort.setEnabled(false);
    mWebPort.setAlpha(.5f);
    mExpanderText.setEnabled(false);
    mExpanderText.setAlpha(.5f);
    // The key is "user@server" built from the values just stored, for example "user1@host1".
    String notificationKey =
        userDataRepositoryLazy.getValue().getUserNameUci()
            + "@"
            + userDataRepositoryLazy.getValue().getServer();
    // Loads the stored notification timestamps into the repository through the Rx chain, with
    // errors logged by Timber. It runs separately from the connection thread below, with no
    // ordering between the two.
    dbRepositoryLazy
        .getValue()
        .getNotification(notificationKey)
        .compose(Transformers.Companion.singleRunOnBackgroundThread())
        .subscribe(
            notification -> {
              UserDataRepository currentUserData = userDataRepositoryLazy.getValue();
              currentUserData.setLastTimeCalls(notification.getLastTimeCalls());
              currentUserData.setLastSyncFax(notification.getLastTimeFaxes());
              currentUserData.setLastSyncVoicemail(notification.getLastTimeVoice());
            },
            Timber::e);

    // A plain thread carries the blocking connect and server queries so that they stay off the
    // main thread.
    new Thread(
            new Runnable() {
              @Override
              public void run() {
                try {
                  // Uses the application context; getContext() must still be non-null at this
                  // point, because it is read on the worker thread.
                  CommunicationController.getInstance()
                      .createAndConnect(getContext().getApplicationContext(), true, true);

                  UciSystemRequests systemRequests =
                      CommunicationController.getInstance().getRequests(UciSystemRequests.class);

                  // ServerVersion asks the server for its version through the system request
                  // interface, and the result is stored right away.
                  ServerVersion serverVersion = new ServerVersion(systemRequests);

                  UserDataRepository currentUserData = userDataRepositoryLazy.getValue();
                  userDataRepositoryLazy
                      .getValue()
                      .setServerVersion(serverVersion.getServerVersion());

                  // Servers older than 6.3 are refused, so 6.2 fails and 6.3 passes. The refusal
                  // logs out, shows a toast, re-enables the form and returns before the success
                  // post.
                  if (!serverVersion.isAtLeast(6, 3)) {

                    // With no handler, none of the refusal steps run and the form stays disabled.
                    if (mHandler != null) {

                      mHandler.post(
                          () -> {
                            currentUserData.logout();
                            Toast.makeText(getActivity(), R.string.lower_than_six_three, Toast.LENGTH_LONG)
                                .show();
                            enableFields();
                          });
                    }
                    return;
                  }

                  // Conference support needs at least 6.6; the SSL flag comes from whether the
                  // server's web configuration has HTTPS active.
                  currentUserData.setServerSupportsConferences(
                      serverVersion.isAtLeast(6, 6));
                  currentUserData.setSsl(systemRequests.getWebServerConfiguration().isHttpsActive());

                  // After this the try block ends and control falls through to the success post
                  // below.
                  onSuccessfulLogin();
                } catch (UcpConnectionFailedException e) {
                  if (mHandler != null) {
                    mHandler.post(
                        new Runnable() {
                          @Override
                          public void run() {
                            // The activity can be null once the fragment is detached; the toast is
                            // skipped then, but enableFields still runs.
                            FragmentActivity act = getActivity();
                            // Code 1 shows "no response" only when the cause's message contains
                            // "timeout", and "login failed" otherwise. Code 3 means bad
                            // credentials, and codes 2, 4, 5 and 6 mean "login failed". Any other
                            // code shows no toast but still re-enables the form.
                            switch (e.getCode()) {
                              case 1:
                                if (act != null) {
                                  Toast.makeText(
                                          act,
                                          (e.getCause() != null && e.getCause().getMessage() != null && e.getCause().getMessage().contains("timeout"))
                                              ? R.string.login_no_response_from_server
                                              : R.string.login_failed,
                                          Toast.LENGTH_SHORT)
                                      .show();
                                }
                                break;
                              case 2:
                                if (act != null) {
                                  Toast.makeText(act, R.string.login_failed, Toast.LENGTH_SHORT)
                                      .show();
                                }
                                break;
                              case 3:
                                if (act != null) {
                                  Toast.makeText(act, R.string.bad_credentials, Toast.LENGTH_SHORT)
                                      .show();
                                }
                                break;
                              case 4:
                                if (act != null) {
                                  Toast.makeText(act, R.string.login_failed, Toast.LENGTH_SHORT)
                                      .show();
                                }
                                break;
                              case 5:
                                if (act != null) {
                                  Toast.makeText(act, R.string.login_failed, Toast.LENGTH_SHORT)
                                      .show();
                                }
                                break;
                              case 6:
                                if (act != null) {
                                  Toast.makeText(act, R.string.login_failed, Toast.LENGTH_SHORT)
                                      .show();
                                }
                                break;
                            }
                            enableFields();
                          }
                        });
                  }
                  return;
                } catch (UciException uciException) {
                  // Unlike the connection failure above, a UciException also logs the user out
                  // before the toast and before the form is re-enabled.
                  UciUtils.handleUCIException(uciException, LoginDialog.TAG);
                  if (mHandler != null) {
                    mHandler.post(
                        () -> {
                          userDataRepositoryLazy.getValue().logout();
                          FragmentActivity act = getActivity();
                          if (act != null) {
                            Toast.makeText(act, R.string.login_failed, Toast.LENGTH_SHORT).show();
                          }
                          enableFields();
                        });
                  }
                  return;
                }

                // Reached only after a successful login. Both failure paths return early.
                mHandler.post(
                    () -> {
                      // The success toast uses Main.get() as its context, so it shows even when
                      // the fragment is no longer added.
                      Toast.makeText(Main.get(), R.string.login_success, Toast.LENGTH_LONG).show();

                      // Dismissing and handling permissions happen only while the fragment is
                      // added; an IllegalStateException from those steps is logged and then
                      // ignored.
                      if (isAdded()) {
                        try {
                          dismiss();
                          // On API 23 and above, the activity is recreated only if all three
                          // permissions are already granted; otherwise they are requested with
                          // code 100. Below API 23 the activity is recreated directly.
                          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                                    == PackageManager.PERMISSION_GRANTED
                                && getActivity()
                                        .checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                                    == PackageManager.PERMISSION_GRANTED
                                && getActivity().checkSelfPermission(Manifest.permission.USE_SIP)
                                    == PackageManager.PERMISSION_GRANTED) {
                              if (getActivity() != null) {
                                getActivity().recreate();
                              }
                            } else {
                              // The request order matters, because onRequestPermissionsResult
                              // reads the results by index: 0 is USE_SIP and 1 is RECORD_AUDIO.
                              requestPermissions(
                                  new String[] {
                                    Manifest.permission.USE_SIP,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.READ_PHONE_STATE
                                  },
                                  100);
                            }

                          } else {
                            if (getActivity() != null) {
                              getActivity().recreate();
                            }
                          }
                        } catch (IllegalStateException ex) {
                          Log.e(
                              LoginDialog.TAG, ex.getMessage());
                        }
                      }
                    });
              }
            })
        .start();
  }

  /**
   * Restores full alpha and enabled state on exactly the views that startLogin dimmed; every
   * failure path calls it on the main thread.
   */
  final void enableFields() {
    mLogin.setEnabled(true);
    mLogin.setAlpha(1f);
    mUciUser.setEnabled(true);
    mUciUser.setAlpha(1f);
    mUciPassword.setEnabled(true);
    mUciPassword.setAlpha(1f);
    mServer.setEnabled(true);
    mServer.setAlpha(1f);
    mPort.setEnabled(true);
    mPort.setAlpha(1f);
    mWebPort.setEnabled(true);
    mWebPort.setAlpha(1f);
    mExpanderText.setEnabled(true);
    mExpanderText.setAlpha(1f);
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Handles request codes 100 and 612. Only the first two results are checked, so for request
    // 100 the READ_PHONE_STATE result does not affect the outcome.
    if (requestCode == 100 || requestCode == 612) {
      if (grantResults.length >= 2
          && grantResults[0] == PackageManager.PERMISSION_GRANTED
          && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
        // Recreating the activity is how a successful login with granted permissions is carried
        // into the rest of the app.
        getActivity().recreate();
      } else {
        // Any denial, or fewer than two results, shows a hint, stops ListenerService and finishes
        // the activity.
        Toast.makeText(
                getActivity().getApplicationContext(), R.string.grant_permissions, Toast.LENGTH_LONG)
            .show();
        getActivity().stopService(new Intent(getActivity(), ListenerService.class));
        getActivity().finish();
      }
    }
  }
}

/*
 * Wraps a GoogleApiClient with the credentials and Google sign-in APIs to read, resolve and save
 * Smart Lock credentials, and separately fetches a one-off device location. connectClient must run
 * first: requestCredentials, saveCredential and handleSignInResult do nothing while apiClient is
 * null. A found credential flows from requestCredentials to resolveCredential, which either calls
 * the listener or tries a silent Google sign-in. That sign-in's result goes to handleSignInResult,
 * which saves a rebuilt credential through saveCredential. lastCredential and resolutionStarted
 * are shared across these asynchronous callbacks, and an activity, when given, lets the client be
 * auto-managed and lets failures start resolutions.
 */
package app.ui2;

import android.Manifest;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Handles Smart Lock credentials and Google sign-in through a GoogleApiClient.
 */
public final class CredentialManager {

    /**
     * Context for this class.
     */
    public final Context context;

    /**
     * The client used for the credentials and sign-in APIs.
     */
    public GoogleApiClient apiClient;

    public Credential pendingCredential;

    /**
     * The credential waiting to be saved; we keep a reference here until result.
     */
    public Credential lastCredential;

    /**
     * The activity
     */
    public FragmentActivity activity = null;

    /**
     * This is just to make sure it does not loop in resolve
     */
    public boolean resolutionStarted = false;

    /**
     * Callback for the outcome of a credential request.
     */
    public interface CredentialListener {

        /**
         * Called when no credential was found and no resolution was started.
         */
        void onNoCredential();

        /**
         * Receives the status text of a failed Google sign-in.
         */
        void onSignInError(String err);

        /**
         * Receives the id and password of a credential that is neither a Google nor a Facebook
         * account.
         */
        void onCredentialLogin(String email, String pass);

        /**
         * Called for a Facebook account credential; this class does no sign-in of its own for it.
         */
        void onFacebookLogin();
    }

    public static final int defaultCode = 0;

    /**
     * Creates a manager without an activity.
     */
    public CredentialManager(final Context context) {
        // Without an activity, connectClient skips auto-management and credential failures never
        // start a resolution.
        this.context = context;
    }

    /**
     * Creates a manager that can start credential resolutions from the given activity.
     */
    public CredentialManager(final FragmentActivity activity) {
        // Uses the activity's base context for the client and keeps the activity for
        // auto-management and resolutions.
        this(activity.getBaseContext());
        this.activity = activity;
    }

    /**
     * Builds a new client for the credentials and sign-in APIs, pinning sign-in to the given
     * account name when it is not null, and stores it in apiClient. It never calls connect itself;
     * with an activity, enableAutoManage lets the activity connect and disconnect it. If build
     * throws IllegalStateException, the error is logged and apiClient keeps its previous value.
     */
    public final void connectClient(String account){
        GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        if (account != null) {
            optionsBuilder.setAccountName(account);
        }
        GoogleSignInOptions signInOptions = optionsBuilder.build();
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
        GoogleApiClient.ConnectionCallbacks callbacks = new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public final void onConnected(Bundle bundle) {
                // Saves a credential that was left pending while the client was disconnected;
                // saveCredential ignores null, so nothing happens if none is pending.
                saveCredential(lastCredential);
            }

            @Override
            public final void onConnectionSuspended(int i) {
                // Nothing to do when the connection is suspended.
            }
        };
        builder.addConnectionCallbacks(callbacks);
        builder.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public final void onConnectionFailed(ConnectionResult connectionResult) {
                Log.w("j2", "onConnectionFailed");
            }
        });
        builder.addApi(Auth.CREDENTIALS_API);
        builder.addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions);
        if (this.activity != null) {
            GoogleApiClient.OnConnectionFailedListener listener = new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public final void onConnectionFailed(ConnectionResult connectionResult) {
                    Log.w("j2", "onConnectionFailed:" + connectionResult);
                }
            };
            // Only one client may be auto-managed per activity under the same client id (0 here),
            // so the previous client is released before the new one is registered; otherwise build
            // would throw IllegalStateException.
            if (this.apiClient != null) {
                this.apiClient.stopAutoManage(this.activity);
            }
            builder.enableAutoManage(this.activity, 0, listener);
        }
        try {
            this.apiClient = builder.build();
        } catch (IllegalStateException e) {
            Log.e("j2", "IllegalStateException: " + e);
        }

    }

    /**
     * Blocks for up to about six seconds, and blockingConnect may not run on the main thread.
     * Returns null without the shared client or fine-location permission. It builds a separate
     * location client, waits up to three seconds to connect, reads the last known location, then
     * asks for one high-accuracy update. The await only waits for that request to be accepted; any
     * update the listener receives is copied into the returned object in place, and only when a
     * last location existed. Returns null when connecting fails or no last location is known.
     */
    public final Location getLastKnownLocation(final Context context)
    {
        if (apiClient == null || androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return null;
        }
        final FusedLocationProviderApi provider = LocationServices.FusedLocationApi;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
        builder.addApi(LocationServices.API);
        final GoogleApiClient client = builder.build();
        TimeUnit unit = TimeUnit.SECONDS;
        client.blockingConnect(3L, unit);
        final Location lastLocation = client.isConnected() ? provider.getLastLocation(client) : null;

        LocationRequest request = LocationRequest.create();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setNumUpdates(1);
        if (client.isConnected())
        {
            provider.requestLocationUpdates(client, request, new LocationListener() {
                @Override
                public final void onLocationChanged(Location location) {
                    if (lastLocation != null) {
                        lastLocation.set(location);
                    }
                }
            }, Looper.getMainLooper()).await(3L, unit);
        }
        client.disconnect();
        return lastLocation;
    }


    /**
     * Does nothing without apiClient or for a null result. On success it starts a
     * NotificationReceiver with this manager, the result, the client and the listener, then saves
     * a credential of the Google account type built from the account's e-mail, display name and
     * photo, left empty when no account is returned. A failed status goes to onSignInError as
     * text. Any exception is recorded with Crashlytics rather than thrown.
     */
    public final void handleSignInResult(GoogleSignInResult result, CredentialListener listener) {
        Objects.toString(result == null ? "null" : result.getStatus());
        FirebaseCrashlytics.getInstance().log("handleGoogleSignIn");
        if(apiClient != null) {
            try {
                if (result != null && result.getStatus().isSuccess()) {
                    GoogleSignInAccount acct = result.getSignInAccount();
                    GoogleApiClient client = apiClient;
                    if (result.getStatus().isSuccess()) {
                        new NotificationReceiver(this, result, client, listener).start();
                    }
                    String email = "";
                    String displayName = "";
                    Uri photoUrl = Uri.EMPTY;
                    if ((acct != null)) {
                        email = acct.getEmail();
                        displayName = acct.getDisplayName();
                        photoUrl = acct.getPhotoUrl();
                    }
                    FirebaseCrashlytics.getInstance().log("email: " + email);
                    FirebaseCrashlytics.getInstance().log("displayName: " + displayName);
                    FirebaseCrashlytics.getInstance().log("photoUrl: " + photoUrl);

                    saveCredential(new Credential.Builder(email).setName(displayName).setProfilePictureUri(photoUrl).setAccountType("https://accounts.google.com").build());
                } else if (result != null) {
                    listener.onSignInError(String.valueOf(result.getStatus()));
                }
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

    /**
     * Dispatches on account type: a Google account rebuilds the client for that account id and
     * tries a silent sign-in, a Facebook account only notifies the listener, and any other
     * credential is treated as a password login. The credential must not be null, since its
     * account type is read first.
     */
    public final void resolveCredential(final Credential credential, final CredentialListener listener) {
        if ("https://accounts.google.com".equals(credential.getAccountType())) {
            connectClient(credential.getId());
            GoogleApiClient client = apiClient;
            // A saved sign-in that is still valid comes back at once; otherwise a silent sign-in
            // is tried.
            OptionalPendingResult<GoogleSignInResult> pending = Auth.GoogleSignInApi.silentSignIn(client);

            if(pending.isDone()) {
                handleSignInResult(pending.get(), listener);
            } else {
                pending.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                    @Override
                    public final void onResult(GoogleSignInResult signInResult) {
                        handleSignInResult(signInResult, listener);
                    }
                });
            }
        } else if ("https://www.facebook.com".equals(credential.getAccountType())) {
            listener.onFacebookLogin();
        } else {
            listener.onCredentialLogin(credential.getId(), credential.getPassword());
        }
    }

    /**
     * Request saved credentials from the CredentialsApi.
     *
     * @param listener the callback listener.
     */
    public final void requestCredentials(final CredentialListener listener) {
        final GoogleApiClient apiClient = this.apiClient;
        if (apiClient != null) {
            String[] accountTypes = {"https://accounts.google.com", "https://www.facebook.com"};
            CredentialRequest request = new CredentialRequest.Builder().setPasswordLoginSupported(true).setAccountTypes(accountTypes).build();
            Auth.CredentialsApi.request(apiClient, request).setResultCallback(new ResultCallback<CredentialRequestResult>() {
                @Override
                public final void onResult(CredentialRequestResult credentialRequestResult) {
                    Status status = credentialRequestResult.getStatus();
                    // Success hands the credential to resolveCredential. Failures that start no
                    // resolution call onNoCredential.
                    if (status.isSuccess()) {
                        resolveCredential(credentialRequestResult.getCredential(), listener);
                    } else {
                        int statusCode = status.getStatusCode();
                        // Code 6 starts a resolution from activity at most once (a manager
                        // without an activity reports no credential instead). This code clears
                        // resolutionStarted only when sending fails, so a later request can try
                        // again.
                        if (statusCode == 6 && resolutionStarted == false && activity != null) {
                            try {
                                status.startResolutionForResult(activity, 2);
                                resolutionStarted = true;
                            } catch (IntentSender.SendIntentException e) {
                                Log.e("j2", "Failed to send Credentials intent.", e);
                                resolutionStarted = false;
                            }
                        } else {
                            listener.onNoCredential();
                        }
                    }
                }
            });
        }
    }

    /**
     * Send a save credential request to the CredentialsApi.
     *
     * @param credential the credential to save.
     */
    public final void saveCredential(final Credential credential) {
        // Nothing is saved when credential or apiClient is null. The credential is kept in
        // lastCredential until a result arrives; if the client is not yet connected, neither
        // branch runs, and the onConnected callback from connectClient saves it later.
        if (credential == null) {
            return;
        }
        if (apiClient != null) {
            lastCredential = credential;
            if (apiClient.isConnected() && activity == null) {
                // A manager without an activity can start no resolution: any outcome is final and
                // clears lastCredential.
                Auth.CredentialsApi.save(apiClient, lastCredential).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public final void onResult(Status status) {
                        lastCredential = null;
                    }
                });
            } else if (apiClient.isConnected()) {
                // ResolvingResultCallbacks starts a resolution from the activity with request code
                // 2 when the failure has one; in that case neither override runs and
                // lastCredential stays set. Success and unresolvable failures clear it.
                Auth.CredentialsApi.save(apiClient, lastCredential).setResultCallback(new ResolvingResultCallbacks<Status>(activity, 2) {
                    @Override
                    public final void onSuccess(Status status) {
                        Objects.toString(status);
                        lastCredential = null;
                    }

                    @Override
                    public final void onUnresolvableFailure(Status status) {
                        Log.w("j2", "save:FAILURE:" + status);
                        lastCredential = null;
                    }
                });
            }
        }
    }

}

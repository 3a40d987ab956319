package app.ui2;

import android.Manifest;
import android.accounts.Account;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.LifecycleActivity;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.LocationRequest;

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

        void onNoCredential();

        void onSignInError(String err);

        void onCredentialLogin(String email, String pass);

        void onFacebookLogin();
    }

    public static final int defaultCode = 0;

    /**
     * Creates a manager without an activity.
     */
    public CredentialManager(final Context context) {
        this.context = context;
    }

    /**
     * Creates a manager that can start credential resolutions from the given activity.
     */
    public CredentialManager(final FragmentActivity activity) {
        // The stored context is the activity's base context, not the activity itself; activity is
        // kept separately for resolutions and save callbacks.
        this(activity.getBaseContext());
        this.activity = activity;
    }

    /**
     * Builds a new apiClient for the credentials and sign-in APIs, for the named account, or for
     * the default options' account when account is null. If building throws IllegalStateException,
     * apiClient keeps its previous value, which may be null.
     */
    public final void connectClient(String account){
        GoogleSignInOptions gso = GoogleSignInOptions.Y;
        new HashSet<>();
        new HashMap<>();
        Preconditions.j(gso);
        ArrayList<Scope> scopeSource = gso.b;
        HashSet<Scope> scopes = new HashSet<>(scopeSource);
        boolean idToken = gso.p;
        boolean serverAuthCode = gso.q;
        String path = gso.s;
        HashMap options1 = GoogleSignInOptions.W0(gso.x);
        String logSessionId = gso.y;
        Preconditions.g("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        String serverClientId = gso.r;
        // Holds only when the default options carry no server client id, or carry the same fixed
        // id that the rebuilt options below use.
        Preconditions.a("two different server client ids provided", serverClientId == null || serverClientId.equals("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"));
        Account signInAccount;
        // A given account name is wrapped with the Google account type; null falls back to
        // whatever account the default options hold.
        if (account != null) {
            Preconditions.g(account);
            signInAccount = new Account(account, "com.google");
        } else {
            signInAccount = gso.c;
        }
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
        // On connect, a credential left in lastCredential by a save made while disconnected is
        // sent. saveCredential ignores null, so with nothing pending nothing happens.
        GoogleApiClient.ConnectionCallbacks callbacks = new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public final void h(Bundle bundle) {
                saveCredential(lastCredential);
            }

            @Override
            public final void k(int i) {
                // Nothing to do when the connection is suspended.
            }
        };
        builder.n.add(callbacks);
        builder.o.add(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public final void l(ConnectionResult connectionResult) {
                Log.w("j2", "onConnectionFailed");
            }
        });
        builder.a(h7.a_2.a);
        Api signInApi = h7.a_2.b;
        if (scopes.contains(GoogleSignInOptions.L1)) {
            Scope scope = GoogleSignInOptions.K1;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        if (signInAccount == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.J1);
        }
        ArrayList scopeList = new ArrayList<>(scopes);
        // Rebuilt from the defaults, keeping their flags and extensions but with the chosen
        // account, the adjusted scopes and the fixed server client id.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions(3, scopeList, signInAccount, true, idToken, serverAuthCode, "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", path, options1, logSessionId);
        Preconditions.k(signInApi, "Api must not be null");
        builder.g.put(signInApi, signInOptions);
        Api.BaseClientBuilder clientBuilder = signInApi.a;
        Preconditions.k(clientBuilder, "Base client builder must not be null");
        List impliedScopes = clientBuilder.getImpliedScopes(signInOptions);
        builder.b.addAll(impliedScopes);
        builder.a.addAll(impliedScopes);
        // Only a manager created from an activity attaches this second failure listener and binds
        // the client to that activity.
        if (this.activity != null) {
            GoogleApiClient.OnConnectionFailedListener listener = new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public final void l(ConnectionResult connectionResult) {
                    Log.w("j2", "onConnectionFailed:" + connectionResult);
                }
            };
            LifecycleActivity lifecycleActivity = new LifecycleActivity(this.activity);
            builder.i = 0;
            builder.j = listener;
            builder.h = lifecycleActivity;
        }
        try {
            this.apiClient = builder.b();
        } catch (IllegalStateException e) {
            Log.e("j2", "IllegalStateException: " + e);
        }

    }

    /**
     * Must run off the main thread: it connects a second client and then waits on it. Returns null
     * when apiClient is null or fine location permission is not granted. The context parameter
     * hides the field of the same name.
     */
    public final Location getLastKnownLocation(final Context context)
    {
        if (apiClient == null || androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return null;
        }
        final n8.b_2 provider = n8.g_2.b;
        final Location lastLocation = provider.getLastLocation(apiClient);
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
        builder.a(n8.g_2.a);
        final com.google.android.gms.common.api.internal.u0_2 client = builder.b();
        TimeUnit unit = TimeUnit.SECONDS;
        Preconditions.l("blockingConnect must not be called on the UI thread", Looper.myLooper() != Looper.getMainLooper());
        Preconditions.k(unit, "TimeUnit must not be null");
        client.b.lock();
        try {
            Integer signInMode = client.Q1;
            // The sign-in mode is computed once from the client's APIs; a client already set to
            // mode 2 cannot be connected this way.
            if (signInMode == null) {
                client.Q1 = com.google.android.gms.common.api.internal.u0_2.t((Collection) client.J1.values(), false);
            } else if (signInMode.intValue() == 2) {
                throw new IllegalStateException("Cannot call blockingConnect() when sign-in mode is set to SIGN_IN_MODE_OPTIONAL. Call connect(SIGN_IN_MODE_OPTIONAL) instead.");
            }
            Integer mode = client.Q1;
            Preconditions.j(mode);
            client.v(mode);
            client.c.p = true;
            com.google.android.gms.common.api.internal.n1_2 connection = client.d;
            Preconditions.j(connection);
            connection.c(unit);
        } finally {
            client.b.unlock();
        }

        LocationRequest request = LocationRequest.U0();
        b2.b_2.Z(100);
        request.a = 100;
        request.q = 1;
        if (client.l())
        {
            // Waits up to three seconds for an update; the call returns after that even if none
            // arrived.
            provider.requestLocationUpdates(client, request, new n8.f_2() {
                @Override
                public final void onLocationChanged(Location location) {
                    // Updates only copy into an existing location, so a null first read is
                    // returned as null.
                    if (lastLocation != null) {
                        lastLocation.set(location);
                    }
                }
            }, Looper.getMainLooper()).await(3L, unit);
        }
        return lastLocation;
    }


    /**
     * Saves a Google credential for the signed-in account and starts a NotificationReceiver. Does
     * nothing when apiClient or result is null; any exception goes to the crash reporter and the
     * listener is not told.
     */
    public final void handleSignInResult(n7.b_2 result, CredentialListener listener) {
        Objects.toString(result == null ? "null" : result.a);
        FirebaseCrashlytics.getInstance().log("handleGoogleSignIn");
        if(apiClient != null) {
            try {
                if (result != null && result.a.U0()) {
                    GoogleSignInAccount acct = result.b;
                    GoogleApiClient client = apiClient;
                    if (result.a.U0()) {
                        new NotificationReceiver(this, result, client, listener).start();
                    }
                    // These empty defaults mean a result without an account still saves a
                    // credential with an empty id.
                    String email = "";
                    String displayName = "";
                    Uri photoUrl = Uri.EMPTY;
                    if ((acct != null)) {
                        email = acct.d;
                        displayName = acct.p;
                        photoUrl = acct.q;
                    }
                    FirebaseCrashlytics.getInstance().log("email: " + email);
                    FirebaseCrashlytics.getInstance().log("displayName: " + displayName);
                    FirebaseCrashlytics.getInstance().log("photoUrl: " + photoUrl);

                    // The account type matches the one resolveCredential checks for Google
                    // credentials.
                    saveCredential(new Credential(email, displayName, photoUrl, null, null, "https://accounts.google.com", null, null));
                }
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

    /**
     * Routes by account type. Google credentials rebuild the client for the credential's account
     * and try a silent sign-in, Facebook ones call onFacebookLogin, and anything else goes to
     * onCredentialLogin.
     */
    public final void resolveCredential(final Credential credential, final CredentialListener listener) {
        if ("https://accounts.google.com".equals(credential.q)) {
            connectClient(credential.a);
            o7.f_2 api = h7.a_2.d;
            GoogleApiClient client = apiClient;
            api.getClass();
            Context clientContext = client.j();
            GoogleSignInOptions gso = ((o7.g_2) client.i(h7.a_2.f)).a;
            t7.a_2 logger = o7.o_2.a;
            logger.a("silentSignIn()");
            logger.a("getEligibleSavedSignInResult()");
            Preconditions.j(gso);
            o7.p_2 optionsStore = o7.p_2.a(clientContext);
            GoogleSignInOptions savedOptions;
            synchronized(optionsStore) {
                savedOptions = optionsStore.c;
            }

            n7.b_2 savedResult;
            // A saved sign-in is reused only when its stored options match the current ones. Any
            // mismatch, or no saved options, falls through to a fresh silent sign-in.
            if(savedOptions != null) {
                Account savedAccount = savedOptions.c;
                Account requestedAccount = gso.c;
                if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount)) && !gso.p
                        && ((!gso.d || savedOptions.d && com.google.android.gms.common.internal.k_2.a(gso.r, savedOptions.r))
                        && new HashSet<>(savedOptions.U0()).containsAll(new HashSet<>(gso.U0())))) {
                    o7.p_2 accountStore = o7.p_2.a(clientContext);
                    GoogleSignInAccount savedSignIn;
                    synchronized(accountStore) {
                        savedSignIn = accountStore.b;
                    }
                    // Only reuse a saved sign-in that stays valid for at least five more minutes.
                    if (savedSignIn != null && System.currentTimeMillis() / 1000L < savedSignIn.s - 300L) {
                        // Expiry s is in seconds: with s = 10,000 the saved sign-in is reused only
                        // while the clock reads below 9,700.
                        savedResult = new n7.b_2(savedSignIn, Status.q);
                    } else {
                        savedResult = null;
                    }
                } else {
                    savedResult = null;
                }
            } else {
                savedResult = null;
            }

            com.google.android.gms.common.api.internal.n_2 pending;
            if(savedResult != null) {
                logger.a("Eligible saved sign in result found");
                // Wrapping the saved result in an already completed pending result lets both paths
                // share the ready check below.
                BasePendingResult immediateResult = new com.google.android.gms.common.api.u_2<>(client);
                immediateResult.setResult(savedResult);
                pending = new com.google.android.gms.common.api.internal.n_2<>(immediateResult);
            } else {
                logger.a("trySilentSignIn()");
                com.google.android.gms.common.api.internal.c_2 call = client.e(new o7.i_2(client, clientContext, gso));
                pending = new com.google.android.gms.common.api.internal.n_2<>(call);
            }

            // A ready result is handled at once on this thread; otherwise handleSignInResult runs
            // later from the callback.
            if(pending.a.isReady()) {
                BasePendingResult readyResult = pending.a;
                if(!readyResult.isReady()) {
                    throw new IllegalStateException("Result is not available. Check that isDone() returns true before calling get().");
                }

                // A zero timeout does not block, because the result is already ready.
                n7.b_2 signInResult = (n7.b_2) readyResult.await(0L, TimeUnit.MILLISECONDS);
                handleSignInResult(signInResult, listener);
            } else {
                pending.setResultCallback(new ResultCallback() {
                    @Override
                    public final void a(Result result) {
                        n7.b_2 signInResult = (n7.b_2) result;
                        handleSignInResult(signInResult, listener);
                    }
                });
            }
        } else if ("https://www.facebook.com".equals(credential.q)) {
            listener.onFacebookLogin();
        } else {
            listener.onCredentialLogin(credential.a, credential.p);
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
            // Asks only for saved Google and Facebook credentials.
            h7.a_2.c.request(apiClient, new CredentialRequest(4, true, accountTypes, null, null, false, null, null, false)).setResultCallback(new ResultCallback() {
                @Override
                public final void a(Result result) {
                    j7.a_2 credentialRequestResult = (j7.a_2) result;
                    Status status = credentialRequestResult.getStatus();
                    // Success hands the credential to resolveCredential. Other failures end here
                    // without calling the listener.
                    if (status.U0()) {
                        resolveCredential(credentialRequestResult.getCredential(), listener);
                    } else {
                        int statusCode = status.b;
                        // Code 6 starts a resolution from activity at most once. This code clears
                        // resolutionStarted only when sending fails, so a later request can try
                        // again.
                        if (statusCode == 6 && resolutionStarted == false) {
                            try {
                                status.V0(activity, 2);
                                resolutionStarted = true;
                            } catch (IntentSender.SendIntentException e) {
                                Log.e("j2", "Failed to send Credentials intent.", e);
                                resolutionStarted = false;
                            }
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
        if (credential == null) {
            return;
        }
        // Without a client the credential is dropped. With one, it is kept in lastCredential and
        // sent only if connected; otherwise the connect callback in connectClient sends it.
        if (apiClient != null) {
            // A newer save replaces any pending one, so only the latest credential is retried.
            lastCredential = credential;
            if (apiClient.l()) {
                // Both outcomes clear lastCredential, so a later connect does not save it twice.
                h7.a_2.c.save(apiClient, lastCredential).setResultCallback(new com.google.android.gms.common.api.k_2(activity) {
                    @Override
                    public final void c(Result result) {
                        Status status = (Status)result;
                        Objects.toString(status);
                        lastCredential = null;
                    }

                    @Override
                    public final void d(Status status) {
                        Log.w("j2", "save:FAILURE:" + status);
                        lastCredential = null;
                    }
                });
            }
        }
    }

}

package app.location;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko.AsyncKt;

/**
 * Fetches one location for the given activity and reports it to the listener, once.
 * <p>
 * Flow: location permission (asked for when {@code requestPermissions}) -> licence check (a URL built
 * from user, domain and source, fetched in the background by {@link UrlFetchAction}; only an
 * affirmative answer goes on, in {@link UrlFetchTextAction}) -> location settings (the user is asked
 * to turn on high accuracy when {@code requestOptimization}) -> location updates through
 * {@link LocationRequestCallback} and {@link LocationUpdateCallback} -> {@code listener.onSuccess}.
 * When the settings cannot be met and are not to be asked for, the last known location is used
 * instead ({@link LocationFetcherHolder}), after the same licence check ({@link LocationFetchAction},
 * {@link LocationTextAction}). Every other end is {@code listener.onFailed}: a refused licence or a
 * failed fetch of it gives {@link Error#LicenceRefused}.
 * <p>
 * The caller forwards {@link #onRequestPermissionsResult} and {@link #onActivityResult}.
 */
public class LocationFetcher {
    /** Request code of the location permission request. */
    public static final int REQUEST_CODE_PERMISSION = 1201;
    /** Request code of the location settings resolution. */
    public static final int REQUEST_CODE_SETTINGS = 1202;
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public interface Listener {
        void onSuccess(Location location);

        void onFailed(Error error);
    }

    public enum Error {
        HighPrecisionNA_TryAgainPreferablyWithInternet,
        LocationPermissionNotGranted,
        LocationOptimizationPermissionNotGranted,
        LicenceRefused
    }

    public final Activity activity;
    public final boolean requestPermissions;
    public final boolean requestOptimization;
    public final Listener listener;
    /** The licence check URL, built from user, domain and source. */
    public final String licenceUrl;
    /** Made when the settings step starts (after the licence check); null before. */
    public FusedLocationProviderClient client;
    public final LocationCallback callback;

    /** The step and request waiting for the settings resolution's answer. */
    private UrlFetchTextAction pendingStep;
    private LocationRequest pendingRequest;

    public LocationFetcher(Activity activity, boolean requestPermissions, boolean requestOptimization,
                           Listener listener, String user, String domain, String source) {
        this.activity = activity;
        this.requestPermissions = requestPermissions;
        this.requestOptimization = requestOptimization;
        this.listener = listener;
        this.licenceUrl = LicenceCheck.url(user, domain, source);
        this.callback = new LocationUpdateCallback(this);
        start();
    }

    private void start() {
        if (hasLocationPermission()) {
            checkLicence();
        } else if (requestPermissions) {
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, REQUEST_CODE_PERMISSION);
        } else {
            listener.onFailed(Error.LocationPermissionNotGranted);
        }
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Fetches the licence URL in the background; {@link UrlFetchTextAction} reads the answer. */
    private void checkLicence() {
        AsyncKt.doAsync(this, licenceFetchFailed(), new UrlFetchAction(this, licenceUrl));
    }

    /** A licence fetch that fails (no answer at all) is a refusal. */
    Function1<Throwable, Unit> licenceFetchFailed() {
        return thrown -> {
            Log.w("LocationFetcher", "licence check failed: " + licenceUrl, thrown);
            listener.onFailed(Error.LicenceRefused);
            return Unit.INSTANCE;
        };
    }

    /**
     * The step after an affirmative licence answer: checks the location settings for a high accuracy
     * request; when they are met, {@link LocationRequestCallback} starts the updates.
     */
    void checkLocationSettings(UrlFetchTextAction step) {
        final LocationRequest request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000L)
                .setFastestInterval(2000L);
        if (client == null) {
            client = LocationServices.getFusedLocationProviderClient(activity);
        }
        pendingStep = step;
        pendingRequest = request;
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(request)
                .build();
        LocationServices.getSettingsClient(activity)
                .checkLocationSettings(settingsRequest)
                .addOnSuccessListener(new LocationRequestCallback<LocationSettingsResponse>(step, request))
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        onSettingsFailed(e);
                    }
                });
    }

    private void onSettingsFailed(Exception e) {
        if (requestOptimization && e instanceof ResolvableApiException) {
            try {
                // The answer comes back through onActivityResult.
                ((ResolvableApiException) e).startResolutionForResult(activity, REQUEST_CODE_SETTINGS);
                return;
            } catch (IntentSender.SendIntentException sendFailed) {
                Log.w("LocationFetcher", "location settings resolution failed", sendFailed);
            }
        }
        useLastLocation();
    }

    /** The last known location, if any, after its own licence check ({@link LocationFetcherHolder}). */
    @SuppressWarnings("MissingPermission")
    private void useLastLocation() {
        if (client == null) {
            client = LocationServices.getFusedLocationProviderClient(activity);
        }
        client.getLastLocation()
                .addOnSuccessListener(new LocationFetcherHolder(this))
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        listener.onFailed(Error.HighPrecisionNA_TryAgainPreferablyWithInternet);
                    }
                });
    }

    /** Forwarded by the caller: the answer to the location settings resolution. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SETTINGS) {
            return;
        }
        UrlFetchTextAction step = pendingStep;
        LocationRequest request = pendingRequest;
        pendingStep = null;
        pendingRequest = null;
        if (resultCode == Activity.RESULT_OK && step != null) {
            new LocationRequestCallback<Void>(step, request).onSuccess(null);
        } else {
            listener.onFailed(Error.LocationOptimizationPermissionNotGranted);
        }
    }

    /** Forwarded by the caller: the answer to the location permission request. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        if (hasLocationPermission()) {
            checkLicence();
        } else {
            listener.onFailed(Error.LocationPermissionNotGranted);
        }
    }
}

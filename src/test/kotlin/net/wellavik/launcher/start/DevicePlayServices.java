package net.wellavik.launcher.start;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.content.pm.PackageManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host device's Play services. play-services-base accepts only a services app signed with
 * Google's keys, which a test can't install; here an installed "com.google.android.gms" package
 * counts as Play services being there. Without it the library's own check answers (services
 * missing, Robolectric's default device). Registered for every run in robolectric.properties.
 */
@Implements(GoogleApiAvailability.class)
public class DevicePlayServices {
    @RealObject private GoogleApiAvailability realAvailability;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException missing) {
            return reflector(Availability.class, realAvailability).isGooglePlayServicesAvailable(context);
        }
    }

    @ForType(GoogleApiAvailability.class)
    interface Availability {
        @Direct
        int isGooglePlayServicesAvailable(Context context);
    }
}

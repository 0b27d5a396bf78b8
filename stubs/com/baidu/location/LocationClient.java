// Stand-in for `com.baidu.location.LocationClient` of an outside location SDK (a location service):
// takes the position from Android's LocationManager (updates while started, else the newest last
// known fix of any provider) and the address from Android's Geocoder where one is present.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;

public class LocationClient {
    private final Context context;
    private final LocationManager manager;
    private final LocationListener listener = location -> latest = location;
    private volatile Location latest;
    private Location addressed;
    private BDLocation lastResult;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        if (manager == null) {
            return;
        }
        for (String provider : manager.getProviders(true)) {
            try {
                manager.requestLocationUpdates(provider, 60_000L, 100f, listener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for this provider: the last known fixes still count
            }
        }
    }

    public void stop() {
        started = false;
        if (manager != null) {
            manager.removeUpdates(listener);
        }
    }

    /** The newest position known, or null when there is none. */
    public synchronized BDLocation getLastKnownLocation() {
        Location best = latest;
        if (manager != null) {
            for (String provider : manager.getAllProviders()) {
                try {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // no permission for this provider
                }
            }
        }
        if (best == null) {
            return null;
        }
        if (best != addressed) {
            addressed = best;
            lastResult = toBDLocation(best);
        }
        return lastResult;
    }

    private BDLocation toBDLocation(Location location) {
        BDLocation result = new BDLocation(location.getLatitude(), location.getLongitude());
        if (!Geocoder.isPresent()) {
            return result;
        }
        try {
            List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                result.country = orEmpty(a.getCountryName());
                result.countryCode = orEmpty(a.getCountryCode());
                result.province = orEmpty(a.getAdminArea());
                result.city = orEmpty(a.getLocality());
                result.cityCode = orEmpty(a.getPostalCode());
            }
        } catch (Exception e) {
            // no address service: the position alone is given
        }
        return result;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}

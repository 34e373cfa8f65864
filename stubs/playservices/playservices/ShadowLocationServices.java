/*
 * Stand-in for the Google Play services app: the host on the device that serves the fused location
 * provider, which Robolectric lacks. Google's real play-services-location classes stay on the class
 * path; this shadow of LocationServices only replaces getFusedLocationProviderClient with a client
 * over Android's LocationManager (Robolectric's ShadowLocationManager).
 * A test gives a fix with shadowOf(locationManager).simulateLocation(location) and then idles the main
 * looper (shadowOf(getMainLooper()).idle()); tasks and callbacks run on the main looper.
 */
package playservices;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@Implements(LocationServices.class)
public class ShadowLocationServices {

	@Implementation
	public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
		return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
				new Class<?>[] {FusedLocationProviderClient.class}, new Client(context));
	}

	@Implementation
	public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
		return getFusedLocationProviderClient((Context) activity);
	}

	/** One fused client: its callbacks, each registered as a GPS-provider listener, and its mock mode. */
	static class Client implements InvocationHandler {
		final Context context;
		final LocationManager lm;
		final Map<LocationCallback, LocationListener> listeners = new HashMap<>();
		boolean mockMode;

		Client(Context context) {
			this.context = context;
			lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}

		@Override
		public Object invoke(Object proxy, Method m, Object[] a) {
			switch (m.getName()) {
				case "hashCode": return System.identityHashCode(proxy);
				case "equals": return proxy == a[0];
				case "toString": return "FusedLocationProviderClient over LocationManager";
				case "getLastLocation": return Tasks.forResult(newestLastKnown());
				case "getCurrentLocation":
					return current((CancellationToken) a[1], a[0] instanceof CurrentLocationRequest
							? ((CurrentLocationRequest) a[0]).getDurationMillis() : Long.MAX_VALUE);
				case "getLocationAvailability": return Tasks.forResult(available() ? LocationAvailability.zza : LocationAvailability.zzb);
				case "requestLocationUpdates":
					if (a[1] instanceof LocationCallback && (a[2] == null || a[2] instanceof Looper))
						return request((LocationRequest) a[0], (LocationCallback) a[1], a[2] == null ? Looper.myLooper() : (Looper) a[2]);
					break;
				case "removeLocationUpdates":
					if (a[0] instanceof LocationCallback) {
						remove((LocationCallback) a[0]);
						return Tasks.forResult(null);
					}
					break;
				// Updates are delivered as they come, never batched, so there is nothing to flush.
				case "flushLocations": return Tasks.forResult(null);
				case "setMockMode":
					mockMode = (Boolean) a[0];
					return Tasks.forResult(null);
				case "setMockLocation":
					if (!mockMode) return Tasks.forException(new IllegalStateException("mock mode is not enabled"));
					Location l = new Location((Location) a[0]);
					l.setProvider(LocationManager.GPS_PROVIDER);
					l.setMock(true);
					// Becomes the GPS provider's last known location and reaches every listener on it.
					Shadows.shadowOf(lm).simulateLocation(l);
					return Tasks.forResult(null);
			}
			throw new UnsupportedOperationException(m.toString());
		}

		/** The newest last-known location among the enabled providers, or null. */
		Location newestLastKnown() {
			Location best = null;
			for (String p : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(p);
				if (l != null && (best == null || l.getElapsedRealtimeNanos() > best.getElapsedRealtimeNanos()))
					best = l;
			}
			return best;
		}

		boolean available() {
			return lm.isLocationEnabled() && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
					|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
		}

		/** A recent GPS location, else the next one; null when the provider is off or time runs out. */
		Task<Location> current(CancellationToken token, long durationMillis) {
			final TaskCompletionSource<Location> tcs = token == null ? new TaskCompletionSource<>() : new TaskCompletionSource<>(token);
			final CancellationSignal signal = new CancellationSignal();
			if (token != null) token.onCanceledRequested(signal::cancel);
			lm.getCurrentLocation(LocationManager.GPS_PROVIDER, signal, context.getMainExecutor(), tcs::trySetResult);
			if (durationMillis < Long.MAX_VALUE)
				new Handler(Looper.getMainLooper()).postDelayed(() -> {
					signal.cancel();
					tcs.trySetResult(null);
				}, durationMillis);
			return tcs.getTask();
		}

		Task<Void> request(LocationRequest r, final LocationCallback cb, Looper looper) {
			remove(cb);
			LocationListener listener = new LocationListener() {
				int left = r.getMaxUpdates();

				@Override
				public void onLocationChanged(Location l) {
					if (mockMode && !l.isMock()) return;
					if (--left <= 0) remove(cb);
					cb.onLocationResult(LocationResult.create(Collections.singletonList(l)));
				}

				@Override
				public void onProviderEnabled(String provider) {
					cb.onLocationAvailability(LocationAvailability.zza);
				}

				@Override
				public void onProviderDisabled(String provider) {
					cb.onLocationAvailability(LocationAvailability.zzb);
				}
			};
			listeners.put(cb, listener);
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, r.getIntervalMillis(), r.getMinUpdateDistanceMeters(), listener, looper);
			return Tasks.forResult(null);
		}

		void remove(LocationCallback cb) {
			LocationListener l = listeners.remove(cb);
			if (l != null) lm.removeUpdates(l);
		}
	}
}

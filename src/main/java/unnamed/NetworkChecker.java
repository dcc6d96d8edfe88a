/*
 * Reads two network settings. The first is a proxy, taken from the JVM's http and https proxy
 * properties or from the connectivity service's default proxy. The second is the secure
 * mock_location setting. Both checks answer false when a lookup throws.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

/** Network environment signals: a configured proxy and mock locations. */
public final class NetworkChecker {
    public static boolean isProxyConfigured(Context context) {
        try {
            String httpProxyHost = System.getProperty("http.proxyHost");
            String httpsProxyHost = System.getProperty("https.proxyHost");
            // An empty host string counts as unset, so only a non-empty http or https host returns
            // true here.
            if ((httpProxyHost != null && !httpProxyHost.isEmpty()) || (httpsProxyHost != null && !httpsProxyHost.isEmpty())) {
                return true;
            }
            Object systemService = context.getSystemService("connectivity");
            ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
            // A missing connectivity service, or a null default proxy, answers false.
            return connectivityManager != null && connectivityManager.getDefaultProxy() != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMockLocationEnabled(Context context) {
        try {
            // A missing setting counts as off.
            String mockLocation = Settings.Secure.getString(context.getContentResolver(), "mock_location");
            // Any value other than "0", for example "1", counts as on.
            return mockLocation != null && !mockLocation.equals("0");
        } catch (Exception e) {
            return false;
        }
    }
}

/*
 * Application object holding app-wide state and helpers shared by the screens and LocationService:
 * login and order flags, the last user position, the location-service intent, a private string
 * preference store and one lazily built Retrofit. Requests made through getServiceGson read the
 * session id and push token from that store each time a call runs, so a value written with
 * setPref_global reaches the next request. set_fcmidtoserver ties these together by saving a token
 * and then sending a request whose headers carry it. The permission and toast helpers let any
 * screen check access or show a message without its own setup.
 */
package id.co.renmerix.kururio.driver.myres;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import id.co.renmerix.kururio.driver.BuildConfig;
import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.GetAppSplashResponseJson;
import id.co.renmerix.kururio.driver.service.LocationService;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainApp extends Application {
    private static final String TAG = "MainApp";
    private static final String PREF_GLOBAL = "pref_global";
    // Callers always pass absolute URLs; the base URL is only a syntactically valid fallback.
    private static final String BASE_URL = "http://localhost/";

    /**
     * Reply status words; several constants hold the same text, so comparing against any one of
     * them gives the same result.
     */
    public static final String JSON_success = "success";
    public static final String JSON_loginexpired = "loginexpired";
    public static final String JSON_upgrade = "upgrade";
    public static final String JSON_forcelogin = "forcelogin";
    public static final String res_success = "success";
    public static final String res_loginexpired = "loginexpired";
    public static final String success = "success";
    public static final String loginexpired = "loginexpired";
    public static final String responseSuccessString = "success";
    public static final String responseLogoutExpired = "loginexpired";

    /**
     * Keys in the pref_global store; the unprefixed constants hold the same keys under shorter
     * names.
     */
    public static final String pref_global_servicestart = "servicestart";
    public static final String pref_global_uploctimer = "uploctimer";
    public static final String pref_global_appUpgrade = "appUpgrade";
    public static final String pref_global_appVertext = "appVertext";
    public static final String pref_global_aleper_location = "aleper_location";
    public static final String servicestart = "servicestart";
    public static final String uploctimer = "uploctimer";
    public static final String appVertext = "appVertext";
    public static final String aleper_location = "aleper_location";

    public static final int PERMISSION_ALL = 1;
    /**
     * Computed once per app object from the running SDK level by permissionList.
     */
    public String[] PERMISSIONS = permissionList();

    public boolean isLoggedIn = false;
    public boolean activeGetOrder = false;
    public String tmpFCMid = "";
    public String app_version_title = "";
    public Intent servloc;
    /**
     * Boxed Double, so userLat and userLong stay null until some caller assigns them.
     */
    public Double userLat;
    public Double userLong;

    private Retrofit retrofit;

    @Override
    public void onCreate() {
        super.onCreate();
        // Made once here so every caller starts and stops the same LocationService component.
        servloc = new Intent(this, LocationService.class);
    }

    /** Like ActivityMain: storage, camera, location, notifications from 33, Bluetooth from 31. */
    private static String[] permissionList() {
        // TIRAMISU is API 33 and S is API 31; each newer list holds everything in the older one
        // plus extra entries, notifications at 33 and the newer Bluetooth permissions at 31.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.POST_NOTIFICATIONS,
                    android.Manifest.permission.BLUETOOTH,
                    android.Manifest.permission.BLUETOOTH_CONNECT,
                    android.Manifest.permission.BLUETOOTH_SCAN,
                    android.Manifest.permission.BLUETOOTH_ADMIN};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.BLUETOOTH,
                    android.Manifest.permission.BLUETOOTH_CONNECT,
                    android.Manifest.permission.BLUETOOTH_SCAN,
                    android.Manifest.permission.BLUETOOTH_ADMIN};
        } else {
            return new String[]{
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.BLUETOOTH};
        }
    }

    /**
     * One Retrofit for the whole app. Every request gets the identity headers, read at request
     * time, and is sent to the address in system property "driver.server" when that is set.
     */
    public synchronized <T> T getServiceGson(Class<T> service) {
        // Built on first use under the method's lock, so concurrent callers share one instance;
        // the interceptor reads the preferences per request, so the client never needs rebuilding
        // when the session or token changes.
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        HttpUrl url = request.url();
                        // Only scheme, host and port are rewritten, so the caller's path and query
                        // stay; an unset, empty or unparsable property leaves the URL unchanged,
                        // and a target without an explicit port gets its scheme's default port.
                        String server = System.getProperty("driver.server");
                        HttpUrl target = (server == null || server.equals("")) ? null : HttpUrl.parse(server);
                        if (target != null) {
                            url = url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
                        }
                        // The stored token wins; tmpFCMid is used only when the store holds "",
                        // and is treated as "" when null, so every header value is non-null as
                        // OkHttp requires.
                        String fcm = getvalPref_global("fcmID");
                        if (fcm.equals("")) fcm = tmpFCMid == null ? "" : tmpFCMid;
                        return chain.proceed(request.newBuilder()
                                .url(url)
                                .header("X-Session-Id", getvalPref_global("sessionid"))
                                .header("X-Fcm-Token", fcm)
                                .header("X-App-Version", BuildConfig.VERSION_NAME)
                                .build());
                    })
                    .build();
            // Only fields marked @Expose are read or written; lenient mode lets Gson accept JSON
            // outside the strict grammar.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setLenient().create();
            // Callbacks are posted to the main thread, so onResponse code may touch views
            // directly; the network work itself still runs on OkHttp's threads.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        // Each call returns a new service proxy over the one shared Retrofit and client.
        return retrofit.create(service);
    }

    /** True for a well-formed http or https URL; nothing is sent otherwise. */
    public boolean validUrl(String url) {
        // Trimming lets surrounding spaces pass; a value without an http or https scheme, such as
        // a bare host name, makes HttpUrl.parse return null and so gives false.
        if (url == null || url.trim().equals("")) return false;
        return HttpUrl.parse(url.trim()) != null;
    }

    /** Types as in AToast: 1 info, 2 normal, 3 success, 4 error, 5 warning. */
    public void showAToast(Activity activity, String msg, int type) {
        // A null or empty message shows no toast at all.
        if (msg == null || msg.equals("")) return;
        // With no activity the app context is used, so a toast can still appear from a service or
        // a network callback.
        Context context = activity != null ? activity : this;
        // Error and warning stay up long; every other type, unknown numbers included, shows short.
        int length = (type == AToast.error || type == AToast.warning) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(context, msg, length).show();
    }

    public void setPref_global(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(PREF_GLOBAL, Context.MODE_PRIVATE).edit();
        // A null value deletes the key, so a later getvalPref_global returns "" for it.
        if (value == null) editor.remove(key);
        else editor.putString(key, value);
        // apply writes the file in the background but updates the in-memory store at once, so a
        // read right after sees the new value.
        editor.apply();
    }

    public String getvalPref_global(String key) {
        String value = getSharedPreferences(PREF_GLOBAL, Context.MODE_PRIVATE).getString(key, "");
        // Never returns null: a missing key gives "", so callers can call equals on the result
        // directly.
        return value == null ? "" : value;
    }

    public boolean hasPermissions(Context context, String... permissions) {
        // A null context or array checks nothing and returns true, and null entries inside the
        // array are skipped.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (permission != null) {
                    // Stops at the first denied permission; for example, camera granted but fine
                    // location denied returns false.
                    if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** Fills app_version_title and stores the version text under "appVertext". */
    public void getappname() {
        // The title becomes the app name, a space, "Versi " and the build's version name; only the
        // version part is stored.
        String vertext = "Versi " + BuildConfig.VERSION_NAME;
        app_version_title = getString(R.string.app_name) + " " + vertext;
        setPref_global(pref_global_appVertext, vertext);
    }

    /**
     * Keeps a new push token and registers it with the server at once: the splash request sends
     * nothing but the headers, and the server takes the token from X-Fcm-Token.
     */
    public void set_fcmidtoserver(String token) {
        // A null or empty token is ignored and nothing is sent.
        if (token == null || token.equals("")) return;
        Log.e(TAG, "set_fcmidtoserver");
        // Saved in memory and in the store before the request, because the header interceptor
        // reads the token only when the call runs.
        tmpFCMid = token;
        setPref_global("fcmID", token);
        // The reply body is not used; only the HTTP code or the failure text is logged.
        getServiceGson(ApiServices.class).get_appsplash("https://api.example/ipa/driver/appsplash/")
                .enqueue(new Callback<GetAppSplashResponseJson>() {
                    @Override
                    public void onResponse(Call<GetAppSplashResponseJson> call, Response<GetAppSplashResponseJson> response) {
                        Log.e(TAG, "set_fcmidtoserver " + response.code());
                    }

                    @Override
                    public void onFailure(Call<GetAppSplashResponseJson> call, Throwable t) {
                        Log.e(TAG, "set_fcmidtoserver " + t.getMessage());
                    }
                });
    }
}

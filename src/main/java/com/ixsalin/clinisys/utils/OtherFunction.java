package com.ixsalin.clinisys.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.ixsalin.clinisys.param.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens: showing and hiding views, the keyboard, the app's
 * preferences, HTML text, Base64 files, and whether the clinic's server can be reached.
 */
public class OtherFunction {

    /**
     * How long a reachability check waits for the server, in milliseconds.
     */
    private static final int TIMEOUT_MS = 3000;

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the syringe-pump (PSE) fields of a prescription.
     */
    public static void showViewPSE(LinearLayout view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * The "stopped" icon of a treatment row.
     */
    public static void hideViewArret(View view) {
        view.setVisibility(View.GONE);
    }

    public static void showViewArret(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * The instruction icon of a treatment row.
     */
    public static void hideViewConsigne(View view) {
        view.setVisibility(View.GONE);
    }

    public static void showViewConsigne(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Collapses a view in its LinearLayout row: no width and no weight.
     */
    public static void hideWidth(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null)
            return;
        params.width = 0;
        if (params instanceof LinearLayout.LayoutParams)
            ((LinearLayout.LayoutParams) params).weight = 0;
        view.setLayoutParams(params);
    }

    /**
     * Gives a view of a LinearLayout row that share of the row's width.
     */
    public static void changeWeight(View view, float weight) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof LinearLayout.LayoutParams))
            return;
        params.width = 0;
        ((LinearLayout.LayoutParams) params).weight = weight;
        view.setLayoutParams(params);
    }

    /**
     * changeWeight for the icon beside a row's title.
     */
    public static void changeWeightIcon(View view, float weight) {
        changeWeight(view, weight);
    }

    /**
     * Every view under the group (at any depth) whose tag equals the given one.
     */
    public static ArrayList<View> getViewsByTag(ViewGroup root, String tag) {
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup)
                views.addAll(getViewsByTag((ViewGroup) child, tag));
            if (tag.equals(child.getTag()))
                views.add(child);
        }
        return views;
    }

    /**
     * How many columns of columnWidthDp fit across the screen (at least one).
     */
    public static int calculateNoOfColumns(Context context, int columnWidthDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = metrics.widthPixels / metrics.density;
        return Math.max(1, (int) (screenWidthDp / columnWidthDp));
    }

    public static void hideSoftKeyboard(View view, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null)
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A value of the app's preferences (Config.PREFERENCES), "" when it was never set.
     */
    public static String getPreference(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void setPreference(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void deletePreference(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(Config.PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * True for null, "" or blanks.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * The text without its last character (the keypad's "<<" key); "" for null or "".
     */
    public static String subString(String text) {
        if (text == null || text.isEmpty())
            return "";
        return text.substring(0, text.length() - 1);
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * The plain text of HTML, line breaks kept.
     */
    public static String html2text(String html) {
        return fromHtml(html).toString();
    }

    /**
     * The image held in Base64 text, or null when it is not one.
     */
    public static Bitmap base64toBitmap(String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * The Base64 text of a recorded file.
     */
    public static String convertAudioToBase64(String path) throws IOException {
        try (InputStream in = new FileInputStream(new File(path))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }

    /**
     * Asks the runtime to reclaim memory before a heavy screen is built.
     */
    public static void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Now, "dd/MM/yyyy HH:mm" (time of the last refresh).
     */
    public static String getCurrentDatetime() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.FRANCE).format(new Date());
    }

    /**
     * Today, "dd/MM/yyyy".
     */
    public static String getDateToday() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(new Date());
    }

    /**
     * Maker and model of the device, e.g. "Samsung SM-T500".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        if (model.toLowerCase(Locale.ROOT).startsWith(manufacturer.toLowerCase(Locale.ROOT)))
            return capitalize(model);
        return capitalize(manufacturer) + " " + model;
    }

    private static String capitalize(String text) {
        return text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * The first address of a non-loopback interface (IPv4 or IPv6 as asked), "" when none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress())
                        continue;
                    boolean isIPv4 = address instanceof Inet4Address;
                    if (useIPv4 && isIPv4)
                        return address.getHostAddress();
                    if (!useIPv4 && !isIPv4) {
                        String host = address.getHostAddress();
                        int zone = host.indexOf('%');
                        return (zone < 0 ? host : host.substring(0, zone)).toUpperCase(Locale.ROOT);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return "";
    }

    /**
     * True when a network interface other than loopback is up with an address.
     */
    public static boolean isConnectToInternet() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp() && !networkInterface.isLoopback() && networkInterface.getInetAddresses().hasMoreElements())
                    return true;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return false;
    }

    /**
     * The HTTP status of a GET to the URL, or -1 when it cannot be reached in time.
     */
    private static int responseCode(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            return connection.getResponseCode();
        } catch (Exception e) {
            MessageLog.MessageDebug(new Exception().getStackTrace(), url + " : " + e);
            return -1;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * True when the server at this address answers HTTP at all.
     */
    public static boolean isConnectedToServer(String url) {
        return url != null && !url.isEmpty() && responseCode(url) != -1;
    }

    /**
     * True when the page answers without an error status.
     */
    public static boolean checkConnected(String url) {
        int code = responseCode(url);
        return code >= 200 && code < 400;
    }

    /**
     * True when the page answers 200.
     */
    public static boolean checkUrlExists(String url) {
        return responseCode(url) == HttpURLConnection.HTTP_OK;
    }

    /**
     * True when the device is on a network and the server at the address (the clinic's local one)
     * answers: the user is then on the clinic's network.
     */
    public static boolean isNetworkAvailable(Context context, String url) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null)
            return false;
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected() && isConnectedToServer(url);
    }

    /**
     * True when a TCP connection to the host and port opens in time.
     */
    public static boolean telnetToHost(String host, int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

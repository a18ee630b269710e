package com.ixsalin.clinisys;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.text.Html;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ImageSpan;
import android.webkit.WebView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.swipe.SwipeLayout;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixsalin.clinisys.activity.MainActivity;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.IAdmission;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import stubs.server.ClinicServer;

/**
 * What the tests and the start share: the clinic server stand-in (one per JVM) with the Firestore
 * stand-in's clinic list pointing at it, and a person's moves on a screen (tap a text, follow the
 * screen it opens, read what shows).
 */
public final class AppHarness {
    private static ClinicServer server;
    private static Object testApp;

    private AppHarness() {
    }

    /**
     * The tablet's microphone, for the start and the tests (Robolectric's recorder writes nothing): on
     * stop it writes the file the app named, as a recorder does, here a recording with no sound (an
     * MPEG-4 or 3GPP file's type box alone).
     */
    @Implements(MediaRecorder.class)
    public static class TabletRecorder extends ShadowMediaRecorder {
        private String path;
        private int format;

        @Implementation
        @Override
        protected void setOutputFile(String path) {
            super.setOutputFile(path);
            this.path = path;
        }

        @Implementation
        @Override
        protected void setOutputFormat(int format) {
            super.setOutputFormat(format);
            this.format = format;
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            String brand = format == MediaRecorder.OutputFormat.THREE_GPP ? "3gp4" : "isom";
            try {
                Files.write(Paths.get(path), ByteBuffer.allocate(16).putInt(16).put("ftyp".getBytes(StandardCharsets.US_ASCII))
                        .put(brand.getBytes(StandardCharsets.US_ASCII)).putInt(0).array());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The tablet's web view, for the start and the tests (Robolectric's is laid out at 0×0 and draws
     * nothing): it takes the room its layout gives it and draws the page it was given, its text and images.
     */
    @Implements(WebView.class)
    public static class TabletWebView extends ShadowWebView {
        @Implementation
        protected void onMeasure(int widthSpec, int heightSpec) {
            realViewGroup.setWillNotDraw(false); // it draws its page
            ReflectionHelpers.callInstanceMethod(View.class, realViewGroup, "setMeasuredDimension",
                    ClassParameter.from(int.class, View.getDefaultSize(0, widthSpec)),
                    ClassParameter.from(int.class, View.getDefaultSize(0, heightSpec)));
        }

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return reflector(ViewFrame.class, realViewGroup).setFrame(left, top, right, bottom);
        }

        /** The page drawn, as its text and images (fetched once a page). */
        private Spanned shown;
        private String shownData;

        @Implementation
        protected void onDraw(Canvas canvas) {
            LoadDataWithBaseURL page = getLastLoadDataWithBaseURL();
            if (page == null) {
                return;
            }
            float dp = realViewGroup.getResources().getDisplayMetrics().density;
            int width = Math.max(1, realViewGroup.getWidth() - (int) (16 * dp));
            if (!page.data.equals(shownData)) {
                shownData = page.data;
                shown = Html.fromHtml(shownPart(page.data), Html.FROM_HTML_MODE_COMPACT, source -> {
                    try (InputStream in = new URL(source).openStream()) {
                        Bitmap image = BitmapFactory.decodeStream(in);
                        Drawable d = new BitmapDrawable(realViewGroup.getResources(), image);
                        d.setBounds(0, 0, width, width * image.getHeight() / image.getWidth()); // width="100%"
                        return d;
                    } catch (IOException | RuntimeException e) {
                        return null; // the web view's broken image
                    }
                }, null);
            }
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(14 * dp);
            canvas.save();
            canvas.translate(8 * dp, 8 * dp);
            StaticLayout.Builder.obtain(shown, 0, shown.length(), paint, width).build().draw(canvas);
            canvas.restore();
        }
    }

    /** View's own setFrame (a web view's hands it to the engine Robolectric doesn't have). */
    @ForType(View.class)
    interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }

    /** A page without its style sheets and scripts, that a web view doesn't show. */
    private static String shownPart(String html) {
        return html.replaceAll("(?is)<(style|script)\\b.*?</\\1\\s*>", "");
    }

    /** The text of the page a web view was given, an image as "[image NAME]"; null when none. */
    private static String page(WebView web) {
        LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        if (page == null) {
            return null;
        }
        Spanned html = Html.fromHtml(shownPart(page.data), Html.FROM_HTML_MODE_COMPACT);
        StringBuilder text = new StringBuilder(html);
        ImageSpan[] images = html.getSpans(0, html.length(), ImageSpan.class);
        for (int i = images.length - 1; i >= 0; i--) {
            text.replace(html.getSpanStart(images[i]), html.getSpanEnd(images[i]),
                    "[image " + Uri.parse(images[i].getSource()).getLastPathSegment() + "]");
        }
        return text.toString().trim();
    }

    public static synchronized ClinicServer server() {
        boolean fresh = testApp != RuntimeEnvironment.getApplication();
        if (server != null && fresh) {
            server.reset(); // each test starts from the seed records
        }
        if (fresh) {
            // the framework's clock (android.text.format.Time, DateUtils…) at the real time, as on a
            // tablet: Robolectric's paused clock starts at 1970 and moves only as idle() runs delayed work
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        }
        testApp = RuntimeEnvironment.getApplication();
        if (server == null) {
            // each request on a new connection, as the stand-in closes its own after answering
            System.setProperty("http.keepAlive", "false");
            server = ClinicServer.start(0);
        }
        if (fresh) { // the clinic directory, as the test or the start's host steps then leave it
            FirebaseFirestore.setDocuments("listeCliniquesDMI", server.clinicDocuments());
        }
        // what the manifest's FirebaseInitProvider does when Android starts the app's process
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        onWifi();
        return server;
    }

    /**
     * Sets a clinic parameter on the server stand-in (the care app's paramdmi, else the doctor portal's
     * paramPatientMobile), as the clinic's administrator does: its former value, null when there is none.
     */
    public static String setting(String code, String value) {
        for (String table : new String[] {"paramdmi", "paramPatientMobile"}) {
            for (JsonElement p : server().records(table)) {
                if (code.equals(p.getAsJsonObject().get("code").getAsString())) {
                    String before = p.getAsJsonObject().get("valeur").getAsString();
                    p.getAsJsonObject().addProperty("valeur", value);
                    return before;
                }
            }
        }
        return null;
    }

    /**
     * What another tablet's lab request screen sends (WebServiceMedecinEventsService.createDemandeLabo):
     * a glycaemia for this file, for its doctor, without his verbal accord, once the doctor's tablet
     * listens for it (its notification service subscribes in the background; 10 s at most). False
     * when the server has no such file.
     */
    public static boolean askLab(String numDoss) {
        for (JsonElement c : server().records("client")) {
            JsonObject client = c.getAsJsonObject();
            if (numDoss.equals(client.get("numDoss").getAsString())) {
                String codMed = client.getAsJsonObject("medTrait").get("codMed").getAsString();
                for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                        && !server().subscribed("/topic/AccordMedecin/" + codMed); ) {
                    idle();
                }
                WebServiceMedecinEventsService.Connection(server().baseUrl());
                IAdmission adm = new IAdmission();
                adm.setCodMed(codMed);
                adm.setNumDossier(numDoss);
                adm.setObservation("bilan");
                adm.setUserName("infirmier");
                return "true".equals(WebServiceMedecinEventsService.createDemandeLabo(adm, Arrays.asList("GLY")));
            }
        }
        return false;
    }

    /**
     * The launcher, MainActivity, started as Android starts it, with the server stand-in up; by a
     * tapped push notice (Firebase's, the app in the background), with the notice's data as extras
     * ("notification=bordereaux").
     */
    public static Activity launch(String... data) {
        server();
        Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        for (int i = 0; i < data.length; i++) {
            start.putExtra(data[i].substring(0, data[i].indexOf('=')), data[i].substring(data[i].indexOf('=') + 1));
        }
        Activity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        idle();
        return main;
    }

    /**
     * Makes this tablet a demo tablet, as its host does: the demo launcher is installed, and the
     * clinic directory lists the demo clinic (Config.codeCliMock), served by the stand-in's /demomock.
     */
    public static void demoTablet() {
        List<Map<String, Object>> docs = server().clinicDocuments();
        Map<String, Object> demo = new LinkedHashMap<>(docs.get(0));
        demo.put("id", "clinique-demo");
        demo.put("code", Config.codeCliMock);
        demo.put("nom", "Clinique Demo");
        for (String url : new String[] {"url", "urlLocal", "urlNew", "urlLocalNew"}) {
            demo.put(url, server().baseUrl() + "/demomock");
        }
        docs.add(demo);
        FirebaseFirestore.setDocuments("listeCliniquesDMI", docs);
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = Config.packageNameAppDemo;
        launcher.applicationInfo = new ApplicationInfo();
        launcher.applicationInfo.packageName = Config.packageNameAppDemo;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(launcher);
    }

    /**
     * The tablet's file chooser, that the screen (or one of its fragments) opened for a result,
     * answers with the file a person picks: one of the start's files (src/test/resources/Download/).
     * False when no chooser is open or there is no such file.
     */
    public static boolean pickFile(Activity screen, String name) throws Exception {
        URL file = AppHarness.class.getResource("/Download/" + name);
        Intent chooser = null;
        for (ShadowActivity.IntentForResult asked; (asked = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            chooser = asked.intent.getComponent() == null ? asked.intent : chooser;
        }
        if (file == null || chooser == null) {
            return false;
        }
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(file.toURI()))));
        idle();
        return true;
    }

    /** A person's login from the start: the seed clinic, then user and password; the screen it opens. */
    public static Activity login(String user, String password) throws ClassNotFoundException {
        Activity login = follow(tapOrFail(launch(), "Clinique des Oliviers"));
        type(login, "Utilisateur", user);
        type(login, "Mot de passe", password);
        settle(tapOrFail(login, "Connexion"));
        return follow(login);
    }

    private static Activity tapOrFail(Activity screen, String text) {
        if (!tap(screen, text)) {
            throw new AssertionError("nothing on " + screen.getClass().getSimpleName() + " shows \"" + text
                    + "\": " + texts(screen));
        }
        return screen;
    }

    /** The tablet is on the clinic's Wi-Fi, as the login's network checks ask. */
    private static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.CONNECTED);
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    private static NetworkInfo network(int type, String name, NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    /**
     * Runs the main thread's work as the clock follows the real time, as on a tablet, and waits, as a
     * person does, for the app's delayed work due within the next 5 s (its postDelayed, a timer's task)
     * and for what its background threads (tasks, Volley, sockets) post back to the main thread:
     * returns once nothing has come or is due for 300 ms, or after 10 s.
     */
    public static void idle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 10000;
        while (System.currentTimeMillis() < deadline) {
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // moves ahead only
            if (main.isIdle()) {
                // the display's frame: what moves as it is drawn (a drawer's slide, a row swiped open, a scroll) moves on
                for (View root : windows()) {
                    List<View> views = new ArrayList<>();
                    all(root, View.class, views);
                    views.forEach(View::computeScroll);
                }
            }
            if (!main.isIdle()) {
                main.idle();
                quietSince = System.currentTimeMillis();
            } else if (appWorkDue()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Whether the app's own delayed work is due within the next 5 s: a message it posted to the main
     * thread, or a one-time task of a java.util.Timer (the pom opens java.util to read its queue). The
     * framework's own (a cursor's blink, the scroll bars' fading) runs when due, unwaited for.
     */
    private static boolean appWorkDue() {
        long soon = SystemClock.uptimeMillis() + 5000;
        synchronized (Looper.getMainLooper().getQueue()) {
            for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null && m.getWhen() <= soon;
                    m = ReflectionHelpers.getField(m, "next")) {
                Object owner = m.getCallback() != null ? m.getCallback() : m.getTarget();
                if (owner != null && owner.getClass().getName().startsWith("com.ixsalin.")) {
                    return true;
                }
            }
        }
        soon = System.currentTimeMillis() + 5000;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().equals("java.util.TimerThread")) {
                Object queue = ReflectionHelpers.getField(t, "queue");
                synchronized (queue) { // as the timer reads and changes it
                    Object[] tasks = ReflectionHelpers.getField(queue, "queue");
                    int size = ReflectionHelpers.getField(queue, "size");
                    for (int i = 1; i <= size && i < tasks.length; i++) {
                        if (tasks[i] != null && ReflectionHelpers.<Long>getField(tasks[i], "period") == 0
                                && ReflectionHelpers.<Integer>getField(tasks[i], "state") == 1
                                && ReflectionHelpers.<Long>getField(tasks[i], "nextExecutionTime") <= soon) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Waits, as a person does, while the screen shows a progress dialog (work on background threads
     * that may stay quiet longer than idle() waits): returns once it closes, the screen finishes or
     * starts another, or after 30 s.
     */
    public static void settle(Activity screen) {
        long deadline = System.currentTimeMillis() + 30000;
        idle();
        loadPages();
        while (dialog() instanceof android.app.ProgressDialog && !screen.isFinishing()
                && shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            idle();
            loadPages();
        }
    }

    /** What each web view on screen was last given to load, as its client has heard it load. */
    private static final Map<WebView, List<Object>> pagesLoaded = new WeakHashMap<>();

    /**
     * The tablet's web views load what they were given (Robolectric's load nothing): their client hears
     * the page start and finish, once a load.
     */
    private static void loadPages() {
        for (View root : windows()) {
            List<WebView> webs = new ArrayList<>();
            all(root, WebView.class, webs);
            for (WebView web : webs) {
                ShadowWebView shadow = shadowOf(web);
                List<Object> load = Arrays.asList(shadow.getLastLoadedUrl(), shadow.getLastLoadData(), shadow.getLastLoadDataWithBaseURL());
                if (shadow.getWebViewClient() != null && !load.equals(Arrays.asList(null, null, null)) && !load.equals(pagesLoaded.put(web, load))) {
                    String url = shadow.getLastLoadedUrl() != null ? shadow.getLastLoadedUrl() : "about:blank";
                    shadow.getWebViewClient().onPageStarted(web, url, null);
                    shadow.getWebViewClient().onPageFinished(web, url);
                    idle();
                }
            }
        }
    }

    /**
     * What a person sees next after acting on the screen: waits as settle() does, follows the screen it
     * opened, and goes on through screens that forward at once (finished in onCreate, as the patient
     * list of a nurse with no floor yet does).
     */
    public static Activity next(Activity screen) throws ClassNotFoundException {
        settle(screen);
        Activity next = follow(screen);
        while (next != screen && next.isFinishing() && shadowOf(next).peekNextStartedActivity() != null) {
            screen = next;
            next = follow(screen);
        }
        if (next != screen) {
            settle(next); // the new screen's own loading
        }
        return next;
    }

    /**
     * The dialog on top of the screen, if one shows: the last opened that still shows, on a screen not
     * finished (Android removes a finished screen's windows: the demo login's progress dialog).
     */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (shown.get(i).isShowing() && !(c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed()))) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * The list that drops down over the screen, if one shows above it and any dialog: a popup menu's
     * items, a spinner's entries or an autocomplete field's suggestions (a popup window holding a list).
     */
    public static View dropDown(Activity screen) {
        List<View> roots = windows();
        Dialog d = dialog();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            if (root == screen.getWindow().getDecorView() || d != null && root == d.getWindow().getDecorView()) {
                return null;
            }
            if (root.getClass().getName().startsWith("android.widget.PopupWindow") && root.isShown()
                    && root.getHeight() > 0 && first(root, AdapterView.class) != null) {
                return root;
            }
        }
        return null;
    }

    /** The roots of the windows shown (the screens, dialogs and popups), the one in front last. */
    private static List<View> windows() {
        return new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
    }

    /** Every view of this type in the tree. */
    private static <T> void all(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all(((ViewGroup) v).getChildAt(i), type, found);
        }
    }

    /** The first view of this type in the tree, or null. */
    private static <T> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What a person looks at: the list dropped down, else the dialog on top, else the screen. */
    public static View top(Activity screen) {
        View list = dropDown(screen);
        Dialog d = dialog();
        return list != null ? list : d != null ? d.getWindow().getDecorView() : screen.getWindow().getDecorView();
    }

    /** The texts a person sees: those of the list dropped down or the dialog on top, else the screen's. */
    public static List<String> texts(Activity screen) {
        List<String> out = new ArrayList<>();
        collect(top(screen), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE || unseen(v)) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = shown((TextView) v);
            CharSequence hint = ((TextView) v).getHint();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            } else if (hint != null && hint.length() > 0) {
                out.add("[" + hint + "]"); // an empty field, or a text a date or hour picker fills
            }
        } else if ((v.isClickable() || listensToTouches(v)) && v.getContentDescription() != null) {
            out.add("(" + v.getContentDescription() + ")");
        } else if (v instanceof WebView && page((WebView) v) != null) {
            out.add(page((WebView) v)); // the page's text, as the tablet shows it
        }
        if (v instanceof ViewGroup && !(v instanceof WebView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /**
     * Taps the visible view that shows this text (or has it as description, or as hint when empty), in
     * the list dropped down or the dialog on top, else on the screen ("text#N": the Nth of several, in
     * reading order; a label taps the view it names): an autocomplete field, or a view that answers
     * touches only, with a touch, the view itself or its row when it has its own listener, a spinner to open its entries, else the
     * list row (a popup menu's item, a spinner's or a list's entry) or clickable parent; false when none
     * shows it.
     */
    public static boolean tap(Activity screen, String text) {
        View v = pick(top(screen), text);
        if (v == null) {
            return false;
        }
        if (v.getLabelFor() != View.NO_ID && v.getRootView().findViewById(v.getLabelFor()) != null) {
            v = v.getRootView().findViewById(v.getLabelFor()); // a label: the field or picker it names
        }
        if (!v.isEnabled() || v instanceof CompoundButton && v.isClickable()) {
            if (v.isEnabled()) {
                v.performClick(); // a check box ticks itself, not its row
            }
            idle(); // a disabled button answers no tap
            return true;
        }
        if (v instanceof AutoCompleteTextView || touchListened(v)) {
            // a finger's touch through the window, that the app may answer by dropping down the field's
            // list or opening a picker, and that the row or list under it still gets
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true); // scrolled to, if need be
            int[] at = new int[2];
            v.getLocationInWindow(at);
            long now = SystemClock.uptimeMillis();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
            }
            idle();
            return true;
        }
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            View parent = (View) row.getParent();
            if (row.hasOnClickListeners() || parent instanceof AbsSpinner) {
                (row.hasOnClickListeners() ? row : parent).performClick();
                idle();
                return true;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                idle();
                return true;
            }
        }
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target.isClickable() ? target : v).performClick();
        idle();
        return true;
    }

    /**
     * Types the value into the field whose hint (or current text) is this, in the list dropped down or
     * under it; an autocomplete field then drops down its suggestions. False when none shows it.
     */
    public static boolean type(Activity screen, String field, String value) {
        View v = findField(top(screen), field);
        if (v == null && dropDown(screen) != null) { // a field's suggestions leave the field under them to type in
            v = findField(dialog() != null ? dialog().getWindow().getDecorView() : screen.getWindow().getDecorView(), field);
        }
        if (v == null) {
            return false;
        }
        v.requestFocus();
        ((EditText) v).setText(value);
        idle();
        // Android drops the suggestions down once filtered, for the field that has the window's focus
        if (v instanceof AutoCompleteTextView && !((AutoCompleteTextView) v).isPopupShowing() && ((AutoCompleteTextView) v).enoughToFilter()
                && ((AutoCompleteTextView) v).getAdapter() != null && ((AutoCompleteTextView) v).getAdapter().getCount() > 0) {
            ((AutoCompleteTextView) v).showDropDown();
            idle();
        }
        return true;
    }

    /** Whether this view or one it is in listens to touches (a finger's touch reaches them all). */
    private static boolean touchListened(View v) {
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (listensToTouches(v)) {
                return true;
            }
        }
        return false;
    }

    private static boolean listensToTouches(View v) {
        Object listeners = ReflectionHelpers.getField(v, "mListenerInfo");
        return listeners != null && ReflectionHelpers.getField(listeners, "mOnTouchListener") != null;
    }

    /**
     * A view laid out with no room (a hidden alert icon sized 0, a form not chosen), and not waiting
     * to be laid out again (a list row just filled): a person can't see it.
     */
    private static boolean unseen(View v) {
        return v.isLaidOut() && !v.isLayoutRequested() && (v.getWidth() == 0 || v.getHeight() == 0);
    }

    /** The text as the view draws it: dots for a masked field (a password, the PIN), a box with no text as ☐ or ☑. */
    private static String shown(TextView v) {
        CharSequence t = v.getText();
        if (v instanceof CompoundButton && t.length() == 0) {
            return ((CompoundButton) v).isChecked() ? "☑" : "☐";
        }
        return v.getTransformationMethod() instanceof PasswordTransformationMethod
                ? new StringBuilder(v.getTransformationMethod().getTransformation(t, v)).toString() : String.valueOf(t);
    }

    private static View findField(View v, String field) {
        if (v.getVisibility() != View.VISIBLE || unseen(v)) {
            return null;
        }
        if (v instanceof EditText && (field.equalsIgnoreCase(String.valueOf(((EditText) v).getHint()))
                || field.equalsIgnoreCase(shown((EditText) v)))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findField(g.getChildAt(i), field);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The first visible view that shows this text (an empty field hinting it last); "text#N", when none
     * shows that whole text, the Nth of those showing text, in reading order (top to bottom, then left to right).
     */
    private static View pick(View root, String text) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        int hash = text.lastIndexOf('#');
        if (!found.isEmpty() || hash < 0 || !text.substring(hash + 1).matches("[1-9][0-9]*")) {
            // what shows the text itself before an empty field hinting it (the date button beside its field)
            return found.stream().filter(v -> !(v instanceof TextView && ((TextView) v).length() == 0)).findFirst()
                    .orElse(found.isEmpty() ? null : found.get(0));
        }
        find(root, text.substring(0, hash).trim(), found);
        found.sort(Comparator.comparingInt((View v) -> onScreen(v)[1]).thenComparingInt(v -> onScreen(v)[0]));
        int n = Integer.parseInt(text.substring(hash + 1));
        return n <= found.size() ? found.get(n - 1) : null;
    }

    private static int[] onScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at;
    }

    /** The visible views that show this text (or have it as description, or as hint when empty), in the tree's order. */
    private static void find(View v, String text, List<View> found) {
        if (v.getVisibility() != View.VISIBLE || unseen(v)) {
            return;
        }
        if (v instanceof TextView && text.equalsIgnoreCase(shown((TextView) v).trim())
                || text.equalsIgnoreCase(String.valueOf(v.getContentDescription()))
                || v instanceof TextView && ((TextView) v).length() == 0 && text.equalsIgnoreCase(String.valueOf(((TextView) v).getHint()))) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                find(g.getChildAt(i), text, found);
            }
        }
    }

    /**
     * A long press on the view that shows this text (as tap() finds it): the view or row that answers
     * one, else the list's row; false when none shows it or answers.
     */
    public static boolean longPress(Activity screen, String text) {
        for (View row = pick(top(screen), text); row != null && row.getParent() instanceof View; row = (View) row.getParent()) {
            View parent = (View) row.getParent();
            if (row.isLongClickable()) {
                row.performLongClick();
                idle();
                return true;
            }
            if (parent instanceof AdapterView && ((AdapterView<?>) parent).getOnItemLongClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(row);
                list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
                idle();
                return true;
            }
        }
        return false;
    }

    /** Swipes open the list row (a daimajia SwipeLayout) that shows this text, uncovering its actions. */
    public static boolean swipe(Activity screen, String text) {
        List<View> shown = new ArrayList<>();
        find(top(screen), text, shown);
        shown.add(0, pick(top(screen), text)); // the one picked ("text#N"), else the first in a row that swipes
        for (View v : shown) {
            for (View row = v; row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
                if (row instanceof SwipeLayout) {
                    ((SwipeLayout) row).open(false, true);
                    idle();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pulls the screen's list down (the SwipeRefreshLayout that shows, not a hidden tab's): the spinner
     * shows and its listener refreshes.
     */
    public static boolean pull(Activity screen) {
        List<SwipeRefreshLayout> layouts = new ArrayList<>();
        all(top(screen), SwipeRefreshLayout.class, layouts);
        for (SwipeRefreshLayout layout : layouts) {
            SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(layout, "mListener");
            if (listener != null && layout.isShown()) {
                layout.setRefreshing(true);
                listener.onRefresh();
                idle();
                return true;
            }
        }
        return false;
    }

    /**
     * Hands the screen's barcode scanner (dm7's ZXingScannerView) this code, as the library does once it
     * decodes one: to its result handler, once, until the screen resumes the preview. False when none reads.
     */
    public static boolean scan(Activity screen, String code) {
        ZXingScannerView scanner = first(screen.getWindow().getDecorView(), ZXingScannerView.class);
        ZXingScannerView.ResultHandler handler = scanner == null ? null : ReflectionHelpers.getField(scanner, "mResultHandler");
        if (handler == null) {
            return false;
        }
        ReflectionHelpers.setField(scanner, "mResultHandler", null);
        handler.handleResult(new Result(code, null, null, BarcodeFormat.CODE_128));
        idle();
        return true;
    }

    /** The back key: closes the list dropped down, else the dialog on top, else goes back on the screen. */
    public static void back(Activity screen) {
        View list = dropDown(screen);
        Dialog d = dialog();
        if (list != null) {
            ((PopupWindow) ReflectionHelpers.getField(list, "this$0")).dismiss(); // the popup's own window
        } else if (d != null) {
            d.onBackPressed();
        } else {
            screen.onBackPressed();
        }
        idle();
    }

    /**
     * Taps the latest posted notification whose title or text is this: sends its content intent (the
     * screen it starts is then followed). False when none is posted.
     */
    public static boolean notification(String text) throws PendingIntent.CanceledException {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // as a person looking at the tray a moment later: a notice still on its way has a few seconds to show
        for (long end = System.currentTimeMillis() + 5000; ; idle()) {
            List<Notification> posted = shadowOf(nm).getAllNotifications();
            for (int i = posted.size() - 1; i >= 0; i--) {
                Notification n = posted.get(i);
                if (n.contentIntent != null && (text.equalsIgnoreCase(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                        || text.equalsIgnoreCase(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))))) {
                    n.contentIntent.send();
                    idle();
                    return true;
                }
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
    }

    /**
     * The screen that this one started, created as Android would; this one when it started none, or
     * only what opens outside the app (a link, a chooser: printed).
     */
    public static Activity follow(Activity screen) throws ClassNotFoundException {
        Intent next = shadowOf(screen).getNextStartedActivity();
        // a library's own screen (Dexter's permission request) is passed over: the app's comes next
        while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().startsWith("com.ixsalin."))) {
            if (next.getComponent() == null) {
                System.out.println("> opens outside the app: " + next.getAction() + (next.getData() != null ? " " + next.getData() : ""));
            }
            next = shadowOf(screen).getNextStartedActivity();
        }
        if (next == null) {
            return screen;
        }
        ComponentName c = next.getComponent();
        Class<? extends Activity> type = Class.forName(c.getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return started;
    }
}

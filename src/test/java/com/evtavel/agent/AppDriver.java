package com.evtavel.agent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.agent.activity.MainActivity;
import com.evtavel.agent.activity.login.WelcomeActivity;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.fragment.community.CommunityFragment;
import com.evtavel.agent.utlis.ActivityManageUtil;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.CommunityVisitorsTool;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.loc.LocUtil;
import com.evtavel.agent.view.dialog.LoadingDialog;
import com.evtavel.server.ApiServer;
import com.netease.nim.uikit.evtavel.LocalValue;
import com.netease.nimlib.standin.ImClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * Drives the app inside Robolectric as a user would: starts the API server stand-in and points
 * the app at it, launches the launcher activity, follows the activities the app starts and
 * finishes (results included), types, clicks, goes back, prints the screen and renders it to PNG.
 */
public class AppDriver {
    private static ApiServer server;

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final Deque<Entry> stack = new ArrayDeque<>();
    /** The screens with fragments that the drivers of this run opened. */
    private static final List<Activity> opened = new ArrayList<>();

    /** The API server stand-in, started once per JVM; the app's requests go to it. */
    public static ApiServer server() {
        if (server == null) {
            try {
                server = new ApiServer().start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("evtavel.api", server.url());
        return server;
    }

    public AppDriver() {
        server();
        freshInstall();
    }

    /**
     * Robolectric keeps one class loader for all the tests of a run, so the app's static caches
     * would outlive the test that filled them; each driver starts from a fresh install instead.
     */
    private static void freshInstall() {
        try {
            // The last runs' community pages end their location-refresh threads at their next wake,
            // as they do while a fix is on its way (no process dies here to end them).
            for (Activity a : opened) {
                for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                    if (f instanceof CommunityFragment) {
                        Field locing = CommunityFragment.class.getDeclaredField("isLocing");
                        locing.setAccessible(true);
                        locing.setBoolean(f, true);
                    }
                }
            }
            opened.clear();
            // The last run's polling threads stop as at exit (MainActivity's double back).
            // AgentTool is touched only with a user cached: its static key reads the user's accid.
            if (staticField(UserInfoValue.class, "cacheUser").get(null) != null) {
                AgentTool.canRun = false;
            }
            CommunityVisitorsTool.canRun = false;
            // Their threads look at canRun after a sleep of 20 / 5 minutes of real time, when a later
            // test may have set it again and cached no user: woken now, they end. A thread started
            // in another sandbox (graphics mode) reads that sandbox's copy of the class, loaded
            // there; this one's AgentTool may not be loaded at all.
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                String stack = Arrays.toString(t.getStackTrace());
                for (String tool : new String[]{AgentTool.class.getName(), CommunityVisitorsTool.class.getName()}) {
                    if (!stack.contains(tool + "$")) continue;
                    Class.forName(tool, true, t.getContextClassLoader()).getField("canRun").setBoolean(null, false);
                    t.interrupt();
                    t.join(1000);
                }
            }
            LocUtil.stop();     // a fix the last run asked for reaches none of its screens
            AppLocalValue.sp = null;
            LocalValue.sp = null;
            staticField(WelcomeActivity.class, "firstEnter").setBoolean(null, true);
            staticField(UserInfoValue.class, "cacheUser").set(null, null);
            ((List<?>) staticField(ActivityManageUtil.class, "actList").get(null)).clear();
            ImClient.setAccount(null);
            UITool.showNoticeDialog = null;
            staticField(LoadingDialog.class, "mLoadingDialog").set(null, null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field staticField(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the launcher activity the manifest names and lets the app settle. */
    public AppDriver launch() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ResolveInfo ri = app().getPackageManager().resolveActivity(launch, 0);
        if (ri == null) throw new IllegalStateException("no launcher activity in the manifest");
        launch.setClassName(app(), ri.activityInfo.name);
        return start(launch);
    }

    /** Closes the app (every screen, as its process ends) and launches it again with its stored data. */
    public AppDriver reopen() throws Exception {
        while (!stack.isEmpty()) {
            Entry e = stack.pop();
            if (!e.stopped) e.controller.pause().stop();
            e.controller.destroy();
        }
        freshInstall();
        return launch();
    }

    /** Launches the app and logs in through its screens with phone and password. */
    public AppDriver loginWithPassword(String mobile, String pwd) throws Exception {
        launch();
        if (shows("sure_tv")) click("sure_tv");
        settle(2500);
        return passwordLogin(mobile, pwd);
    }

    /**
     * Logs a stored user (its "mobile") in through the login screen and checks it reaches the Main
     * screen: launches the app on a new driver; on a running one whoever is logged in is logged out
     * first, as the settings screen does.
     */
    public AppDriver logIn(JSONObject user, String pwd) throws Exception {
        if (current() == null) {
            loginWithPassword(user.getString("mobile"), pwd);
        } else {
            if (!shows("iv_isAgree")) {
                Tool.loginOut();
                settle(1000);
            }
            passwordLogin(user.getString("mobile"), pwd);
        }
        if (!(current() instanceof MainActivity)) throw new IllegalStateException("not logged in\n" + screen());
        return this;
    }

    /** On the login screen: agree, phone login, by password. */
    private AppDriver passwordLogin(String mobile, String pwd) throws Exception {
        click("iv_isAgree").click("view_newlogin_phone").click("ll_pwdlogin");
        type("customer_phone", mobile).type("customer_pwd", pwd).click("login_btn");
        return settle(1500);
    }

    /**
     * Taps the row of the list (an AdapterView or RecyclerView) that shows this text, as a finger on
     * the row would: the list's item click, else the row's first view that listens for clicks.
     */
    public AppDriver row(String text) throws Exception {
        View v = find(text);
        while (!(v.getParent() instanceof AdapterView || v.getParent() instanceof RecyclerView)) {
            if (!(v.getParent() instanceof View)) throw new IllegalStateException("no list shows \"" + text + "\"");
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            if (list.performItemClick(v, position, list.getItemIdAtPosition(position))) return settle(800);
        }
        View listener = listening(v);
        (listener != null ? listener : v).performClick();
        return settle(800);
    }

    private static View listening(View v) {
        if (v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = listening(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    /** Touches the middle of the view as a finger would (down, up), in the window that shows it. */
    public AppDriver tap(View v) throws Exception {
        return finger(v, 0, 0);
    }

    /** Swipes the view (a pager) to its next page: a finger moves left from its middle by half its width. */
    public AppDriver swipe(String id) throws Exception {
        View v = find(id);
        return finger(v, -v.getWidth() / 2f, 0);
    }

    /** A finger down at the middle of the view, moving by (dx, dy), then up. */
    private AppDriver finger(View v, float dx, float dy) throws Exception {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5 && (dx != 0 || dy != 0); i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        long up = t + 120;
        // A scroll's finger rests before it lifts, so the list stays where it was dragged (no fling).
        if (dy != 0) root.dispatchTouchEvent(MotionEvent.obtain(t, up += 300, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, up, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        return settle(500);
    }

    /** The keyboard's action key on the field: the action its imeOptions name, else Enter. */
    public AppDriver enter(String id) throws Exception {
        TextView v = (TextView) find(id);
        int action = v.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        if (action > EditorInfo.IME_ACTION_NONE) {
            v.onEditorAction(action);
        } else {
            v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        return settle(1000);
    }

    /** Touches the cell at index (from 0) of the list or grid with this id name: its view that listens for clicks, else its middle. */
    public AppDriver cell(String id, int index) throws Exception {
        View cell = ((ViewGroup) find(id)).getChildAt(index);
        if (cell == null) throw new IllegalStateException("no cell " + index + " laid out in \"" + id + "\"");
        View listener = listening(cell);
        return tap(listener != null ? listener : cell);
    }

    /** Scrolls the list or scroll view on: a finger drags it up by half its height. */
    public AppDriver scroll(String id) throws Exception {
        View v = find(id);
        return finger(v, 0, -v.getHeight() / 2f);
    }

    /** Presses the view long, or its nearest parent that listens for long presses, as a finger would. */
    public AppDriver hold(String idOrText) throws Exception {
        View v = find(idOrText);
        while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performLongClick();
        return settle(500);
    }

    /** Starts one activity directly, as the app would with this intent. */
    public AppDriver start(Intent intent) throws Exception {
        open(intent, -1);
        return settle(300);
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** Lets the main looper, the network and the app's timers run for about ms milliseconds. */
    public AppDriver settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
        return this;
    }

    /** Opens the activities the app started and closes the ones it finished. */
    private void follow() throws Exception {
        boolean changed = true;
        while (changed) {
            changed = false;
            Entry top = stack.peek();
            if (top != null && top.controller.get().isFinishing()) {
                closeTop();
                changed = true;
            }
            ShadowActivity.IntentForResult next = shadowOf(app()).getNextStartedActivityForResult();
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                answerPermissions(next);
                changed = true;
            } else if (next != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) {
                DeviceGallery.capture(app(), next.intent);
                shadowOf(current()).receiveResult(next.intent, Activity.RESULT_OK, null);
                changed = true;
            } else if (next != null) {
                open(next.intent, next.requestCode);
                changed = true;
            }
        }
        // The window's focused view, as a device reports it (Activity.getCurrentFocus()).
        if (current() != null) shadowOf(current()).setCurrentFocus(current().getWindow().getDecorView().findFocus());
    }

    /** Whether the user allows the permissions the app asks for (the system dialog's answer). */
    public boolean allowPermissions = true;

    private void answerPermissions(ShadowActivity.IntentForResult request) {
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            results[i] = allowPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allowPermissions) shadowOf(app()).grantPermissions(names);
        current().onRequestPermissionsResult(request.requestCode, names, results);
    }

    private void open(Intent intent, int requestCode) throws Exception {
        if (intent.getComponent() == null) {
            ResolveInfo ri = app().getPackageManager().resolveActivity(intent, 0);
            if (ri == null) {
                System.out.println("(no activity here handles " + intent + ")");
                return;
            }
            intent.setClassName(app(), ri.activityInfo.name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Entry top = stack.peek();
        if (top != null && !top.controller.get().isFinishing()) {
            top.controller.pause().stop();
            top.stopped = true;
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.push(new Entry(c, intent, requestCode));
        c.setup().windowFocusChanged(true);
        if (c.get() instanceof FragmentActivity) opened.add(c.get());
    }

    private void closeTop() {
        Entry done = stack.pop();
        Activity a = done.controller.get();
        ShadowActivity sa = shadowOf(a);
        if (!done.stopped) done.controller.pause().stop();
        done.controller.destroy();
        Entry below = stack.peek();
        if (below == null) return;
        if (done.requestCode >= 0) {
            shadowOf(below.controller.get()).receiveResult(done.intent, sa.getResultCode(), sa.getResultIntent());
        }
        // As on a device, a screen the app finished meanwhile is not shown again on its way out.
        if (below.controller.get().isFinishing()) return;
        below.controller.restart().resume().windowFocusChanged(true);
        below.stopped = false;
    }

    /** The root of what the user sees on top: the showing drop-down menu, else dialog, else the activity's window. */
    public View root() {
        return roots().get(0);
    }

    /** What the user sees, top first: a showing drop-down menu (a PopupWindow), dialog, the activity's window. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (menu() != null) roots.add(menu().getContentView().getRootView());
        Dialog d = dialog();
        if (d != null) roots.add(d.getWindow().getDecorView());
        if (current() != null) roots.add(current().getWindow().getDecorView());
        return roots;
    }

    /** The dialog on top: the latest one shown if it shows, else one of this screen still showing under it. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && (d == ShadowDialog.getLatestDialog() || activityOf(d.getContext()) == current())) return d;
        }
        return null;
    }

    /** The drop-down menu (a PopupWindow) showing over the current activity, or null. */
    private PopupWindow menu() {
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        if (p == null || !p.isShowing()) return null;
        return activityOf(p.getContentView().getContext()) == current() ? p : null;
    }

    /** The activity a view's or window's context wraps, else the context itself. */
    private static Context activityOf(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c;
    }

    /**
     * Finds a shown view by id name, else by its exact text. "X@N" is the N-th (from 0) of them;
     * "A>X" an X in the row or cell of A (the nearest view around A that holds one).
     */
    public View find(String idOrText) {
        String what = idOrText;
        int n = 0, at = what.lastIndexOf('@'), in = what.lastIndexOf('>');
        if (at > 0 && what.substring(at + 1).matches("\\d+")) {
            n = Integer.parseInt(what.substring(at + 1));
            what = what.substring(0, at);
        }
        List<View> found = new ArrayList<>();
        if (in > 0 && in < what.length() - 1) {
            for (View v = find(what.substring(0, in)); found.isEmpty() && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                findAll(v, what.substring(in + 1), found);
            }
        } else {
            for (View root : roots()) findAll(root, what, found);
        }
        if (found.size() > n) return found.get(n);
        throw new IllegalStateException("nothing shown with id or text \"" + idOrText + "\"");
    }

    private View find(View v, String idOrText) {
        List<View> found = new ArrayList<>();
        findAll(v, idOrText, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private void findAll(View v, String idOrText, List<View> found) {
        if (!v.isShown() || offPage(v)) return;
        if (v.getId() != View.NO_ID && idOrText.equals(idName(v))) found.add(v);
        else if (v instanceof TextView && idOrText.equals(((TextView) v).getText().toString())) found.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) findAll(g.getChildAt(i), idOrText, found);
        }
    }

    /** A page of a pager other than its current one (the pager keeps the others laid out beside it). */
    private static boolean offPage(View v) {
        if (!(v.getParent() instanceof ViewPager) || ((ViewPager.LayoutParams) v.getLayoutParams()).isDecor) return false;
        try {
            Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            return position.getInt(v.getLayoutParams()) != ((ViewPager) v.getParent()).getCurrentItem();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Types into the field, which takes the focus as under a finger. */
    public AppDriver type(String id, String text) throws Exception {
        EditText field = (EditText) find(id);
        field.requestFocus();
        field.setText(text);
        return settle(100);
    }

    /** Clicks the view, or the nearest clickable parent of it, as a finger would. */
    public AppDriver click(String idOrText) throws Exception {
        View v = find(idOrText);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        return settle(500);
    }

    public AppDriver back() throws Exception {
        if (current() == null) throw new IllegalStateException("the app shows no screen");
        Dialog d = dialog();
        if (menu() != null) {
            menu().dismiss();
        } else if (d != null) {
            d.onBackPressed();
        } else {
            // The back key, as a device sends it: the screen's onKeyDown sees it first.
            Activity a = current();
            long t = SystemClock.uptimeMillis();
            a.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            a.dispatchKeyEvent(new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        }
        return settle(300);
    }

    private int toastsShown;

    /** The visible text of the screen, a line a view, with id names, then the toast shown since the last print. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        sb.append("=== screen of ").append(a == null ? "(none)" : a.getClass().getName()).append('\n');
        if (a != null) {
            List<View> roots = roots();
            for (int i = roots.size() - 1; i >= 0; i--) {
                View r = roots.get(i);
                if (i < roots.size() - 1) sb.append(menu() != null && i == 0 ? "--- menu\n" : "--- dialog\n");
                dump(r, 0, sb);
            }
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            sb.append("--- toast: ").append(toastText()).append('\n');
        }
        return sb.append("=== end of screen\n").toString();
    }

    /** The latest toast's text; a toast with a view of its own shows it in the view's first text. */
    private static CharSequence toastText() {
        View v = ShadowToast.getLatestToast().getView();
        while (ShadowToast.getTextOfLatestToast() == null && v instanceof ViewGroup) v = ((ViewGroup) v).getChildAt(0);
        return v instanceof TextView ? ((TextView) v).getText() : ShadowToast.getTextOfLatestToast();
    }

    /** Whether a view with this id name or text is shown. */
    public boolean shows(String idOrText) {
        for (View root : roots()) {
            if (find(root, idOrText) != null) return true;
        }
        return false;
    }

    private void dump(View v, int depth, StringBuilder sb) {
        if (!v.isShown() || offPage(v)) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String id = v.getId() == View.NO_ID ? "" : "#" + idName(v);
            String hint = tv.getHint() == null ? "" : " hint=\"" + tv.getHint() + "\"";
            sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(id)
                    .append(": \"").append(tv.getText()).append('"').append(hint).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(v.getId());
        }
    }

    /** Renders what the user sees to a PNG (needs @GraphicsMode(NATIVE) on the caller). */
    public File png(File out) throws Exception {
        View root = root();
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}

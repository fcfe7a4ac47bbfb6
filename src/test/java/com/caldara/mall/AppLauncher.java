/*
 * Drives the app by hand from a single JUnit method that loops over input lines. Each line is
 * split into a verb and up to two arguments and handed to a helper. Then settle runs the main
 * looper and updates the controller stack, and show prints and pictures the layers in front. The
 * stack's top is the current screen: open pushes onto it, and settle pops finishing screens and
 * passes their results back through the requests map. find, findText, row and print all walk
 * layers() top first with the same visibility and pager filter, so a typed "#n" or row number
 * matches what was printed.
 */
package com.caldara.mall;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldara.mall._boot.Activity_Boot;
import com.caldara.mall.utils.UrlAddress;
import com.cyrenex.arealibrary.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.message.TextMessage;
import mallserver.MallServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app (not a test; run by scripts/start.sh with -Dtest=AppLauncher):
 * starts the backend stand-in, starts Activity_Boot under Robolectric, brings each started activity
 * to the front (an implicit intent opens the app's screen that handles it; one that leaves the app is
 * printed), hands a closing screen's result to the screen that asked for it, prints each toast and
 * notification and the visible views of the current screen (a showing popup window, then a showing
 * dialog or the screen: id name, class, text, checked or disabled state, a web view's address), saves
 * a PNG of each under target/launcher/, and reads lines from the file named by -Dlauncher.input to act
 * as the user and the device (README.md, Start, lists the commands); a view that is not shown is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    /**
     * Printed when the verb is unknown; the three-way split keeps everything after the second word
     * together, so TEXT and the KEY=VALUE list may contain spaces.
     */
    private static final String COMMANDS = "commands: tap ID | type ID TEXT | press TEXT | row ID N | scroll ID N|end"
            + " | drag ID up|down | set ID N | back | wait MS | shot | photo | camera | start CLASS [KEY=VALUE...]"
            + " | service CLASS [KEY=VALUE...] | broadcast ACTION [KEY=VALUE...] (KEY:int=N for a number) | im USER TEXT | quit  (ID may end in #N)";

    /**
     * Its top is the screen in front; open pushes, settle pops finishing ones, and an empty stack
     * ends the command loop.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The intent each screen that was started for a result was started with. */
    private final Map<Activity, Intent> requests = new HashMap<>();
    /**
     * Set by open when an image-capture intent leaves the app, and read by camera to answer it.
     */
    private Activity cameraFrom;
    /**
     * The capture intent as started; camera hands it back with the result and clears it, so each
     * request is answered once.
     */
    private Intent cameraRequest;
    /**
     * shots numbers the pictures of each show, toasts is how many toasts have already been
     * printed, and photos counts the pictures made by picture.
     */
    private int shots, toasts, photos;
    /** The title and text of each notification as last printed, by tag and id. */
    private final Map<String, String> notices = new HashMap<>();

    @Test
    public void run() throws Exception {
        // Listens on the port named in UrlAddress.HOST, so the app's own requests reach it.
        MallServer server = MallServer.start(URI.create(UrlAddress.HOST).getPort());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Granted up front so the app's permission checks succeed without a request dialog.
        app.grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CALL_PHONE);
        // Reported as mounted so the app's storage checks pass and photo can write under the
        // storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registered under the media store authority, so the app's MediaStore calls reach
        // MediaProvider below.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        // A device lists the app's own process among the running ones (the IM start-up looks it up).
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(own));
        // setup takes the boot screen through create, start and resume; it stays at the bottom of
        // the stack.
        stack.push(Robolectric.buildActivity(Activity_Boot.class).setup());
        // Lets the boot screen's first work finish, including any screen it starts, before the
        // first print.
        settle(300);
        show();
        // With no launcher.input property, commands are read from standard input, so they can be
        // typed live.
        BufferedReader in = new BufferedReader(new InputStreamReader(
                new FileInputStream(System.getProperty("launcher.input", "/dev/stdin")), "UTF-8"));
        Context context = RuntimeEnvironment.getApplication();
        String line;
        while ((line = in.readLine()) != null) {
            // At most three parts: "type name hello world" gives ["type", "name", "hello world"].
            String[] w = line.trim().split("\\s+", 3);
            // A blank line trims to "", which splits to [""], so it is skipped without printing.
            if (w[0].isEmpty()) continue;
            System.out.println("> " + line.trim());
            try {
                switch (w[0]) {
                    case "tap": click(find(w[1])); break;
                    case "type": editText(find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
                    // Uses the whole rest of the line rather than w[1], so "press Add to cart"
                    // looks for "Add to cart".
                    case "press": click(findText(line.trim().substring(w[0].length()).trim())); break;
                    case "row": row(find(w[1]), Integer.parseInt(w[2])); break;
                    case "scroll": scroll(find(w[1]), w[2]); break;
                    case "drag": drag(find(w[1]), "up".equals(w[2])); break;
                    case "set": set(find(w[1]), Integer.parseInt(w[2])); break;
                    case "back": back(); break;
                    case "wait": settle(Integer.parseInt(w[1])); break;
                    // Does nothing itself; the settle and show after the switch print the screen
                    // and save a new picture.
                    case "shot": break;
                    case "photo": photo(); break;
                    case "camera": camera(); break;
                    // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the
                    // application context, not from an activity.
                    case "start": context.startActivity(extras(new Intent().setClassName(context, className(w[1])), w)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); break;
                    case "service": context.startService(extras(new Intent().setClassName(context, className(w[1])), w)); break;
                    case "broadcast": context.sendBroadcast(extras(new Intent(w[1]), w)); break;
                    case "im":
                        // getInstance stays null until the app has set the IM up.
                        if (RongIM.getInstance() == null) throw new IllegalStateException("the IM is not started");
                        RongIM.getInstance().receive(w[1], TextMessage.obtain(w[2]));
                        break;
                    // Returns without a final settle or show.
                    case "quit": server.stop(); return;
                    // continue skips settle and show, so the help text makes no new picture.
                    default: System.out.println(COMMANDS); continue;
                }
            } catch (Exception e) {
                // A failing command (an unknown id, a bad number, a hidden view) is printed after
                // "!", and the loop still settles and shows.
                System.out.println("! " + e);
            }
            settle(300);
            // The last screen has finished; the loop ends and the server is stopped below.
            if (stack.isEmpty()) { System.out.println("(the app has no screen left)"); break; }
            show();
        }
        server.stop();
    }

    /**
     * Callers check stack.isEmpty() first, because peek gives null on an empty ArrayDeque.
     */
    private Activity current() {
        return stack.peek().get();
    }

    /**
     * Runs the main looper for ms of app time while the network threads work, prints new toasts and new
     * or changed notifications, and moves between screens: a started one comes to the front, a finishing
     * one goes and its result reaches the screen that asked for it.
     */
    private void settle(int ms) throws Exception {
        // Steps of 50 ms with t running through ms inclusive: ms 300 gives t = 0, 50, …, 300,
        // which is 7 steps, or 350 ms of looper time.
        for (int t = 0; t <= ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Real time for background network threads to finish and post their results, which the
            // next idle step then runs.
            Thread.sleep(50);
            // The count is cumulative and only the latest text is read, so two toasts within one
            // 50 ms step print as one line.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            for (StatusBarNotification n : ((NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
                Bundle x = n.getNotification().extras;
                String notice = x.getCharSequence(Notification.EXTRA_TITLE) + " " + x.getCharSequence(Notification.EXTRA_TEXT);
                // put returns the previous text for the key, so a line is printed only for a new
                // tag#id or changed text; a null tag gives keys like "null#3".
                if (!notice.equals(notices.put(n.getTag() + "#" + n.getId(), notice))) System.out.println("(notification: " + notice + ")");
            }
            ShadowActivity.IntentForResult next;
            // After open pushes a screen, current() is the new one, so the loop goes on to drain
            // whatever that screen starts.
            while (!stack.isEmpty() && (next = shadowOf(current()).getNextStartedActivityForResult()) != null) {
                open(next);
            }
            Intent service;
            // Each started service gets a new instance, is created, and is given one
            // onStartCommand with flags 0 and start id 1.
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Class<?> cls = Class.forName(service.getComponent().getClassName());
                Robolectric.buildService(cls.asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
            }
            // Several screens may finish at once; each pass pops one and checks the newly exposed
            // screen.
            while (!stack.isEmpty() && current().isFinishing()) {
                Activity done = current();
                stack.pop().pause().stop().destroy();
                // Removed before the empty check, so the map never holds a destroyed activity.
                Intent request = requests.remove(done);
                if (stack.isEmpty()) break;
                // The order restart, result, resume means the waiting screen gets its result
                // before it resumes.
                stack.peek().restart();
                if (request != null) {
                    shadowOf(current()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                stack.peek().resume();
            }
        }
    }

    /** Opens the app's screen for a started intent (an implicit one resolves through the manifest), or prints one that leaves the app. */
    private void open(ShadowActivity.IntentForResult started) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = started.intent;
        // An implicit intent is resolved through the package manager, and it gets a class name
        // only when the match is in the app's own package.
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                intent = new Intent(intent).setClassName(app, info.activityInfo.name);
            }
        }
        // Unresolved, or explicit to another package: nothing is opened, and the intent is only
        // printed.
        if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            System.out.println("(leaves the app: " + intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData())
                    + (intent.getPackage() == null ? "" : " package " + intent.getPackage()) + ")");
            // The asking screen and the original intent are kept so that the camera command can
            // answer later.
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
                cameraFrom = current();
                cameraRequest = started.intent;
            }
            return;
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The covered screen is paused and stopped before the new one is set up on top.
        stack.peek().pause().stop();
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        // A plain startActivity is recorded with request code -1, so only startActivityForResult
        // screens get an entry; the original intent is stored so receiveResult can match its
        // request code.
        if (started.requestCode >= 0) requests.put(current(), started.intent);
    }

    /** A showing popup window, if it belongs to the screen in front. */
    private PopupWindow popup() {
        // Only the most recent popup window is looked at.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup window still showing from a covered screen is ignored.
        return p != null && p.isShowing() && inFront(p.getContentView().getContext()) ? p : null;
    }

    /** A showing dialog, if it belongs to the screen in front. */
    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && inFront(d.getContext()) ? d : null;
    }

    private boolean inFront(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return !(c instanceof Activity) || c == current();
    }

    /** What the user sees, top first: a popup window, then a dialog or else the screen. */
    private Map<String, View> layers() {
        // Insertion order keeps the top layer first, which back relies on.
        Map<String, View> layers = new LinkedHashMap<>();
        PopupWindow popup = popup();
        if (popup != null) layers.put("popup", popup.getContentView().getRootView());
        Dialog dialog = dialog();
        // A dialog takes the screen's place, so the screen behind it is neither printed nor
        // searched.
        if (dialog != null) layers.put("dialog", dialog.getWindow().getDecorView());
        else layers.put("screen", current().getWindow().getDecorView());
        return layers;
    }

    /** A phone's back key: pressed and released on the window in front (a popup window, a dialog, or the screen). */
    private void back() {
        // The first entry is the topmost layer.
        View window = layers().values().iterator().next();
        long now = SystemClock.uptimeMillis();
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    /** The visible view with this id name, or with "name#n" the nth (from 0) in the order printed. */
    private View find(String spec) {
        // "btn_ok#2" gives name btn_ok and n 2, the third shown view with that id; a plain name
        // gives n 0.
        int hash = spec.indexOf('#');
        String name = hash < 0 ? spec : spec.substring(0, hash);
        int n = hash < 0 ? 0 : Integer.parseInt(spec.substring(hash + 1));
        for (View root : layers().values()) {
            for (View v : shown(root, new ArrayList<>())) {
                // Short-circuit means n counts down only on views whose name matches.
                if (name.equals(idName(v)) && n-- == 0) return v;
            }
        }
        // a view on another page is found too when it is the only one; a gone or invisible one is refused
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.caldara.mall");
        for (View root : layers().values()) {
            // Only without "#n"; reachable throws when the view or a view around it is hidden,
            // while a view on another pager page passes.
            if (hash < 0 && id != 0 && root.findViewById(id) != null) return reachable(spec, root.findViewById(id));
        }
        throw new IllegalArgumentException("no view " + spec + " on this screen");
    }

    /** The first view showing exactly this text, else the first whose text contains it. */
    private View findText(String text) {
        // Holds the first partial match; an exact match anywhere, even a later one, wins over it.
        View part = null;
        for (View root : layers().values()) {
            for (View v : shown(root, new ArrayList<>())) {
                if (!(v instanceof TextView)) continue;
                String s = ((TextView) v).getText().toString().trim();
                if (s.equals(text)) return v;
                if (part == null && s.contains(text)) part = v;
            }
        }
        if (part == null) {
            // only views that are not shown carry it: refused, saying why
            for (View root : layers().values()) {
                for (View v : all(root, new ArrayList<>())) {
                    // reachable throws for the first match that is hidden, giving the reason; if
                    // every match is visible, the generic message below is thrown.
                    if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) reachable("\"" + text + "\"", v);
                }
            }
            throw new IllegalArgumentException("no text " + text + " on this screen");
        }
        return part;
    }

    /** v and every view inside it, shown or not. */
    private static List<View> all(View v, List<View> out) {
        out.add(v);
        // The loop condition stops at once for a view that is not a group, so only v itself is
        // added.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** v, unless it or a view around it is gone or invisible: a user can't reach it then, and the command is refused. */
    private static View reachable(String name, View v) {
        // Walks up parents until the parent is no longer a View.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getVisibility() == View.VISIBLE) continue;
            String state = c.getVisibility() == View.GONE ? "gone" : "invisible";
            // The message names either v itself or the hidden view around it, by id name or else
            // by class.
            throw new IllegalArgumentException(name + " is not shown (" + (c == v ? "it is " : "the view around it, "
                    + (idName(c).isEmpty() ? c.getClass().getSimpleName() : idName(c)) + ", is ") + state + "): a user can't reach it");
        }
        return v;
    }

    /** v and the views inside it that are visible, in the order printed. */
    private static List<View> shown(View v, List<View> out) {
        // A hidden view hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return out;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Pages of a pager that are not shown are skipped here, as in print.
                if (!offPage(g, g.getChildAt(i))) shown(g.getChildAt(i), out);
            }
        }
        return out;
    }

    /** Whether c is a page of pager g other than the one shown. */
    private static boolean offPage(ViewGroup g, View c) {
        // With width 720 and scrollX 720, a page spanning 0–720 is off (right <= 720) and the page
        // spanning 720–1440 is shown; a pager not yet laid out has width 0, so nothing counts as
        // off.
        return g instanceof ViewPager && g.getWidth() > 0
                && (c.getRight() <= g.getScrollX() || c.getLeft() >= g.getScrollX() + g.getWidth());
    }

    private static String idName(View v) {
        // Resource ids keep a package in the top 8 bits; ids from View.generateViewId or small
        // literals leave them zero.
        if (v.getId() <= 0 || v.getId() >>> 24 == 0) return ""; // ids made in code name no resource
        try {
            // Throws a Resources.NotFoundException, a RuntimeException, for an id with no entry.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * A finger on v: v's click listener, else the first view inside v that has one, else the nearest
     * clickable view around it or the list row it sits in.
     */
    private static void click(View v) {
        // A listener on v or any shown view inside it wins over the views around it.
        View inner = listened(v);
        if (inner != null) { inner.performClick(); return; }
        // Walks up from v itself until the parent is not a View.
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.isClickable()) { c.performClick(); return; }
            // c is a direct child of a list, so it is a row, and it gets an item click at its
            // position.
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        v.performClick();
    }

    /** v or the first view inside it, in the order printed, that has a click listener. */
    private static View listened(View v) {
        for (View c : shown(v, new ArrayList<>())) {
            if (c.hasOnClickListeners()) return c;
        }
        return null;
    }

    /** A finger on row n of a list or grid (counted as the list counts them), or on the nth child of another group (star ratings). */
    private void row(View v, int n) throws Exception {
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            // setSelection brings the row into view, and the settle lets the list lay out its
            // children.
            if (n < list.getFirstVisiblePosition() || n > list.getLastVisiblePosition()) {
                list.setSelection(n);
                settle(100);
            }
            // Children are counted from the first visible row: first 5 and n 7 give child 2.
            View row = list.getChildAt(n - list.getFirstVisiblePosition());
            if (row == null) throw new IllegalArgumentException("no row " + n);
            list.performItemClick(row, n, list.getItemIdAtPosition(n));
        } else if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            // The settle lets the list lay out and bind the row before its holder is looked up.
            list.scrollToPosition(n);
            settle(100);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(n);
            if (row == null) throw new IllegalArgumentException("no row " + n);
            click(row.itemView);
        } else {
            // The nth visible direct child of v counted from 0; v itself drops out because its
            // parent is not v.
            List<View> items = shown(v, new ArrayList<>());
            items.removeIf(c -> c.getParent() != v);
            click(items.get(n));
        }
    }

    /** Scrolls a list to row n or its end, as a fling does, or a scroll view to the nth view of its content or its end. */
    private void scroll(View v, String to) throws Exception {
        boolean end = "end".equals(to);
        if (v instanceof AbsListView) {
            AbsListView list = (AbsListView) v;
            // "end" means the last row, count − 1.
            list.smoothScrollToPosition(end ? list.getCount() - 1 : Integer.parseInt(to));
        } else if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            list.smoothScrollToPosition(end ? list.getAdapter().getItemCount() - 1 : Integer.parseInt(to));
        } else if (v instanceof ScrollView) {
            ViewGroup content = (ViewGroup) ((ViewGroup) v).getChildAt(0);
            // A scroll view holds one content group; "end" scrolls by its full height, and a
            // number scrolls to the top of that child.
            v.scrollTo(0, end ? content.getHeight() : content.getChildAt(Integer.parseInt(to)).getTop());
        } else {
            throw new IllegalArgumentException(idName(v) + " is no list or scroll view");
        }
        // One second of looper time lets the smooth scroll finish and new rows bind before show.
        settle(1000);
    }

    /** A finger drags up or down across most of v, through its window. */
    private static void drag(View v, boolean up) {
        Rect r = new Rect();
        // getGlobalVisibleRect is false when no part of v is visible.
        if (!v.getGlobalVisibleRect(r)) throw new IllegalArgumentException(idName(v) + " is not on the screen");
        View window = v.getRootView();
        float x = r.exactCenterX();
        // Up goes from 90% to 10% of the height: top 100 and height 500 run from 550 to 150.
        float from = r.top + r.height() * (up ? 0.9f : 0.1f), to = r.top + r.height() * (up ? 0.1f : 0.9f);
        long down = SystemClock.uptimeMillis();
        touch(window, down, MotionEvent.ACTION_DOWN, x, from);
        // Ten moves, 20 ms of looper time apart (200 ms in all), so the scrolling code sees real
        // motion over time.
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            touch(window, down, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10);
        }
        touch(window, down, MotionEvent.ACTION_UP, x, to);
    }

    private static void touch(View window, long down, int action, float x, float y) {
        // Every event shares the same down time, so they form one gesture; the meta state is 0.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        window.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Turns a wheel picker or a pager to position n. */
    private static void set(View v, int n) {
        if (v instanceof WheelView) ((WheelView) v).setCurrentItem(n);
        else if (v instanceof ViewPager) ((ViewPager) v).setCurrentItem(n);
        else throw new IllegalArgumentException(idName(v) + " is no wheel or pager");
    }

    /** The device takes a photo: a small picture in DCIM/Camera on its storage. */
    private void photo() throws IOException {
        // photos + 1 is the number picture is about to give: after two pictures this is
        // IMG_003.jpg.
        File file = new File(Environment.getExternalStorageDirectory(), String.format("DCIM/Camera/IMG_%03d.jpg", photos + 1));
        picture(file);
        System.out.println("(photo: " + file + ")");
    }

    /** The camera answers the last request made to it: the picture at the address the request gave, and OK. */
    private void camera() throws IOException {
        // cameraRequest is null when no capture was asked for or it was already answered.
        if (cameraRequest == null || cameraFrom.isDestroyed()) throw new IllegalStateException("no camera request");
        Uri output = cameraRequest.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is written only where the request asked; without EXTRA_OUTPUT only the OK
        // result is sent.
        if (output != null) picture(new File(output.getPath()));
        // Delivered straight to the asking screen rather than through the stack in settle.
        shadowOf(cameraFrom).receiveResult(cameraRequest, Activity.RESULT_OK, new Intent());
        cameraRequest = null;
    }

    private void picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        // ++photos gives each picture its own hue: photos × 67 mod 360 gives 67, 134, then 201 for
        // the first three.
        bitmap.eraseColor(Color.HSVToColor(new float[]{++photos * 67 % 360, 0.5f, 0.9f}));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A class of the app, named from its package (e.g. store.store_details.Activity_StoreDetails). */
    private static String className(String name) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // "store.X" becomes the package plus ".store.X"; a name that already starts with the
        // package is kept as it is.
        return name.startsWith(pkg + ".") ? name : pkg + "." + name;
    }

    /** Puts the extras of the command's rest on the intent: KEY=VALUE a string, KEY:int=N a number. */
    private static Intent extras(Intent intent, String[] w) {
        // No third word means no extras.
        if (w.length < 3) return intent;
        for (String pair : w[2].split("\\s+")) {
            int eq = pair.indexOf('=');
            // "count:int=3" puts the int 3 under "count", and "name=abc" puts a string; a value
            // keeps everything after the first "=".
            String key = pair.substring(0, eq), value = pair.substring(eq + 1);
            if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            else intent.putExtra(key, value);
        }
        return intent;
    }

    /** The device's media store as far as Android asks it here: a file handed to the camera is scanned and named by its file address. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // true reports a successful creation, so the provider can be used.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Returns no rows for any query; the other members below also change nothing.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The view itself, or the first text field inside a compound view such as a labelled input box. */
    private EditText editText(View v) {
        // Depth first; returns null when no EditText is found anywhere inside.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private void show() throws Exception {
        Map<String, View> layers = layers();
        // Headed by the activity's class even when a dialog or popup window covers it.
        System.out.println("== " + current().getClass().getSimpleName());
        File dir = new File(System.getProperty("launcher.shots", "target/launcher"));
        dir.mkdirs();
        // Bumped once per show, so every layer shares a number: screen-007.png,
        // screen-007-dialog.png.
        shots++;
        Map<Integer, Integer> seen = new HashMap<>();
        for (Map.Entry<String, View> layer : layers.entrySet()) {
            View root = layer.getValue();
            // A layer title is printed only when there is more than the screen alone.
            if (layers.size() > 1 || !layer.getKey().equals("screen")) System.out.println("-- " + layer.getKey());
            print(root, 0, "", seen);
            // At least 1×1, because Bitmap.createBitmap rejects a zero width or height, as with a
            // root that is not laid out.
            int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // The class's NATIVE graphics mode makes this draw real pixels into the bitmap.
            root.draw(new Canvas(bitmap));
            File file = new File(dir, String.format("screen-%03d%s.png", shots, layer.getKey().equals("screen") ? "" : "-" + layer.getKey()));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(picture: " + file.getPath() + ")");
        }
    }

    /** Prints v and the visible views inside it: [row] id name (#n for a repeated id), class, text, [x] or [ ] when checkable, (disabled), a web view's address. */
    private void print(View v, int depth, String row, Map<Integer, Integer> seen) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        if (!id.isEmpty()) {
            // seen is shared by all layers of one show, so numbering continues into a dialog, just
            // as find's count does.
            int n = seen.merge(v.getId(), 1, Integer::sum) - 1;
            if (n > 0) id += "#" + n;
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : "";
        String state = (v instanceof Checkable ? (((Checkable) v).isChecked() ? "  [x]" : "  [ ]") : "") + (v.isEnabled() ? "" : "  (disabled)");
        // A web view shows its last loaded address in place of the checked and enabled state.
        if (v instanceof WebView) state = "  address " + shadowOf((WebView) v).getLastLoadedUrl();
        // A view with nothing to say is not printed, but its children still are, one level deeper.
        if (!id.isEmpty() || !text.isEmpty() || !row.isEmpty() || !state.isEmpty()) {
            System.out.println("  ".repeat(depth) + row + (id.isEmpty() ? "-" : id) + "  " + v.getClass().getSimpleName()
                    + (text.isEmpty() ? "" : "  \"" + text + "\"") + state);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (offPage(g, c)) continue;
                String position = "";
                // A list row's position is the first visible position plus the child index; a
                // recycler row's is its adapter position.
                if (g instanceof AdapterView) position = "[" + (((AdapterView<?>) g).getFirstVisiblePosition() + i) + "] ";
                if (g instanceof RecyclerView) position = "[" + ((RecyclerView) g).getChildAdapterPosition(c) + "] ";
                print(c, depth + 1, position, seen);
            }
        }
    }
}

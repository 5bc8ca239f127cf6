/*
 * Runs the app under Robolectric as an interactive session. It opens the launcher activity, then
 * reads commands one per line from standard input. Each command either acts on the screen in front
 * or calls into the app by reflection. After every line, settle lets the app run, opens what it
 * started and prints the top screen and any new toast. screens is the stack of live activity
 * controllers: open pushes onto it, and settle pops finished ones.
 */
package cn.solrelin.farmpet;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import java.io.*;
import java.lang.reflect.*;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** The start (README): runs the app and plays it from typed calls, one a line, as its C++ side and a player would. */
@RunWith(RobolectricTestRunner.class)
public class Play {
    /**
     * Used as a stack: push and peek work on the head, so peek is the screen in front.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Toasts already printed, so that settle prints only when a new one has appeared.
     */
    private int toasts;

    public static void main(String[] args) {
        // Runs this class as a JUnit test, because the Robolectric runner only sets up Android
        // within a JUnit run.
        JUnitCore.main(Play.class.getName());
    }

    @Test
    public void play() throws Exception {
        // Sends the app's log lines, including every call the SDK classes log, to the console.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // A fixed android_id, so that getUDID gives the same id in every session.
        Settings.Secure.putString(app.getContentResolver(), "android_id", "5d1f0c2a9e7b3c41");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(app.getFilesDir(), "capture.png").createNewFile(); // the engine's screen capture, for CopyGameScreenPic
        // Starts from the app's own launcher intent, so open builds whatever activity the manifest
        // names.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // The first pass sees an empty line and runs no command, so the launch screen is printed
        // before any input is read; the loop ends at end of input.
        for (String line = ""; line != null; line = in.readLine()) {
            // Splits on runs of spaces, and rest is the line after its first word: "type  hello
            // world" gives words[0] "type" and rest "hello world".
            String[] words = line.trim().split(" +");
            String rest = line.trim().substring(words[0].length()).trim();
            Window screen = screen();
            try {
                // click presses the first TextView, depth first, whose text equals rest exactly,
                // buttons included; type fills the first EditText found, whatever its text.
                if (words[0].equals("click")) {
                    find(screen.getDecorView(), TextView.class, rest).performClick();
                } else if (words[0].equals("type")) {
                    ((EditText) find(screen.getDecorView(), EditText.class, null)).setText(rest);
                } else if (words[0].equals("back")) {
                    // Sends down and then up through the window's callback, as a real key press
                    // arrives, so a dialog in front gets it before the activity.
                    screen.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    screen.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else if (!line.isEmpty()) {
                    // Any other line is a call such as "TransJNI.ADOption 700"; its result is
                    // printed, null for a void method.
                    System.out.println("=> " + call(words));
                }
            } catch (Exception e) {
                // Reflection wraps the app's exception in InvocationTargetException, so its cause
                // is shown, and the session goes on.
                System.out.println("! " + (e.getCause() != null ? e.getCause() : e));
            }
            settle();
        }
    }

    /** Calls a public method of TransJNI or NewPopEM: numbers as int, other words as String. */
    private static Object call(String[] words) throws Exception {
        // Only the first and last dotted parts are used: "NewPopEM.resultInfo" calls resultInfo on
        // cn.solrelin.farmpet.NewPopEM.
        String[] name = words[0].split("\\.");
        Object[] args = new Object[words.length - 1];
        for (int i = 1; i < words.length; i++) {
            // Whole numbers, sign allowed, become Integer and other words String, so "UMStatistics
            // 3 4" passes two ints and a String parameter can't take a number.
            args[i - 1] = words[i].matches("-?\\d+") ? (Object) Integer.valueOf(words[i]) : words[i];
        }
        // Takes the first public method, inherited ones included, that has the name and argument
        // count; getMethods has no fixed order, and if the types don't fit, invoke throws
        // IllegalArgumentException.
        for (Method method : Class.forName("cn.solrelin.farmpet." + name[0]).getMethods()) {
            if (method.getName().equals(name[name.length - 1]) && method.getParameterCount() == args.length) {
                // Static methods get no target; instance methods run on NewPopEM.getInstance(),
                // whichever class was named.
                return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : NewPopEM.getInstance(), args);
            }
        }
        throw new NoSuchMethodException(words[0] + " with " + args.length + " arguments");
    }

    /** The top activity's window, or the last dialog that it shows. */
    private Window screen() {
        // Defaults to the top activity's window; a showing dialog owned by that activity replaces
        // it, the last one in getShownDialogs winning.
        Activity top = screens.peek().get();
        Window screen = top.getWindow();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            // A dialog's context is usually a wrapper, such as a ContextThemeWrapper, so the chain
            // is unwrapped until it reaches the activity or ends.
            while (owner instanceof ContextWrapper && owner != top) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (owner == top && dialog.isShowing()) {
                screen = dialog.getWindow();
            }
        }
        return screen;
    }

    private static View find(View view, Class<? extends View> kind, String text) {
        // Checks the view before its children, depth first; text is compared only when given, and
        // kind must then be a TextView type or the cast fails.
        if (kind.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), kind, text);
            if (found != null) {
                return found;
            }
        }
        // Only the outermost call, on the root view, throws when nothing matched; inner calls
        // return null so the search continues in the siblings.
        if (view == view.getRootView()) {
            throw new IllegalArgumentException("no " + kind.getSimpleName() + " here" + (text == null ? "" : " says " + text));
        }
        return null;
    }

    private static String texts(View view) {
        // Lists the texts in tree order, each as " [text]"; only a TextView's own visibility is
        // checked, so text inside a hidden layout still appears.
        String texts = view instanceof TextView && view.getVisibility() == View.VISIBLE ? " [" + ((TextView) view).getText() + "]" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    /** Lets the app work as Android would: its queue, a background request, the activities that it starts. */
    private void settle() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // idle runs what is queued; the sleep gives a background request, such as a gift code or
        // version check, half a second to post back; idleFor then advances 200 ms for delayed
        // posts.
        looper.idle();
        Thread.sleep(500);
        looper.idleFor(Duration.ofMillis(200));
        // Opens every activity started meanwhile, in start order, each on top of the one before.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            open(next);
        }
        // Destroys each finished screen and resumes the one now in front; a screen must always
        // remain under a finished one.
        while (screens.peek().get().isFinishing()) {
            screens.pop().pause().stop().destroy();
            screens.peek().resume();
        }
        System.out.println("-- on top: " + screens.peek().get().getClass().getSimpleName() + texts(screen().getDecorView()));
        // shownToastCount only grows, so a larger count means new toasts; only the latest one's
        // text is printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void open(Intent intent) throws Exception {
        // An intent with no component, such as the VIEW of a download address, opens no screen of
        // the app, so it is only printed.
        if (intent.getComponent() == null) {
            System.out.println("-- Android opens " + intent.getDataString());
        } else {
            if (!screens.isEmpty()) {
                // The screen underneath is paused, not stopped, before the new one is set up on
                // top of it.
                screens.peek().pause();
            }
            // Passes the intent, so the new screen sees its data and extras.
            screens.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        }
    }
}

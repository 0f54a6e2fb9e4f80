/*
 * Static logging helpers over android.util.Log. Each call takes a DpsLogCategory for its tag and
 * formats the message only when arguments are given. toast also shows the message to the reader,
 * posting to the main looper so any thread may call it.
 */
package nl.cyremex.kiosk.debug.log;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import nl.cyremex.kiosk.MainApplication;

/**
 * The app's logging: each line goes to logcat under its category's tag. Messages are String.format
 * patterns with their arguments.
 */
public final class DpsLog {

    private DpsLog() {
    }

    public static void v(DpsLogCategory category, String format, Object... args) {
        Log.v(category.getTag(), format(format, args));
    }

    public static void d(DpsLogCategory category, String format, Object... args) {
        Log.d(category.getTag(), format(format, args));
    }

    public static void w(DpsLogCategory category, String format, Object... args) {
        Log.w(category.getTag(), format(format, args));
    }

    public static void w(DpsLogCategory category, Throwable t, String format, Object... args) {
        Log.w(category.getTag(), format(format, args), t);
    }

    public static void e(DpsLogCategory category, String format, Object... args) {
        Log.e(category.getTag(), format(format, args));
    }

    /**
     * A throwable without a message is logged as the text "null" together with its stack trace.
     */
    public static void e(DpsLogCategory category, Throwable t) {
        Log.e(category.getTag(), String.valueOf(t.getMessage()), t);
    }

    /**
     * Logs the message and shows it to the reader as a short toast, on the UI thread whichever
     * thread calls.
     */
    public static void toast(DpsLogCategory category, final String message) {
        Log.i(category.getTag(), message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static String format(String format, Object... args) {
        // Without arguments the text is logged as it is. A message such as "50%" with no arguments
        // therefore never reaches String.format, which would throw on the lone percent sign.
        return (args == null || args.length == 0) ? format : String.format(format, args);
    }
}

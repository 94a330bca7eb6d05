/*
 * Writes each uncaught exception to its own log file, with the app version, device, thread name
 * and stack trace. It then passes the exception on to whatever default handler was installed
 * before init. init must run before any crash, because saving the file reads the stored context.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 未捕获异常处理: 把崩溃的堆栈和机型写进应用目录下的 crash 文件夹, 再交给原来的处理器.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = CrashHandler.class.getSimpleName();
    private static CrashHandler sInstance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandler();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 再次初始化时不把自己当成原来的处理器
        if (current != this) {
            // The earlier handler is captured only on the first install, and it may be null; in
            // that case nothing runs after the log is written.
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The log is written first because the handler it delegates to may end the process.
        saveCrashInfo(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) {
        File dir = new File(mContext.getFilesDir(), "crash");
        // Each crash gets its own file, named from System.currentTimeMillis().
        File file = new File(dir, "crash-" + System.currentTimeMillis() + ".log");
        PrintWriter writer = null;
        try {
            dir.mkdirs();
            writer = new PrintWriter(new FileWriter(file));
            writer.println("app: " + CommonUtil.getAppVersionName(mContext));
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            // Write failures are only logged, so a failed log still lets the exception reach the
            // earlier handler.
            Log.w(TAG, "saveCrashInfo()", e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}

package com.zenvaria.app.colorbluetoothlamp.v3.changda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServer;

/**
 * The program's start (README "Start"): {@code mvn -B -q test -Dtest=StartApp}. Its name matches
 * no test pattern, so {@code mvn test} leaves it out. It starts the stand-in server and points every
 * address setting at it, lets Robolectric start the manifest's Application, then builds the
 * manifest's launcher Activity and each activity that the front one starts, running the main
 * looper up to 5 s a screen, prints the route, and on x86_64 writes a picture of the last screen to
 * target/start/screen.png (native graphics exist there only).
 */
@RunWith(StartApp.Runner.class)
public class StartApp {

    /**
     * A JVM on x86_64 reports "amd64" as os.arch; any other value skips native graphics and the
     * picture.
     */
    private static final boolean X86_64 = "amd64".equals(System.getProperty("os.arch"));

    /** Robolectric with native graphics on x86_64, so that the picture shows text. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(graphics(testClass));
        }

        /**
         * The property has to be set before the superclass constructor reads its settings. An
         * argument expression is the only code that runs before super().
         */
        private static Class<?> graphics(Class<?> testClass) {
            if (X86_64) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
            return testClass;
        }
    }

    private static StandInServer server;

    @BeforeClass
    public static void startStandIns() throws Exception {
        server = StandInServer.start();
        // This runs in @BeforeClass, before Robolectric creates the Application for start(), so
        // the Application starts with the settings already pointed at the server.
        server.pointSettings();
        System.out.println("Stand-in server: " + server.url());
    }

    @AfterClass
    public static void stopStandIns() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        // A manifest with no launcher activity ends the run without failing.
        if (launcher == null) {
            System.out.println("Route: the manifest names no launcher activity yet; only the Application started.");
            return;
        }
        intent.setClassName(app.getPackageName(), launcher.activityInfo.name);
        StringBuilder route = new StringBuilder("Route:");
        Activity front = null;
        try {
            // At most 5 screens are followed, so activities that keep starting each other still
            // end the walk.
            for (int screen = 0; intent != null && screen < 5; screen++) {
                // Explicit intents carry their component, and implicit ones are resolved in the
                // package manager. Nothing resolving means the intent leaves the app, which ends
                // the walk.
                ComponentName component = intent.getComponent() != null ? intent.getComponent()
                        : intent.resolveActivity(app.getPackageManager());
                if (component == null) {
                    route.append(" -> (leaves the app: ").append(intent.getAction()).append(')');
                    break;
                }
                Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
                route.append(screen == 0 ? " " : " -> ").append(type.getSimpleName());
                // setup() drives the activity through create, start, resume and visible before the
                // looper runs.
                front = Robolectric.buildActivity(type, intent).setup().get();
                intent = null;
                // Up to 50 ticks of 100 ms looper time plus 100 ms of real sleep, about 5 s a
                // screen. Delayed posts and background threads both get the chance to start the
                // next screen, and the first activity started ends the wait.
                for (int tick = 0; tick < 50 && intent == null; tick++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(100);
                    intent = shadowOf(app).getNextStartedActivity();
                }
            }
        } finally {
            // The route is printed even when building a screen throws.
            System.out.println(route);
        }
        if (X86_64) {
            File out = new File("target/start/screen.png");
            out.getParentFile().mkdirs();
            // front is set here, because the launcher intent is explicit and so the first screen
            // is always built.
            View root = front.getWindow().getDecorView();
            // Nothing sizes the decor view without a real window, so it is measured and laid out
            // to a fixed 480 x 800 before drawing.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            FileOutputStream stream = new FileOutputStream(out);
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            System.out.println("Screen of " + front.getClass().getSimpleName() + ": " + out.getPath());
        } else {
            System.out.println("No screen picture on this machine: native graphics exist on x86_64 only.");
        }
    }
}

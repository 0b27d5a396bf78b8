/*
 * Sets optional screen qualifiers, starts the in-process local server when nothing answers on
 * loopback port 80, and installs the chosen plugin files. It then builds the launcher activity,
 * drives its main looper for a while, prints the visible texts and saves the decor view as a PNG.
 * start owns the server it started and stops it in finally, so a failed render still frees the
 * port. Plugins are installed before the activity is built, so its first screen can list them.
 */
package org.noear.ddcat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import local.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.noear.ddcat.dao.SourceRegistry;
import org.noear.ddcat.dao.download.AddinDao;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: boots the launcher activity named in AndroidManifest.xml, prints the texts a person
 * would see and saves a screenshot to target/start.png.
 * Run: mvn -q test -Dtest=Start   (optional: -Dstart.activity=fully.qualified.Activity
 *                                   -Dstart.png=target/other.png -Dstart.qualifiers=xlarge-land
 *                                   -Dstart.plugins=sample,other: plugins of stubs/plugins installed first,
 *                                   "" for none)
 * Starts the local server (stubs/local) in-process when nothing listens on 127.0.0.1:80.
 * The class name matches none of Surefire's default patterns, so plain "mvn test" skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        String qualifiers = System.getProperty("start.qualifiers");
        if (qualifiers != null && !qualifiers.isEmpty()) {
            // Qualifiers are applied before show builds the activity, so its layout is inflated
            // for them instead of the class-level @Config ones.
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        // A null server means another process already serves port 80, and only a server started
        // here is stopped afterwards.
        HttpServer server = listening() ? null : LocalServer.start(80);
        try {
            show();
        } finally {
            if (server != null) server.stop(0);
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            // The connect timeout is half a second, and any IOException, refused or timed out,
            // counts as nothing listening.
            socket.connect(new InetSocketAddress("127.0.0.1", 80), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** installs plugin files as a person who had added them earlier */
    private static void install(String names) throws IOException {
        SourceRegistry.initSources();
        // Names are comma separated and blanks are skipped, so an empty property installs nothing.
        // " sample , other" reads stubs/plugins/sample.sited and stubs/plugins/other.sited.
        for (String name : names.split(",")) {
            if (name.trim().isEmpty()) continue;
            String text = new String(Files.readAllBytes(Paths.get("stubs/plugins/" + name.trim() + ".sited")), "UTF-8");
            AddinDao.saveSource(SourceRegistry.replaceSource(text, null), text, true);
        }
    }

    private static void show() throws Exception {
        install(System.getProperty("start.plugins", "sample"));
        Class<? extends Activity> cls = launcherActivity();
        // setup runs create, start and resume and makes the window visible, so the decor view has
        // a measured size below.
        Activity activity = Robolectric.buildActivity(cls, new Intent()).setup().get();
        // Thirty rounds each advance the paused main looper clock by 100 ms and give background
        // fetch threads 50 ms of real time. That is 3 s of looper time and at least 1.5 s of wall
        // time in all.
        for (int i = 0; i < 30; i++) {       // let posted work, short delays and the fetches run
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + cls.getName() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        printTexts(root, "");

        // Math.max keeps the bitmap at least 1x1, since createBitmap rejects a zero width or
        // height from a view that was never laid out.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // White is painted first, so transparent parts of the window come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File out = new File(System.getProperty("start.png", "target/start.png"));
        // getAbsoluteFile gives a parent directory even for a bare name such as start.png, so
        // mkdirs has something to create.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("== screenshot: " + out.getAbsolutePath() + " " + bmp.getWidth() + "x" + bmp.getHeight());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherActivity() throws ClassNotFoundException {
        String name = System.getProperty("start.activity");
        if (name == null || name.isEmpty()) {
            // Without the property, the first MAIN/LAUNCHER activity of this package is used. This
            // is the same query AppStartTest expects to resolve to exactly one activity.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0);
            if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in AndroidManifest.xml");
            name = found.get(0).activityInfo.name;
        }
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new ClassNotFoundException("launcher activity " + name
                    + " is not in the build yet (still in pom.xml's <excludes>)", e);
        }
    }

    private static void printTexts(View v, String indent) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                System.out.println(indent + v.getClass().getSimpleName() + ": " + t);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level down adds two spaces, so the printed texts follow the view nesting.
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i), indent + "  ");
        }
    }
}

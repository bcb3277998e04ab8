/*
 * Builds an Intent from the activity, extras and wait system properties. It then repeatedly starts
 * the intent's activity, runs the main looper for the wait time and picks up the next activity
 * that screen started, for at most five hops. dump prints the last activity's decor view as an
 * indented tree, and a PNG is written only under Robolectric's NATIVE graphics mode.
 */
package cn.ixlavia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command (show.sh): starts the stand-in server and the module's routes
 * (server.ModuleRoutes, the hosts of the test JVM's hosts file), points the app at it, starts
 * the given activity (default LaunchActivity) with the given extras, follows the activities it
 * starts until one stays, then prints that screen's view tree and saves a PNG of it.
 * -Dactivity=fully.qualified.Name  -Dextras=key=value,key2=value2  -Dwait=seconds
 */
@RunWith(RobolectricTestRunner.class)
public class ShowActivity {
    @Test
    public void show() throws Exception {
        TestEnv.init();
        server.ModuleRoutes.ensureStarted();
        String name = System.getProperty("activity", "cn.ixlavia.app.activity.LaunchActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        String extras = System.getProperty("extras", "");
        // Extras of "a=1,b=x=y" give a="1" and b="x=y"; the empty default yields one empty piece,
        // and pieces with no '=' or an empty key are skipped. Every value is put in as a string.
        for (String kv : extras.split(",")) {
            int eq = kv.indexOf('=');
            if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
        }
        // Seconds of looper time per hop; each step below idles 100 ms and sleeps 100 ms, so
        // wait*10 steps cover it.
        long wait = Long.parseLong(System.getProperty("wait", "5"));
        Activity activity = null;
        // The cap stops two screens that start each other from looping forever.
        for (int hop = 0; hop < 5 && intent != null; hop++) {
            // Each hop builds the class named by the intent's component.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            TestEnv.idle();
            for (int s = 0; s < wait * 10; s++) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100); // countdowns on a java.util.Timer (LaunchActivity) run on real time
            }
            TestEnv.idle();
            // Taken after the wait, so a screen that starts another when its countdown ends still
            // counts as a hop.
            intent = shadowOf(activity).getNextStartedActivity();
            // An intent without a component, such as one opening a link, cannot be built, so it
            // ends the chain.
            if (intent != null && intent.getComponent() == null) intent = null;
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        dump(root, "", tree);
        System.out.print(tree);
        // Outside NATIVE graphics mode, only the tree is printed.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory and made absolute so the printed path can
        // be opened directly.
        File png = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the platform ignores the quality argument.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    private static void dump(View v, String indent, StringBuilder sb) {
        // A GONE view is skipped together with its whole subtree; INVISIBLE views are listed and
        // marked.
        if (v.getVisibility() == View.GONE) return;
        sb.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // Ids without a resource name make the lookup throw Resources.NotFoundException, a
                // RuntimeException, and the raw id is then printed in hex.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v.getVisibility() != View.VISIBLE) sb.append(" INVISIBLE");
        // Also matches TextView subclasses such as buttons and edit texts.
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level adds two spaces of indent.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", sb);
        }
    }
}

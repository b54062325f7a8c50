/*
 * Runs the app end to end on the Robolectric host and saves two screenshots. The backend is
 * started first and its URL is put in a system property that the app's request queue reads. The
 * main screen is then built and its menu opened. The property is cleared and the backend stopped
 * whatever happens.
 */
package link.elink.shoptag;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.Backend;

/**
 * The start: does the host's part. Starts the stand-in backend, points the app at it, launches
 * the main screen under Robolectric (the Android host here), opens the menu, and writes what
 * shows to target/main.png and target/menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(0);
        // This is set before any activity exists, so that VolleySingleton's URL rewriter sends
        // every request made from here on to the backend.
        System.setProperty("shoptag.server", backend.url());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Runs the tasks queued on the main looper so that layout and any posted work finish
            // before the view is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            png(main.getWindow().getDecorView(), "main.png");

            main.findViewById(R.id.bmb).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The click on bmb opens a dialog. getLatestDialog returns the most recently shown
            // one, so nothing else may show a dialog between the click and this line.
            png(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "menu.png");
        } finally {
            // Clearing the property keeps later runs in the same JVM from being sent to a stopped
            // server.
            System.clearProperty("shoptag.server");
            backend.stop();
        }
    }

    private static void png(View view, String name) throws Exception {
        // The view must already be laid out: Bitmap.createBitmap throws for a width or height of
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // ARGB_8888 starts fully transparent, so the white fill gives see-through areas a visible
        // background.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        // The target directory must exist, or FileOutputStream throws FileNotFoundException.
        File file = new File("target", name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getAbsolutePath());
    }
}

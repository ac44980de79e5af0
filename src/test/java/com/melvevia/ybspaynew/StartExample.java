/*
 * Starts the activity the package manager resolves as the launcher, passing the launcher Intent as
 * Android would, after WithBackend has started the server. It then draws the decor view into a
 * bitmap and writes it to target/start.png. NATIVE graphics mode makes Robolectric render real
 * pixels.
 */
package com.melvevia.ybspaynew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The README's start: launches the app as Android would and saves target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends WithBackend {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        View screen = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get().getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size after setup; createBitmap throws if
        // either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

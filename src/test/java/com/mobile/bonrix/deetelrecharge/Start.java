package com.mobile.bonrix.deetelrecharge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mobile.bonrix.deetelrecharge.activity.MainActivity;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher does, in Robolectric (the app's host here), with the replacement server, and
 * prints what the first screen shows and saves it as target/start.png: `mvn -B test -Dtest=Start` (not one of the
 * tests: its name is not a test's).
 */
@RunWith(Flow.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws IOException {
        MainActivity main = Flow.start();
        View screen = main.getWindow().getDecorView();
        System.out.println("---- " + main.getClass().getSimpleName() + " shows:\n" + Flow.text(screen));
        // Bitmap.createBitmap throws when the width or height is zero, so the decor view must
        // already be laid out here.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // This path is relative to the working directory, and FileOutputStream throws if the
        // target folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so Android ignores the quality value.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

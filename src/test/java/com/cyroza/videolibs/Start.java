package com.cyroza.videolibs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test (the normal test run leaves it out): with the content server replacement
 * running, the app starts as a new user's does, taps the first language and waits for the menu.
 * Each screen it reached is drawn into target/screens/ and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        ChangedLang picker = Robolectric.buildActivity(ChangedLang.class).setup().get();
        show("1-language", picker);
        MainActivity main = pick(picker, 0);
        waitForMenu();
        show("2-menu", main);
    }

    private static void show(String name, Activity screen) throws Exception {
        View window = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " (" + file + ")");
        for (String text : texts(screen)) System.out.println("  " + text);
    }
}

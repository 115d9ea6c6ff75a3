package com.android.airfind.browsersdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.airfind.browsersdk.activity.NewBrowserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The README's start command, not a test (Surefire runs it only when named with -Dtest=StartApp):
 * starts the stand-in backend, launches NewBrowserActivity as Robolectric hosts it (with -Durl=...
 * as a VIEW intent), lets it settle, and writes target/screen.png and target/screen.txt (the texts
 * of the visible views), then runs the activity to its end. The app's log goes to the console.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void startBackend() {
        ShadowLog.stream = System.out;
        System.out.println("stand-in backend: " + BrowserTestSupport.backend().baseUrl());
    }

    @Test
    public void start() throws Exception {
        String url = System.getProperty("url");
        Intent intent = url == null || url.isEmpty()
                ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ActivityController<NewBrowserActivity> controller = BrowserTestSupport.launch(intent);
        BrowserTestSupport.settle(3000);
        View root = controller.get().getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File("target", "screen.txt"), "UTF-8")) {
            dumpTexts(root, out);
        }
        controller.pause().stop().destroy();
        System.out.println("wrote target/screen.png and target/screen.txt");
    }

    private static void dumpTexts(View view, PrintWriter out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                out.println(text);
            } else if (hint != null && hint.length() > 0) {
                out.println("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dumpTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

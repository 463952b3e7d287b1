/*
 * The start: installs the phone stand-ins, launches Main under Robolectric, lets its looper run,
 * prints the texts on screen and writes a screenshot to target/start.png. Run it alone with
 * mvn -B test -Dtest=StartApp; -Dmusic=FOLDER first adds that folder's MP3s to the media store
 * and then also opens Make (target/start-make.png).
 */
package com.soldenix.ringtoneat.host;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldenix.ringtonatandroidpro.R;
import com.soldenix.ringtoneat.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        PhoneStandIns.install();
        String music = System.getProperty("music");
        if (music != null) {
            for (File file : new File(music).listFiles()) {
                if (file.getName().toLowerCase().endsWith(".mp3")) {
                    PhoneStandIns.addMusic(file, null);
                }
            }
        }
        Activity main = Robolectric.buildActivity(Main.class).setup().get();
        show(main, "target/start.png");
        if (music != null) {
            main.findViewById(R.id.make_btn).performClick();
            show(main, "target/start-make.png");
        }
    }

    private static void show(Activity activity, String screenshot) throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        System.out.println("--- on screen ---");
        print(screen);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("--- dialog ---");
            print(window);
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + screenshot);
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

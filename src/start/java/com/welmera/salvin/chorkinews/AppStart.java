package com.welmera.salvin.chorkinews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.welmera.salvin.chorkinews.dashBoardActivity.LoginPhoneActvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import standin.StubServers;

/**
 * Starts the app on its host here, Robolectric, against the stand-in servers: launches the launcher
 * activity as the OS does, follows each activity it starts, prints each screen's visible text and
 * saves a screenshot of the last one to target/start-screen.png. It drives nothing. Run with
 * mvn -B test -Dtest=AppStart, adding -Dphone=NUMBER to start as a returning user with that number.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServers.start();
        Application app = RuntimeEnvironment.getApplication();
        if (System.getProperty("phone") != null) {
            app.getSharedPreferences("welmera", Context.MODE_PRIVATE).edit().putString("phoneNumber", System.getProperty("phone")).commit();
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LoginPhoneActvity.class);
        Activity screen = show(Robolectric.buildActivity(LoginPhoneActvity.class, launch).setup().get());
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = show(Robolectric.buildActivity(type, next).setup().get());
            }
        }
        View window = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + screen.getClass().getSimpleName() + ": target/start-screen.png");
    }

    /** Lets the screen load for a few seconds, as a user waits, then prints what it shows. */
    private static Activity show(Activity screen) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        for (String text : TestSupport.texts(screen.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
        return screen;
    }
}

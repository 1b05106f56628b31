/*
 * Boots the app under Robolectric as the home screen would. It resolves the launcher activity from
 * the package manager's launch intent and creates it through setup. Then it prints the visible
 * texts of its custom action bar and its content view, and renders the whole window into a PNG.
 * texts walks a view tree depth first and is also used by the tests through AppTestBase.
 */
package com.zallalio.omnipotentnovel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (bash run.sh start), not a test: opens the manifest's launcher activity with the
 * real GetData, prints its title bar and the texts on screen, and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View title = ((AppCompatActivity) activity).getSupportActionBar().getCustomView();
        System.out.println("Title bar: " + texts(title));
        System.out.println("Screen: " + texts(activity.findViewById(android.R.id.content)));
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup, and the native graphics mode lets
        // draw put real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/start.png");
    }

    static String texts(View view) {
        // Null, invisible and gone views add nothing, so only what is shown is listed; a TextView,
        // buttons included since they extend it, ends the descent with its bracketed text.
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return "[" + ((TextView) view).getText() + "] ";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}

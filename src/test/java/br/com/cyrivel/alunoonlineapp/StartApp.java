/*
 * Starts the app the way a device would: the manifest's launcher activity, then each activity it
 * hands on to while it finishes. The last screen is drawn with native graphics to
 * target/screen.png, and its visible texts are printed, with hints in brackets for empty fields.
 * When an ip_address system property is given, it is written to the app's preferences before the
 * first launch, so the screens read it from there.
 */
package br.com.cyrivel.alunoonlineapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the host's part of starting the app (README). Boots Robolectric, starts the
 * launcher activity of the manifest (and the screen it hands on to), saves target/screen.png and
 * prints the texts shown. -Dip_address=... stores the server address setting first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String ip = System.getProperty("ip_address");
        if (ip != null && !ip.isEmpty())
            context.getSharedPreferences(MyApplication.nome_sharedPreferences, Context.MODE_PRIVATE)
                    .edit().putString("ip_address", ip).commit();

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = launch(intent);
        // Follows the chain only while the current activity is finishing and has started another;
        // on a fresh install MainActivity finishes and hands on to LoginActivity, which stays.
        for (Intent next; activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null; )
            activity = launch(next);

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " (target/screen.png)");
        printTexts(root);
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Loads the class named in the intent's component; a class that is not an Activity fails
        // here with a ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // The check comes before the recursion, so a hidden view hides all its children from the
        // printout.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) System.out.println("  " + text.getText());
            else if (text.getHint() != null) System.out.println("  [" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}

/*
 * Builds AppActivity2, prints its visible view tree through describe, and draws the decor view
 * into a bitmap of the same size that is saved as target/start.png. Native graphics mode is used
 * so that drawing the view fills the bitmap with real pixels.
 */
package org.cocos2dx.javascript;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The program's start: runs the launcher activity, prints what its screen shows and writes
 * target/start.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppActivity2 activity = Robolectric.buildActivity(AppActivity2.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        describe(screen, "");
        // Bitmap.createBitmap rejects a zero width or height, so this relies on setup() having
        // laid the screen out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/start.png");
    }

    /** Prints each shown view: its class, id, size and text. */
    public static void describe(View view, String indent) {
        // Walks depth first and adds two spaces of indent per level; a view that is not VISIBLE is
        // skipped together with its children. For example, a FrameLayout of 1080x1920 with no id
        // that holds a TextView showing Hi prints "FrameLayout 1080x1920" and then "  TextView
        // 1080x100 "Hi"".
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views that have an id print it by its resource entry name, such as " @upgrade_btn".
        String id = view.getId() == View.NO_ID ? "" : " @" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + " " + view.getWidth() + "x" + view.getHeight() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

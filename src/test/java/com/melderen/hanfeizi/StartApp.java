package com.melderen.hanfeizi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melderen.hanfeizi.bean.PoemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, run by its own command only (see README): a user's first launch of MainActivity
 * in Robolectric. It prints the chapter list and writes target/start.png; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // This runs on its own, so the statics are cleared here instead of in a setUp.
        Launch.reset();
        MainActivity activity = Launch.main().get();
        ListAdapter rows = ((ListView) activity.findViewById(R.id.listView)).getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            PoemBean bean = (PoemBean) rows.getItem(i);
            System.out.println(bean.getTitle() + "  " + bean.getGushi());
        }
        View root = activity.getWindow().getDecorView();
        // The decor view has been laid out at the 400dp by 700dp qualifier size, so its width and
        // height are not zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/start.png");
    }
}

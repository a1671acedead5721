package stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.tortevik.redditvideo.MainActivity;
import com.tortevik.redditvideo.R;
import com.tortevik.redditvideo.model.NavItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host (run by the README's start command, not by the
 * tests): the stand-in Reddit server on this machine, then MainActivity pointed at it. Once the
 * front page has loaded it prints what the screen shows and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        RedditServer.start();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRunner.waitUntil("the front page", () -> !AppRunner.listedTitles(activity).isEmpty());

        System.out.println("Title: " + activity.getTitle());
        System.out.println("Subtitle: " + activity.getActionBar().getSubtitle());
        final ListView drawer = (ListView) activity.findViewById(R.id.listView_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            final NavItemModel item = (NavItemModel) drawer.getItemAtPosition(i);
            System.out.println("Drawer: " + item.title + (item.isSelected ? " (selected)" : ""));
        }
        for (String title : AppRunner.listedTitles(activity)) {
            System.out.println("Video: " + title);
        }

        final View window = activity.getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        final File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        RedditServer.stop();
    }
}

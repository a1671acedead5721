package stubs;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tortevik.redditvideo.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app in Robolectric, its host here, as time passes for a user: runs the main looper
 * while downloads and loaders finish on their own threads, and reads what the list shows.
 */
public final class AppRunner {

    /**
     * Lets the app run until the condition holds; fails after 15 seconds.
     */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /**
     * The titles of the video cards that the activity's list binds, in order.
     */
    public static List<String> listedTitles(Activity activity) {
        final List<String> titles = new ArrayList<String>();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_video);
        if (list == null || list.getAdapter() == null) {
            return titles;
        }
        final RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            final TextView title = (TextView) holder.itemView.findViewById(R.id.textView_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}

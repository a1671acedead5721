/*
 * Robolectric tests of what the front page's first card starts when tapped and from each item of
 * its options menu. chooseOption opens the popup from the card's options button, fires the chosen
 * item through the popup's recorded listener, runs the main looper and returns the next started
 * activity, or null if none. installAppFor must run before chooseOption so that the app's check
 * for a handler of comment or YouTube intents finds one; tests that skip it see none.
 */
package com.tortevik.redditvideo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeIntents;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 and 8, from the first card of the front page: "Timelapse of a glacier calving". */
public class VideoOptionsTest extends AppTest {

    /**
     * The first card's comment page; the comments and web options are all expected to use it.
     */
    private static final String COMMENT_URL = "https://www.reddit.com/r/videos/comments/v1/";

    private Intent chooseOption(int itemId) throws InterruptedException {
        launch();
        waitForList(FRONT_HOT_1);
        card(0).itemView.findViewById(R.id.imageButton_options).performClick();
        final PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Fires the item as a tap on the menu would, through the listener the popup recorded.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        // Runs the work the click posted, so the started activity or toast exists before it is
        // read.
        shadowOf(getMainLooper()).idle();
        // Null when the option started nothing, as in the toast test, which ignores the result.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void installAppFor(Intent intent) {
        final ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        // Any names serve; the shadow package manager just needs an entry to return for the
        // intent.
        app.activityInfo.packageName = "com.example.viewer";
        app.activityInfo.name = "com.example.viewer.ViewerActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    @Test
    public void tappingACardPlaysItsVideo() throws Exception {
        launch();
        waitForList(FRONT_HOT_1);
        card(0).itemView.performClick();
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        // Builds the player from the tap's intent; the stub YouTubePlayerView shows Playing
        // YouTube video and the id instead of playing, which the assertion reads.
        final YouTubeActivity player = Robolectric.buildActivity(YouTubeActivity.class, intent).setup().get();
        final ViewGroup content = (ViewGroup) player.findViewById(android.R.id.content);
        assertEquals("Playing YouTube video Gl4c13rTm1A", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void commentsOpenInAnAppThatHandlesThem() throws Exception {
        installAppFor(new Intent(Intent.ACTION_VIEW, Uri.parse(COMMENT_URL)));
        final Intent intent = chooseOption(R.id.action_comments);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(COMMENT_URL, intent.getDataString());
    }

    @Test
    public void commentsWithoutSuchAnAppShowInCommentActivity() throws Exception {
        final Intent intent = chooseOption(R.id.action_comments);
        // The returned intent is handed to a CommentActivity built here, whose first content child
        // is taken as its web view.
        final CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        final ViewGroup content = (ViewGroup) comments.findViewById(android.R.id.content);
        assertEquals(COMMENT_URL, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void shareOffersTheVideoUrl() throws Exception {
        // Sharing is expected as a chooser titled Share via around a SEND intent that carries the
        // watch URL as text.
        final Intent chooser = chooseOption(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://www.youtube.com/watch?v=Gl4c13rTm1A", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void viewSubredditShowsThePostsSubreddit() throws Exception {
        chooseOption(R.id.action_subreddit);
        waitForList(VIDEOS_HOT_1);
        assertEquals("videos", activity.getTitle());
    }

    @Test
    public void openOnTheWebViewsTheCommentUrl() throws Exception {
        final Intent intent = chooseOption(R.id.action_web);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(COMMENT_URL, intent.getDataString());
    }

    @Test
    public void youTubeAppGetsTheVideo() throws Exception {
        // Built with the same empty id that the stub's canResolvePlayVideoIntent queries with, so
        // the registered entry matches it; createPlayVideoIntent ignores the null context.
        installAppFor(YouTubeIntents.createPlayVideoIntent(null, ""));
        final Intent intent = chooseOption(R.id.action_youtube);
        assertEquals("com.google.android.youtube", intent.getPackage());
        assertEquals("https://www.youtube.com/watch?v=Gl4c13rTm1A", intent.getDataString());
    }

    @Test
    public void withoutTheYouTubeAppAToastSaysSo() throws Exception {
        // No YouTube app is registered, so the option is expected to start nothing and show a
        // toast.
        chooseOption(R.id.action_youtube);
        assertEquals("Unable to open YouTube", ShadowToast.getTextOfLatestToast());
    }
}

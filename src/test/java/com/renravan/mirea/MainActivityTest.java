/*
 * Drives MainActivity under Robolectric against a MockWebServer whose answers each test sets by
 * request offset or path. setUp points the vk.api system property at the server. start creates the
 * activity and waits for rows or the error layout. await alternates real sleeps, which let network
 * threads run, with main-looper idling, which delivers what they posted. The tests then check
 * rows, the requests recorded in order, paging, refresh, the first-page cache, errors, link clicks
 * and the about screen.
 */
package com.renravan.mirea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renravan.mirea.fragment.FeedFragment;
import com.renravan.mirea.model.vk.Response;
import com.renravan.mirea.utils.Manager;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    final MockWebServer server = new MockWebServer();
    // Answers by offset, or by path; requests records each one asked for.
    final Map<String, MockResponse> answers = new HashMap<>();
    /**
     * Copy-on-write, since the dispatcher adds entries from the server's thread while the test
     * thread reads them.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    MainActivity activity;
    RecyclerView list;

    // Runs the main looper until done, 10 s at most.
    static void await(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms give the 10 s bound. If done never holds, await just returns and the
        // caller's asserts report the failure.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            // The real sleep lets network threads work; idleFor then runs what they posted and
            // advances main-looper time by the same 25 ms.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    static void idle() {
        // Runs every main-looper task that is already due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MockResponse page(int first, int n) {
        // Builds a page of n posts numbered from first, each dated 1. Example: page(10, 2) holds
        // Post 10 and Post 11.
        StringBuilder items = new StringBuilder();
        for (int i = first; i < first + n; i++) {
            items.append(i > first ? "," : "").append("{\"text\":\"Post ").append(i).append("\",\"date\":1}");
        }
        return new MockResponse().setBody("{\"response\":{\"items\":[" + items + "]}}");
    }

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Page requests carry an offset. Image fetches have none and are keyed by path,
                // such as /2560.
                String offset = request.getRequestUrl().queryParameter("offset");
                requests.add(offset != null ? offset : request.getPath());
                return answers.getOrDefault(requests.get(requests.size() - 1), new MockResponse().setResponseCode(404));
            }
        });
        System.setProperty("vk.api", server.url("/method/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // Runs what clicks posted: ButterKnife enables clicks again.
        idle();
        server.shutdown();
    }

    void start() throws InterruptedException {
        // setupActivity takes the activity through create, start and resume.
        activity = Robolectric.setupActivity(MainActivity.class);
        list = activity.findViewById(R.id.recycler_view);
        // Either outcome ends the wait: rows in the adapter or the error layout on screen.
        await(() -> list.getAdapter().getItemCount() > 0 || activity.findViewById(R.id.layout_error).isShown());
    }

    FeedFragment feed() {
        // The feed is added first in MainActivity.onCreate, so it sits at index 0 even while the
        // about screen is open.
        return (FeedFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    String row(int position, int viewId) {
        // findViewHolderForAdapterPosition returns null for a row that isn't laid out, so callers
        // scroll to the row first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }

    @Test
    public void showsFirstPageAsConstructorBuildsIt() throws Exception {
        // UTC fixes the date text: 86400 s is one day after the epoch, 02.01.1970 00:00.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        String photo = "{\"photo\":{\"photo_604\":\"" + server.url("/604") + "\",\"photo_2560\":\"" + server.url("/2560") + "\"}}";
        // Five posts: a normal one, an ad, a repost with empty text of its own, a link-only post
        // and an empty one. The asserts expect only the first post and the repost, and the repost
        // shows the reposted text and photo.
        answers.put("0", new MockResponse().setBody("{\"response\":{\"items\":["
                + "{\"text\":\"Own\",\"date\":86400,\"views\":{\"count\":7}},"
                + "{\"text\":\"Ad\",\"date\":1,\"marked_as_ads\":1},"
                + "{\"text\":\"\",\"date\":2,\"copy_history\":[{\"text\":\"Reposted\",\"attachments\":[" + photo + "]}]},"
                + "{\"date\":3,\"attachments\":[{\"type\":\"link\"}]},{\"date\":4}]}}"));
        // Only the 2560 URL is answered, and the final request list shows that only this size is
        // fetched, not 604.
        answers.put("/2560", new MockResponse().setBody("image"));
        start();

        // takeRequest returns the first request, the page, which asks for 10 posts.
        assertEquals("10", server.takeRequest().getRequestUrl().queryParameter("count"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Own", row(0, R.id.post_text));
        assertEquals(activity.getString(R.string.views, 7), row(0, R.id.post_views));
        assertEquals("02.01.1970 00:00", row(0, R.id.post_date));
        assertEquals("Reposted", row(1, R.id.post_text));
        ViewGroup images = list.getChildAt(1).findViewById(R.id.post_images);
        assertEquals(1, images.getChildCount());
        ImageView image = (ImageView) images.getChildAt(0);
        // Picasso sets the drawable only once the /2560 answer arrives, so the test waits for it.
        await(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        assertEquals(Arrays.asList("0", "/2560"), requests);
    }

    // A page of 10, then two scrolls to the end: the second shows the loading row.
    void loadTwoPages() throws InterruptedException {
        answers.put("0", page(0, 10));
        answers.put("10", page(10, 2));
        start();
        // The first scroll reaches the last of the 10 rows and sends the offset 10 request.
        list.scrollBy(0, 5000);
        list.scrollBy(0, 5000);
        // 12 rows: the ten, plus the two from the second page, with the loading row gone.
        await(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void scrollingDownToTheEndAppendsTheNextPage() throws Exception {
        loadTwoPages();
        // The last row shown with no scroll down: no request.
        list.scrollToPosition(11);
        idle();
        assertEquals("Post 11", row(11, R.id.post_text));
        // A scroll up has dy below zero, so it doesn't load either.
        list.scrollBy(0, -10);
        idle();
        assertEquals(Arrays.asList("0", "10"), requests);
        // Recreated, as on rotation, while a page loads: the answer finds no views.
        answers.put("12", page(12, 1));
        list.scrollBy(0, 5000);
        activity.recreate();
        // Real time lets the answer reach the client, and idle then runs its callback against the
        // recreated activity. There is no assert: the test passes if nothing throws.
        Thread.sleep(500);
        idle();
    }

    @Test
    public void refreshStartsOverFromTheFirstPage() throws Exception {
        loadTwoPages();
        // Ten rows right after the call, with no wait, and the final request list shows this
        // refresh sent nothing.
        feed().onRefresh();
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        idle();
        // A network refresh while the page loads: the page, back first, is dropped.
        answers.put("10", page(10, 2).setHeadersDelay(1, TimeUnit.SECONDS));
        // The page answers after about 1 s and the first page after about 2 s, so the stale page
        // arrives before the refresh finishes.
        answers.put("0", page(0, 10).setHeadersDelay(2, TimeUnit.SECONDS));
        list.scrollBy(0, 5000);
        // Storing null clears the cache, and the request list shows this refresh going to the
        // network.
        Manager.save(activity, null);
        feed().onRefresh();
        await(() -> list.getAdapter().getItemCount() != 11);
        // Ten rows means the page answered at offset 10 was not appended.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("0", "10", "10", "0"), requests);
    }

    @Test
    public void cachedFirstPageIsShownForUpdateMinDelay() throws Exception {
        answers.put("0", page(0, 3));
        start();
        // A second activity started straight away shows the cached page, and the request count
        // stays at one.
        start();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(1, requests.size());
        Response cached = Manager.response(activity);
        // Moving the cached date back 300 s, for example from 1000 to 700, ages the cache by five
        // minutes, and the next start asks again.
        cached.date -= 5 * 60;
        Manager.save(activity, cached);
        start();
        assertEquals(2, requests.size());
    }

    @Test
    public void failedLoadsShowTheErrorUntilARefresh() throws Exception {
        // An error body with a VK error code: the error layout shows and the list is GONE.
        answers.put("0", new MockResponse().setBody("{\"error\":{\"error_code\":100}}"));
        start();
        View error = activity.findViewById(R.id.layout_error);
        assertEquals(View.GONE, list.getVisibility());
        // onLoadMore is called directly while the error shows; the final request list shows it
        // sends nothing.
        feed().onLoadMore();

        answers.put("0", page(0, 10));
        // The next page is a body that isn't JSON, so loading it fails.
        answers.put("10", new MockResponse().setBody("not json"));
        feed().onRefresh();
        await(list::isShown);
        assertFalse(error.isShown());
        list.scrollBy(0, 5000);
        // The bad page switches the feed back to the error layout.
        await(error::isShown);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(Arrays.asList("0", "0", "10"), requests);
    }

    @Test
    public void linkOpensInACustomTab() throws Exception {
        // One link without a scheme and one with a scheme, separated by a Cyrillic word.
        answers.put("0", new MockResponse().setBody("{\"response\":{\"items\":[{\"text\":\"vk.com/a и https://vk.com/b\",\"date\":1}]}}"));
        start();
        TextView text = list.getChildAt(0).findViewById(R.id.post_text);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        assertEquals("http://vk.com/a", shadowOf(activity).getNextStartedActivity().getDataString());
        links[1].onClick(text);
        assertEquals("https://vk.com/b", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    void openAbout() throws InterruptedException {
        answers.put("0", page(0, 3));
        start();
        shadowOf(activity).clickMenuItem(R.id.action_about);
        // The transaction commits later, so the test waits for appName to exist.
        await(() -> activity.findViewById(R.id.appName) != null);
    }

    @Test
    public void privacyButtonOpensThePolicy() throws Exception {
        openAbout();
        activity.findViewById(R.id.info_btn_privacy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.privacy_url), intent.getDataString());
    }

    @Test
    public void shareButtonSharesTheApp() throws Exception {
        openAbout();
        activity.findViewById(R.id.info_btn_share).performClick();
        // The started activity is the chooser, and the share intent sits in its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutShowsNameAndVersionAndBackKeepsTheFeed() throws Exception {
        openAbout();
        // Expects the app name, a space and the version name 1.0.
        assertEquals(activity.getString(R.string.app_name) + " 1.0", ((TextView) activity.findViewById(R.id.appName)).getText());
        // Back pops the about screen off the back stack.
        activity.onBackPressed();
        idle();
        assertNull(activity.findViewById(R.id.appName));
        assertTrue(list.isShown());
        assertEquals(3, list.getAdapter().getItemCount());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh)).isRefreshing());
        // The feed keeps its three rows and isn't refreshing, and no second request was made, so
        // going back didn't reload.
        assertEquals(1, requests.size());
    }
}

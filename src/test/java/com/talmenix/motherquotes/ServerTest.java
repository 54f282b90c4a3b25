/*
 * Runs MainActivity against a MockWebServer whose dispatcher answers by the end of the request
 * path. The config path gets the body that start sets for the test, the quotes path gets two
 * quotes, and any other path gets one image. The server's URL reaches ApiClient through the
 * "quotes.api.url" property before each activity is built. The tests then run the main looper
 * while replies arrive and check the requests received, the "data" preferences, the stored lists
 * and the update dialog.
 */
package com.talmenix.motherquotes;

import static com.talmenix.motherquotes.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talmenix.motherquotes.activity.MainActivity;
import com.talmenix.motherquotes.data.DataGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** MainActivity against a quotes API on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    /**
     * Config with ads off and a custom ad, where %s is the server's app version. The tests expect
     * "5" to count as not newer than the app and "6" as newer.
     */
    private static final String CONFIG = "{\"app_version\":\"%s\",\"app_ad\":\"0\",\"app_ad_frequency\":\"3\",\"app_custom_ad\":\"1\","
            + "\"app_custom_ad_image\":\"http://127.0.0.1/ad.png\",\"app_custom_ad_url\":\"https://ads.example\",\"app_privacy_url\":\"https://p.example\"}";
    private static final String QUOTES = "[{\"quote_id\":\"1\",\"quote\":\"Mum knows.\",\"author_name\":\"Ann\"},"
            + "{\"quote_id\":\"2\",\"quote\":\"Home is mum.\",\"author_name\":\"Bo\"}]";
    private static final String IMAGES = "[{\"image_id\":\"7\",\"image\":\"http://127.0.0.1/7.png\"}]";

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private String config;

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // Only the end of the path decides the reply, so the query string is ignored.
                // config is read on each request, so the body set by start is the one served.
                String body = path.endsWith("config") ? config : path.endsWith("quotes") ? QUOTES : IMAGES;
                return new MockResponse().setBody(body);
            }
        });
        server.start();
        // This must be set before the activity starts, because ApiClient reads the property when
        // it builds the client.
        System.setProperty("quotes.api.url", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private MainActivity start(String configBody) {
        config = configBody;
        // The looper is not run here. Replies arrive on other threads and are posted to the main
        // looper, which waitFor or Screens.idle must then run.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void configIsStoredThenQuotesAndImagesReplaceTheLists() throws Exception {
        MainActivity main = start(String.format(CONFIG, "5"));
        RecyclerView quotes = main.findViewById(R.id.recyclerView);
        RecyclerView images = main.findViewById(R.id.recyclerViewImg);
        assertTrue(waitFor(() -> images.getVisibility() == View.VISIBLE));

        // takeRequest returns requests in the order they arrived, so the config call must come
        // before the quotes and images calls.
        RecordedRequest first = server.takeRequest();
        assertEquals("/api/v1/config?app=Mother%20Quotes&account=motherquotes_account", first.getPath());
        SharedPreferences data = app.getSharedPreferences("data", 0);
        assertEquals("0", data.getString("app_ad", null));
        assertEquals("3", data.getString("app_ad_frequency", null));
        // The custom-ad keys are expected to be stored without their "app_" prefix, so
        // app_custom_ad becomes custom_ad.
        assertEquals("1", data.getString("custom_ad", null));
        assertEquals("http://127.0.0.1/ad.png", data.getString("custom_ad_image", null));
        assertEquals("https://ads.example", data.getString("custom_ad_url", null));
        assertEquals("https://p.example", data.getString("app_privacy_url", null));

        // Each reply entry is expected to be stored as "quote~author~id" or "image~id" and to
        // replace the adapters' lists. There are no ad rows, because app_ad is "0".
        assertEquals(Arrays.asList("Mum knows.~Ann~1", "Home is mum.~Bo~2"), DataGenerator.getArrayList("QUOTES", app));
        assertEquals(2, quotes.getAdapter().getItemCount());
        assertEquals(Arrays.asList("http://127.0.0.1/7.png~7"), DataGenerator.getArrayList("IMAGES", app));
        assertEquals(1, images.getAdapter().getItemCount());
    }

    @Test
    public void newerServerVersionShowsUpdateDialogAndFetchesNoQuotes() throws Exception {
        MainActivity main = start(String.format(CONFIG, "6"));
        assertTrue(waitFor(() -> Screens.dialog() != null));
        Dialog update = Screens.dialog();
        assertTrue(update.isShowing());
        update.findViewById(R.id.bt_update).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.talmenix.motherquotes",
                shadowOf(main).getNextStartedActivity().getDataString());
        // The config request is taken first; no other request within 300 ms shows that no quotes
        // were fetched.
        server.takeRequest();
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        assertNull(DataGenerator.getArrayList("QUOTES", app));
    }

    @Test
    public void replyWithCodeChangesNothing() throws Exception {
        MainActivity main = start("{\"code\":401,\"msg\":\"wrong account\"}");
        server.takeRequest();
        // No visible change marks that the error reply was handled, so the test sleeps and runs
        // the looper before checking. It then expects no further request, empty preferences, the
        // offline list still shown and no dialog.
        Thread.sleep(300);
        Screens.idle();
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        assertTrue(app.getSharedPreferences("data", 0).getAll().isEmpty());
        assertEquals(DataGenerator.getOfflineQuotesData(main, "ENGLISH").size(),
                ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertNull(Screens.dialog());
    }
}

/*
 * Integration tests for the ads frame on the main screen, run against a local parse-server through
 * its REST API. Each test seeds rows that hold a packageName and an iconData file, starts
 * MainActivity, then polls with the main looper idled until the frame settles on its cells, an
 * error text or the loading text. Cells are expected to carry the row's packageName as their tag
 * and the decoded icon as their image background. The default locale chooses between the Ad and
 * Ad_ja classes, and tearDown destroys the activity and empties both classes so one test's rows do
 * not reach the next.
 */
package com.miteto.cutin.adicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.cutin.MainActivity;
import com.miteto.njg.R;
import com.parse.ParseTestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs against the real parse-server that server/start.sh starts on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class AdIconManagerTest {

    /**
     * Base of every REST path used by the helpers below; the app itself reaches the same server
     * through the Parse SDK.
     */
    private static final String SERVER = "http://127.0.0.1:1337/parse/";

    /**
     * The launcher icon is uploaded as every row's file and later compared byte for byte with the
     * bitmaps the cells show.
     */
    private static final Path ICON = Paths.get("src/main/res/drawable/ic_launcher.png");

    /**
     * Set only by startAdsFrame, so tearDown destroys just the activity that helper started; the
     * test that builds its own activity leaves it null.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // The activity goes through pause, stop and destroy before the rows are deleted
            // beneath it.
            controller.pause().stop().destroy();
        }
        // Rows left behind would make every later start of the app load their icons.
        clear("Ad");
        clear("Ad_ja");
    }

    private ViewGroup startAdsFrame() {
        // setup() runs create, start and resume, so the ads frame is fully attached before a test
        // starts polling it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get().findViewById(R.id.card_item_ads_frame);
    }

    @Test
    public void showsAdMaxRandomCellsWithTheirIconsAndOpensTheTappedOne() throws Exception {
        byte[] icon = Files.readAllBytes(ICON);
        // Six rows are seeded, so the frame has to pick four of them.
        List<String> names = seed("Ad", "a", "b", "c", "d", "e", "f");
        ViewGroup frame = startAdsFrame();

        // A null tag on the first child means the cells are not yet in place; the wait also lasts
        // until every cell has a bitmap background.
        waitFor(() -> frame.getChildCount() == 4 && frame.getChildAt(0).getTag() != null
                && allIconsShown(frame));
        Set<Object> tags = new HashSet<>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            View cell = frame.getChildAt(i);
            assertTrue(names.contains(cell.getTag()));
            tags.add(cell.getTag());
            BitmapDrawable background = (BitmapDrawable) cell.findViewById(R.id.card_item_ad_cell_image).getBackground();
            // The bitmap must have been created from exactly the uploaded bytes, which shows the
            // cell decoded the row's own file.
            assertTrue(Arrays.equals(icon, shadowOf(background.getBitmap()).getCreatedFromBytes()));
        }
        // Four distinct tags among four cells means no row was shown twice.
        assertEquals(4, tags.size());

        // Tapping cell 2 should open an ACTION_VIEW intent whose data is that cell's packageName
        // parsed as a URI.
        frame.getChildAt(2).performClick();
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse((String) frame.getChildAt(2).getTag()), opened.getData());
    }

    @Test
    public void japanReadsTheJapaneseClass() throws Exception {
        // Both classes are seeded, so showing the Ad_ja row rather than the Ad row proves the
        // Japanese locale chose the class.
        seed("Ad", "en");
        List<String> japanese = seed("Ad_ja", "ja");
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.JAPAN);
        try {
            ViewGroup frame = startAdsFrame();
            waitFor(() -> frame.getChildAt(0).getTag() != null);
            assertEquals(1, frame.getChildCount());
            assertEquals(japanese.get(0), frame.getChildAt(0).getTag());
        } finally {
            // The default locale is process-wide, so it is restored even when an assertion fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aRefusedQueryWritesError() throws Exception {
        seed("Ad", "a");
        // An empty find permission refuses queries from clients without the master key; the REST
        // helper sends that key, so seeding and clearing still work.
        setFindPermission("{}");
        try {
            ViewGroup frame = startAdsFrame();
            // On a refused query the frame is left with a single text view reading "Error".
            waitFor(() -> "Error".equals(((TextView) frame.getChildAt(0)).getText().toString()));
            assertEquals(1, frame.getChildCount());
        } finally {
            // The schema persists on the server, so the public find permission is put back for
            // later tests.
            setFindPermission("{\"*\":true}");
        }
    }

    @Test
    public void destroyBeforeTheAnswerLeavesTheFrameUntouched() throws Exception {
        // Nothing listens on port 1: the query fails and retries until destroy cancels it.
        new AdIconManager(RuntimeEnvironment.getApplication());
        URL server = ParseTestHelper.setServer(new URL("http://127.0.0.1:1/parse/"));
        // A short first retry delay makes several failed attempts fall within the wait below.
        long delay = ParseTestHelper.setRetryDelay(100);
        try {
            // The activity is only created, not resumed, and it is destroyed at once while its
            // query is still failing and retrying.
            ActivityController<MainActivity> created = Robolectric.buildActivity(MainActivity.class).create();
            ViewGroup frame = created.get().findViewById(R.id.card_item_ads_frame);
            created.destroy();

            // Four seconds of idling give any late callback the chance to touch the frame.
            long end = System.currentTimeMillis() + 4000;
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            // The loading text survives, so nothing wrote to the frame after destroy.
            assertEquals("Loading…", ((TextView) frame.getChildAt(0)).getText().toString());
        } finally {
            // Each helper returned the value it replaced, so the SDK's server and retry delay go
            // back to what they were before the test.
            ParseTestHelper.setServer(server);
            ParseTestHelper.setRetryDelay(delay);
        }
    }

    /**
     * An empty frame also counts as all shown, which is why callers check the child count as well.
     */
    private static boolean allIconsShown(ViewGroup frame) {
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (!(frame.getChildAt(i).findViewById(R.id.card_item_ad_cell_image).getBackground()
                    instanceof BitmapDrawable)) {
                return false;
            }
        }
        return true;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to twenty seconds, idling the main looper each round so results posted from
        // background threads reach the views.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private static void clear(String className) throws Exception {
        // The GET lists the class's rows as JSON; the pattern pulls out each objectId so every row
        // can be deleted by id.
        Matcher ids = Pattern.compile("\"objectId\":\"(\\w+)\"").matcher(
                rest("GET", "classes/" + className, null, "application/json"));
        while (ids.find()) {
            rest("DELETE", "classes/" + className + "/" + ids.group(1), null, "application/json");
        }
    }

    /** Clears the class, then adds one row per name, each with the icon as its iconData file. */
    private static List<String> seed(String className, String... names) throws Exception {
        clear(className);
        List<String> packageNames = new ArrayList<>();
        for (String name : names) {
            // Each row gets its own upload, and the server's answer names the stored file, which
            // the row then points to.
            Matcher file = Pattern.compile("\"name\":\"([^\"]+)\"").matcher(
                    rest("POST", "files/icon.png", Files.readAllBytes(ICON), "image/png"));
            file.find();
            // The class and name are joined into the packageName; for example, class Ad with name
            // "a" yields a value ending in "Ad.a", so every row's tag differs.
            String packageName = "market://details?id=" + className + "." + name;
            // The iconData field is written as a File pointer naming the uploaded file.
            rest("POST", "classes/" + className, ("{\"packageName\":\"" + packageName
                    + "\",\"iconData\":{\"__type\":\"File\",\"name\":\"" + file.group(1) + "\"}}")
                    .getBytes(StandardCharsets.UTF_8), "application/json");
            packageNames.add(packageName);
        }
        return packageNames;
    }

    private static void setFindPermission(String find) throws Exception {
        // Only find varies; every other class-level permission stays public, so the PUT replaces
        // the whole set with that one change.
        rest("PUT", "schemas/Ad", ("{\"classLevelPermissions\":{\"find\":" + find
                + ",\"get\":{\"*\":true},\"count\":{\"*\":true},\"create\":{\"*\":true},"
                + "\"update\":{\"*\":true},\"delete\":{\"*\":true},\"addField\":{\"*\":true},"
                + "\"protectedFields\":{\"*\":[]}}}").getBytes(StandardCharsets.UTF_8), "application/json");
    }

    /** A REST call with the master key; returns the answer's body. */
    private static String rest(String method, String path, byte[] body, String type) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", "YOUR_PARSE_APPLICATION_ID");
        connection.setRequestProperty("X-Parse-Master-Key", "local-master-key");
        connection.setRequestProperty("Content-Type", type);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        // Any status of 300 or more fails the test with the method and path, so a broken seed or
        // clear stops at its source.
        assertTrue(method + " " + path, connection.getResponseCode() < 300);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole body is buffered and decoded as UTF-8 for the regex helpers.
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}

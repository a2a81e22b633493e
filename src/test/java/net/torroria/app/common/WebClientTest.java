/*
 * Exercises the HTTP client, the bitmap cache and the file helpers against TestServer, which the
 * proxy properties put in front of every http URL, so the host points.example never needs to
 * resolve. The typhoon drawable serves as a known PNG 24 pixels wide, and a temporary folder holds
 * the files for uploads and round trips.
 */
package net.torroria.app.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebClientTest {
    /**
     * The path is relative to the working directory, so these tests must run from the module root.
     */
    static final String IMAGE = "src/main/res/drawable/typhoon.png";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    TestServer server;

    @After
    public void stopServer() {
        // Some tests start no server, so the field can be null here.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void getEncodesParameters() throws Exception {
        server = new TestServer().answer("ok");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("q", "台风 & 风圈");
        assertEquals("ok", WebClient.get("http://points.example/find", params).getAsString());
        // Form encoding turns the space into + and & into %26, so it can't split the parameter;
        // each CJK character becomes three UTF-8 bytes, e.g. the first one becomes %E5%8F%B0.
        assertEquals("http://points.example/find?q=%E5%8F%B0%E9%A3%8E+%26+%E9%A3%8E%E5%9C%88", server.target);
    }

    @Test
    public void postCarriesStringAndFilePartsLeavingOutFilesThatCantBeOpened() throws Exception {
        server = new TestServer().answer("ok");
        File report = folder.newFile("report.txt");
        Files.write(report.toPath(), "track report".getBytes("UTF-8"));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tid", "1330");
        Map<String, File> files = new HashMap<String, File>();
        files.put("report", report);
        // This file is never created, so the upload is expected to go ahead without its part.
        files.put("gone", new File(folder.getRoot(), "missing.txt"));
        WebClient.post("http://points.example/upload", params, files);
        assertTrue(server.body, server.body.contains("name=\"tid\""));
        assertTrue(server.body, server.body.contains("1330"));
        assertTrue(server.body, server.body.contains("name=\"report\"; filename=\"report.txt\""));
        assertTrue(server.body, server.body.contains("track report"));
        assertFalse(server.body, server.body.contains("name=\"gone\""));
    }

    @Test
    public void unreachableServerThrowsAfterThreeTries() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The proxy is set to port 9 on loopback, where the test expects nothing to accept the
        // connection.
        System.setProperty("http.proxyPort", "9");
        long start = System.currentTimeMillis();
        try {
            WebClient.httpGet("http://points.example/find", new HashMap<String, Object>());
            fail("no AppException");
        } catch (AppException e) {
            // three tries wait twice between them
            assertTrue(System.currentTimeMillis() - start >= 1000);
        }
    }

    @Test
    public void getNetBitmapDecodesAnImage() throws Exception {
        server = new TestServer();
        server.answer = Files.readAllBytes(new File(IMAGE).toPath());
        assertEquals(24, WebClient.getNetBitmap("http://points.example/a.png", null).getWidth());
    }

    @Test
    public void bitmapManagerCachesImagesOnExternalStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new TestServer();
        server.answer = Files.readAllBytes(new File(IMAGE).toPath());
        // The first load fetches over HTTP and stores the bytes in the image cache folder under
        // the app path.
        assertEquals(24, BitmapManager.loadImage("http://points.example/a.png", new HashMap<String, Object>(), "a.png").getWidth());
        File cached = new File(BitmapManager.getAppPath() + BitmapManager.imageCachePath, "a.png");
        assertArrayEquals(server.answer, FileUtils.readFromFile(cached));
        // The second load must come from the cache, which requests staying at 1 proves.
        assertEquals(24, BitmapManager.loadImage("http://points.example/a.png", new HashMap<String, Object>(), "a.png").getWidth());
        assertEquals(1, server.requests);
        // The cache size is a byte total, here exactly the one PNG.
        assertEquals(server.answer.length, BitmapManager.getCacheSize());
        BitmapManager.clear();
        assertEquals(0, BitmapManager.getCacheSize());

        // a file where the cache folder should be: nothing to size or clear
        File images = new File(BitmapManager.getAppPath() + BitmapManager.imageCachePath);
        // delete succeeds only on an empty folder, so this also shows that clear emptied it; the
        // new plain file then sits where the folder was.
        assertTrue(images.delete() && images.createNewFile());
        assertEquals(0, BitmapManager.getCacheSize());
        BitmapManager.clear();
        images.delete();
    }

    @Test
    public void fileUtilsRoundTripAndMissingFile() throws Exception {
        File file = new File(folder.getRoot(), "data.bin");
        FileUtils.writeToFile(file, "风圈".getBytes("UTF-8"));
        assertEquals("风圈", new String(FileUtils.readFromFile(file), "UTF-8"));
        // A missing file is expected to read as null, not throw.
        assertNull(FileUtils.readFromFile(new File(folder.getRoot(), "none.bin")));
    }
}

/*
 * Tests the interface proxy built from WebService annotations. Each annotated method becomes a
 * request to its url, with args naming the positional arguments as parameters and an app_key
 * added. The answer's data member is turned into beans of the given class, either one bean or a
 * list. Unannotated methods, HTTP errors and answers without data give null.
 */
package net.torroria.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.torroria.app.bean.annotation.WebService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {

    /**
     * Public fields named like the JSON members, so conversion can fill them by name.
     */
    public static class Point {
        public String id;
        public String name;
    }

    public interface Points {
        /**
         * args pairs with the parameters by position: tid takes the first argument, name the
         * second.
         */
        @WebService(args = {"tid", "name"}, bean = Point.class, url = "http://points.example/list")
        List<Point> list(String tid, String name);

        @WebService(args = {"id"}, bean = Point.class, url = "http://points.example/one", method = WebService.POST)
        Point one(String id);

        /**
         * Without an annotation the test expects null and no request at all.
         */
        Point unmarked();
    }

    TestServer server;

    @After
    public void stopServer() {
        // No null check is needed because every test here starts a server.
        server.stop();
    }

    @Test
    public void getTurnsArgsIntoParametersAndDataIntoBeans() throws Exception {
        server = new TestServer().answer("{\"data\": [{\"id\": \"1\", \"name\": \"海燕\"}, {\"id\": \"2\"}]}");
        List<Point> points = WebServices.proxy(Points.class).list("1330", "a b");
        assertEquals(2, points.size());
        assertEquals("海燕", points.get(0).name);
        // The second entry has no name member, so only its id is set.
        assertEquals("2", points.get(1).id);
        assertTrue(server.target, server.target.startsWith("http://points.example/list?"));
        assertTrue(server.target, server.target.contains("app_key=YOUR_APP_KEY"));
        assertTrue(server.target, server.target.contains("tid=1330"));
        // The space in "a b" is form-encoded as +.
        assertTrue(server.target, server.target.contains("name=a+b"));

        List<String> traced = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MobileTracer.class.getCanonicalName())) {
            traced.add(item.msg);
        }
        // The proxy is expected to log one begin line and one end line per invocation, tagged with
        // MobileTracer's class name.
        assertTrue(traced.contains("begin WebService[http://points.example/list] invoke"));
        assertTrue(traced.contains("end WebService[http://points.example/list] invoke"));
    }

    @Test
    public void postSendsMultipartAndAnswersOneBean() throws Exception {
        server = new TestServer().answer("{\"data\": {\"id\": \"7\", \"name\": \"百合\"}}");
        Point point = WebServices.proxy(Points.class).one("7");
        assertEquals("百合", point.name);
        assertTrue(server.body, server.body.contains("name=\"id\""));
        // For POST the app_key travels as a multipart part, not in the URL.
        assertTrue(server.body, server.body.contains("name=\"app_key\""));
    }

    @Test
    public void unmarkedMethodHttpErrorOrAnswerWithoutDataGivesNull() throws Exception {
        server = new TestServer().answer("{\"data\": {\"id\": \"7\"}}");
        assertNull(WebServices.proxy(Points.class).unmarked());
        assertEquals(0, server.requests);
        server.status = 500;
        assertNull(WebServices.proxy(Points.class).one("7"));
        // Exactly one request was made: the 500 answer is not retried.
        assertEquals(1, server.requests);
        server.status = 200;
        server.answer("{\"error\": \"no typhoon\"}");
        assertNull(WebServices.proxy(Points.class).list("1330", "a"));
    }
}

/*
 * Checks HttpHelper.httpGet against a local HttpServer on a port the system picks. Each test sends
 * a GET and then reads the string that the shared callback wrote into got. The server answers /ok
 * with 200 and a small JSON body and answers every other path with 404 and "gone", so one handler
 * covers both callback branches.
 */
package unnamed;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.*;

public class HttpHelperTest {
    HttpServer server;
    String got;
    /**
     * Both branches store the kind, the code and the body in one string, so a single assertEquals
     * also shows which branch ran.
     */
    final HttpHelper.HttpCallback record = new HttpHelper.HttpCallback() {
        public void onSuccess(int code, String response) {
            got = "success " + code + " " + response;
        }

        public void onError(int code, String response) {
            got = "error " + code + " " + response;
        }
    };

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port, which the test later reads back through
        // getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            boolean ok = ex.getRequestURI().getPath().equals("/ok");
            byte[] b = (ok ? "{\"data\":[]}" : "gone").getBytes("UTF-8");
            ex.sendResponseHeaders(ok ? 200 : 404, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void okGivesBodyOtherStatusGivesError() {
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // The assertion on the next line relies on httpGet having called the callback before it
        // returns.
        HttpHelper.httpGet("", "", false, record, url + "/ok");
        assertEquals("success 200 {\"data\":[]}", got);
        HttpHelper.httpGet("", "", false, record, url + "/missing");
        assertEquals("error 404 gone", got);
    }

    @Test
    public void unusableUrlGivesErrorWithoutThrowing() {
        HttpHelper.httpGet("", "", false, record, "");
        // An empty URL ends in onError with code 0 and an empty body, not in an exception.
        assertEquals("error 0 ", got);
    }
}

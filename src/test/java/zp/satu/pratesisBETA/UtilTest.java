/*
 * Checks BKTask's request encoding and result delivery, StaticMethods' date formatting and
 * LeaveHomeAdapter's rows under Robolectric. The HTTP tests go through a loopback echo server,
 * which is started once for the class and stopped after the last test. Its reply is the request
 * method, the raw query and the body joined by spaces, so each assertion reads back exactly what
 * BKTask sent. The send helper stores the listener's result in an AtomicReference and waits on
 * AppHarness until that result is set.
 */
package zp.satu.pratesisBETA;

import android.view.View;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import zp.satu.pratesisBETA.Adapter.LeaveHomeAdapter;
import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Interfaces.Leave;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.StaticMethods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The request, date and list rules that every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private static HttpServer echo;

    /** Answers "METHOD query body", with status 404 for paths under /missing. */
    @BeforeClass
    public static void startEcho() throws Exception {
        // Port 0 lets the system pick a free port. Later code reads the port back through
        // echo.getAddress().getPort() rather than fixing one.
        echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The body is copied byte by byte until end of stream. A GET has an empty body, so its
            // answer ends in a bare space, as in "GET name=Eko+%26+Sari&date= ".
            for (int b; (b = in.read()) != -1; ) body.write(b);
            // getRawQuery gives null when the URL has no query, and string concatenation turns
            // that into the text "null". That is why the POST and PUT answers begin "POST null"
            // and "PUT null".
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery()
                    + " " + body.toString("UTF-8")).getBytes("UTF-8");
            // Only paths under /missing get 404. This lets the error test check that BKTask still
            // delivers the body of an error response.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/missing") ? 404 : 200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        echo.start();
    }

    @AfterClass
    public static void stopEcho() {
        echo.stop(0);
    }

    private static String send(RequestMethod method, String path, ArrayList<Parameter> params) {
        final AtomicReference<String> result = new AtomicReference<>();
        BKTask task = new BKTask();
        task.taskPrepare(params, result::set);
        task.setRequestMethod(method);
        task.execute("http://127.0.0.1:" + echo.getAddress().getPort() + path);
        AppHarness.waitUntil(() -> result.get() != null);
        return result.get();
    }

    private static ArrayList<Parameter> params() {
        // The value "Eko & Sari" checks that the ampersand and spaces are escaped. The null date
        // checks how a missing value is encoded: the assertions expect "date=" with nothing after
        // it.
        return new ArrayList<>(Arrays.asList(new Parameter("name", "Eko & Sari"), new Parameter("date", null)));
    }

    @Test
    public void getSendsAQueryStringAndPostAndPutAFormBody() {
        // Worked example: "Eko & Sari" is sent as "Eko+%26+Sari", with "+" for each space and
        // "%26" for "&". GET puts the parameters in the query, while POST and PUT put them in the
        // form body.
        assertEquals("GET name=Eko+%26+Sari&date= ", send(RequestMethod.GET, "/x", params()));
        assertEquals("POST null name=Eko+%26+Sari&date=", send(RequestMethod.POST, "/x", params()));
        assertEquals("PUT null name=Eko+%26+Sari&date=", send(RequestMethod.PUT, "/x", params()));
    }

    @Test
    public void errorStatusesDeliverTheirBodyAndAFailedConnectionAnEmptyString() {
        // Even with status 404, the listener receives the echoed body rather than an empty string.
        assertEquals("GET name=Eko+%26+Sari&date= ", send(RequestMethod.GET, "/missing", params()));
        final AtomicReference<String> result = new AtomicReference<>();
        BKTask task = new BKTask();
        task.taskPrepare(result::set);
        // Port 1 on loopback is expected to refuse the connection. A failed connection must still
        // call the listener, with "", or the wait below would never end.
        task.execute("http://127.0.0.1:1/none");
        AppHarness.waitUntil(() -> result.get() != null);
        assertEquals("", result.get());
    }

    @Test
    public void anOverridingTaskReceivesTheResultInsteadOfTheListener() {
        final AtomicReference<String> listener = new AtomicReference<>();
        final AtomicReference<String> override = new AtomicReference<>();
        BKTask task = new BKTask() {
            @Override
            public void onTaskFinish(String output) {
                override.set(output);
            }
        };
        task.taskPrepare(params(), listener::set);
        task.execute("http://127.0.0.1:" + echo.getAddress().getPort() + "/x");
        AppHarness.waitUntil(() -> override.get() != null);
        // After the override has received the result, the harness settles before the listener is
        // checked. The null check then shows that the listener was not called at all.
        AppHarness.settle();
        assertNull(listener.get());
    }

    @Test
    public void datesAreReadWithTheGivenPatternAndOtherwiseShownAsTheyCame() {
        assertEquals("05 Mar 2016", StaticMethods.dateFormat("2016/03/05", "yyyy/MM/dd"));
        assertEquals("05 Mar 2016 14:30", StaticMethods.dateFormatWithTime("2016-03-05 14:30:00", "yyyy-MM-dd HH:mm:ss"));
        // When the text does not fit the pattern, dateFormat returns the input unchanged instead
        // of failing.
        assertEquals("2016-03-05", StaticMethods.dateFormat("2016-03-05", "yyyy/MM/dd"));
        // An impossible date such as 30 February is not rolled over to 1 March. It is returned as
        // given, which shows that parsing is strict.
        assertEquals("2016/02/30", StaticMethods.dateFormat("2016/02/30", "yyyy/MM/dd"));
        assertNull(StaticMethods.dateFormat(null, "yyyy/MM/dd"));
    }

    @Test
    public void listsShowNullItemsAsEmptyRowsAndItemsAppendedLater() {
        Leave leave = (inflater, convertView) -> new View(RuntimeEnvironment.getApplication());
        // The list starts with a single null item. The adapter must draw it as a row instead of
        // failing.
        List<Leave> items = new ArrayList<>(Arrays.asList((Leave) null));
        LeaveHomeAdapter adapter = new LeaveHomeAdapter(RuntimeEnvironment.getApplication(), 0, items);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // An exact View class means the null item got a plain, empty view.
        assertEquals(View.class, adapter.getView(0, null, parent).getClass());
        items.add(leave);
        adapter.notifyDataSetChanged();
        // The item was added to the same list the adapter was built on. A count of 2 after
        // notifyDataSetChanged shows the adapter reads that list directly.
        assertEquals(2, adapter.getCount());
        // The Leave lambda makes a new View on every call. So assertSame holds only if the adapter
        // keeps the view it first built for that item and returns it again.
        assertSame(adapter.getView(1, null, parent), adapter.getView(1, null, parent));
    }
}

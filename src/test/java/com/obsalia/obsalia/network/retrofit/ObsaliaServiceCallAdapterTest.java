/*
 * Checks how the app's call adapter sorts HTTP outcomes into callback methods. A local HTTP server
 * answers any path /N with status N, a fixed errors JSON body and a Location header. Each test
 * runs one call through Retrofit with the adapter and asserts the ordered callbacks recorded on
 * the main thread. Every expected result is progress shown, progress hidden, then one outcome, so
 * the waiting loop stops after three records.
 */
package com.obsalia.obsalia.network.retrofit;

import android.os.Looper;

import com.obsalia.obsalia.network.ObsaliaServiceCallback;
import com.obsalia.obsalia.network.errors.ErrorsResponse;
import com.obsalia.obsalia.network.progress.ProgressCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ObsaliaServiceCallAdapterTest {

    /**
     * The status code travels in the path, so one endpoint can produce any response code.
     */
    interface Api {
        @GET("/{code}")
        ObsaliaServiceCall<ResponseBody> status(@Path("code") int code);
    }

    /**
     * Started fresh before each test and stopped after it.
     */
    private HttpServer server;
    /**
     * Callbacks in the order they arrived; run returns this list as a string.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back when the base URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The path without its slash is the status, so /422 answers with 422.
            int code = Integer.parseInt(exchange.getRequestURI().getPath().substring(1));
            // The same body goes with every code; only the 422 test reads it, through
            // errors.email[0].
            byte[] body = "{\"errors\":{\"email\":[\"taken\"]}}".getBytes("UTF-8");
            // Only the 302 test uses the Location header.
            exchange.getResponseHeaders().add("Location", "/oauth/callback/abc");
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void success2xxWithProgressAroundIt() {
        assertEquals("[showProgress, hideProgress, success]", run(200));
    }

    @Test
    public void redirect3xxGivesCallAndLocation() {
        assertEquals("[showProgress, hideProgress, redirected /oauth/callback/abc]", run(302));
    }

    @Test
    public void unauthenticated401() {
        assertEquals("[showProgress, hideProgress, unauthenticated]", run(401));
    }

    @Test
    public void clientError4xxWithParsedErrors() {
        // Both the first parsed email error and the status code reach clientError.
        assertEquals("[showProgress, hideProgress, clientError taken 422]", run(422));
    }

    @Test
    public void serverError5xx() {
        assertEquals("[showProgress, hideProgress, serverError]", run(500));
    }

    @Test
    public void networkErrorOnIOException() {
        // With the server stopped the connection fails, and a network error is expected even
        // though 200 was asked for.
        server.stop(0);
        assertEquals("[showProgress, hideProgress, networkError]", run(200));
    }

    /** Runs one call and returns the callbacks that reached the main thread, in order. */
    private String run(int code) {
        // Redirects are not followed, so the 302 reaches the adapter as it is.
        Api api = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                // plain http only: OkHttp 3.2 cannot read Robolectric's TLS trust manager
                .client(new OkHttpClient.Builder().followRedirects(false)
                        .connectionSpecs(Collections.singletonList(ConnectionSpec.CLEARTEXT)).build())
                .addCallAdapterFactory(new ErrorHandlingCallAdapterFactory())
                .addConverterFactory(JacksonConverterFactory.create())
                .build()
                .create(Api.class);

        api.status(code).enqueue(new ObsaliaServiceCallback() {
            @Override
            public void success(Response<?> response) {
                record("success");
            }

            @Override
            public void clientError(ErrorsResponse errorsResponse, Response<?> response) {
                // The fields come from the error body that the Jackson converter parsed.
                record("clientError " + errorsResponse.errors.email[0] + " " + response.code());
            }

            @Override
            public void serverError(Response<?> response) {
                record("serverError");
            }

            @Override
            public void unauthenticated(Response<?> response) {
                record("unauthenticated");
            }

            @Override
            public void networkError(IOException e) {
                record("networkError");
            }

            @Override
            public void unexpectedError(Throwable t) {
                record("unexpectedError");
            }

            @Override
            public void redirected(Call<?> call, Response<?> response) {
                record("redirected " + response.raw().header("Location"));
            }
        }, new ProgressCallback() {
            @Override
            public void showProgress() {
                record("showProgress");
            }

            @Override
            public void hideProgress() {
                record("hideProgress");
            }
        });

        // Runs main-looper tasks every 10 ms for up to 500 rounds, about five seconds, and stops
        // once three callbacks are recorded.
        for (int i = 0; i < 500 && calls.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return calls.toString();
    }

    private void record(String call) {
        // A callback that arrives off the main thread gets a suffix, so the string comparison
        // fails and shows which one it was.
        calls.add(Looper.myLooper() == Looper.getMainLooper() ? call : call + " off main thread");
    }
}

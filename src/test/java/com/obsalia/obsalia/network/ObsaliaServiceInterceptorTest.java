/*
 * Checks which requests the app's interceptor puts the stored token on. authorization builds an
 * OkHttp client whose first interceptor is the app's and whose second captures the request and
 * answers it itself, so the header can be read without a network round trip. The three URLs cover
 * the API host, another host, and a host name that only begins with the API's host name.
 */
package com.obsalia.obsalia.network;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferencesImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The signed-in candidate's token goes with requests to the API's host (api_url: localhost) only. */
@RunWith(RobolectricTestRunner.class)
public class ObsaliaServiceInterceptorTest {

    @Test
    public void bearerGoesToTheApiHostOnly() throws IOException {
        // The stored token abc goes out as "Bearer abc".
        assertEquals("Bearer abc", authorization("http://localhost:8089/api/candidate/profile"));
        assertNull(authorization("http://host/avatar.png"));
        // localhost.example.com begins with localhost but is a different host, so it gets no
        // header.
        assertNull(authorization("http://localhost.example.com/avatar.png"));
    }

    /** The Authorization header the app's interceptor puts on a request to this URL, sent nowhere. */
    private static String authorization(String url) throws IOException {
        // New preferences on the Robolectric application hold the token abc for this call.
        ObsaliaSharedPreferences preferences = new ObsaliaSharedPreferencesImpl(RuntimeEnvironment.getApplication(), new ObjectMapper());
        preferences.setToken("abc");
        // A one-element array, so the lambda below can hand the captured request out.
        Request[] sent = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ObsaliaServiceInterceptor(RuntimeEnvironment.getApplication(), preferences))
                .addInterceptor(chain -> {
                    sent[0] = chain.request();
                    return new Response.Builder().request(sent[0]).protocol(Protocol.HTTP_1_1).code(204).message("No Content")
                            .body(ResponseBody.create(null, "")).build();
                })
                .build();
        client.newCall(new Request.Builder().url(url).build()).execute();
        // The header as it left the app's interceptor, or null if none was added.
        return sent[0].header("Authorization");
    }
}

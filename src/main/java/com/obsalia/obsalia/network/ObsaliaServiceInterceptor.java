package com.obsalia.obsalia.network;

import android.content.Context;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ObsaliaServiceInterceptor implements Interceptor {

    private ObsaliaSharedPreferences preferences;
    private Context context;

    public ObsaliaServiceInterceptor(Context context, ObsaliaSharedPreferences preferences) {
        this.preferences = preferences;
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        if(preferences != null){
            String token = preferences.getToken();
            Request request = chain.request();
            if(token != null) {
                HttpUrl url = request.url();
                // For example, an api_url host of api.example.com gives example.com. replace
                // removes these substrings wherever they appear in the host, not only as a prefix.
                String  apiHost = HttpUrl.parse(context.getString(R.string.api_url)).host().replace("www.","")
                        .replace("api.","");
                // With apiHost example.com, both example.com and api.example.com get the header.
                // otherexample.com does not, because the suffix test includes the leading dot.
                if(url != null && url.host() != null && (url.host().equals(apiHost) || url.host().endsWith("." + apiHost))) {
                    // newBuilder returns a modified copy, leaving the original request as it was.
                    // addHeader appends and does not replace an Authorization header that is
                    // already present.
                    request = request.newBuilder()
                            .addHeader("Authorization", "Bearer " + token)
                            .build();
                }

                response = chain.proceed(request);
            } else {
                response =chain.proceed(chain.request());
            }
        } else {
            response = chain.proceed(chain.request());
        }
        return response;
    }
}

/*
 * Turns the error body of a failed Retrofit response into an ErrorsResponse, using the converter
 * registered on the given Retrofit instance. If conversion throws an IOException, it logs the
 * failure and returns a freshly constructed ErrorsResponse instead of propagating the exception.
 */
package com.obsalia.obsalia.network;

import com.obsalia.obsalia.network.errors.ErrorsResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

public class ObsaliaErrorsUtil {

    private Retrofit retrofit;

    public ObsaliaErrorsUtil(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public ErrorsResponse parseError(Response response){
        // The converter is looked up on every call with no annotations. Whatever converter factory
        // the Retrofit instance was built with decides how the JSON is read.
        Converter<ResponseBody, ErrorsResponse> converter = retrofit.responseBodyConverter(ErrorsResponse.class,new Annotation[0]);
        ErrorsResponse errorsResponse;
        try {
            errorsResponse = converter.convert(response.errorBody());
        } catch (IOException e) {
            Timber.e(e,"Failed parse error");
            // An empty instance rather than null or a rethrow lets callers read the result without
            // handling parse failures.
            errorsResponse = new ErrorsResponse();
        }
        return errorsResponse;
    }
}

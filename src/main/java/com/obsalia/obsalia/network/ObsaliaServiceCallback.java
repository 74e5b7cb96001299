/*
 * Declares one abstract handler for each outcome a service call can report: success, client error
 * with its parsed ErrorsResponse, server error, unauthenticated, network failure and unexpected
 * throwable.
 */
package com.obsalia.obsalia.network;

import com.obsalia.obsalia.network.errors.ErrorsResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public abstract class ObsaliaServiceCallback {

    public abstract void success(Response<?> response);

    public abstract void clientError(ErrorsResponse errorsResponse, Response<?> response);

    public abstract void serverError(Response<?> response);

    public abstract void unauthenticated(Response<?> response);

    public abstract void networkError(IOException e);

    public abstract void unexpectedError(Throwable t);

    /**
     * Unless overridden, a redirect is reported through networkError as an IOException.
     */
    public void redirected(Call<?> call, Response<?> response){
        networkError(new IOException("Unexpected redirect"));
    }
}

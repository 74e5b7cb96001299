/*
 * Serves as the Retrofit call-adapter factory for service methods whose return type's raw class is
 * ObsaliaServiceCall, returning null for any other type so Retrofit asks its other factories. It
 * reads the single type argument as the response type that Retrofit's converters decode into. It
 * wraps each Retrofit Call in an ObsaliaServiceCallAdapter, which also holds the Retrofit
 * instance.
 */
package com.obsalia.obsalia.network.retrofit;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Adapter that handles server error messages as well as network error messages
 *
 */
public class ErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
  @Override
  public CallAdapter<?> get(Type returnType, Annotation[] annotations, final Retrofit retrofit) {
      // A fresh mapper is built on each call and is used only to resolve the raw class of the
      // declared return type.
      ObjectMapper mapper = new ObjectMapper();
      JavaType type = mapper.constructType(returnType);
      if (type.getRawClass() != ObsaliaServiceCall.class) {
          return null;
      }
      if (!(returnType instanceof ParameterizedType)) {
          throw new IllegalStateException("ObsaliaServiceCall must have generic type (e.g., ObsaliaServiceCall<ResponseBody>)");
      }

      // For ObsaliaServiceCall<Profile> this yields Profile, which the body converter targets.
      final Type responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];

      return new CallAdapter<ObsaliaServiceCall<?>>() {
          @Override
          public Type responseType() {
              return responseType;
          }

          @Override
          public <R> ObsaliaServiceCall<R> adapt(Call<R> call) {
              return new ObsaliaServiceCallAdapter<>(retrofit, call);
          }
      };
  }
}

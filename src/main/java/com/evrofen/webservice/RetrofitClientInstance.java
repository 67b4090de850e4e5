/*
 * Builds and caches two Retrofit instances, one for each base URL, that differ only in their
 * timeouts and base URL. The create methods always build a new instance and overwrite the cache,
 * while the get and createService methods build one on first use and reuse it after that. Both
 * instances add the same call adapter factory, so each Call they produce is wrapped in
 * BodyOrFailureCall and an enqueued reply without a body reaches the callback's onFailure.
 */
package com.evrofen.webservice;

import com.evrofen.custom.AppConstants;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientInstance {
    private static Retrofit retrofit_noauth;
    private static OkHttpClient client_noauth;
    private static Retrofit retrofit_osce;
    private static OkHttpClient client_osce;

    /**
     * Each call builds a new client and Retrofit and replaces retrofit_noauth even if one exists;
     * getRetrofit and createService reuse the cached instance instead.
     */
    public static Retrofit createRetrofit() {
        // logging interceptor is configured but not attached to the client
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Connect, read and write each time out after 30 seconds, against 15 minutes for the OSCE
        // client.
        httpClient.connectTimeout(30, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        httpClient.writeTimeout(30, TimeUnit.SECONDS);

        client_noauth = httpClient.build();


        // Gson parses JSON bodies into the response types. Retrofit consults added call adapter
        // factories before its built-in one, so every Call from this instance passes through the
        // wrapper.
        retrofit_noauth = new Retrofit.Builder()
                .baseUrl(AppConstants.serverUrl("https://www.exam-prep.example/webservice/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new BodyOrFailureCallAdapterFactory())
                .client(client_noauth)
                .build();
        return retrofit_noauth;
    }


    public static Retrofit createRetrofitOSCE() {
        // logging interceptor is configured but not attached to the client
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(15, TimeUnit.MINUTES);
        httpClient.readTimeout(15, TimeUnit.MINUTES);
        httpClient.writeTimeout(15, TimeUnit.MINUTES);

        client_osce = httpClient.build();

        retrofit_osce = new Retrofit.Builder()
                .baseUrl(AppConstants.serverUrl("https://portal-service.example/osceapp_webservices/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new BodyOrFailureCallAdapterFactory())
                .client(client_osce)
                .build();
        return retrofit_osce;
    }

    /**
     * Builds the shared instance only on first use, but each call still creates a new service
     * proxy from it.
     */
    public static <S> S createService(Class<S> serviceClass) {
        if (retrofit_noauth == null) {
            return createRetrofit().create(serviceClass);
        } else {
            return retrofit_noauth.create(serviceClass);
        }
    }

    public static <S> S createServiceOSCE(Class<S> serviceClass) {
        if (retrofit_osce == null) {
            return createRetrofitOSCE().create(serviceClass);
        } else {
            return retrofit_osce.create(serviceClass);
        }
    }


    public static Retrofit getRetrofit() {
        if (retrofit_noauth == null) {
            return createRetrofit();
        } else {
            return retrofit_noauth;
        }
    }

    public static Retrofit getRetrofit_osce() {
        if (retrofit_osce == null) {
            return createRetrofitOSCE();
        } else {
            return retrofit_osce;
        }
    }

    /**
     * Hands a reply with no body, such as an HTTP error reply, to the callback's onFailure as an
     * HttpException, so onResponse always gets a body.
     */
    private static class BodyOrFailureCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Only plain Call return types are wrapped; returning null lets Retrofit ask the next
            // factory for any other type.
            if (getRawType(returnType) != Call.class) {
                return null;
            }
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Call<Object>> delegate =
                    (CallAdapter<Object, Call<Object>>) retrofit.nextCallAdapter(this, returnType, annotations);
            return new CallAdapter<Object, Call<Object>>() {
                @Override
                public Type responseType() {
                    // Passing through the delegate's response type keeps Gson parsing the T of
                    // Call<T>.
                    return delegate.responseType();
                }

                @Override
                public Call<Object> adapt(Call<Object> call) {
                    return new BodyOrFailureCall<>(delegate.adapt(call));
                }
            };
        }
    }

    private static class BodyOrFailureCall<T> implements Call<T> {
        private final Call<T> delegate;

        BodyOrFailureCall(Call<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            delegate.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    // Retrofit gives a null body for a non-2xx status, so those replies reach
                    // onFailure as an HttpException that keeps the response; a success reply with
                    // an empty body takes the same path.
                    if (response.body() == null) {
                        // The wrapper, not the inner call, is handed to the callback, so cancel or
                        // clone on it still goes through this class.
                        callback.onFailure(BodyOrFailureCall.this, new HttpException(response));
                    } else {
                        callback.onResponse(BodyOrFailureCall.this, response);
                    }
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    callback.onFailure(BodyOrFailureCall.this, t);
                }
            });
        }

        @Override
        public Response<T> execute() throws IOException {
            // A synchronous call passes straight through and returns the raw Response, even one
            // whose body is null.
            return delegate.execute();
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public Call<T> clone() {
            // The clone wraps a clone of the delegate, so the copy keeps the same body-or-failure
            // rule.
            return new BodyOrFailureCall<>(delegate.clone());
        }

        @Override
        public Request request() {
            return delegate.request();
        }
    }
}

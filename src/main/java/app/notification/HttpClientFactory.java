/*
 * Builds one OkHttp client whose connect, read and write timeouts are each one minute, and hands
 * it out through getClient; the fetch tasks create a new factory per download.
 */
package app.notification;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientFactory {

    OkHttpClient client;

    public OkHttpClient getClient() {
        return client;
    }

    public HttpClientFactory() {

        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.connectTimeout(1, TimeUnit.MINUTES);
        okHttpClient.readTimeout(1, TimeUnit.MINUTES);
        okHttpClient.writeTimeout(1, TimeUnit.MINUTES);
        client = okHttpClient.build();

    }

}

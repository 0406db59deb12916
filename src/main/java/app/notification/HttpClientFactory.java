package app.notification;

import java.util.concurrent.TimeUnit;

import k.c0;

/**
 * Builds one client. The same one-minute value is applied to three settings.
 */
public class HttpClientFactory {

    c0 client;

    public c0 getClient() {
        return client;
    }

    public HttpClientFactory() {

        c0.b_2 okHttpClient = new c0.b_2();
        okHttpClient.b(1, TimeUnit.MINUTES);
        okHttpClient.d(1, TimeUnit.MINUTES);
        okHttpClient.c(1, TimeUnit.MINUTES);
        // Built once in the constructor. getClient returns the same instance every time.
        client = okHttpClient.a();

    }

}

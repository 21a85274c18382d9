package com.jaldaza.iworld.video.download;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * 下载用的 HTTP 客户端
 * Stands in for Android's removed android.net.http.AndroidHttpClient, built on Apache
 * httpclient 4.5. Connect and socket timeouts are DownloadTask.TIME_OUT. Content compression is
 * disabled, as in Android's client, so the entity reports the real content length and a Range
 * request resumes at the right byte.
 */
public class AndroidHttpClient {

    private final CloseableHttpClient client;

    private AndroidHttpClient(CloseableHttpClient client) {
        this.client = client;
    }

    /**
     * Creates a new client that sends the given User-Agent.
     */
    public static AndroidHttpClient newInstance(String userAgent) {
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(DownloadTask.TIME_OUT)
                .setSocketTimeout(DownloadTask.TIME_OUT)
                .build();
        CloseableHttpClient client = HttpClients.custom()
                .setUserAgent(userAgent)
                .setDefaultRequestConfig(config)
                .disableContentCompression()
                .build();
        return new AndroidHttpClient(client);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    /**
     * Closes the client and releases its connections. An IOException while closing is ignored.
     */
    public void close() {
        try {
            client.close();
        } catch (IOException e) {
            // ignored
        }
    }
}

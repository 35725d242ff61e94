/*
 * Provides one shared Retrofit for AppConfig.serverUrl, with Gson conversion, RxJava 2 call
 * adapters and an OkHttp client that signs requests. getRetrofit compares the cached baseUrl with
 * AppConfig.serverUrl on each call and rebuilds both client and Retrofit when they differ. The
 * interceptor reads biz, signs base, format and biz with SignUtils and AppConfig.SIGN_KEY, and
 * appends base, format and sign to the URL.
 */
package com.evdario.mall.network;

import com.evdario.mall.AppConfig;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.util.SignUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口: one Retrofit for AppConfig.serverUrl, rebuilt when that address changes.
 */
public class ApiClient {

    private static Retrofit retrofit;
    private static String baseUrl;

    /**
     * Synchronized, so the check and the writes to retrofit and baseUrl happen under one lock and
     * two threads cannot rebuild at once.
     */
    public static synchronized Retrofit getRetrofit() {
        // Example: built for A, then serverUrl is set to B; the next call sees B differs from A
        // and builds anew, while services already created from the old instance keep A.
        if (retrofit == null || !AppConfig.serverUrl.equals(baseUrl)) {
            baseUrl = AppConfig.serverUrl;
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new SignInterceptor()).build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getInstance() {
        return getRetrofit();
    }

    /**
     * Adds base, format and sign beside the biz of every GET or form POST, signed like
     * RequestParams.buildMultipartParams; a call without biz is signed with biz "".
     */
    private static class SignInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Other bodies, such as multipart, pass through unchanged.
            if (!"GET".equals(request.method()) && !(request.body() instanceof FormBody)) {
                return chain.proceed(request);
            }
            String base = RequestParams.buildBaseParams();
            String biz = request.url().queryParameter("biz");
            if (request.body() instanceof FormBody) {
                FormBody form = (FormBody) request.body();
                // A biz in the form overrides one in the query, and if the form repeats biz, the
                // last one wins.
                for (int i = 0; i < form.size(); i++) {
                    if ("biz".equals(form.name(i))) {
                        biz = form.value(i);
                    }
                }
            }
            // The sign covers only base, format and biz, in that insertion order; other query or
            // form fields are not part of it.
            Map<String, String> signMap = new LinkedHashMap<>();
            signMap.put("base", base);
            signMap.put("format", "json");
            signMap.put("biz", biz == null ? "" : biz);
            HttpUrl url = request.url().newBuilder()
                    .addQueryParameter("base", base)
                    .addQueryParameter("format", "json")
                    .addQueryParameter("sign", SignUtils.sign(signMap, AppConfig.SIGN_KEY))
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }
}

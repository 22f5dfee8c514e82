/*
 * OkHttp interceptor that puts a fixed set of headers on every outgoing request; the nested
 * Builder fills its map and then hands back the interceptor.
 */
package cn.zalradex.chunsun.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上固定的请求头（如 Authorization）
 */
public class YidarenTokenParamsInterceptor implements Interceptor {
    /**
     * Filled only through Builder; keys are header names, so adding the same key twice keeps the
     * last value.
     */
    private Map<String, String> headerParams = new HashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : headerParams.entrySet()) {
            // header() replaces any header of the same name already on the request rather than
            // adding a second one.
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }

    public static class Builder {
        private YidarenTokenParamsInterceptor interceptor = new YidarenTokenParamsInterceptor();

        public Builder addHeaderParam(String key, String value) {
            interceptor.headerParams.put(key, value);
            return this;
        }

        /**
         * Returns the same instance each time, so params added after build() still reach it.
         */
        public YidarenTokenParamsInterceptor build() {
            return interceptor;
        }
    }
}

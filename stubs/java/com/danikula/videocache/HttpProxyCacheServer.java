// Stand-in for AndroidVideoCache: only the members this app calls. It runs no local proxy and
// caches nothing: getProxyUrl hands back the original address, which the player streams directly.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}

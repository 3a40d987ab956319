// Stand-in for danikula videocache (com.danikula:videocache), not served by any registry.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Gives the URL a player should open for a remote video: a file:// URI when the video is already in the
 * cache folder (named by the MD5 of its URL, as the library names its files), else the source URL itself.
 * No local proxy server is run, so uncached videos stream straight from their source.
 */
public class HttpProxyCacheServer {
    private final File cacheRoot;
    private volatile boolean shutdown;

    public HttpProxyCacheServer(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        cacheRoot = new File(base, "video-cache");
    }

    public String getProxyUrl(String url) {
        return getProxyUrl(url, true);
    }

    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        if (allowCachedFileUri && !shutdown && isCached(url)) {
            return Uri.fromFile(cacheFile(url)).toString();
        }
        return url;
    }

    public boolean isCached(String url) {
        if (url == null) {
            throw new NullPointerException("Url can't be null!");
        }
        return cacheFile(url).exists();
    }

    public void shutdown() {
        shutdown = true;
    }

    private File cacheFile(String url) {
        String name = md5(url);
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot != -1 && path.length() - dot <= 5) {
            name = name + path.substring(dot);
        }
        return new File(cacheRoot, name);
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.yc.basis.http;

/**
 * Answer of a request, delivered on the main thread.
 */
public interface BaseHttpListener {
    void success(Object obj);

    /**
     * msg can be null, since it is taken from an exception's message.
     */
    void error(String msg);
}

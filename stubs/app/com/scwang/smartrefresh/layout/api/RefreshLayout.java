/*
 * Stand-in for the pull-to-refresh library (com.scwang.smartrefresh.layout, v1 API), which Maven
 * Central does not serve: only the members this app calls, written from its callers.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * What the default header and footer creators may set on the layout they are built for.
 */
public interface RefreshLayout {
    /** Colour resources: the first is the header background, the second its text. */
    void setPrimaryColorsId(int... primaryColorId);

    void setEnableAutoLoadMore(boolean enabled);
}

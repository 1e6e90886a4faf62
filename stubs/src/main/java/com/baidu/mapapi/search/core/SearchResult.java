// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.core.SearchResult (not served by any registry).
package com.baidu.mapapi.search.core;

/**
 * Base of every search answer; {@link #error} tells whether it holds a result.
 */
public class SearchResult {

    /**
     * The Baidu SDK defines many more error kinds than these three.
     */
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        AMBIGUOUS_ROURE_ADDR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;

    public SearchResult() {
    }
}

/*
 * Wraps one page of a list answer, holding the total record count and the page count beside the
 * generic results value.
 */
package com.belsafen.uhoodriver.entity;

/**
 * A page of a list answer: {count, num_pages, results}. T is the type of the whole results
 * value (for example List<X>), as given to Gson through a TypeToken.
 */
public class Code<T> {

    private int count;//总条数
    private int num_pages;//总页数
    /**
     * Without the full type from a TypeToken, Gson cannot know T and fills this with generic maps
     * and lists.
     */
    private T results;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getNum_pages() {
        return num_pages;
    }

    public void setNum_pages(int num_pages) {
        this.num_pages = num_pages;
    }

    public T getResults() {
        return results;
    }

    public void setResults(T results) {
        this.results = results;
    }
}

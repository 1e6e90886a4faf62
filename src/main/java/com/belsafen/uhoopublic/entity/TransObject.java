/*
 * Holds the parsed answer as an untyped Object, so the receiver casts it to the type it expects.
 */
package com.belsafen.uhoopublic.entity;

/**
 * What the legacy HTTP helper hands to OKHTTPResponseListener.onSuccess: the parsed data of
 * the answer.
 */
public class TransObject {

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}

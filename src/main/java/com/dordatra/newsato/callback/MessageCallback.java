/*
 * Single-method callback through which a caller is handed a message as a string.
 */
package com.dordatra.newsato.callback;

public interface MessageCallback {

    public void onMessage(String message);
}

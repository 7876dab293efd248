/*
 * Single-method callback, so it can be passed as a lambda.
 */
package com.dranevia.callback;

/**
 * A yes/no answer handed back when an action ends.
 */
public interface ActionCallBack {
    void call(boolean value);
}

/*
 * Declares one callback; its boxed Boolean argument may be true, false or null.
 */
package com.MIDEDEX.OIR.listeners;

/**
 * Receives the result of the redesign form that ThreeFieldFormTask posts.
 */
public interface RequestResultListener {
    void showRedesignResult(Boolean sent);
}

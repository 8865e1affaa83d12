/*
 * Declares a single callback whose boxed Boolean argument may also be null.
 */
package com.MIDEDEX.OIR.listeners;

/**
 * Receives the result of the Add Station form that FormSubmitTask posts.
 */
public interface StationDataListener {
    void showRequestResult(Boolean sent);
}

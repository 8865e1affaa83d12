/*
 * Declares one callback; the boxed Boolean it receives may be null as well.
 */
package com.MIDEDEX.OIR.listeners;

/**
 * Receives the result of the broken-station report that SingleFieldFormTask posts.
 */
public interface StationReportListener {
    void onReportResult(Boolean isSuccess);
}

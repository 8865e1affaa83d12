/*
 * Declares a single callback taking a boxed Boolean, which may also be null.
 */
package com.MIDEDEX.OIR.listeners;

/**
 * Receives the result of the contact form that DetailedFormTask posts.
 */
public interface FavoritesDataListener {
    void showContactResult(Boolean sent);
}

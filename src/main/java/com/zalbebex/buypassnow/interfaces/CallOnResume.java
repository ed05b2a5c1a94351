/*
 * Single-method callback contract: implementers define onResume, which takes no arguments and
 * returns nothing.
 */
package com.zalbebex.buypassnow.interfaces;

public interface CallOnResume {
    void onResume();
}

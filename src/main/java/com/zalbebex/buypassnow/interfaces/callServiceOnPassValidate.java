/*
 * One-method callback contract: implementers supply onPassValidate, taking no arguments and
 * returning nothing.
 */
package com.zalbebex.buypassnow.interfaces;

public interface callServiceOnPassValidate {
    void onPassValidate();
}

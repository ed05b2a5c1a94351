/*
 * Callback through which an implementer receives a new password string.
 */
package com.zalbebex.buypassnow.society.listeners;

public interface ChangePasswordListener {

    void onPasswordChanged(String password);
}

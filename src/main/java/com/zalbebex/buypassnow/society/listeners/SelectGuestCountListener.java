/*
 * Callback that receives a single int argument chosen by the caller.
 */
package com.zalbebex.buypassnow.society.listeners;

public interface SelectGuestCountListener {

    void onCountSelect(int guestId);
}

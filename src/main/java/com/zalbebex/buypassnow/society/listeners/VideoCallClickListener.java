/*
 * Callback that receives a Member and a user id string; the final on the id does not bind
 * implementations.
 */
package com.zalbebex.buypassnow.society.listeners;

import com.zalbebex.buypassnow.society.models.member.Member;

public interface VideoCallClickListener {

    void onVideoCallClick(Member member, final String userId);
}

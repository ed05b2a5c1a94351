/*
 * Callback that receives a Member, a boolean flag and a second id string in one call.
 */
package com.zalbebex.buypassnow.society.listeners;

import com.zalbebex.buypassnow.society.models.member.Member;

public interface QrCodeClickListener {

    void OnQrCodeClick(Member member, boolean isPinCode, String linkMemberId);
}

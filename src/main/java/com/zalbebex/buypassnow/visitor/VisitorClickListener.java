package com.zalbebex.buypassnow.visitor;

/**
 * Row events of VisitorDisplayConfigAdapter. OnClick starts with capital O; implementers must
 * match it exactly.
 */
public interface VisitorClickListener {
    void OnClick(String fieldName, int adapterPos);

    void sendMobileNo(String mobileNo);

    void callSpeechRecognizerActivity(String fieldName, int adapterPos);
}

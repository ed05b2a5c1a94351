/*
 * Carries one log entry through Gson: a message with an optional longer body, a user id, a success
 * flag, a text of file logs and a separator flag. Every member is a plain getter or setter with no
 * checks, so any value, null included, is stored as given.
 */
package com.zalbebex.buypassnow.society.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessErrorLog {

    /**
     * Primitive boolean, so a missing "Separator" key leaves it false rather than null, and
     * isSeparator never needs a null check.
     */
    @SerializedName("Separator")
    @Expose
    private boolean separator;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * The user id is a String here, so it is not interchangeable with numeric ids without
     * conversion.
     */
    @SerializedName("UserId")
    @Expose
    private String userId;
    /**
     * Boxed Boolean, unlike separator: it can be true, false, or null when the key is absent, and
     * unboxing a null throws NullPointerException.
     */
    @SerializedName("SuccessFailStatus")
    @Expose
    private Boolean successFailStatus;
    @SerializedName("MessageBody")
    @Expose
    private String messageBody;
    @SerializedName("FileLogs")
    @Expose
    private String fileLogs;

    public boolean isSeparator() {
        return separator;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Boolean getSuccessFailStatus() {
        return successFailStatus;
    }

    public void setSuccessFailStatus(Boolean successFailStatus) {
        this.successFailStatus = successFailStatus;
    }

    public void setSeparator(boolean separator) {
        this.separator = separator;
    }

    public String getFileLogs() {
        return fileLogs;
    }

    public void setFileLogs(String fileLogs) {
        this.fileLogs = fileLogs;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }
}

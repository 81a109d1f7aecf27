/*
 * Mutable bean for one feed entry: author id and name, text and posting time. The string fields
 * start empty rather than null, and the time starts at 0.
 */
package com.lge.socialcenter.client.dto;

/**
 * One tweet of the Talk feed.
 */
public class TalkItemDTO implements SocialCenterDTO {
    private String userId = "";
    private String userName = "";
    private String text = "";
    private long postingTime = 0;    // epoch seconds

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getPostingTime() {
        return postingTime;
    }

    /**
     * Seconds, not milliseconds: multiply by 1000 before giving it to Date or Calendar.
     */
    public void setPostingTime(long postingTime) {
        this.postingTime = postingTime;
    }
}

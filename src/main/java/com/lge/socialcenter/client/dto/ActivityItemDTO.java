package com.lge.socialcenter.client.dto;

import com.lge.socialcenter.connect.type.ContentType;

/**
 * Activity entry. String fields start as "" so getters return non-null until a setter is given
 * null; contentType stays null until setContentType matches a known value.
 */
public class ActivityItemDTO implements SocialCenterDTO {
    private String userId = "";
    private String userName = "";
    private String userProfileImage = "";
    private String contentName = "";
    private String contentModuleName = "";
    private ContentType contentType = null;
    private String contentAppType = "";
    private String message = "";
    private String contentImageUrl = "";
    private long postingTime = 0;
    private String metadataId = "";
    /**
     * -1 is the default until setProgramStartTime or setProgramEndTime is called; postingTime
     * defaults to 0 instead.
     */
    private long programStartTime = -1;
    private long programEndTime = -1;

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }
    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }
    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
    /**
     * @return the userProfileImage
     */
    public String getUserProfileImage() {
        return userProfileImage;
    }
    /**
     * @param profileImage the userProfileImage to set
     */
    public void setUserProfileImage(String profileImage) {
        this.userProfileImage = profileImage;
    }
    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }
    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }
    /**
     * @return the postingTime
     */
    public long getPostingTime() {
        return postingTime;
    }
    /**
     * @param time the postingTime to set
     */
    public void setPostingTime(long time) {
        this.postingTime = time;
    }
    /**
     * @return the contentImageUrl
     */
    public String getContentImageUrl() {
        return contentImageUrl;
    }
    /**
     * @param contentImageUrl the contentImageUrl to set
     */
    public void setContentImageUrl(String contentImageUrl) {
        this.contentImageUrl = contentImageUrl;
    }
    /**
     * @return the metadataId
     */
    public String getMetadataId() {
        return metadataId;
    }
    /**
     * @param metadataId the metadataId to set
     */
    public void setMetadataId(String metadataId) {
        this.metadataId = metadataId;
    }
    /**
     * @return the programStartTime
     */
    public long getProgramStartTime() {
        return programStartTime;
    }
    /**
     * @param startTime the programStartTime to set
     */
    public void setProgramStartTime(long startTime) {
        this.programStartTime = startTime;
    }
    /**
     * @return the programEndTime
     */
    public long getProgramEndTime() {
        return programEndTime;
    }
    /**
     * @param endTime the programEndTime to set
     */
    public void setProgramEndTime(long endTime) {
        this.programEndTime = endTime;
    }
    /**
     * @return the contentName
     */
    public String getContentName() {
        return contentName;
    }
    /**
     * @param contentName the contentName to set
     */
    public void setContentName(String contentName) {
        this.contentName = contentName;
    }
    /**
     * @return the contentModuleName
     */
    public String getContentModuleName() {
        return contentModuleName;
    }
    /**
     * @param contentModuleName the contentModuleName to set
     */
    public void setContentModuleName(String contentModuleName) {
        this.contentModuleName = contentModuleName;
    }
    /**
     * @return the contentType
     */
    public ContentType getContentType() {
        return contentType;
    }
    /**
     * @param contentType the contentType to set
     */
    public void setContentType(String contentType) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric input, before any
        // field changes.
        int contentTypeNum = Integer.parseInt(contentType);

        // A number that matches none of these values leaves contentType unchanged, not reset to
        // null. A new ContentType constant needs its own branch here to be recognised.
        if(contentTypeNum == ContentType.CMF_BROADCAST_ATSC.getValue()) {
            this.contentType = ContentType.CMF_BROADCAST_ATSC;
        } else if(contentTypeNum == ContentType.CMF_BROADCAST_DVB.getValue()) {
            this.contentType = ContentType.CMF_BROADCAST_DVB;
        } else if(contentTypeNum == ContentType.CMF_LGAPPS.getValue()) {
            this.contentType = ContentType.CMF_LGAPPS;
        } else if(contentTypeNum == ContentType.CMF_SEARCH.getValue()) {
            this.contentType = ContentType.CMF_SEARCH;
        } else if(contentTypeNum == ContentType.CMF_CP.getValue()) {
            this.contentType = ContentType.CMF_CP;
        } else if(contentTypeNum == ContentType.CMF_K_POP.getValue()) {
            this.contentType = ContentType.CMF_K_POP;
        } else if(contentTypeNum == ContentType.CMF_3D_WORLD.getValue()) {
            this.contentType = ContentType.CMF_3D_WORLD;
        }
    }

    public String getContentAppType() {
        return contentAppType;
    }
    public void setContentAppType(String appType) {
        this.contentAppType = appType;
    }
}

package com.lge.socialcenter.client.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable DTO. The read order in the Parcel constructor must match the write order in
 * writeToParcel exactly, or fields shift into each other.
 */
public class PopularNowItemDTO implements Parcelable {
    private String contentName;    // program title
    private String channelName;    // channel name
    private String startTime;    // start time
    private String endTime;    // end time
    private String majorNumber;    // major channel number
    private String minorNumber;    // minor channel number
    private String watchCount;    // watching count
    private String channelImage;    // channel image url
    private String myImage;    // my image url
    private List<String> likePeopleImages;    // people like the program
    private String contentId;    // contents id
    private String devSrcIndex;
    private String srcIndex;
    private String channelCode;

    /**
     * Android requires this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<PopularNowItemDTO> CREATOR = new Creator<PopularNowItemDTO>() {
        @Override
        public PopularNowItemDTO createFromParcel(Parcel in) {
            return new PopularNowItemDTO(in);
        }

        @Override
        public PopularNowItemDTO[] newArray(int size) {
            return new PopularNowItemDTO[size];
        }
    };

    /**
     * Leaves every field null, including likePeopleImages.
     */
    public PopularNowItemDTO() {

    }

    /**
     * This order differs from the field declarations: contentId, devSrcIndex, srcIndex and
     * channelCode come before watchCount. It mirrors writeToParcel, not the field list.
     */
    public PopularNowItemDTO(Parcel in) {
        contentName = in.readString();
        channelName = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        majorNumber = in.readString();
        minorNumber = in.readString();
        contentId = in.readString();
        // readString can return null here, so these fields may be null after unparceling even
        // though their setters never store null.
        devSrcIndex = in.readString();
        srcIndex = in.readString();
        channelCode = in.readString();
        watchCount = in.readString();
        channelImage = in.readString();
        myImage = in.readString();
        // Pairs with writeStringList. The result is a new ArrayList, not the list that was
        // written.
        likePeopleImages = in.createStringArrayList();
    }

    /**
     * @return the contentName
     */
    public String getContentName() {
        return contentName;
    }

    /**
     * @param contentName
     *            -the contentName to set
     */
    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    /**
     * @return the channelName
     */
    public String getChannelName() {
        return channelName;
    }

    /**
     * @param channelName
     *            -the channelName to set
     */
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * @return the startTime
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * @param startTime
     *            -the startTime to set
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * @return the endTime
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * @param endTime
     *            -the endTime to set
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * @return the majorNumber
     */
    public String getMajorNumber() {
        return majorNumber;
    }

    /**
     * @param majorNumber
     *            -the majorNumber to set
     */
    public void setMajorNumber(String majorNumber) {
        this.majorNumber = majorNumber;
    }

    /**
     * @return the minorNumber
     */
    public String getMinorNumber() {
        return minorNumber;
    }

    /**
     * @param minorNumber
     *            -the minorNumber to set
     */
    public void setMinorNumber(String minorNumber) {
        this.minorNumber = minorNumber;
    }

    /**
     * @return the watchCount
     */
    public String getWatchCount() {
        return watchCount;
    }

    /**
     * @param watchCount
     *            -the watchCount to set
     */
    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    /**
     * @return the channelImage
     */
    public String getChannelImage() {
        return channelImage;
    }

    /**
     * @param channelImage
     *            -the channelImage to set
     */
    public void setChannelImage(String channelImage) {
        this.channelImage = channelImage;
    }

    /**
     * @return the myImage
     */
    public String getMyImage() {
        return myImage;
    }

    /**
     * @param myImage
     *            -the myImage to set
     */
    public void setMyImage(String myImage) {
        this.myImage = myImage;
    }

    /**
     * @return the likePeopleImages
     */
    public List<String> getLikePeopleImages() {
        return likePeopleImages;
    }

    /**
     * @param likePeopleImages
     *            -the likePeopleImages to set
     */
    public void setLikePeopleImages(List<String> likePeopleImages) {
        this.likePeopleImages = likePeopleImages;
    }

    /**
     * @return the contentId
     */
    public String getContentId() {
        return contentId;
    }

    /**
     * @param contentId -the contentId to set
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * @return the devSrcIndex
     */
    public String getDevSrcIndex() {
        return devSrcIndex;
    }

    /**
     * @param devSrcIndex -the devSrcIndex to set
     */
    public void setDevSrcIndex(String devSrcIndex) {
        // A null argument is stored as "". The same rule applies to srcIndex and channelCode,
        // unlike the other setters, which store null as given.
        if (devSrcIndex == null) {
            this.devSrcIndex = "";
        } else {
            this.devSrcIndex = devSrcIndex;
        }

    }

    /**
     * @return the srcIndex
     */
    public String getSrcIndex() {
        return srcIndex;
    }

    /**
     * @param srcIndex -the srcIndex to set
     */
    public void setSrcIndex(String srcIndex) {
        if (srcIndex == null) {
            this.srcIndex = "";
        } else {
            this.srcIndex = srcIndex;
        }
    }

    /**
     * @return the channelCode
     */
    public String getChannelCode() {
        return channelCode;
    }

    /**
     * @param channelCode -the channelCode to set
     */
    public void setChannelCode(String channelCode) {
        if (channelCode == null) {
            this.channelCode = "";
        } else {
            this.channelCode = channelCode;
        }
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added or reordered here needs the same change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentName);
        dest.writeString(channelName);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(majorNumber);
        dest.writeString(minorNumber);
        dest.writeString(contentId);
        dest.writeString(devSrcIndex);
        dest.writeString(srcIndex);
        dest.writeString(channelCode);
        dest.writeString(watchCount);
        dest.writeString(channelImage);
        dest.writeString(myImage);
        dest.writeStringList(likePeopleImages);
    }

}

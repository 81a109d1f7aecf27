/*
 * Feeds a ListView with activity feed items held by the shared ActivityDataManager singleton. For
 * each row the base adapter inflates a layout, creates a holder and calls setListItemView to cache
 * the row's child views. It then calls bindData, which reads the item again by position, starts
 * image downloads and fills in a styled title and a time-plus-module footer. When the observed
 * source pushes a new list, update swaps it into the manager and calls notifyDataSetChanged on the
 * UI thread, so the count and the rows switch to the new list together.
 */
package com.lge.socialcenter.client.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.socialcenter.client.ActivityDataManager;
import com.lge.socialcenter.client.dto.ActivityItemDTO;
import com.lge.socialcenter.client.widget.ViewHolder;
import com.lge.socialcenter.connect.type.ContentType;
import com.lge.socialcenter.util.Log;
import com.lge.socialcenter.util.ScreenUtil;
import com.lge.socialcenter.util.TimeUtils;
import com.lge.tv.remoteapps.R;

import java.util.List;
import java.util.Observable;

public class ActivityListViewAdapter extends SocialCenterListViewAdapter {

    private LayoutInflater      inflater;

    private Context             context;

    /**
     * These are plain pixel sizes, since AbsoluteSizeSpan is built without the dip flag. They are
     * applied only on displays at least as wide as ScreenUtil's HD phone width.
     */
    private final static int    TITLE_USER_NAME_FONT_SIZE = 33;

    private final static int    TITLE_PROG_NAME_FONT_SIZE = 30;

    /**
     * Holds the row's child views once setListItemView has looked them up, so bindData can fill a
     * recycled row without searching the view tree again.
     */
    static class ActivityListItemViewHolder extends ViewHolder {

        // grid_each_item
        ImageView userProfileImage;

        // right linear
        TextView  feedTitle;

        TextView  feedMessage;

        ImageView contentImage;

        TextView  postingTime;

    }

    public ActivityListViewAdapter(Context context) {
        super(context);

        // The context is kept for resources, screen size and the UI thread in update; update only
        // acts when this context is an ActivityActivity.
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count, the items and the ids all read the same singleton, so the adapter keeps no
        // copy of its own and shows whatever list the manager holds at the moment.
        return ActivityDataManager.getInstance().getDataSize();
    }

    @Override
    public Object getItem(int position) {
        return ActivityDataManager.getInstance().getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so two items that hash alike get the same id.
        return ActivityDataManager.getInstance().getItem(position).hashCode();
    }

    @Override
    public View inflateListItemView(int position, View convertView, ViewGroup parent) {
        // The row is inflated with a null parent, so layout params from the row layout's root are
        // not applied against the ListView.
        return inflater.inflate(R.layout.sc_feed_activity, null);
    }

    @Override
    public ViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return new ActivityListItemViewHolder();
    }

    @Override
    public void setListItemView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        // The instanceof check makes a holder of any other type a no-op, and the same check guards
        // bindData.
        if (holder instanceof ActivityListItemViewHolder) {
            ActivityListItemViewHolder activityHolder = (ActivityListItemViewHolder) holder;

            activityHolder.userProfileImage = (ImageView) convertView.findViewById(R.id.userProfileImage);
            activityHolder.feedTitle = (TextView) convertView.findViewById(R.id.feedTitle);
            activityHolder.feedMessage = (TextView) convertView.findViewById(R.id.feedMessage);
            activityHolder.contentImage = (ImageView) convertView.findViewById(R.id.contentImage);
            activityHolder.postingTime = (TextView) convertView.findViewById(R.id.postingTime);

            // FIT_XY stretches the profile picture to fill its bounds. The content image uses
            // FIT_START, which keeps its aspect ratio and pins it to the top-left.
            activityHolder.userProfileImage.setAdjustViewBounds(true);
            activityHolder.userProfileImage.setScaleType(ImageView.ScaleType.FIT_XY);

            activityHolder.contentImage.setAdjustViewBounds(true);
            activityHolder.contentImage.setScaleType(ImageView.ScaleType.FIT_START);
        }

    }

    @Override
    public void bindData(int position, ViewHolder holder) {
        if (holder instanceof ActivityListItemViewHolder) {

            // The item is fetched again by position instead of through getItem, and the cast
            // assumes the manager holds ActivityItemDTO objects.
            ActivityItemDTO item = (ActivityItemDTO) ActivityDataManager.getInstance().getItem(position);

            String userProfileImageUrl = item.getUserProfileImage();
            SpannableString feedTitle = generateFeedTitle(item);
            String feedMessage = item.getMessage();
            String contentImageUrl = item.getContentImageUrl();
            String postingInfo = generatePostingInfo(item);

            ActivityListItemViewHolder activityHolder = (ActivityListItemViewHolder) holder;
            downloader.download(userProfileImageUrl, activityHolder.userProfileImage);
            activityHolder.feedTitle.setText(feedTitle);
            activityHolder.feedMessage.setText(feedMessage);
            // getMessage must not return null here, because length() is called on it. An empty
            // message uses GONE rather than INVISIBLE, so the row takes no space for it.
            if (feedMessage.length() != 0) {
                activityHolder.feedMessage.setVisibility(View.VISIBLE);
            } else {
                activityHolder.feedMessage.setVisibility(View.GONE);
            }
            // Both branches set the background and the padding. This matters because rows are
            // recycled: without the else branch, a row reused for an item with no image would keep
            // the earlier item's frame and padding.
            if (contentImageUrl != null && contentImageUrl.length() != 0) {
                activityHolder.contentImage.setBackgroundResource(R.drawable.sc_activity_image_bg);
                activityHolder.contentImage.setPadding(4, 3, 4, 5);
            } else {
                activityHolder.contentImage.setBackgroundDrawable(null);
                activityHolder.contentImage.setPadding(0, 0, 0, 0);
            }
            // The download is started even for a null or empty URL, which leaves the handling of
            // that case to the downloader.
            downloader.download(contentImageUrl, activityHolder.contentImage);
            activityHolder.postingTime.setText(postingInfo);

        }
    }

    /**
     * This method adds a title of activity list item.
     * 
     * @param item ActivityItemDTO
     */
    SpannableString generateFeedTitle(ActivityItemDTO item) {

        Resources rs = context.getResources();

        String userName = item.getUserName();
        String contentName = item.getContentName();
        String contentModuleName = item.getContentModuleName();

        ContentType contentType = item.getContentType();
        String tmpStr;
        int userStartIndex;
        int userEndIndex;

        int contentStartIndex;
        int contentEndIndex;

        String postUsrStr = rs.getString(R.string.post_activity_username);
        String preLikesStr = rs.getString(R.string.pre_activity_programtitle_likes);
        String postLikesStr = rs.getString(R.string.post_activity_programtitle);

        // A null content type is treated like a non-broadcast one. Only the ATSC and DVB broadcast
        // types put the module name and a space before the content name.
        if (contentType == null
                || !(contentType == ContentType.CMF_BROADCAST_ATSC || contentType == ContentType.CMF_BROADCAST_DVB)) {
            // The Korean locale uses a different word order: the user name, then the post-user
            // string, then the content, with both likes strings at the end. The user span
            // therefore ends right after the name itself.
            if (rs.getConfiguration().locale.toString().equals("ko_KR")) {
                tmpStr = new StringBuilder(String.valueOf(userName)).append(postUsrStr).append(contentName)
                        .append(preLikesStr).append(postLikesStr).toString();
                userStartIndex = 0;
                userEndIndex = userName.length();
                contentStartIndex = new StringBuilder(String.valueOf(userName)).append(postUsrStr).toString().length();
                contentEndIndex = contentStartIndex + contentName.length();
            } else {
                tmpStr = new StringBuilder(String.valueOf(userName)).append(preLikesStr).append(contentName)
                        .append(postLikesStr).toString();
                userStartIndex = 0;
                // In this order, userEndIndex also covers preLikesStr. As a result, the user-name
                // color and, on wide screens, the larger size also apply to the connective text
                // that follows the name.
                userEndIndex = new StringBuilder(String.valueOf(userName)).append(preLikesStr).toString().length();
                contentStartIndex = new StringBuilder(String.valueOf(userName)).append(preLikesStr).toString().length();
                contentEndIndex = contentStartIndex + contentName.length();
            }

        } else {
            if (rs.getConfiguration().locale.toString().equals("ko_KR")) {
                tmpStr = new StringBuilder(String.valueOf(userName)).append(postUsrStr).append(contentModuleName)
                        .append(" ").append(contentName).append(preLikesStr).append(postLikesStr).toString();
                userStartIndex = 0;
                userEndIndex = userName.length();
                contentStartIndex = new StringBuilder(String.valueOf(userName)).append(postUsrStr).toString().length();
                // The underline here covers the module name, the space and the content name. For
                // example, a 4-char module name and a 5-char content name give a length of 10.
                contentEndIndex = contentStartIndex + new StringBuilder(String.valueOf(contentModuleName)).append(" ")
                        .append(contentName).toString().length();
            } else {
                tmpStr = new StringBuilder(String.valueOf(userName)).append(preLikesStr).append(contentModuleName)
                        .append(" ").append(contentName).append(postLikesStr).toString();
                userStartIndex = 0;
                userEndIndex = new StringBuilder(String.valueOf(userName)).append(preLikesStr).toString().length();
                contentStartIndex = new StringBuilder(String.valueOf(userName)).append(preLikesStr).toString().length();
                contentEndIndex = contentStartIndex + new StringBuilder(String.valueOf(contentModuleName)).append(" ")
                        .append(contentName).toString().length();
            }
        }

        SpannableString text = new SpannableString(tmpStr);

        // title
        // user Name - BOLD
        text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), userStartIndex, userName.length(), 0);

        Point size = ScreenUtil.getDisplaySize(context);

        // Font sizes are set only on wide displays. Narrower screens keep the TextView's own text
        // size and still get the colors and the underline.
        if (size.x >= ScreenUtil.getWidthHDPhone()) {
            // font size
            text.setSpan(new AbsoluteSizeSpan(TITLE_USER_NAME_FONT_SIZE), 0, userEndIndex, 0);
            // The size, color and underline spans overlap, and Android applies all of them
            // together. The user part gets one size and color, and everything from userEndIndex to
            // the end gets the other.
            text.setSpan(new AbsoluteSizeSpan(TITLE_PROG_NAME_FONT_SIZE), userEndIndex, text.length(), 0);
        }

        // font color
        text.setSpan(new ForegroundColorSpan(rs.getColor(R.color.actvitiy_feed_user_name)), 0, userEndIndex, 0);
        text.setSpan(new ForegroundColorSpan(rs.getColor(R.color.activity_feed_content_name)), userEndIndex,
                tmpStr.length(), 0);

        // program name underline
        text.setSpan(new UnderlineSpan(), contentStartIndex, contentEndIndex, 0);

        return text;
    }

    /**
     * This method adds a name of connected module in the activity list item.
     * 
     * @param item ActivityItemDTO
     */
    String generatePostingInfo(ActivityItemDTO item) {

        Resources rs = context.getResources();

        final String contentModuleName = item.getContentModuleName();

        String preContentModuleStr = rs.getString(R.string.pre_activity_content_module);
        String centerContentModuleStr = rs.getString(R.string.center_activity_content_module);
        String postContentModuleStr = rs.getString(R.string.post_activity_content_module);

        String tmpStr;

        ContentType contentType = item.getContentType();

        // For broadcast types the module name is left out, and only the pre and post strings are
        // joined. Other types insert the module name, placed before or after the center string
        // depending on the locale.
        if (contentType != null
                && (contentType == ContentType.CMF_BROADCAST_ATSC || contentType == ContentType.CMF_BROADCAST_DVB)) {
            tmpStr = new StringBuilder(String.valueOf(preContentModuleStr)).append(postContentModuleStr).toString();
        } else {
            if (rs.getConfiguration().locale.toString().equals("ko_KR")) {
                tmpStr = new StringBuilder(String.valueOf(preContentModuleStr)).append(centerContentModuleStr)
                        .append(contentModuleName).append(postContentModuleStr).toString();
            } else {
                tmpStr = new StringBuilder(String.valueOf(preContentModuleStr)).append(contentModuleName)
                        .append(centerContentModuleStr).append(postContentModuleStr).toString();
            }
        }

        long postingTime = item.getPostingTime();

        return new StringBuilder(String.valueOf(TimeUtils.calculateTime(context, postingTime,
                ActivityDataManager.getInstance().getLoadingTimeSec()))).append(tmpStr).toString();
    }

    /**
     * Observer callback from the data source; data is expected to be the full new item list. Both
     * the list swap and notifyDataSetChanged are posted together to the UI thread, so the ListView
     * never sees a count that does not match what it was last told.
     */
    @Override
    public void update(Observable observable, Object data) {

        Log.d("twoyear", "update is called..");

        final List<ActivityItemDTO> receivedList = (List<ActivityItemDTO>) data;

        // If data is not a List, or the context is not an ActivityActivity, the update is dropped
        // and the adapter keeps showing the old list.
        if (data instanceof List<?> && context instanceof ActivityActivity) {
            ((ActivityActivity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ActivityDataManager.getInstance().setList(receivedList);
                    notifyDataSetChanged();
                }
            });
        }

    }
}

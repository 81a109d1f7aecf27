/*
 * Fetches the activity feed from the gateway and turns the JSON reply into an ActivityList of
 * ActivityItemDTO entries with prev and next paging markers. The raw response goes through
 * SNSGWUtil.checkSNSGWResponse before parsing. A reply without activity_list, or one whose top
 * level cannot be parsed, yields a list with no items set. Each array entry is parsed on its own,
 * so one bad entry is logged and dropped while the rest are kept.
 */
package com.lge.socialcenter.client.dao;

import com.lge.socialcenter.client.dto.ActivityItemDTO;
import com.lge.socialcenter.client.dto.ActivityList;
import com.lge.socialcenter.connect.SocialCenterRequest;
import com.lge.socialcenter.connect.type.ContentType;
import com.lge.socialcenter.util.Log;
import com.lge.socialcenter.util.SNSGWUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityDAOImpl extends ActivityDAO {

    private static final String LOG_TAG = "ActivityDAOImpl";

    /**
     * {@inheritDoc}
     */
    @Override
    public ActivityList getData(String tvCountryCode, int numOfData, String nextOffset)
            throws IOException {

        ActivityList activityList = new ActivityList();

        String response = SocialCenterRequest.SNSGWRequest.activityList(tvCountryCode, numOfData,
                nextOffset);

        SNSGWUtil.checkSNSGWResponse(response);

        JSONArray jsonArray = null;

        try {
            JSONObject jsonObj = new JSONObject(response);

            // Returns before prev and next are read, so the ActivityList keeps whatever values it
            // was built with.
            if (!jsonObj.has("activity_list"))
                return activityList;

            jsonArray = new JSONArray(jsonObj.getString("activity_list"));
            // getString throws when a key is absent, so a reply lacking prev or next lands in the
            // catch below and returns without items; empty markers become "0".
            String prev = jsonObj.getString("prev");
            String next = jsonObj.getString("next");

            if (prev != null && !prev.equals(""))
                activityList.setPrev(prev);
            else
                activityList.setPrev("0");

            if (next != null && !next.equals(""))
                activityList.setNext(next);
            else
                activityList.setNext("0");
        } catch (Exception e) {
            Log.w("SocialCenterMobile", e);
            return activityList;
        }

        // Wrapped so that each single call on the list is synchronized.
        List<ActivityItemDTO> activityItemList = Collections
                .synchronizedList(new ArrayList<ActivityItemDTO>());

        for (int i = 0; i < jsonArray.length(); i++) {

            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                ActivityItemDTO activityDto = new ActivityItemDTO();

                activityDto.setUserId(obj.getString("user_id"));
                activityDto.setUserName(obj.getString("user_name"));
                activityDto.setUserProfileImage(obj.getString("profile_image"));
                // A non-numeric or missing time throws and drops the whole entry.
                activityDto.setPostingTime(Long.parseLong(obj.getString("time")));
                JSONArray jsonArray2 = new JSONArray(obj.getString("attach_list"));

                String contentImageUrl = "";

                // Use the first attachment that has an image
                for (int j = 0; j < jsonArray2.length(); j++) {
                    JSONObject jsonObj = jsonArray2.getJSONObject(j);
                    contentImageUrl = jsonObj.getString("origin_image");
                    if (contentImageUrl != null && !contentImageUrl.equals(""))
                        break;
                }

                activityDto.setContentImageUrl(contentImageUrl);

                activityDto.setMetadataId(obj.getString("meta_id"));
                activityDto.setContentName(obj.getString("content_name"));
                activityDto.setContentModuleName(obj.getString("content_module_name"));
                activityDto.setContentType(obj.getString("content_type"));
                activityDto.setContentAppType(obj.getString("content_app_type"));
                activityDto.setMessage(obj.getString("user_text"));
                long startTime = 0;
                long endTime = 0;
                // Parsed in order, so if only end_time fails the start time is kept and the end
                // stays 0; if start_time fails both stay 0.
                try {
                    startTime = Long.parseLong(obj.getString("start_time"));
                    endTime = Long.parseLong(obj.getString("end_time"));
                } catch (Exception e) {
                    ContentType contentType2 = activityDto.getContentType();
                    if (contentType2 == ContentType.CMF_BROADCAST_ATSC
                            || contentType2 == ContentType.CMF_BROADCAST_DVB) {
                        // For broadcast content the keys are read again here, and an absent key
                        // throws out to the outer catch, dropping the entry.
                        if (obj.getString("start_time").length() == 0
                                || obj.getString("end_time").length() == 0)
                            Log.e(LOG_TAG, "Start/end time is null");
                        else
                            Log.w("SocialCenterMobile", e);
                    } else {
                        // Other content types carry no program times, so both stay 0 and only a
                        // debug line is logged.
                        Log.d(LOG_TAG, "This is not Live tv, so Start/End time info is not exist");

                    }
                }

                activityDto.setProgramStartTime(startTime);
                activityDto.setProgramEndTime(endTime);

                activityItemList.add(activityDto);
            } catch (Exception e) {
                Log.w("SocialCenterMobile", e);
                continue;
            }

        }

        // Set whenever the top-level parse succeeded, even with zero entries.
        activityList.setList(activityItemList);

        return activityList;
    }

}

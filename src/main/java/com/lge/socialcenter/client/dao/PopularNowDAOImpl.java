/*
 * Fetches the popular-now list from the gateway, checks the response and parses each popular_list
 * entry into a PopularNowItemDTO with its channel details and friend image URLs. Entries that fail
 * to parse are logged and skipped. After a successful top-level parse it also refreshes TV state
 * on the SocialCenterClient singleton, choosing the request by TV version.
 */
package com.lge.socialcenter.client.dao;

import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.client.dto.PopularNowItemDTO;
import com.lge.socialcenter.connect.SocialCenterRequest;
import com.lge.socialcenter.connect.type.TVVersion;
import com.lge.socialcenter.util.Log;
import com.lge.socialcenter.util.SNSGWUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopularNowDAOImpl extends PopularNowDAO {

    /**
     * {@inheritDoc}
     */
    @Override
    public List<PopularNowItemDTO> getData(String tvCountryCode, String currentTime)
            throws IOException {

        List<PopularNowItemDTO> popularNowList = Collections
                .synchronizedList(new ArrayList<PopularNowItemDTO>());

        String response = SocialCenterRequest.SNSGWRequest.popularNowList(tvCountryCode, currentTime);

        SNSGWUtil.checkSNSGWResponse(response);

        JSONArray jsonArray = null;

        try {
            JSONObject jsonObj = new JSONObject(response);

            // Both early returns give an empty list and also skip the TV state refresh at the end.
            if (!jsonObj.has("popular_list"))
                return popularNowList;

            jsonArray = new JSONArray(jsonObj.getString("popular_list"));
        } catch (Exception e) {
            Log.w("SocialCenterMobile", e);
            return popularNowList;
        }

        for (int i = 0; i < jsonArray.length(); i++) {

            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                PopularNowItemDTO popularNowDto = new PopularNowItemDTO();

                popularNowDto.setContentName(obj.getString("content_name"));
                popularNowDto.setChannelName(obj.getString("channel_name"));
                popularNowDto.setStartTime(obj.getString("start_time"));
                popularNowDto.setEndTime(obj.getString("end_time"));
                popularNowDto.setMajorNumber(obj.getString("major_number"));
                popularNowDto.setMinorNumber(obj.getString("minor_number"));
                popularNowDto.setWatchCount(obj.getString("watch_count"));
                popularNowDto.setChannelImage(obj.getString("channel_image"));
                popularNowDto.setDevSrcIndex(obj.getString("device_src_type"));
                popularNowDto.setSrcIndex(obj.getString("channel_type"));
                popularNowDto.setChannelCode(obj.getString("chan_code"));
                popularNowDto.setMyImage(obj.getString("my_image"));
                // Every friend_images element is read as a string; one unreadable element drops
                // the whole entry.
                JSONArray jsonArray2 = new JSONArray(obj.getString("friend_images"));

                List<String> likePeopleImages = new ArrayList<String>();

                for (int j = 0; j < jsonArray2.length(); j++) {
                    likePeopleImages.add(jsonArray2.getString(j));
                }

                popularNowDto.setLikePeopleImages(likePeopleImages);

                // Joins name, start and end with underscores, e.g. "News", "1300", "1400" gives
                // "News_1300_1400", so two airings of one show get different ids.
                popularNowDto.setContentId(generateContentId(obj.getString("content_name"),
                        obj.getString("start_time"), obj.getString("end_time")));

                popularNowList.add(popularNowDto);
            } catch (Exception e) {
                Log.w("SocialCenterMobile", e);
                continue;
            }

        }

        // TVs at NETCAST4_INIT or later get their channel code refreshed; older ones get current
        // program info instead. This runs whenever the list was parsed, even with zero entries.
        if (SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST4_INIT
                .getValue()) {
            SocialCenterClient.getInstace().setTvChannelCode(
                    SocialCenterRequest.TvRequest.requestTvChannelCode());
        } else {
            SocialCenterClient.getInstace().setCurProgramInfo(
                    SocialCenterRequest.TvRequest.requestCurrentProgramInfo());
        }
        return popularNowList;
    }

    private String generateContentId(String contentName, String startTime, String endTime) {
        return new StringBuilder(String.valueOf(contentName)).append("_").append(startTime).append("_")
                .append(endTime).toString();

    }

}

/*
 * Runs a talk search through the gateway and parses search_list into a TalkList of TalkItemDTO
 * entries with prev and next markers. Unlike the activity parser, prev and next are optional here.
 * An unreadable posting time keeps the entry with time 0 instead of dropping it.
 */
package com.lge.socialcenter.client.dao;

import com.lge.socialcenter.client.dto.TalkItemDTO;
import com.lge.socialcenter.client.dto.TalkList;
import com.lge.socialcenter.connect.SocialCenterRequest;
import com.lge.socialcenter.util.Log;
import com.lge.socialcenter.util.SNSGWUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TalkDAOImpl extends TalkDAO {

    /**
     * {@inheritDoc}
     */
    @Override
    public TalkList getData(String keyword, String langCode, int numOfData, String nextOffset)
            throws IOException {

        TalkList talkList = new TalkList();

        String response = SocialCenterRequest.SNSGWRequest.talkSearch(keyword, langCode, numOfData,
                nextOffset);

        SNSGWUtil.checkSNSGWResponse(response);

        JSONArray jsonArray = null;

        try {
            JSONObject jsonObj = new JSONObject(response);

            // Returns before the markers are set, so the TalkList keeps the values it was built
            // with.
            if (!jsonObj.has("search_list"))
                return talkList;

            jsonArray = new JSONArray(jsonObj.getString("search_list"));

            String prev = null;

            if (jsonObj.has("prev"))
                prev = jsonObj.getString("prev");

            String next = null;

            if (jsonObj.has("next"))
                next = jsonObj.getString("next");

            // A missing or empty marker becomes "0".
            if (prev != null && !prev.equals(""))
                talkList.setPrev(prev);
            else
                talkList.setPrev("0");

            if (next != null && !next.equals(""))
                talkList.setNext(next);
            else
                talkList.setNext("0");

        } catch (Exception e) {
            Log.w("SocialCenterMobile", e);
            return talkList;
        }

        List<TalkItemDTO> talkItemList = Collections
                .synchronizedList(new ArrayList<TalkItemDTO>());

        for (int i = 0; i < jsonArray.length(); i++) {

            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                TalkItemDTO talkDto = new TalkItemDTO();

                talkDto.setUserId(obj.getString("user_id"));
                talkDto.setUserName(obj.getString("user_name"));
                talkDto.setText(obj.getString("text"));

                long postingTime = 0;

                // A bad time only logs; the entry is kept with posting time 0.
                try {
                    postingTime = Long.parseLong(obj.getString("time"));
                } catch (Exception e) {
                    Log.w("SocialCenterMobile", e);
                }

                talkDto.setPostingTime(postingTime);

                talkItemList.add(talkDto);
            } catch (Exception e) {
                // A missing user_id, user_name or text drops this entry, and parsing moves on to
                // the next one.
                Log.w("SocialCenterMobile", e);
                continue;
            }

        }

        // Set whenever the top-level parse succeeded, even with zero entries.
        talkList.setList(talkItemList);

        return talkList;
    }
}

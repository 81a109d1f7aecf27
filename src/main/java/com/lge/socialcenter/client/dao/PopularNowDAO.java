/*
 * Abstract source of popular-now items for a TV country code and a current time string.
 */
package com.lge.socialcenter.client.dao;

import com.lge.socialcenter.client.dto.PopularNowItemDTO;

import java.io.IOException;
import java.util.List;

public abstract class PopularNowDAO implements SocialCenterDAO {
    public abstract List<PopularNowItemDTO> getData(String tvCountryCode, String currentTime)
            throws IOException;
}

/*
 * Abstract source of an ActivityList for a TV country code, page size and paging offset.
 */
package com.lge.socialcenter.client.dao;

import com.lge.socialcenter.client.dto.ActivityList;

import java.io.IOException;

public abstract class ActivityDAO implements SocialCenterDAO {
    public abstract ActivityList getData(String tvCountryCode, int numOfData, String nextOffset)
            throws IOException;
}

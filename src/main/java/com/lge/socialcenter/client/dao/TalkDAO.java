/*
 * Abstract source of talk search results for a keyword, language code, page size and offset.
 */
package com.lge.socialcenter.client.dao;

import com.lge.socialcenter.client.dto.TalkList;

import java.io.IOException;

public abstract class TalkDAO implements SocialCenterDAO {
    public abstract TalkList getData(String keyword, String langCode, int numOfData, String nextOffset)
            throws IOException;
}

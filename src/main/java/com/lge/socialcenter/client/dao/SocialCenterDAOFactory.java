/*
 * Holds one DAO implementation of each kind, built when the class loads; each getter returns that
 * same shared instance to every caller.
 */
package com.lge.socialcenter.client.dao;

public class SocialCenterDAOFactory {

    private static ActivityDAO activityDao = new ActivityDAOImpl();

    private static PopularNowDAO popularNowDao = new PopularNowDAOImpl();

    private static TalkDAO talkDao = new TalkDAOImpl();

    public static ActivityDAO getActivityDAO() {
        return activityDao;
    }

    public static PopularNowDAO getPopularNowDAO() {
        return popularNowDao;
    }

    public static TalkDAO getTalkDAO() {
        return talkDao;
    }

}

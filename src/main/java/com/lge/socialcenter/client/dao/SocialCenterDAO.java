/*
 * Marker type with no methods, shared by the activity, popular-now and talk DAOs.
 */
package com.lge.socialcenter.client.dao;

public interface SocialCenterDAO {

}

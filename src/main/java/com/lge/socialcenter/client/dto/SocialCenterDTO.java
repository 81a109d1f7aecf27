package com.lge.socialcenter.client.dto;

/**
 * the most basic type of social center data
 *
 */
public interface SocialCenterDTO {}

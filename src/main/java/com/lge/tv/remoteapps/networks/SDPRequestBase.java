/*
 * Shared constants for talking to a REST server: a base host, a versioned path prefix, resource
 * paths, request-kind codes, transfer-method flags, result and error codes, and paging sizes.
 */
package com.lge.tv.remoteapps.networks;

public class SDPRequestBase {

	/**
	 * The host URL ends with '/' and the REST prefix and resource paths below start without one,
	 * so they can be joined by plain concatenation.
	 */
	public static final String SDP_SERVER_TEST = "http://203.0.113.10:8080/";
	public static final String SDP_SERVER_REST = "rest/sdp/v4.0/c3.0/";

    public static final String SDP_REST_URL_A001 = "secure/authentication.xml";
    public static final String SDP_REST_URL_F001 = "secure/remoteapp/pairing.xml";
    public static final String SDP_REST_URL_F004 = "secure/remoteapp/password.xml";
    public static final String SDP_REST_URL_G001 = "log/deviceLog.xml";
    public static final String SDP_REST_URL_L002 = "log/deviceBatch.xml";
    public static final String SDP_REST_URL_S002 = "search/searchResult.xml";

    /**
     * The list path comes in two halves: H001_0 ends with '/' and H001_2 starts with '/', so a
     * segment goes between them, e.g. "nownhot/" + seg + "/list.xml"; H003 and H003_2 split the
     * same way.
     */
    public static final String SDP_REST_URL_H001_0 = "nownhot/";
    public static final String SDP_REST_URL_H001_2 = "/list.xml";
    public static final String SDP_REST_URL_H002 = "/item_detail.xml";
    public static final String SDP_REST_URL_H003 = "pinup/";
    public static final String SDP_REST_URL_H003_2 = "/set_pinup.xml";


    /**
     * Each request kind has its own short code, numbered 0 to 10 with no gaps or duplicates.
     */
    public static final short REQ_SDP_A001 = 0;
    public static final short REQ_SDP_S002_01 = 1;
    public static final short REQ_SDP_S002_02 = 2;
    public static final short REQ_SDP_S002_MORE_LIST = 3;
    public static final short REQ_SDP_G001 = 4;
    public static final short REQ_SDP_L002 = 5;
    public static final short REQ_SDP_H001 = 6;
    public static final short REQ_SDP_H002 = 7;
    public static final short REQ_SDP_H003 = 8;
    public static final short REQ_SDP_F001 = 9;
    public static final short REQ_SDP_F004 = 10;

    public static final char TRANS_GET = 0x01;
    public static final char TRANS_POST = 0x02;

    public static final short RES_SUCCESS = 1;
    public static final short RES_FAILURE = -1;

    public static final int COUNT_PER_PAGE = 25;
    public static final int COUNT_PER_PAGE_LOCA_SEARCH = 6;
    public static final int COUNT_TOTAL_PAGE = 7;

    /**
     * ERROR_OK and ERROR_FAILED carry the same values as RES_SUCCESS and RES_FAILURE; the other
     * codes are distinct negatives from -2 to -12.
     */
    public final static short ERROR_OK = 1;
    public final static short ERROR_FAILED = -1;
    public final static short ERROR_CANCEL = -2;
    public final static short ERROR_STOP = -3;
    public final static short ERROR_CONNECTION = -4;
    public final static short ERROR_RESPONSE = -5;
    public final static short ERROR_IOEXCEPTION = -6;
    public final static short ERROR_MEMORY_FULL = -7;
    public final static short ERROR_EXIST_STORAGE = -8;
    public final static short ERROR_3G_OVER_SIZE = -9;
    public final static short ERROR_DELETE = -10;
    public final static short ERROR_ALREADY_CONNECTION = -11;
    public final static short ERROR_EXIT = -12;

}

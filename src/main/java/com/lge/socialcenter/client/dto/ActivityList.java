package com.lge.socialcenter.client.dto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityList {

    /**
     * Only this default list is synchronized. The constructors and setList store the caller's list
     * as given, so synchronization then depends on that list.
     */
    private List<ActivityItemDTO> list = Collections.synchronizedList(new ArrayList<ActivityItemDTO>());
    /**
     * prev and next both default to "0" and are kept as strings.
     */
    private String prev = "0";
    private String next = "0";

    public ActivityList() {
    }

    public ActivityList(List<ActivityItemDTO> list) {
        this.list = list;
    }

    /**
     * Only next is set here; prev keeps "0".
     */
    public ActivityList(List<ActivityItemDTO> list, String next) {
        this(list);
        this.next = next;
    }

    /**
     * @return the list
     */
    public List<ActivityItemDTO> getList() {
        return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(List<ActivityItemDTO> list) {
        this.list = list;
    }

    /**
     * @return the prev
     */
    public String getPrev() {
        return prev;
    }

    /**
     * @param prev the prev to set
     */
    public void setPrev(String prev) {
        this.prev = prev;
    }

    /**
     * @return the next
     */
    public String getNext() {
        return next;
    }

    /**
     * @param next the next to set
     */
    public void setNext(String next) {
        this.next = next;
    }
}

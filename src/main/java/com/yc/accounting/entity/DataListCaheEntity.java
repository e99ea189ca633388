package com.yc.accounting.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The episodes of a course loaded so far, and the page they reached.
 */
public class DataListCaheEntity {
    /**
     * Starts at 0.
     */
    public int index;
    /**
     * Never null; it starts empty.
     */
    public List<DetailsEntity> mData = new ArrayList<>();
}

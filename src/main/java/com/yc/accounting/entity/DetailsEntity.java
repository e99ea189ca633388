package com.yc.accounting.entity;

import java.io.Serializable;

/**
 * A course (pid, count, name, desc, banner) or one of its episodes (url, status, photo, time).
 */
public class DetailsEntity implements Serializable {
    public int pid;
    public int count;
    public String name;
    public String desc;
    public String banner;
    /**
     * Serialized with the course into the database.
     */
    public DataTypeEnum type;
    public String url;
    /** 1 = VIP only. */
    public int status;
    public String photo;
    public String time;

    /** The type's label for analytics. */
    public String getTypeState() {
        // Any value other than Video, including null, gets the audio label.
        return type == DataTypeEnum.Video ? "视频" : "音频";
    }
}

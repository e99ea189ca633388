package com.yc.accounting.entity;

/**
 * Media type; value is the number used in requests and in the database.
 */
public enum DataTypeEnum {
    /**
     * These numbers must match the server and the stored type column; changing them strands saved
     * rows.
     */
    Video(2), Audio(1);

    public final int value;

    DataTypeEnum(int value) {
        this.value = value;
    }
}

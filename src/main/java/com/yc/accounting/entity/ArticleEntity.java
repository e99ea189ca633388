package com.yc.accounting.entity;

/**
 * A course or a category tile: number is the episode count of a course, or a tile's drawable id.
 */
public class ArticleEntity {
    public String id;
    public int number;
    public String title;
    public String desc;
    public String icon;

    /**
     * Every field stays at its default.
     */
    public ArticleEntity() {
    }

    /**
     * desc and icon stay null until set.
     */
    public ArticleEntity(String id, int number, String title) {
        this.id = id;
        this.number = number;
        this.title = title;
    }
}

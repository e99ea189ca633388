package com.yc.basis.entity;

/**
 * The signed-in user; time is the VIP expiry in ms, 1000 or less meaning none.
 */
public class User {
    public String name;
    public String photo;
    /**
     * Stays 0 after sign-out, since logout stores a fresh User.
     */
    public long time;
    public boolean vip;
}

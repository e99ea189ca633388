package com.yc.basis.entity;

/**
 * Posted on EventBus when a purchase ends; flag "支付成功" means paid.
 */
public class PayEntity {
    public String flag;

    /**
     * Receivers tell a paid purchase from others only by this exact text.
     */
    public PayEntity(String flag) {
        this.flag = flag;
    }
}

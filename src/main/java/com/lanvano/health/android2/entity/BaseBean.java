/*
 * Common reply fields. retCode stays -1 until a reply sets it.
 */
package com.lanvano.health.android2.entity;

/**
 * <p>
 * 请求网络的http访问的基类
 */
public class BaseBean {
    public int retCode = -1;
    public String message;
    public String page;
}

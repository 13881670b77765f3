/*
 * A flat help or forum item. Every field is a string, including the ids and the creation time.
 */
package com.lanvano.health.android2.entity;

public class ProblemBean {
    public String id;
    public String name;
    public String content;
    public String contenturl;
    public String createtime;
    public String devicetypeid;
    public String title;
    public String type_id;
    public String type_name;
    public String code;//针对htmlForum的密码
}

/*
 * Holds a single string that serves as the sort key for lists.
 */
package com.lanvano.health.android2.entity;

public class ComparatorBean {
    public String sortLetters;//显示拼音的首字母
}

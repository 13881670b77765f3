/*
 * Pairs a BaseBean reply header with a list of help categories.
 */
package com.lanvano.health.android2.entity;

import java.util.List;

public class CommonProblemListBean {
    public BaseBean mBaseBean;

    public List<CommonProblemBean> list;
}

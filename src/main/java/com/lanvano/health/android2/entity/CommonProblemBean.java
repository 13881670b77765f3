/*
 * One help-question category: a type id, a type name and its questions. Each question pairs a
 * title with a content URL, and both classes are Serializable so they can be passed between
 * screens.
 */
package com.lanvano.health.android2.entity;

import java.io.Serializable;
import java.util.List;

public class CommonProblemBean implements Serializable{

    public int problemtypeid;
    public String problemtypename;
    public List<CommonProbleDetail> list;
    public static class CommonProbleDetail implements Serializable {
        public String title;//标题
        public String contenturl;
    }
}

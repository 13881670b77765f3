/*
 * A country or city record read by WeatherDao. It works out an index letter from the English or
 * Chinese name on demand, so that lists can be sorted.
 */
package com.lanvano.health.android2.entity;

import android.text.TextUtils;

import com.lanvano.health.android2.utils.Pinyin4jUtils;

import java.io.Serializable;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class CountryBean implements Serializable {
    public int id;// 编号
    public String namech;// 中文名称
    public String nameen;// 英文名称
    public String createtime;// 创建时间
    public String enfirst;// 英文名称首字母，用户索引排序
    /**
     * A cache for the pinyin form of namech, filled by getFirstChar.
     */
    private String chfirst;
    public int continent; // 大洲

    /**
     * Fills enfirst from the first character of nameen when it is missing. Converts namech once
     * with Pinyin4jUtils and caches the result. If the conversion fails, chfirst stays empty and
     * the next call tries again. Returns chfirst when isChFirst is true and enfirst otherwise, and
     * either can be null.
     */
    public String getFirstChar(boolean isChFirst) {
        if (TextUtils.isEmpty(enfirst) && !TextUtils.isEmpty(nameen)) {
            enfirst = nameen.substring(0, 1);
        }
        if (TextUtils.isEmpty(chfirst)) {
            try {
                chfirst = Pinyin4jUtils.toPinYinUppercase(namech);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
        }
        return isChFirst ? chfirst : enfirst;
    }
}

/*
 * Serializable description of one ad image: its type, size, language and the path joined to the
 * image base URL.
 */
package com.dordevo.adx.sdk.adboost.model;

import java.io.Serializable;

public class SelfImageInfo implements Serializable {

    public String imgtype; //图片类型 l/p
    public int width;
    public int height;
    public String language; //图片语言
    public String imgurl;


    @Override
    public String toString() {
        return "[type]=" + imgtype + " [width]=" + width + " [height]=" + height;
    }
}

/*
 * Accepts every directory and any file whose name ends with one of the given suffixes. With a null
 * or empty suffix list, every file passes.
 */
package com.elrovex.choosealbum.filter;

import java.io.File;
import java.io.FileFilter;

public class LFileFilter implements FileFilter {

    private String[] mTypes;

    public LFileFilter(String[] types) {//初始化内部类中的类型
        mTypes = types;
    }

    @Override
    public boolean accept(File pathname) {//实现文件过滤器接口
        if (pathname.isDirectory()) return true;//判断是否是文件夹，如果是文件夹就返回ture
        if (mTypes != null && mTypes.length > 0) {
            for (int i = 0; i < mTypes.length; i++) {
                // Only the all-lowercase and all-uppercase forms match: with suffix "jpg", both
                // "a.jpg" and "a.JPG" pass, but "a.Jpg" does not.
                if (pathname.getName().endsWith(mTypes[i].toLowerCase())//判断是否包含指定的后缀名
                        || pathname.getName().endsWith(mTypes[i].toUpperCase())) {
                    return true;
                }
            }

            return false;
        }
        return true;
    }

}

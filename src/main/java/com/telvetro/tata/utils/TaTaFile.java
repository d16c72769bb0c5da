/*
 * Two helpers: a short display form for large counts and a recursive file delete.
 */
package com.telvetro.tata.utils;

import java.io.File;
import java.util.Locale;

/**
 * 文件与数字显示的工具
 */
public class TaTaFile {

    private static TaTaFile instance = null;

    public static TaTaFile getInstance() {
        if (null == instance)
            instance = new TaTaFile();
        return instance;
    }

    /**
     * 一万以下原样显示，一万及以上显示为保留一位小数的“万”，如 12345 显示为 1.2万
     */
    public String numberFormat(int number) {
        if (number < 10000)
            return String.valueOf(number);
        // E.g. 12345 / 10000f = 1.2345, formatted as "1.2", shown as "1.2万"; 10000 gives "1.0",
        // trimmed below to "1万".
        String str = String.format(Locale.getDefault(), "%.1f", number / 10000f);
        // Both endings are checked because the default locale may use a comma as the decimal
        // separator.
        if (str.endsWith(".0") || str.endsWith(",0"))
            str = str.substring(0, str.length() - 2);
        return str + "万";
    }

    /**
     * 删除文件；是目录时连同其中的所有内容一起删除
     */
    public void deleteFile(File file) {
        if (file == null || !file.exists())
            return;
        // listFiles is null for a plain file, so only directories recurse; children are deleted
        // first because a non-empty directory can't be deleted.
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                deleteFile(child);
        file.delete();
    }
}

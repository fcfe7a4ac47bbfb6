/*
 * Measures a file, or a folder by adding up every file beneath it recursively, and converts the
 * byte count to the unit picked by a SIZETYPE constant.
 */
package com.caldara.mall.utils;

import java.io.File;

/**
 * 文件大小工具
 */
public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * 文件或文件夹的大小, 按sizeType换算(1 B, 2 KB, 3 MB, 4 GB)
     */
    public static double getAutoFileOrFilesSize(File file, int sizeType) {
        long size = getSize(file);
        switch (sizeType) {
            case SIZETYPE_KB:
                // Example: 1536 bytes with SIZETYPE_KB gives 1.5; an unknown type returns plain
                // bytes.
                return size / 1024d;
            case SIZETYPE_MB:
                return size / 1048576d;
            case SIZETYPE_GB:
                return size / 1073741824d;
            default:
                return size;
        }
    }

    private static long getSize(File file) {
        // A null or missing path counts as zero, and so does a folder whose listing fails.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }
}

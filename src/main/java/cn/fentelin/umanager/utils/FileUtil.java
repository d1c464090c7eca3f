/*
 * Formats byte counts as human-readable sizes.
 */
package cn.fentelin.umanager.utils;

/**
 * 说明：文件的一些工具类
 */
public class FileUtil {

    private static final String[] strLevel = {"B", "KB", "MB","GB", "TB"};

    /**
     *
     * @param size 字节数
     * @return 带单位（B，KB，MB，GB，TB）表示的大小
     */
    public static String getSizeFormat(long size) {
        int level = 0;
        // Scaling by 10 keeps one decimal place in integer math, and each loop pass divides by
        // 1024 while truncating. For 1536 bytes, 15360 becomes 15 at level 1, giving "1.5 KB"; 500
        // bytes gives "500 B". The table stops at TB, so sizes are assumed to stay under 1024 TB.
        size = size * 10L;
        while (size / 10240 > 0) {
            size = size * 10 / 10240;
            level++;
        }
        if (level == 0) {
            return (size / 10) + " " + strLevel[level];
        } else {
            return (size / 10F) + " " +strLevel[level];
        }
    }
}

package com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil;

import java.io.File;

/** Removes a file, or a folder with all it holds. */
public class DeleteFileUtil {
    public static boolean delete(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child.getAbsolutePath());
            }
        }
        return file.delete();
    }
}

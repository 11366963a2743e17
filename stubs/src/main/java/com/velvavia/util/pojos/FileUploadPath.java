/* Stand-in for the velvavia framework (no registry serves it): where an uploaded or generated file lies on disk and its address. */
package com.velvavia.util.pojos;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import java.io.File;

import lombok.Getter;

/**
 * Files live under {@code static/upload} of the working directory and are served at
 * {@code /upload/...} (see VelvaviaWebConfiguration); a path starting with "/" given by a client is
 * therefore found at "static" + path.
 */
@Getter
public class FileUploadPath {
    public static final String DIR = "static";
    public static final String PREFIX = "/upload/";

    private final String absolutePath;
    private final String httpPath;

    private FileUploadPath(String name) {
        this.httpPath = PREFIX + name;
        this.absolutePath = new File(DIR + httpPath).getAbsolutePath();
    }

    /** A file of this name, or at this address ("/upload/...", or "static/upload/..." on disk); its folder is created. */
    public static FileUploadPath file(String name) {
        FileUploadPath path = new FileUploadPath(StrUtil.removePrefix(StrUtil.removePrefix(StrUtil.removePrefix(name, DIR + PREFIX), PREFIX), "/"));
        FileUtil.mkParentDirs(path.absolutePath);
        return path;
    }

    /** A new file with a random name and the given extension ("xlsx" or ".xlsx"). */
    public static FileUploadPath random(String ext) {
        return file(IdUtil.getSnowflakeNextIdStr() + "." + StrUtil.removePrefix(ext, "."));
    }

    /** A folder of this name, created. */
    public static FileUploadPath folder(String name) {
        FileUploadPath path = new FileUploadPath(StrUtil.removePrefix(name, "/"));
        FileUtil.mkdir(path.absolutePath);
        return path;
    }
}

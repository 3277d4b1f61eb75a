/*
 * Describes a local file by its path, icon resource id and size text. When the path is non-empty,
 * the constructor also reads the file's name and modification time from the file system.
 */
package com.almetra.business.classcircle.model;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * File文件的javabean
 */
public class FileBean implements Serializable {

    public FileBean(String path, int iconId, String sizeText) {
        this.path = path;
        this.iconId = iconId;
        this.sizeText = sizeText;

        // With a null or empty path, fileName and fileLastModified stay null and lastModified
        // stays 0. A missing file gives lastModified 0, which getDate formats as the epoch.
        if(!TextUtils.isEmpty(path)){
            this.fileName = new File(path).getName();
            this.lastModified = new File(path).lastModified();
            fileLastModified = getDate(new Date(new File(path).lastModified()));
        }
    }

    @Override
    public String toString() {
        return "FileBean{" +
                "path='" + path + '\'' +
                ", iconId=" + iconId +
                '}';
    }

    public String path;		//文件路径
    public int iconId;		//文件类型图标id
    public String sizeText;	//文件大小文本

    public String fileLastModified;//文件最后修改时间
    public long lastModified;	//文件 更新时间
    public String fileName;//文件名称

    /**
     * Creates a new SimpleDateFormat on each call, using 24-hour hours and the device's default
     * time zone.
     */
    public String getDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return sdf.format(date);
    }
}

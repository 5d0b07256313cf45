/*
 * Plain holder for one image folder, filled in by Ms.getAllImageDir: the folder's bucket id, its
 * display name, the path of the first image row read for it, and an image count that starts at 0
 * and goes up by one for each row.
 */
package com.evtavel.agent.utlis.selepicture;

class ImageDirInfo {
    /**
     * id
     */
    private String dirId;
    /**
     * 文件夹名字
     */
    private String dirName;
    /**
     * 文件夹图片地址
     */
    private String firstPicPath;
    /**
     * 文件夹下图片数量,默认为0
     */
    private int picCount = 0;

    public String getDirId() {
        return dirId;
    }

    public String getDirName() {
        return dirName;
    }

    public String getFirstPicPath() {
        return firstPicPath;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }


    public void setFirstPicPath(String firstPicPath) {
        this.firstPicPath = firstPicPath;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }
}

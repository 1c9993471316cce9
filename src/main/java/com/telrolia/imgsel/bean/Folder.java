package com.telrolia.imgsel.bean;

import java.util.List;

/**
 * 图片文件夹
 */
public class Folder {

    /**
     * 文件夹名
     */
    public String name;
    /**
     * 文件夹路径
     */
    public String path;
    /**
     * 封面图片
     */
    public Image cover;
    /**
     * 文件夹内的图片
     */
    public List<Image> images;
}

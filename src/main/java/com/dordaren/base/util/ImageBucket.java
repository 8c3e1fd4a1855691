/*
 * Holds one album's name, its image count and its list of images.
 */
package com.dordaren.base.util;

import java.util.List;

/**
 * 封装图片相册
 */
public class ImageBucket
{
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}

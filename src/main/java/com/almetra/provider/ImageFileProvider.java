package com.almetra.provider;

import android.support.v4.content.FileProvider;

//图片权限提供
public class ImageFileProvider extends FileProvider {
}

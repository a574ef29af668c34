package com.torvivel.util;

/**
 * 文件上传工具（旧版订单页只声明了该字段，没有调用任何方法）
 */
public class UploadUtil {
}

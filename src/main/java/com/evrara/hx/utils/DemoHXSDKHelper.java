package com.evrara.hx.utils;

/**
 * 本应用的环信封装（ActivityContext创建的唯一实例，见HXSDKHelper）
 */
public class DemoHXSDKHelper extends HXSDKHelper {
}

/*
 * Loads the native library ndkString when the class is first initialized and exposes three static
 * native methods that return strings from it.
 */
package com.alvivio.fangdd.base;

public class NDKString {
	
	static{
		System.loadLibrary("ndkString"); //调用外部C/C++生成的防盗链接秘钥库类（libndkString.so）
	}

    /**
     * 防盗链接秘钥
     */
	public native static String getStringTopaw();

    /**
     * SHA1加密
     */
    public native static String getStringToResu();

    /**
     * 返回rongcloud 后台请求token密钥
     */
    public native static String getStringFromNative();
}

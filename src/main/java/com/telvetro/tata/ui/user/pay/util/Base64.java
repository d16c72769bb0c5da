/*
 * Decodes Base64 text with the JDK MIME decoder, which skips characters outside the Base64
 * alphabet, such as line breaks.
 */
package com.telvetro.tata.ui.user.pay.util;

/**
 * 支付签名的Base64解码，忽略换行
 */
public final class Base64 {

    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}

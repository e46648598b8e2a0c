package com.synenor.encoder;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Stand-in for the "native-encoder" library behind {@link Encoder}, which does not exist here. The
 * host (Robolectric) runs this in place of Encoder's static library load and its native methods:
 * the signature is the MD5 of the three inputs joined by '&amp;', in upper-case hex.
 */
@Implements(Encoder.class)
public class ShadowEncoder {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String encryptCode(Context context, String packageName, String defSign, String code) {
        return encrypt(packageName, defSign, code);
    }

    @Implementation
    protected static String encrypt(String packageName, String defSign, String code) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((packageName + "&" + defSign + "&" + code).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest)).toUpperCase(Locale.ROOT);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

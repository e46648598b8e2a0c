/*
 * Narrows SSLParameters in place and returns the same object. Protocols containing "SSL" in any
 * case are removed. Below API 21, cipher suites are cut to the intersection of a fixed list with
 * those already set.
 */
package com.telrono.retrofit;

import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLParameters;

@SuppressWarnings("unused")
public class SSLParametersCompat {

  public static SSLParameters wrap(SSLParameters parameters) {
    if (parameters == null) {
      return null;
    }
    String[] protocols = parameters.getProtocols();
    if (protocols == null) {
      // With no protocol list nothing is changed, and that includes the cipher suites.
      return parameters;
    }
    List<String> tlsList = new LinkedList<>();
    for (String protocol : protocols) {
      // Case-insensitive test: {"SSLv3", "TLSv1", "TLSv1.2"} becomes {"TLSv1", "TLSv1.2"}; if
      // every protocol matches, an empty array is set.
      if (!protocol.toUpperCase().contains("SSL")) {
        tlsList.add(protocol);
      }
    }
    //覆盖支持TLS的协议
    parameters.setProtocols(tlsList.toArray(new String[0]));
    //Android 5.0以下需要配置cipherSuite
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      List<String> cipherSuites = Arrays.asList("TLS_RSA_WITH_AES_256_GCM_SHA384",
        "TLS_RSA_WITH_AES_128_GCM_SHA256",
        "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256",
        "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
        "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
        "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256",
        "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
        "TLS_RSA_WITH_3DES_EDE_CBC_SHA",
        "TLS_RSA_WITH_AES_128_CBC_SHA",
        "TLS_RSA_WITH_AES_256_CBC_SHA",
        "TLS_ECDHE_ECDSA_WITH_3DES_EDE_CBC_SHA",
        "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA",
        "TLS_ECDHE_RSA_WITH_3DES_EDE_CBC_SHA",
        "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA");
      String[] enabledCipherSuites = parameters.getCipherSuites();
      List<String> enabledCipherSuiteList = Arrays.asList(enabledCipherSuites == null ? EMPTY : enabledCipherSuites);
      HashSet<String> analog = new HashSet<>(cipherSuites);
      // Only suites both listed and enabled survive. For example, enabled
      // {TLS_RSA_WITH_AES_128_CBC_SHA, TLS_RSA_WITH_RC4_128_SHA} keeps only the first. Null suites
      // give an empty result, and HashSet order need not match the list.
      analog.retainAll(enabledCipherSuiteList);//取交集
      parameters.setCipherSuites(analog.toArray(new String[0]));
    }
    return parameters;
  }

  private static final String[] EMPTY = new String[0];

}

/*
 * Configures an OkHttpClient.Builder so HTTPS trusts only certificates bundled in the app's
 * "certs" assets folder, checks host names against one fixed name, and connects without a proxy.
 * register opens the asset streams and loads them into an in-memory KeyStore. It builds the
 * platform trust manager over that store, wraps it with the public key of the first entry, and
 * creates a TLS SSLContext from it. All checked exceptions arise before the first builder call, so
 * when one is printed the builder is left unchanged.
 */
package com.telrono.retrofit;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class SSLFactory {

  // Parses each stream as an X.509 certificate and stores it as a trusted entry whose alias is its
  // list index, so three assets become "0", "1" and "2". getTrustManger depends on alias "0". Each
  // stream is closed right after it is parsed.
  private static KeyStore certToKeyStore(CertificateFactory certificateFactory, List<InputStream> certsInputStreams) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
    // Loading with a null stream initializes an empty store; setting entries on a store that was
    // never loaded throws KeyStoreException.
    keyStore.load(null, null);
    for (int i = 0, length = certsInputStreams.size(); i < length; i++) {
      InputStream inputStream = certsInputStreams.get(i);
      keyStore.setCertificateEntry(Integer.toString(i), certificateFactory.generateCertificate(inputStream));
      if (inputStream != null) {
        inputStream.close();
      }
    }
    return keyStore;
  }

  // With the store as input, its certificates are the only trust anchors. Exactly one
  // X509TrustManager is required, otherwise IllegalStateException is thrown. It is wrapped with
  // the public key of entry "0", which is the first name the asset listing returned.
  private static X509TrustManager getTrustManger(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException, IllegalStateException {
    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    trustManagerFactory.init(keyStore);
    TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
    if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
      throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
    }
    return new TrustManagerWrapper((X509TrustManager) trustManagers[0], keyStore.getCertificate("0").getPublicKey());
  }

  // Returns one open stream per name in the "certs" assets folder, or an empty list when the
  // listing is null or empty; certToKeyStore closes them.
  private static List<InputStream> openCerts(Context context) throws IOException {
    String[] certNames = context.getAssets().list("certs");
    if (certNames != null && certNames.length > 0) {
      List<InputStream> certList = new ArrayList<>(certNames.length);
      for (String name : certNames) {
        certList.add(context.getAssets().open("certs/" + name));
      }
      return certList;
    }
    return Collections.emptyList();
  }

  public static void register(Context context, OkHttpClient.Builder builder) {
    try {
      CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
      List<InputStream> certList = openCerts(context);
      KeyStore keyStore = certToKeyStore(certificateFactory, certList);
      X509TrustManager trustManager = getTrustManger(keyStore);
      SSLContext sslContext = SSLContext.getInstance("TLS");
      // No key managers are given, so the client presents no certificate of its own.
      sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
      // The context's supported parameters have every protocol containing "SSL" removed first;
      // outside API levels 16 to 19 the raw factory is used unchanged.
      builder.sslSocketFactory(TLSSocketFactoryWrapper.wrap(sslContext.getSocketFactory(), SSLParametersCompat.wrap(sslContext.getSupportedSSLParameters())), trustManager);
      // The requested host name s is ignored and the peer certificate is checked against this one
      // fixed name, so every server reached through this client must present a certificate for it.
      builder.hostnameVerifier((s, sslSession) -> OkHostnameVerifier.INSTANCE.verify("api.service.example", sslSession));
      builder.proxy(Proxy.NO_PROXY);
      // The selector also answers with a direct connection for every URI, and connectFailed has
      // nothing to do because no proxy is tried.
      builder.proxySelector(new ProxySelector() {

        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {

        }

        @Override
        public java.util.List<Proxy> select(URI uri) {
          return Collections.singletonList(Proxy.NO_PROXY);
        }

      });
    } catch (CertificateException e) {
      e.printStackTrace();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (KeyStoreException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (KeyManagementException e) {
      e.printStackTrace();
    }
  }

  // Forwards every call to the wrapped factory and passes each socket it creates through
  // enableTLSOnSocket, so all six createSocket forms get the narrowed settings.
  private final static class TLSSocketFactoryWrapper extends SSLSocketFactory {

    private final SSLSocketFactory delegate;
    private final SSLParameters parameters;

    private TLSSocketFactoryWrapper(SSLSocketFactory factory, SSLParameters parameters) {
      this.delegate = factory;
      this.parameters = parameters;
    }

    /**
     * Non-SSL sockets pass through untouched. The protocol list is applied whenever the parameters
     * give one, and cipher suites only below API 21, the only level where SSLParametersCompat
     * narrows them.
     */
    private Socket enableTLSOnSocket(Socket socket) {
      if (socket instanceof SSLSocket) {
        SSLSocket sslSocket = (SSLSocket) socket;
        String[] enableProtocols = parameters == null ? null : parameters.getProtocols();
        if (enableProtocols != null) {
          sslSocket.setEnabledProtocols(enableProtocols);
        }
        String[] enableCipherSuites = parameters == null ? null : parameters.getCipherSuites();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && enableCipherSuites != null) {
          sslSocket.setEnabledCipherSuites(enableCipherSuites);
        }
      }
      return socket;
    }

    /**
     * Wraps only from JELLY_BEAN up to, but not including, KITKAT_WATCH, that is API 16 to 19;
     * this is the only place the private constructor is called.
     */
    private static SSLSocketFactory wrap(SSLSocketFactory factory, SSLParameters parameters) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
        return new TLSSocketFactoryWrapper(factory, parameters);
      }
      return factory;
    }

    @Override
    public String[] getDefaultCipherSuites() {
      return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
      return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
      return enableTLSOnSocket(delegate.createSocket());
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
      return enableTLSOnSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
      throws IOException, UnknownHostException {
      return enableTLSOnSocket(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
      return enableTLSOnSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
      return enableTLSOnSocket(delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
      return enableTLSOnSocket(delegate.createSocket(s, host, port, autoClose));
    }
  }

  // After the delegate's chain check, every certificate in the chain is also verified against the
  // public key of bundled entry "0".
  private static class TrustManagerWrapper implements X509TrustManager {

    private final X509TrustManager delegate;
    private final PublicKey publicKey;

    TrustManagerWrapper(X509TrustManager trustManager, PublicKey publicKey) {
      this.delegate = trustManager;
      this.publicKey = publicKey;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
      // the chain must lead to one of the bundled certificates
      if (delegate != null) {
        delegate.checkServerTrusted(x509Certificates, s);
      }
      for (X509Certificate cert : x509Certificates) {
        if (publicKey != null) {
          try {
            // A CertificateException from verify propagates; the other listed exceptions are
            // printed and the loop moves on to the next certificate.
            cert.verify(publicKey);
          } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException e) {
            e.printStackTrace();
          }
        }
      }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
      // Empty array when there is no delegate.
      return delegate != null ? delegate.getAcceptedIssuers() : new X509Certificate[]{};
    }
  }
}

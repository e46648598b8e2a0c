/*
 * Loads plugin APKs through VirtualAPK's PluginManager, but only after checking that each APK is
 * signed by the same certificate as the host app. The no-argument loadPlugin reads stored
 * PluginInfo records off the calling thread. It then hands them to the list overload, which
 * dispatches each one to PluginLiveData either at once or after a delay. loadPlugin(context, ...)
 * checks a single APK file and loads it. verifyZip runs three helpers in a fixed order: manifest
 * coverage, certificate extraction, then per-entry signature checks.
 */
package com.telrono.caipudaquan.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.virtualapk.PluginManager;
import com.didi.virtualapk.internal.LoadedPlugin;
import com.synenor.component.ServiceManager;
import com.synenor.component.ad.api.IAdService;
import com.synenor.component.utils.ExecutorServiceUtils;
import com.telrono.caipudaquan.data.livedata.PluginLiveData;
import com.telrono.caipudaquan.data.realm.PluginInfo;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.caipudaquan.provider.RealmProvider;
import com.telrono.core.toolbox.RLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ApkPluginLoader {

    /**
     * Compares the manifest's digest-bearing entries with the archive's files outside META-INF.
     * When the two sets match exactly, it returns the name of the last .RSA or .DSA entry seen;
     * otherwise it returns null. Example: the manifest has digests for a.dex and res/x.png, but
     * the archive also holds b.txt, so unsignedFiles = {b.txt} and the result is null.
     */
    private static String checkZipFileForCertificate(String zipPath)
            throws IOException {
        ZipFile zipFile = new ZipFile(new File(zipPath));
        Manifest mf;
        try {
            ZipEntry entry = zipFile.getEntry(JarFile.MANIFEST_NAME);
            InputStream is = zipFile.getInputStream(entry);
            mf = new Manifest(is);
            is.close();
        } catch (IOException | RuntimeException e) {
            zipFile.close();
            throw e;
        }

        Set<String> signedFiles = new HashSet<>();
        // An entry counts as signed only if it lies outside META-INF and has an attribute whose
        // name contains "-Digest", such as SHA-256-Digest.
        for (Map.Entry<String, Attributes> elem : mf.getEntries().entrySet()) {
            if (!elem.getKey().startsWith("META-INF/")) {
                Attributes amap = elem.getValue();
                for (Object o : amap.keySet()) {
                    if (o.toString().contains("-Digest")) {
                        signedFiles.add(elem.getKey());
                    }
                }
            }
        }

        Set<String> zippedFiles = new HashSet<>();
        // Stays empty when no .RSA or .DSA entry exists; when several exist, the last one
        // enumerated wins.
        String signatureFile = "";
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry aFile = entries.nextElement();
            if (!aFile.isDirectory()) {
                String name = aFile.getName();
                if (!name.startsWith("META-INF/")) {
                    zippedFiles.add(name);
                } else if (name.endsWith(".RSA") || name.endsWith(".DSA")) {
                    signatureFile = name;
                }
            }
        }

        // Two sets must both be empty for a match: files present but undigested, and files
        // digested but absent.
        Set<String> unsignedFiles = new HashSet<>(zippedFiles);
        unsignedFiles.removeAll(signedFiles);
        Set<String> unzippedFiles = new HashSet<>(signedFiles);
        unzippedFiles.removeAll(zippedFiles);

        zipFile.close();
        return (unsignedFiles.isEmpty() && unzippedFiles.isEmpty()) ? signatureFile : null;
    }

    /**
     * Parses the named signature block with an X.509 CertificateFactory and returns the first
     * certificate it yields. The zip is closed in every case, including when parsing throws.
     */
    private static Certificate getCertificateFromZip(String zipPath, String certFileName)
            throws Exception {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");

        ZipFile zipFile = new ZipFile(new File(zipPath));
        try {
            ZipEntry infoset = zipFile.getEntry(certFileName);
            InputStream certStream = zipFile.getInputStream(infoset);
            Certificate c = cf.generateCertificates(certStream).iterator().next();
            certStream.close();
            return c;
        } finally {
            zipFile.close();
        }
    }

    /**
     * The JarFile is opened with verification on, so an entry's certificates are known only after
     * its stream has been read to the end. That is why each entry is drained into the buffer
     * before getCertificates is called. Returns false at the first entry outside META-INF that is
     * unsigned or not signed by signer.
     */
    private static boolean verifyJarEntries(String zipPath, Certificate signer)
            throws IOException {
        try (JarFile jarFile = new JarFile(new File(zipPath), true)) {
            byte[] buffer = new byte[8192];
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                try (InputStream in = jarFile.getInputStream(entry)) {
                    int read;
                    do {
                        read = in.read(buffer);
                    } while (read != -1);
                }
                // A null array means this entry carries no signature at all.
                Certificate[] certs = entry.getCertificates();
                if (certs == null) {
                    return false;
                }
                boolean signedBySigner = false;
                for (Certificate c : certs) {
                    // Certificate.equals compares the encoded forms, so this requires the exact
                    // same certificate, not just the same subject.
                    if (c.equals(signer)) {
                        signedBySigner = true;
                        break;
                    }
                }
                if (!signedBySigner) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * If a plugin is already loaded for pluginId, it is returned at once. Otherwise apkFile is
     * checked against the host's signing certificate and then either loaded or deleted.
     * ServiceManager is reloaded once a plugin is available. Any exception is logged and the
     * current value, possibly null, is returned.
     */
    public static LoadedPlugin loadPlugin(@NonNull Context context, @NonNull File apkFile, @NonNull String pluginId, @Nullable AtomicInteger atomic) {
        PluginManager pluginManager = PluginManager.getInstance(context);
        LoadedPlugin loadedPlugin = pluginManager.getLoadedPlugin(pluginId);
        if (loadedPlugin != null) {
            RLog.d("plugin was loaded!");
            return loadedPlugin;
        }
        try {
            if (apkFile.exists()) {
                String packageName = context.getPackageName();
                PackageManager pkgManager = context.getPackageManager();
                PackageInfo packageInfo = pkgManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                // Only the first of the host's signatures is used for the comparison.
                Signature sig = packageInfo.signatures[0];

                boolean verify = false;
                try {
                    //生成证书
                    CertificateFactory cf = CertificateFactory
                            .getInstance("X.509");
                    // The raw signature bytes are parsed as an X.509 certificate so they can be
                    // checked against the plugin's signing certificate.
                    Certificate c = cf.generateCertificate(
                            new ByteArrayInputStream(sig.toByteArray())
                    );
                    verify = verifyZip(apkFile.getPath(), c);
                } catch (CertificateException e) {
                    e.printStackTrace();
                }

                if (verify) {
                    // In debug builds the load is timed and logged; loadedPlugin stays null here
                    // and is looked up below.
                    if (RLog.isDebug) {
                        long startLoad = System.currentTimeMillis();
                        RLog.d("loadPlugin:" + pluginId);
                        pluginManager.loadPlugin(apkFile);
                        RLog.d("plugin-loaded:" + pluginId + ",used:" + (System.currentTimeMillis() - startLoad));
                    } else {
                        loadedPlugin = pluginManager.getLoadedPlugin(pluginId);
                        if (loadedPlugin == null) {
                            pluginManager.loadPlugin(apkFile);
                        }
                    }
                } else {
                    // A failed check removes the file, so a later attempt finds nothing and the
                    // plugin must be downloaded again. The error is logged only when the delete
                    // succeeds.
                    if (apkFile.delete()) {
                        RLog.e("verify-failed:" + pluginId + ",and should reDownload");
                    }
                }
            }
            // Covers the branches that loaded the plugin without storing the result.
            if (loadedPlugin == null) {
                loadedPlugin = pluginManager.getLoadedPlugin(pluginId);
            }
            if (loadedPlugin != null) {
                // reloadAll(true) runs only when a plugin is available, so services from the
                // plugin become visible.
                ServiceManager.reloadAll(true);
                if (RLog.isDebug) {
                    // Debug-only listing of the IAdService implementations visible through
                    // ServiceLoader after the reload.
                    ServiceLoader<IAdService> ads = ServiceLoader.load(IAdService.class);
                    for (IAdService ad : ads) {
                        RLog.d("service loaded:" + ad.toString());
                    }
                }
            }
        } catch (Exception e) {
            RLog.e(e, "plugin load failed!!");
        }
        return loadedPlugin;
    }

    /**
     * Reads every stored PluginInfo row on the schedulers chosen by requestSchedulers.
     * copyFromRealm detaches the rows so they stay usable after the Realm closes, and they are
     * passed to the list overload. An empty array is emitted only as a signal that cached plugins
     * were dispatched; with no rows the stream just completes.
     */
    public static void loadPlugin() {
        Observable.create(new ObservableOnSubscribe<PluginInfo[]>() {
            @Override
            public void subscribe(ObservableEmitter<PluginInfo[]> emitter) throws Exception {
                try (Realm realm = RealmProvider.create()) {
                    List<PluginInfo> infos = realm.where(PluginInfo.class).findAll();
                    if (!infos.isEmpty()) {
                        loadPlugin(realm.copyFromRealm(infos));
                        emitter.onNext(new PluginInfo[0]);
                    }
                    emitter.onComplete();
                }
            }
        }).compose(ApiProvider.requestSchedulers())
                .subscribe(new Consumer<PluginInfo[]>() {
                    @Override
                    public void accept(PluginInfo[] pluginInfos) throws Exception {
                        if (RLog.isDebug) {
                            RLog.d("AdPluginService", "-plugin-loaded-from-cache");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Dispatches each record by initFlag: 1 loads at once, 2 is posted to a worker with a 300 ms
     * delay, and any other value is skipped. The shared counter is incremented for every record,
     * skipped ones included, and the same instance goes to each PluginLiveData call. For example,
     * three records leave the counter at 3.
     */
    private static void loadPlugin(List<PluginInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final AtomicInteger loadCounter = new AtomicInteger();
        for (final PluginInfo info : list) {
            loadCounter.incrementAndGet();
            if (info.realmGet$initFlag() == 1) {
                PluginLiveData.getInstance().loadPlugin(info, loadCounter);
            } else if (info.realmGet$initFlag() == 2) {
                ExecutorServiceUtils.get().postOnWorker(new Runnable() {
                    @Override
                    public void run() {
                        PluginLiveData.getInstance().loadPlugin(info, loadCounter);
                    }
                }, 300L);
            }
        }
    }

    /**
     * Runs the checks in order. Manifest coverage yields the signature block name, and that
     * block's certificate is extracted. The supplied certificate must then verify against that
     * certificate's public key (verify throws otherwise), and every entry must be signed by it.
     * Any exception along the way is printed and yields false.
     */
    public static boolean verifyZip(String zipPath,
                                    Certificate certificate) {
        boolean verivied = false;
        try {
            String certFileName = checkZipFileForCertificate(zipPath);
            Certificate cer = getCertificateFromZip(zipPath, certFileName);
            certificate.verify(cer.getPublicKey());
            verivied = verifyJarEntries(zipPath, cer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return verivied;
    }
}

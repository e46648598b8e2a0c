/*
 * Reads a named parameter from a Bundle, a Uri query or both, and converts it to boolean, int,
 * Number or String with a default. in() wraps the two sources in a ScannerImpl that asks the
 * Bundle before the Uri, and returns one object that is both Router and Finder. key() stores the
 * candidate names on that object and returns it, so key must be called before any find method, and
 * the names stay until key is called again. Each find method tries the names in order and returns
 * the first value it can convert; with no names it returns the default.
 */
package com.telrono.core.toolbox;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public final class RouterUtil {

    /**
     * 如果 Bundle 和 Uri 同时存在，则优先从 Bundle 中获取参数
     *
     * @param bundle Bundle
     * @param uri    URI
     */
    public static Router in(final Bundle bundle, final Uri uri) {
        // A missing source becomes a null scanner entry, which ScannerImpl skips, so either
        // argument may be null.
        final ScannerImpl scanner = new ScannerImpl(bundle == null ? null : new BundleFinder(bundle),
                uri == null ? null : new UriFinder(uri));
        return new RouterImpl() {

            String[] names;

            @Override
            public boolean findBoolean(boolean defaultValue) {
                if (names == null || names.length < 1) {
                    return defaultValue;
                }
                for (String name : names) {
                    final Object value = scanner.scan(name);
                    if (value != null) {
                        // For each name the first non-null source wins. If that value cannot be
                        // read as a boolean, the Uri is not consulted for that name and the next
                        // name is tried.
                        if (value instanceof Boolean) {
                            return (boolean) value;
                        } else if (value instanceof Number) {
                            // A Number counts as true only when its truncated int is positive: 2
                            // gives true, 0.5 truncates to 0 and gives false, and -1 gives false.
                            int i = ((Number) value).intValue();
                            return i > 0;
                        } else {
                            String str = String.valueOf(value);
                            if (TextUtilsCompat.isNumber(str)) {
                                // Numeric strings follow the same rule through Double, so "0.9"
                                // gives false and "3" gives true.
                                int i = Double.valueOf(str).intValue();
                                return i > 0;
                            } else {
                                // Only true or false, in any letter case, is accepted; a string
                                // like yes is skipped.
                                if (str.equalsIgnoreCase("true")
                                        || str.equalsIgnoreCase("false")) {
                                    return Boolean.parseBoolean(str);
                                } else {
                                    continue;
                                }
                            }
                        }
                    }
                }
                return defaultValue;
            }

            @Override
            public int findInt(int defaultValue) {
                if (names == null || names.length < 1) {
                    return defaultValue;
                }
                for (String name : names) {
                    final Object value = scanner.scan(name);
                    if (value != null) {
                        if (value instanceof Number) {
                            // intValue truncates toward zero, and a numeric string goes through
                            // Double first, so both "3.7" and 3.7 give 3.
                            return ((Number) value).intValue();
                        } else {
                            String str = String.valueOf(value);
                            if (TextUtilsCompat.isNumber(str)) {
                                return Double.valueOf(str).intValue();
                            } else {
                                continue;
                            }
                        }
                    }
                }
                return defaultValue;
            }

            @Override
            public Number findNum(Number defaultValue) {
                if (names == null || names.length < 1) {
                    return defaultValue;
                }
                for (String name : names) {
                    final Object value = scanner.scan(name);
                    if (value != null) {
                        if (value instanceof Number) {
                            // A Number from the Bundle is returned in its own type, e.g. a Long
                            // stays a Long.
                            return (Number) value;
                        } else {
                            String str = String.valueOf(value);
                            if (TextUtilsCompat.isNumber(str)) {
                                // A dot picks the type: "1.5" returns the Float 1.5 and "15"
                                // returns the Integer 15.
                                if (str.contains(".")) {
                                    return Float.parseFloat(str);
                                } else {
                                    return Integer.parseInt(str);
                                }
                            } else {
                                continue;
                            }
                        }
                    }
                }
                return defaultValue;
            }

            @Override
            public String findStr(String defaultValue) {
                if (names == null || names.length < 1) {
                    return defaultValue;
                }
                for (String name : names) {
                    final Object value = scanner.scan(name);
                    if (value != null) {
                        // Any object becomes its String.valueOf text, and an empty string is
                        // skipped like a missing value.
                        final String str = String.valueOf(value);
                        if (!TextUtils.isEmpty(str)) {
                            return str;
                        }
                    }
                }
                return defaultValue;
            }

            @Override
            public Finder key(String... names) {
                this.names = names;
                return this;
            }
        };
    }

    private interface Scanner {
        Object find(String name);
    }

    private static class ScannerImpl {
        private final Scanner[] scanners;

        private ScannerImpl(Scanner... scanners) {
            this.scanners = scanners;
        }

        /**
         * Returns the first non-null value in scanner order, Bundle then Uri, or null when no
         * source has the name.
         */
        Object scan(String name) {
            if (scanners == null)
                return null;
            for (Scanner scanner : scanners) {
                if (scanner == null)
                    continue;
                Object obj = scanner.find(name);
                if (obj != null) {
                    return obj;
                }
            }
            return null;
        }
    }

    private static class BundleFinder implements Scanner {
        private final Bundle bundle;

        private BundleFinder(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public Object find(String name) {
            // Bundle.get returns whatever type was stored, and the find methods then convert it.
            return bundle != null ? bundle.get(name) : null;
        }
    }

    private static class UriFinder implements Scanner {
        private final Uri uri;

        private UriFinder(Uri uri) {
            this.uri = uri;
        }

        @Override
        public String find(String name) {
            // Query values come back as decoded strings. For an opaque URI such as mailto:x,
            // getQueryParameter throws UnsupportedOperationException, which reaches the find
            // caller.
            return uri != null ? uri.getQueryParameter(name) : null;
        }
    }

    public interface Router {

        Finder key(String... keys);

    }

    public interface Finder {

        boolean findBoolean(boolean defaultValue);

        int findInt(int defaultValue);

        Number findNum(Number defaultValue);

        String findStr(String defaultValue);
    }

    /**
     * Joins both interfaces so the anonymous object in in() can be returned as a Router and handed
     * back from key() as a Finder.
     */
    private static abstract class RouterImpl implements Router, Finder {

    }

}

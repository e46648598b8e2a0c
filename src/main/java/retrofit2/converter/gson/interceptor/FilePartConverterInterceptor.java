/*
 * Retrofit part converter for file uploads. proceed returns a shared converter only for multipart
 * parameters typed File or Uri, and that converter wraps the file in a one-part MultipartBody. The
 * static convertPart methods build the same Part for callers. Each part uses the file name as both
 * field name and file name, with a MIME type guessed from its extension.
 */
package retrofit2.converter.gson.interceptor;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.MultipartBody.Part;
import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class FilePartConverterInterceptor implements ConverterInterceptor<MultipartBody> {
    // 文件上传
    private static final class FilePartConverter<T> implements Converter<T, MultipartBody> {
        static final FilePartConverter<?> INSTANCE = new FilePartConverter<>();

        @Override
        public MultipartBody convert(@NonNull T value) throws IOException {
            Part part = convertInternal(value);
            // A value of another type, or a file that does not exist, gives null instead of a
            // body.
            if (part == null) {
                return null;
            }
            return new MultipartBody.Builder().addPart(part).build();
        }
    }

    private static Part convertInternal(@NonNull Object value) {
        File file;

        if (value instanceof File) {
            file = (File) value;
        } else if (value instanceof Uri) {
            file = new File(((Uri) value).getPath());
        } else {
            return null;
        }

        if (!file.exists()) {
            return null;
        }

        String fileName = file.getName();
        return MultipartBody.Part.createFormData(fileName, fileName,
                RequestBody.create(MediaType.parse(guessMimeType(fileName)), file));
    }

    @Nullable
    public static List<Part> convertPart(@Nullable List<File> avatars) {
        // A null or empty list returns null, not an empty list.
        if (avatars == null || avatars.isEmpty()) {
            return null;
        }

        List<Part> parts = new ArrayList<>(avatars.size());
        for (File avatar : avatars) {
            // A missing file adds a null entry, so the result keeps the input's size and order.
            parts.add(convertInternal(avatar));
        }

        return parts;
    }

    @Nullable
    public static Part convertPart(File file) {
        return convertInternal(file);
    }

    @Override
    public Converter<?, MultipartBody> proceed(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit, boolean isPart) {
        if (isPart && (Uri.class == type || File.class == type)) {
            return FilePartConverter.INSTANCE;
        }
        return null;
    }

    /**
     * The media type for a file name's extension, or application/octet-stream when it is unknown.
     */
    private static String guessMimeType(String fileName) {
        // For example, a.txt gives text/plain from the platform's file name table.
        String type = URLConnection.getFileNameMap().getContentTypeFor(fileName);
        return type == null ? "application/octet-stream" : type;
    }
}

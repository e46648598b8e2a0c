/*
 * Retrofit part converter for plain values. proceed accepts multipart parameters typed String, any
 * CharSequence or Number class, or primitive int, long, double, float or char. It returns null for
 * anything else, including boolean.
 */
package retrofit2.converter.gson.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class PartConverterInterceptor implements ConverterInterceptor {

    @Override
    public Converter<?, RequestBody> proceed(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit, boolean isPart) {
        if (isPart && (String.class == type
                || (type instanceof Class && CharSequence.class.isAssignableFrom((Class<?>) type))
                || (type instanceof Class && Number.class.isAssignableFrom((Class<?>) type)) ||
                int.class == type || long.class == type || double.class == type || float.class == type || char.class == type)) {
            return PartConverter.INSTANCE;
        }
        return null;
    }

    private static final class PartConverter<T> implements Converter<T, RequestBody> {
        static final PartConverter<?> INSTANCE = new PartConverter<>();

        @Override
        public RequestBody convert(@NonNull T value) throws IOException {
            // The body is the value's toString with no media type, so 42 becomes the text 42 and
            // 2.5f becomes 2.5.
            return RequestBody.create(null, value.toString());
        }
    }
}

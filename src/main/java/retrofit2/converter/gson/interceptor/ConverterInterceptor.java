package retrofit2.converter.gson.interceptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * ConverterInterceptor 转化拦截器
 * 自定义转化方式
 */
public interface ConverterInterceptor<E extends RequestBody> {
    /**
     * 开始转化
     *
     * @param type retrofit 未处理的请求 type
     * @param parameterAnnotations retrofit 未处理的请求 parameterAnnotations
     * @param methodAnnotations retrofit 未处理的请求 methodAnnotations
     * @param retrofit Retrofit
     * @param isPart 是否需要 Multipart 请求
     * @return Converter
     */
    Converter<?, E> proceed(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
                            Retrofit retrofit, boolean isPart);

}

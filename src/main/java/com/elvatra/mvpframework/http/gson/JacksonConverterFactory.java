/*
 * A Retrofit converter factory that passes both request and reply body conversion to Retrofit's
 * own Jackson factory. It builds that factory on the app's shared ObjectMapper, so the network
 * code serializes JSON with the same settings as the rest of the app.
 */
package com.elvatra.mvpframework.http.gson;

import com.elvatra.mvpframework.utils.XJsonUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit's Jackson converter on the app's shared ObjectMapper.
 */
public class JacksonConverterFactory extends Converter.Factory {
    /**
     * The fully qualified name is needed because this class has the same simple name. Each
     * instance builds its own delegate.
     */
    private final Converter.Factory delegate =
            retrofit2.converter.jackson.JacksonConverterFactory.create(XJsonUtils.getObjectMapper());

    public static JacksonConverterFactory create() {
        return new JacksonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return delegate.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}

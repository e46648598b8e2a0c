/*
 * Builds a new Resource whose data is mapFunction applied to the old data, copying status,
 * message, page info and tag unchanged.
 */
package com.telrono.retrofit;

import com.telrono.retrofit.bean.Resource;

public class Transformations {
    public static <InStream, OutStream> Resource<OutStream> map(Resource<InStream> resource, Function<InStream, OutStream> mapFunction) {
        OutStream outStream = mapFunction.apply(resource.getData());
        Resource.Builder<OutStream> builder = new Resource.Builder<>();
        builder.from(resource);
        builder.setData(outStream);
        return builder.build();
    }
}

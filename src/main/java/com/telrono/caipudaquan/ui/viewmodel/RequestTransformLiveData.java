package com.telrono.caipudaquan.ui.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.telrono.retrofit.bean.Resource;

import java.util.Collection;

/**
 * 请求转换 {@link LiveData}
 */
public class RequestTransformLiveData extends LiveData<Resource> {

    /**
     * 将被观察的数据转换为 {@link Resource} 的状态：空数据为 0，否则为 1
     * @param owner {@link LifecycleOwner}
     * @param liveData 被观察的 {@link LiveData}
     */
    public RequestTransformLiveData(LifecycleOwner owner, LiveData liveData) {
        liveData.observe(owner, o -> {
            // Only null or an empty Collection counts as empty (status 0); any other value, even
            // an empty string or array, gives status 1.
            boolean empty = o == null || (o instanceof Collection && ((Collection) o).isEmpty());
            Resource.Builder builder = new Resource.Builder<>();
            builder.setStatus(empty ? 0 : 1)
                    .setMsg(empty ? "暂无记录" : "加载成功");
            setValue(builder.build());
        });
    }

}

package com.synenor.listviewadapter.dataproxy;

import java.util.Collection;
import java.util.List;

/**
 * 数据的代理类
 *
 * @param <Entry> item's data type
 */
public interface IDataBox<Entry> {

    /**
     * Returned by indexOfItem and removeOutIndex when nothing matches. It is negative so it can
     * never be mistaken for a valid index.
     */
    int NO_POSITION = -1;

    /**
     * 添加数据到{@link #getList()}中
     *
     * @param position 需要添加数据的位置
     * @param data     需要添加的数据
     * @return true添加成功，否则失败
     */
    boolean addData(int position, Entry data);

    /**
     * 添加数据到{@link #getList()}中
     *
     * @param position 需要添加数据的位置
     * @param datas    需要添加的数组
     * @return true添加成功，否则失败
     */
    boolean addData(int position, Collection<? extends Entry> datas);

    /**
     * 添加数据到{@link #getList()}中
     *
     * @param data 需要添加的数据
     * @return true添加成功，否则失败
     */
    boolean addData(Entry data);

    /**
     * 添加数据到{@link #getList()}中
     *
     * @param datas 需要添加的数据
     * @return true添加成功，否则失败
     */
    boolean addData(Collection<? extends Entry> datas);

    /**
     * 添加数据到{@link #getList()}中
     *
     * @param datas 需要添加的数组
     * @return true添加成功，否则失败
     */
    boolean addData(Entry[] datas);

    /**
     * 清空数据
     */
    void clear();

    /**
     * 获得数据项总数量
     *
     * @return data items's count
     */
    int getCount();

    /**
     * 获取{@link #getList()}中指定位置的数据
     *
     * @param index item's index
     * @return null或指定位置的数据
     */
    Entry getItem(int index);

    /**
     * 获取{@link #getList()}中指定tag的数据
     *
     * @param tag item's tag
     * @return null或指定tag的数据
     */
    Entry getItem(Object tag);

    /**
     * 获取数据源
     *
     * @return List<Entry> data source
     */
    List<Entry> getList();

    /**
     * 获取数据在{@link #getList()}中的位置
     *
     * @param data item's data
     * @return item's index or NO_POSITION
     */
    int indexOfItem(Entry data);

    /**
     * 移除{@link #getList()}中指定位置的数据
     *
     * @param index 需要移除的数据位置
     * @return 移除成功的数据
     */
    Entry remove(int index);

    /**
     * 移除{@link #getList()}中指定tag的数据
     *
     * @param tag 需要移除的数据tag
     * @return 移除成功的数据
     */
    Entry remove(Object tag);

    /**
     * 移除指定tag的Item
     *
     * @return 如果移除失败，位置为-1，否则为被移除数据的位置
     */
    int removeOutIndex(Object tag);

    /**
     * 从{@link #getList()}中移除position位置开始的指定数量的数据
     *
     * @param position positionStart
     * @param count    itemCount
     */
    void removeRange(int position, int count);

    /**
     * 替换数据源为指定的数据
     *
     * @param datas 新的数据
     */
    void replaceAll(List<? extends Entry> datas);

    /**
     * 覆盖数据
     */
    void setData(List<Entry> data);

    /**
     * 覆盖数据
     */
    void setData(Entry[] datas);

}

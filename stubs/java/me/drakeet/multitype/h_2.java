package me.drakeet.multitype;

import androidx.annotation.NonNull;

import com.synenor.listviewadapter.dataproxy.DefaultDataBox;
import com.synenor.listviewadapter.dataproxy.IDataBox;

import java.util.Collection;
import java.util.List;

/**
 * Stand-in (outside code) for the app's multitype fork (the name is the one the app imports): a
 * {@link MultiTypeAdapter} whose items live in an {@link IDataBox}. Data calls change the box
 * only; the caller notifies the adapter.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class h_2 extends MultiTypeAdapter implements IDataBox {

    private final IDataBox<Object> dataBox = DefaultDataBox.create();

    public h_2() {
    }

    /**
     * The box itself; its list is the one this adapter shows.
     */
    public IDataBox getDataBox() {
        return dataBox;
    }

    @NonNull
    @Override
    public List<?> getItems() {
        return dataBox.getList();
    }

    @Override
    public boolean addData(int position, Object data) {
        return dataBox.addData(position, data);
    }

    @Override
    public boolean addData(int position, Collection datas) {
        return dataBox.addData(position, datas);
    }

    @Override
    public boolean addData(Object data) {
        return dataBox.addData(data);
    }

    @Override
    public boolean addData(Collection datas) {
        return dataBox.addData(datas);
    }

    @Override
    public boolean addData(Object[] datas) {
        return dataBox.addData(datas);
    }

    @Override
    public void clear() {
        dataBox.clear();
    }

    @Override
    public int getCount() {
        return dataBox.getCount();
    }

    @Override
    public Object getItem(int index) {
        return dataBox.getItem(index);
    }

    @Override
    public Object getItem(Object tag) {
        return dataBox.getItem(tag);
    }

    @Override
    public List getList() {
        return dataBox.getList();
    }

    @Override
    public int indexOfItem(Object data) {
        return dataBox.indexOfItem(data);
    }

    @Override
    public Object remove(int index) {
        return dataBox.remove(index);
    }

    @Override
    public Object remove(Object tag) {
        return dataBox.remove(tag);
    }

    @Override
    public int removeOutIndex(Object tag) {
        return dataBox.removeOutIndex(tag);
    }

    @Override
    public void removeRange(int position, int count) {
        dataBox.removeRange(position, count);
    }

    @Override
    public void replaceAll(List datas) {
        dataBox.replaceAll(datas);
    }

    @Override
    public void setData(List data) {
        dataBox.setData(data);
    }

    @Override
    public void setData(Object[] datas) {
        dataBox.setData(datas);
    }
}

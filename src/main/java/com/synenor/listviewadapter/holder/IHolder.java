/*
 * Contract for a row holder. It owns a content view, binds an entry to it, can rebind its last
 * entry, and exposes that entry through tag(). The list variant adds storage of position and type
 * plus reuse tracking.
 */
package com.synenor.listviewadapter.holder;

import android.view.View;

public interface IHolder<E> {

    void onDataBinding(int position, int holdType, E entry);

    View getContentView();

    <T extends View> T findViewById(int id);

    void reBind();

    E tag();

    /**
     * The flags are separate bits combined in one int. FLAG_NONE is 1, not 0, so the "none" state
     * is itself a set bit.
     */
    int FLAG_NONE = 1;
    int FLAG_MARK_RECYCLE = 1 << 1;
    int FLAG_RECYCLE = 1 << 2;

    interface IListHolder<E> extends IHolder<E> {

        boolean isReUsed();

        void setTag(int position, int holdType, E tag);

        void reUsed();
    }
}

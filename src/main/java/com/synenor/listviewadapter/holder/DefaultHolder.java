/*
 * Base list-row holder that wraps one content view and registers itself as that view's tag, so
 * adapters can recover it from a recycled view. It remembers the last position, type and entry
 * given to setTag, and reBind reruns onDataBinding with them. An int of IHolder flag bits records
 * state: FLAG_RECYCLE once the holder has been reused, and FLAG_MARK_RECYCLE only while a reBind
 * is running, which subclasses can test through inReBinding.
 */
package com.synenor.listviewadapter.holder;

import android.view.View;

public abstract class DefaultHolder<E> implements IHolder.IListHolder<E> {
    private final View mContentView;
    private int mFlag = IHolder.FLAG_NONE;
    private int mItemViewType;
    private int mPosition;
    protected E mTag;

    public DefaultHolder(View contentView) {
        mContentView = contentView;
        // Adapters recover the holder from a recycled view through this tag, as getGroupView and
        // getChildView do.
        mContentView.setTag(this);
    }

    @Override
    public void reUsed() {
        mFlag |= IHolder.FLAG_RECYCLE;
    }

    @Override
    public void setTag(int position, int holdType, E tag) {
        this.mTag = tag;
        this.mPosition = position;
        this.mItemViewType = holdType;
    }

    @Override
    public E tag() {
        return mTag;
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    @Override
    public void reBind() {
        // The mark is set before binding and cleared after it, so onDataBinding can tell a reBind
        // from a normal bind. If onDataBinding throws, the mark stays set.
        markReUsed();
        onDataBinding(mPosition, mItemViewType, mTag);
        clearMark();
    }

    private void markReUsed() {
        mFlag |= IHolder.FLAG_MARK_RECYCLE;
    }

    public boolean inReBinding() {
        return (mFlag & FLAG_MARK_RECYCLE) != 0;
    }

    private void clearMark() {
        mFlag &= ~IHolder.FLAG_MARK_RECYCLE;
    }

    @Override
    public boolean isReUsed() {
        // mFlag starts at FLAG_NONE (1), and the other bits are only added on top. After reUsed it
        // becomes 1|4 = 5, and during a reBind it is 1|2 = 3; both differ from 1, so either case
        // reports true.
        return mFlag != FLAG_NONE;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Holders match when their tags are equal; a holder never equals a non-holder object.
        // With a null tag, a holder equals only itself.
        if (getClass() == obj.getClass()) {
            DefaultHolder<?> that = (DefaultHolder<?>) obj;
            return mTag != null && mTag.equals(that.mTag);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Matches equals: holders with equal tags get equal hashes. A null tag falls back to the
        // identity hash, the same case in which equals accepts only the holder itself.
        return mTag == null ? super.hashCode() : mTag.hashCode();
    }

}

/*
 * Wraps an existing RecyclerView holder so that its row can sit inside a SwipeLayout while the
 * wrapped holder still sees the list's bookkeeping. The wrapper registers either the SwipeLayout
 * or the wrapped holder's own itemView as its view. Several package-private hooks that
 * RecyclerView calls on a holder (position offsets, change payloads, flag updates, reset) run on
 * the wrapper first and are then repeated on the wrapped holder, so both carry the same state.
 * Equality and hashing are taken from the wrapped holder.
 */
package androidx.recyclerview.widget;

import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.synenor.swipemenu.SwipeLayout;

public class SwipeViewHolder<VH extends RecyclerView.ViewHolder> extends RecyclerView.ViewHolder {

    @Keep
    private VH rawHolder;

    public SwipeViewHolder(@Nullable SwipeLayout layout, @NonNull VH base) {
        // With a null layout the wrapper shares the wrapped holder's itemView, and swipeLayout()
        // then returns null.
        super(layout == null ? base.itemView : layout);
        this.rawHolder = base;
    }

    @Override
    void offsetPosition(int offset, boolean applyToPreLayout) {
        // Super is called first so the three position fields are already updated when they are
        // copied across.
        super.offsetPosition(offset, applyToPreLayout);
        if (rawHolder != null) {
            rawHolder.mOldPosition = mOldPosition;
            rawHolder.mPreLayoutPosition = mPreLayoutPosition;
            rawHolder.mPosition = mPosition;
        }
    }

    @Override
    void addChangePayload(Object payload) {
        // The payload is recorded on both holders, so the wrapped holder sees the same
        // partial-change payloads as the wrapper.
        super.addChangePayload(payload);
        if (rawHolder != null) {
            rawHolder.addChangePayload(payload);
        }
    }

    @Override
    void addFlags(int flags) {
        super.addFlags(flags);
        if (rawHolder != null) {
            rawHolder.addFlags(flags);
        }
    }

    @NonNull
    public VH getRawHolder() {
        return rawHolder;
    }

    @Nullable
    public SwipeLayout swipeLayout() {
        if (itemView instanceof SwipeLayout) {
            return (SwipeLayout) itemView;
        }
        return null;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        // Only an object whose class is exactly SwipeViewHolder is unwrapped: for two wrappers A
        // and B around equal holders, A.equals(B) compares the two wrapped holders, while any
        // other object is compared directly with the wrapped holder.
        return rawHolder.equals(obj.getClass() == SwipeViewHolder.class ? ((SwipeViewHolder) (obj)).getRawHolder() : obj);
    }

    @Override
    public int hashCode() {
        // Hashing the wrapped holder keeps the hash in line with equals.
        return rawHolder.hashCode();
    }

    @Override
    void resetInternal() {
        super.resetInternal();
        if (rawHolder != null) {
            // Each reset is repeated on the wrapped holder, so its flags and positions return to
            // their defaults together with the wrapper's.
            rawHolder.resetInternal();
        }
    }

    @Override
    void setFlags(int flags, int mask) {
        super.setFlags(flags, mask);
        if (rawHolder != null) {
            rawHolder.setFlags(flags, mask);
        }
    }
}

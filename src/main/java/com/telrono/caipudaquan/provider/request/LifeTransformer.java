package com.telrono.caipudaquan.provider.request;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.telrono.caipudaquan.provider.ViewModelProviderOwner;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.HasUpstreamObservableSource;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.AsyncSubject;

import java.util.concurrent.atomic.AtomicReference;

public class LifeTransformer<Upstream> extends ViewModel implements ObservableTransformer<Upstream, Upstream>,LifecycleEventObserver {

    private final AsyncSubject<Lifecycle.Event> eventSubject = AsyncSubject.create();
    private boolean isAttach;

    public static <Upstream> LifeTransformer<Upstream> bind(LifecycleOwner owner) {
        LifeTransformer<Upstream> transformer = new LifeTransformer<>();
        owner.getLifecycle().addObserver(transformer);
        return transformer;
    }

    public static <Upstream> LifeTransformer<Upstream> bind(ViewModelProviderOwner owner) {
        ViewModelProvider provider = owner.getViewModelProvider();
        if (provider != null) {
            LifeTransformer transformer = provider.get(LifeTransformer.class);
            if (!transformer.isAttach) {
                owner.getLifecycle().addObserver(transformer);
                transformer.isAttach = true;
            }
            return transformer;
        }
        return bind((LifecycleOwner) owner);
    }

    @Override
    public ObservableSource<Upstream> apply(Observable<Upstream> upstream) {
        return RxJavaPlugins.onAssembly(new LifeObservable<>(upstream, eventSubject));
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            isAttach = false;
            eventSubject.onNext(event);
        }
    }

    private static class LifeObservable<T> extends Observable<T>
            implements HasUpstreamObservableSource<T> {

        private final ObservableSource<T> source;
        private final Observable<Lifecycle.Event> lifecycleSource;

        LifeObservable(ObservableSource<T> source, Observable<Lifecycle.Event> lifecycleSource) {
            this.source = source;
            this.lifecycleSource = lifecycleSource;
        }

        @Override
        public final ObservableSource<T> source() {
            return source;
        }

        @Override
        protected void subscribeActual(Observer<? super T> observer) {
            LifeObserver<T> parent = new LifeObserver<>(observer);
            observer.onSubscribe(parent);
            parent.lifecycle = lifecycleSource.subscribe(event -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    parent.dispose();
                }
            });
            source.subscribe(parent);
        }
    }

    static final class LifeObserver<T> extends AtomicReference<Disposable>
            implements Observer<T>, Disposable {

        final Observer<? super T> actual;
        volatile Disposable lifecycle;

        LifeObserver(Observer<? super T> actual) {
            this.actual = actual;
        }

        private void disposeLifecycle() {
            Disposable d = lifecycle;
            if (d != null) {
                d.dispose();
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
            disposeLifecycle();
        }

        @Override
        public boolean isDisposed() {
            return get() == DisposableHelper.DISPOSED;
        }

        @Override
        public void onComplete() {
            if (!isDisposed()) {
                lazySet(DisposableHelper.DISPOSED);
                disposeLifecycle();
                actual.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            if (!isDisposed()) {
                lazySet(DisposableHelper.DISPOSED);
                disposeLifecycle();
                actual.onError(t);
            }
        }

        @Override
        public void onNext(T t) {
            if (!isDisposed()) {
                actual.onNext(t);
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }
    }
}

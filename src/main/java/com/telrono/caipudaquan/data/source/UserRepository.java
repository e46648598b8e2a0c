/*
 * Publishes the logged-in user as LiveData, fed by a Realm query for users marked login, together
 * with an RxJava stream of which user fields changed. When the query result changes, the object
 * listener moves from the previous user to the new one, the new user is set, and every field is
 * reported as changed. getValue never returns null: with no user, or one whose Realm object is no
 * longer valid, it returns UserManager.GUIDE.
 */
package com.telrono.caipudaquan.data.source;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;

import com.telrono.caipudaquan.data.livedata.AbstractLifeData;
import com.telrono.caipudaquan.data.realm.User;
import com.telrono.caipudaquan.data.realm.UserManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.realm.ObjectChangeSet;
import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.Realm;
import io.realm.RealmObjectChangeListener;
import io.realm.RealmResults;

public class UserRepository extends MediatorLiveData<User> {
    private final PublishSubject<ObjectChangeSet> changedSubject = PublishSubject.create();
    private final RealmObjectChangeListener<User> changeListener;
    public UserRepository() {
        // Field edits of the current user arrive here; a null change set is reported as every
        // field changed.
        changeListener = (user, changeSet) -> {
            changedSubject.onNext(changeSet == null ? ALL_CHANGE : changeSet);
        };
        addSource(new LoginInfoCacheLive(), (result) -> {
            User old = getSuperValue();
            // Listeners are moved only between users that UserManager.isGuide rejects, so each add
            // on a user is matched by one remove when it is replaced.
            if (!UserManager.isGuide(old)) {
                old.removeChangeListener(changeListener);
            }
            // first(null) yields null when no user is logged in, and the first match when several
            // are.
            User user = result == null ? null : result.first(null);
            if (!UserManager.isGuide(user)) {
                user.addChangeListener(changeListener);
            }
            setValue(user);
            changedSubject.onNext(ALL_CHANGE);
        });
    }
    public boolean isGuide() {
        User user = getSuperValue();
        return UserManager.isGuide(user);
    }
    public Observable<ObjectChangeSet> changeSetObservable() {
        // A subscriber first hears that all fields changed, so a screen opened while the user is
        // already known (the home screen opened again) draws the whole user too.
        return changedSubject.startWith(ALL_CHANGE);
    }
    @Nullable
    public User getSuperValue() {
        return super.getValue();
    }
    @NonNull
    @Override
    public User getValue() {
        User value = getSuperValue();
        return value == null || !value.isValid() ? UserManager.GUIDE : value;
    }

    private final ObjectChangeSet ALL_CHANGE = new ObjectChangeSet() {
        @Override
        public boolean isFieldChanged(@NonNull String fieldName) {
            return true;
        }
        // getChangedFields returns no names while isFieldChanged answers true for any name, so
        // consumers must ask isFieldChanged instead of iterating the fields.
        final String[] EMPTY = new String[0];
        @NonNull
        @Override
        public String[] getChangedFields() {
            return EMPTY;
        }
        @Override
        public boolean isDeleted() {
            return false;
        }
    };

    public static class LoginInfoCacheLive extends AbstractLifeData<RealmResults<User>> implements OrderedRealmCollectionChangeListener<RealmResults<User>> {
        private Realm realm;
        @Override
        protected void onActive() {
            super.onActive();
            // The realm and query are opened only on the first activation and kept open while
            // inactive, so returning observers do not start a second query. findAllAsync results
            // stay empty until loaded, so the user reads as absent until the INITIAL change
            // arrives.
            if (realm == null) {
                realm = Realm.getDefaultInstance();
                RealmResults<User> results = realm.where(User.class)
                        .equalTo("login", true)
                        .findAllAsync();
                results.addChangeListener(this);
                setValue(results);
            }
        }
        @Nullable
        public Realm getRealm() {
            return realm;
        }
        @Override
        public void onChange(@NonNull RealmResults<User> results, @NonNull OrderedCollectionChangeSet changeSet) {
            // Only the initial load, insertions or deletions republish the results. Field edits of
            // the user arrive through the object listener instead.
            if (changeSet.getState() == OrderedCollectionChangeSet.State.INITIAL
                    || changeSet.getDeletions().length > 0
                    || changeSet.getInsertions().length > 0) {
                setValue(results);
            }
        }
        @Override
        public void onDestroy(LifecycleOwner owner) {
            RealmResults<User> results = getValue();
            // The value is cleared and the listener removed before the realm is closed, since the
            // results become unusable after that. realm is reset so a later activation opens a
            // fresh instance.
            setValue(null);
            if (results != null && results.isManaged()) {
                results.removeChangeListener(this);
            }
            realm.close();
            realm = null;
        }
    }
}

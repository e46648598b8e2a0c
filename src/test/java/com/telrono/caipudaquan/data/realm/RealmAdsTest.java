/*
 * Checks that RealmAds.find returns the ads of a named ad slot as objects still usable after their
 * Realm is closed. Setup writes slot rows keyed by slot name, each holding a comma-separated list
 * of ad ids. It also writes ads parsed from JSON, each with one RealmNode extra. The lookup passes
 * several slot names, and only one of them has a row.
 */
package com.telrono.caipudaquan.data.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RealmAdsTest {

    @Test
    public void findReturnsTheAdsOfTheSlotAsCopies() {
        // Realm has to be initialised with a Context before getDefaultInstance can open the store.
        Realm.init(RuntimeEnvironment.getApplication());
        // Stored the way the ad-config sync stores them: slot rows, ads from JSON, their extras.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // All three tables are emptied first so rows left by an earlier test cannot change
                // what find returns.
                r.where(RealmAds.class).findAll().deleteAllFromRealm();
                r.where(RealmAd.class).findAll().deleteAllFromRealm();
                r.where(RealmNode.class).findAll().deleteAllFromRealm();
                // The slot name is the object's key; its ids field lists the slot's ads, comma
                // separated.
                r.createObject(RealmAds.class, "index").realmSet$ids("a1");
                r.createObject(RealmAds.class, "listSearch").realmSet$ids("a2,a3");
                for (String id : new String[]{"a1", "a2", "a3"}) {
                    // The ad is parsed with Gson and then copied in, and the node is added to the
                    // managed copy's list, so it is stored with that ad.
                    RealmAd ad = r.copyToRealm(new Gson().fromJson("{\"id\":\"" + id + "\",\"type\":1,\"mode\":2}", RealmAd.class));
                    RealmNode node = new RealmNode();
                    node.realmSet$key("posId");
                    node.realmSet$value("pos-" + id);
                    ad.realmGet$nodes().add(node);
                }
            });
        }
        List<RealmAd> ads;
        try (Realm realm = Realm.getDefaultInstance()) {
            // Of the three names only listSearch has a row, and the result is its ads in the order
            // of its ids: a2, then a3.
            ads = RealmAds.find(realm, "searchHistory", "listSearch", "banner");
            // A name with no slot row gives null, not an empty list.
            assertNull(RealmAds.find(realm, "splash"));
        }
        // The ads are read after the try block has closed the Realm, which only works with
        // unmanaged copies.
        List<String> ids = new ArrayList<>();
        for (RealmAd ad : ads) {
            ids.add(ad.getId());
        }
        assertEquals(Arrays.asList("a2", "a3"), ids);
        // Each ad comes with its extras, read after the Realm is closed.
        assertEquals("pos-a3", ads.get(1).getExtra("posId"));
    }
}

/*
 * Runs a phone login end to end against StandInServer and checks its effects. Setup points
 * requests at the server's URL through the ServerInterceptor.SETTING system property, and teardown
 * logs out and clears that property again. The test gets an SMS code and checks it through
 * ApiSource, then calls UserManager.phoneLogin. It waits until the observed UserRepository no
 * longer holds a guest. It then checks the stored user, UserManager.loginId(), and a server call
 * answered by that user id.
 */
package com.telrono.caipudaquan.data.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.telrono.caipudaquan.data.source.ApiSource;
import com.telrono.caipudaquan.data.source.UserRepository;
import com.telrono.caipudaquan.provider.ApiProvider;
import com.telrono.caipudaquan.provider.AppContext;
import com.telrono.caipudaquan.provider.RealmProvider;
import com.telrono.core.toolbox.AppUtil;
import com.telrono.retrofit.ServerInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    /**
     * Started fresh for each test and stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // Every request made by ApiSource is sent to this URL while the property is set.
        System.setProperty(ServerInterceptor.SETTING, server.url());
        Application app = RuntimeEnvironment.getApplication();
        // AppUtil and RealmProvider are set up before any UserManager or repository call, which
        // reads the store.
        AppUtil.init(app);
        RealmProvider.init(app);
    }

    @After
    public void tearDown() {
        // Logging out clears the stored login, so it cannot carry over into the next test in this
        // process.
        UserManager.logout();
        System.clearProperty(ServerInterceptor.SETTING);
        server.stop();
    }

    @Test
    public void aPhoneLoginIsReadBackByTheRepositoryAndTheUserIdHeader() throws Exception {
        // The stand-in server's data has this phone buying course 402.
        String phone = "13800000402";
        // The app's shared ApiProvider builds the ApiSource, so requests pass through its
        // interceptors and the server setting.
        ApiSource api = ApiProvider.get().hook(ApiSource.class);
        // The code check LoginActivity makes before it hands the phone to UserManager.
        String code = api.getAuthCode(phone, 3).blockingFirst().getData().get("code").getAsString();
        assertTrue(api.verifyAuthCode("http://sms.host.example/checkVerificationCode", phone, code).blockingFirst().isSuccessful());

        UserRepository repository = AppContext.getInstance().getUserRepository();
        // An observer keeps the repository active, and only while it is active does it follow the
        // stored login.
        repository.observeForever(user -> {
        });
        LifecycleOwner owner = new LifecycleOwner() {
            // createUnsafe builds a registry without the main-thread checks, and the initializer
            // moves it straight to RESUMED so observers tied to this owner are active.
            private final LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(this);

            {
                lifecycle.setCurrentState(Lifecycle.State.RESUMED);
            }

            @Override
            public Lifecycle getLifecycle() {
                return lifecycle;
            }
        };
        UserManager.phoneLogin(owner, null, null, phone);
        // The user is stored on an io thread; the repository hears of it on the main looper.
        for (int i = 0; i < 200 && repository.isGuide(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        User user = repository.getValue();
        assertFalse(UserManager.isGuide(user));
        assertEquals(phone, user.getPhone());
        // The id UserManager sends in the userId header is the stored user's id.
        assertEquals(user.getUserId(), UserManager.loginId());
        // The server knows the caller only by the userId header.
        assertEquals("402", api.myBoughtCourses(0).blockingFirst().getData().get(0).getId());
    }
}

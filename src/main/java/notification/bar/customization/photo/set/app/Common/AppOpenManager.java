package notification.bar.customization.photo.set.app.Common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import b.n.h;
import b.n.q;
import b.n.r;

import c.e.b.a.a.e_2;
import c.e.b.a.a.n;
import c.e.b.a.a.u.a_2;
import c.e.b.a.e.a.bl2;
import c.e.b.a.e.a.dk2;
import c.e.b.a.e.a.hb;
import c.e.b.a.e.a.lk2;
import c.e.b.a.e.a.mj2;
import c.e.b.a.e.a.of2;
import c.e.b.a.e.a.oj2;
import c.e.b.a.e.a.qf2;
import c.e.b.a.e.a.qm2;
import c.e.b.a.e.a.xj2;
import c.e.b.a.e.a.yj2;
import c.e.b.a.e.a.zf2;

import app.ui.handlers.AppOpenAdHelper;

import java.util.Date;

import notification.bar.customization.photo.set.app.App;

/**
 * Keeps the last app-open ad and its load time, and tries to show it each time the app process
 * comes to the foreground. Activity callbacks only track which activity is current.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks
        , h {
    public static boolean isShowingAd = false;
    public a_2 appOpenAd = null;
    public a_2.a_3 loadCallback;
    public Activity currentActivity;
    public final App application;
    public long loadTime = 0;


    public AppOpenManager(App myApplication) {
        this.application = myApplication;
        application.registerActivityLifecycleCallbacks(this);
        r.j.g.a(this);

    }

    /**
     * Returns early while a cached ad is still valid, so no second request is made during the
     * four-hour window.
     */
    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new a_2.a_3() {
            @Override
            public void a(n loadAdError) {
            }

            @Override
            public void b(a_2 ad) {
                // Setting the load time here starts the four-hour window that isAdAvailable
                // checks.
                appOpenAd = ad;
                loadTime = (new Date()).getTime();
            }
        };
        e_2 request = new e_2.a_2().c();
        App context = application;
        a_2.a_3 callback = loadCallback;
        c.e.b.a.a.y.a_2.i(context, "Context cannot be null.");
        c.e.b.a.a.y.a_2.i("YOUR_APP_OPEN_AD_UNIT_ID", "adUnitId cannot be null.");
        c.e.b.a.a.y.a_2.i(request, "AdRequest cannot be null.");
        qm2 requestParcel = request.a;
        hb adapterCreator = new hb();
        try {
            oj2 adSizeParcel = oj2.i();
            yj2 clientFactory = lk2.j.b;
            bl2 adManager = (bl2) new dk2(clientFactory, context, adSizeParcel,
                    "YOUR_APP_OPEN_AD_UNIT_ID", adapterCreator).b(context, false);
            adManager.n5(new xj2(1));
            adManager.g3(new of2(callback));
            adManager.X3(mj2.a(context, requestParcel));
        } catch (RemoteException e) {
            // On a remote failure, no callback fires and appOpenAd stays unchanged.
            c.e.b.a.a.y.a_2.o2("#007 Could not call remote method.", e);
        }
    }

    // An ad counts as available for four hours after it was loaded.
    public boolean isAdAvailable() {
        // 14400000 ms = 4 × 3600 × 1000.
        return appOpenAd != null && (new Date()).getTime() - loadTime < 14400000L;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // currentActivity is the host passed to the ad when it is shown, so it follows the most
        // recently started or resumed activity.
        currentActivity = activity;

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // This is cleared when any activity is destroyed, not only the current one.
        currentActivity = null;
    }

    @q(b.n.e_2.a_2.ON_START)
    public void onStart() {
        // Shows only when no ad is marked as showing and the cached ad is under four hours old.
        // Otherwise it starts a load so a later start can show one.
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");

            AppOpenAdHelper fullScreenContentCallback =
                    new AppOpenAdHelper(this);

            a_2 ad = appOpenAd;
            Activity activity = currentActivity;
            zf2 adImpl = (zf2) ad;
            try {
                adImpl.a.V4(new c.e.b.a.c.b_2<>(activity), new qf2(fullScreenContentCallback));
            } catch (RemoteException e) {
                c.e.b.a.a.y.a_2.o2("#007 Could not call remote method.", e);
            }

        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }
        Log.d("AppOpenManager", "onStart");
    }

}

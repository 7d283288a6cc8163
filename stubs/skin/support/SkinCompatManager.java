// Stand-in for skin-support's SkinCompatManager (skin.support:skin-support, not served): no theming engine, the app's
// own resources stay in use. It keeps the registered inflaters and loader strategies, loads a skin file through the
// strategy of its type, records (and saves) the skin in use and calls applySkin() on the skinnable views of the live
// activities.
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import skin.support.app.SkinLayoutInflater;
import skin.support.widget.SkinCompatSupportable;

public class SkinCompatManager {
    public static final int SKIN_LOADER_STRATEGY_NONE = -1;

    /** The callers pass none. */
    public interface SkinLoaderListener {
    }

    public interface SkinLoaderStrategy {
        /** The path of the skin file, or null when it can't be loaded. */
        String loadSkinInBackground(Context context, String skinName);

        int getType();
    }

    private static volatile SkinCompatManager sInstance;

    private final Context mAppContext;
    private final SharedPreferences mPref;
    private final List<SkinLayoutInflater> mInflaters = new ArrayList<>();
    private final SparseArray<SkinLoaderStrategy> mStrategyMap = new SparseArray<>();
    private final Set<Activity> mActivities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    private String mCurSkinName = "";
    private String mCurSkinPath;

    public static SkinCompatManager withoutActivity(Application application) {
        sInstance = new SkinCompatManager(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { sInstance.mActivities.add(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { sInstance.mActivities.remove(activity); }
        });
        return sInstance;
    }

    public static SkinCompatManager getInstance() {
        return sInstance;
    }

    private SkinCompatManager(Context context) {
        mAppContext = context.getApplicationContext();
        mPref = mAppContext.getSharedPreferences("meta-data", Context.MODE_PRIVATE);
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        mInflaters.add(inflater);
        return this;
    }

    public List<SkinLayoutInflater> getInflaters() {
        return mInflaters;
    }

    public SkinCompatManager addStrategy(SkinLoaderStrategy strategy) {
        mStrategyMap.put(strategy.getType(), strategy);
        return this;
    }

    public String getCurSkinName() {
        return mCurSkinName;
    }

    public String getCurSkinPath() {
        return mCurSkinPath;
    }

    /** Loads the skin saved by the last successful load. */
    public void loadSkin() {
        loadSkin(mPref.getString("skin-name", ""), null, mPref.getInt("skin-strategy", SKIN_LOADER_STRATEGY_NONE));
    }

    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        String path = null;
        if (!TextUtils.isEmpty(skinName)) {
            SkinLoaderStrategy loader = mStrategyMap.get(strategy);
            path = loader == null ? null : loader.loadSkinInBackground(mAppContext, skinName);
            if (path == null) return;
        } else {
            skinName = "";
            strategy = SKIN_LOADER_STRATEGY_NONE;
        }
        mCurSkinName = skinName;
        mCurSkinPath = path;
        mPref.edit().putString("skin-name", skinName).putInt("skin-strategy", strategy).apply();
        for (Activity activity : new ArrayList<>(mActivities)) {
            applySkin(activity.getWindow().getDecorView());
        }
    }

    private static void applySkin(View view) {
        if (view instanceof SkinCompatSupportable) {
            ((SkinCompatSupportable) view).applySkin();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i));
            }
        }
    }
}

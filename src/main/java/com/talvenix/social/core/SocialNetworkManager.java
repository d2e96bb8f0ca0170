/*
 * Keeps at most one SocialNetwork per Type for a single Activity and relays that Activity's
 * lifecycle to them. createSocialNetwork builds a GPlus or VKontakte implementation and stores it
 * in a map keyed by type, and getSocialNetwork looks it up later. The constructor registers an
 * application-wide lifecycle callback that ignores every other activity and forwards each event to
 * all stored networks. onActivityResult must be forwarded by the host activity itself. On destroy
 * the networks are torn down, the callback unregisters itself and the activity reference is
 * cleared, so getActivity returns null from then on.
 */
package com.talvenix.social.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.talvenix.social.GPlusSocialNetwork;
import com.talvenix.social.VkSocialNetwork;

import java.util.HashMap;
import java.util.Map;

public class SocialNetworkManager {
    private Activity activity;
    /**
     * HashMap iteration order is unspecified, so networks receive forwarded events in no fixed
     * order.
     */
    private Map<SocialNetwork.Type, SocialNetwork> mSocialNetworksMap = new HashMap<>();

    public SocialNetworkManager(Activity activity) {
        this.activity = activity;
        // The callback reads the map at each event, so networks created after construction still
        // receive later events.
        activity.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Вызывает одноименный метод у всех подключенных соцсетей
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ActivityLifecycleCallbacks has no result hook, so this path depends entirely on the host
        // activity calling it.
        for (SocialNetwork sn : mSocialNetworksMap.values()) {
            sn.onActivityResult(requestCode, resultCode, data);
        }
    }

    public SocialNetwork getSocialNetwork(SocialNetwork.Type socialNetworkID) throws SocialNetworkException {
        // Throws instead of returning null, so a network must be created with createSocialNetwork
        // before it can be fetched.
        if (!mSocialNetworksMap.containsKey(socialNetworkID))
            throw new SocialNetworkException("Social network with id = " + socialNetworkID + " not found");

        return mSocialNetworksMap.get(socialNetworkID);
    }

    /**
     * Создает социальную сеть с заданным ID, если ID корректно, иначе исключение
     */
    public SocialNetwork createSocialNetwork(SocialNetwork.Type socialNetworkID) {

        // A second create for the same type is rejected instead of replacing the stored instance.
        if (mSocialNetworksMap.get(socialNetworkID) != null) {
            throw new SocialNetworkException("Social network with id = " + socialNetworkID + " already exists");
        }

        SocialNetwork socialNetwork;
        switch (socialNetworkID) {
            case GPlus:
                socialNetwork = new GPlusSocialNetwork(this);
                break;
            case VKontakte:
                socialNetwork = new VkSocialNetwork(this);
                break;
            // Reached for NoActiveNetwork, which has no implementation to build.
            default:
                throw new SocialNetworkException("Cann't create social network with unknown id = " + socialNetworkID);
        }

        mSocialNetworksMap.put(socialNetworkID, socialNetwork);
        return socialNetwork;
    }

    /** Возвращает тип активной соцсети или {@link com.talvenix.social.core.SocialNetwork.Type#NoActiveNetwork} */
	public SocialNetwork.Type GetActiveNetwork() {
		// Returns the type of the first network whose isActive is true; if several are active, the
		// result depends on map order.
		for (SocialNetwork sn : mSocialNetworksMap.values()) {
			if (sn.isActive())
				return sn.getType();
		}
		return SocialNetwork.Type.NoActiveNetwork;
	}

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStopped(Activity activity) {
            // The application reports events for every activity, so only this manager's own
            // activity is handled.
            if (SocialNetworkManager.this.activity != activity) return;
            for (SocialNetwork sn : mSocialNetworksMap.values()) {
                sn.onStop();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (SocialNetworkManager.this.activity != activity) return;
            for (SocialNetwork sn : mSocialNetworksMap.values()) {
                sn.onStart();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            if (SocialNetworkManager.this.activity != activity) return;
            for (SocialNetwork sn : mSocialNetworksMap.values()) {
                // All networks write into the same outState bundle.
                sn.onSaveInstanceState(outState);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (SocialNetworkManager.this.activity != activity) return;
            for (SocialNetwork sn : mSocialNetworksMap.values()) {
                sn.onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (SocialNetworkManager.this.activity != activity) return;
            for (SocialNetwork sn : mSocialNetworksMap.values()) {
                sn.onPause();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (SocialNetworkManager.this.activity != activity) return;
            for (SocialNetwork sn : mSocialNetworksMap.values()) {
                // The base SocialNetwork.onDestroy clears the pending login and access-token
                // listeners.
                sn.onDestroy();
            }
            // Unregistering drops the application's reference to this callback; after the next
            // line, getActivity returns null.
            SocialNetworkManager.this.activity.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
            SocialNetworkManager.this.activity = null;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (SocialNetworkManager.this.activity != activity) return;
            for (SocialNetwork sn : mSocialNetworksMap.values()) {
                sn.onCreate(savedInstanceState);
            }
        }
    };
}

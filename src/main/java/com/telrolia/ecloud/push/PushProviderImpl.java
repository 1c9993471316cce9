package com.telrolia.ecloud.push;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrolia.ecloud.service.PushAliesService;
import com.telrolia.ecloudbase.iprovider.IPushProvider;
import com.telrolia.ecloudbase.iprovider.callback.ProviderCallback;

/**
 * Push provider registered under this route.
 */
@Route(path = "/main/pushservice")
public class PushProviderImpl implements IPushProvider {

    /**
     * ARouter calls this when the provider is first looked up, and MainPresenter again once the
     * selected org is known to be valid: both times the user's alias is (re)bound to this device
     * at the server by PushAliesService, which skips it when nobody is logged in.
     */
    @Override
    public void init(Context context) {
        Intent intent = new Intent(context, PushAliesService.class);
        intent.putExtra("op", "op_set_alies");
        try {
            context.startService(intent);
        } catch (Exception e) {
            // Not allowed while the app is in the background; the next init binds it.
            e.printStackTrace();
        }
    }

    /**
     * Logs this device out of push for the current user, then tells the callback. Umeng push
     * holds no registration here (empty registration id), so there is no alias to delete and the
     * callback hears onLogout at once.
     */
    @Override
    public void addCallback(ProviderCallback callback) {
        callback.onLogout();
    }

    /**
     * No callback is kept, since addCallback answers at once.
     */
    @Override
    public void clearCallback() {
    }
}

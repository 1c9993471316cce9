/*
 * Debug host screen that shows this module's entry fragment on its own: it makes the status bar
 * translucent, inflates a layout with a container and swaps in the fragment found through ARouter.
 */
package com.telrolia.module_me.debug;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.module_me.R;
import com.telrolia.util.StatusBarUtil;

public class MeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        setContentView(R.layout.me_activity_me);

        // The cast assumes the route yields an androidx Fragment instance.
        Fragment fragment = (Fragment) ARouter.getInstance().build("/me/entry").navigation();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.flContainer, fragment);
        fragmentTransaction.commit();
    }
}

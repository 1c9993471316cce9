/*
 * Standalone host screen that makes the status bar translucent and puts the workbench entry
 * fragment, found through ARouter, into its container.
 */
package com.telrolia.module_workbench.debug;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.module_workbench.R;
import com.telrolia.util.StatusBarUtil;

public class WorkBenchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        setContentView(R.layout.workbench_activity_workbench);
        // The cast assumes the "/workbench/entry" route resolves to an androidx Fragment; replace
        // then swaps out whatever flContainer already holds.
        Fragment fragment = (Fragment) ARouter.getInstance().build("/workbench/entry").navigation();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flContainer, fragment);
        transaction.commit();
    }
}

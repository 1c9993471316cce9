/*
 * Debug host for the contacts entry screen: it makes the status bar translucent, inflates a layout
 * holding a fragment container, and adds the fragment that ARouter resolves for the
 * "/contacts/entry" path.
 */
package com.telrolia.module_contacts.debug;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrolia.module_contacts.R;
import com.telrolia.util.StatusBarUtil;

public class ContactsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTranslucent(this);

        setContentView(R.layout.contacts_activity_contacts);

        // greenChannel makes ARouter skip its interceptors for this lookup, and the returned
        // object is cast straight to Fragment.
        Fragment fragment = (Fragment) ARouter.getInstance().build("/contacts/entry").greenChannel().navigation();
        getSupportFragmentManager().beginTransaction().add(R.id.fmContainer, fragment).commitAllowingStateLoss();
    }
}

/*
 * Hosts a fragment declared in its layout and, when that fragment is a ContactsFragment, makes the
 * fragment's back button visible.
 */
package com.telrolia.module_contacts;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.util.StatusBarUtil;

@Route(path = "/contacts/page")
public class ContactActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StatusBarUtil.setTranslucent(this);

		setContentView(R.layout.activity_contact);

		// The fragment is looked up only after setContentView, because inflating that layout is
		// what creates it.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contactFragmentPage);

		if (fragment instanceof ContactsFragment) {
			fragment.getView().findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
		}
	}
}

/*
 * Shows a screen with a title bar and a container that holds one SubGroupFragment. The parent menu
 * from the launching intent is passed on as the fragment's argument. The title text also comes
 * from the intent. Tapping the back image closes the screen.
 */
package com.telrolia.module_workbench.subgroup;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_workbench.R;

public class SubGroupActivity extends BaseActivity implements View.OnClickListener {


    private void addSubGroupFragment() {
        // After the activity is recreated, the fragment manager restores the earlier fragment, so
        // adding another here would stack a second copy in the container.
        if (getSupportFragmentManager().findFragmentById(R.id.flContainer) != null) {
            return;
        }
        Fragment fragment = new SubGroupFragment();
        final Bundle bundle = new Bundle();
        // The extra is copied under the same key that SubGroupFragment.requestMenus reads back, so
        // both keys must stay identical.
        bundle.putParcelable("parent_workbenchmenu", getIntent().getParcelableExtra("parent_workbenchmenu"));
        fragment.setArguments(bundle);
        // Committing while allowing state loss avoids an exception if the state has already been
        // saved.
        getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commitAllowingStateLoss();
    }

    private void initViews() {
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.imgBack).setOnClickListener(this);
    }

    private void initContent() {
        initViews();
        addSubGroupFragment();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.imgBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workbench_activity_subgroup);
        // The layout is set before initContent because both initViews and the container lookup
        // need its views.
        initContent();
    }
}

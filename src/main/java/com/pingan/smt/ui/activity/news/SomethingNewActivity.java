/*
 * Shows one news list, a TestRvFragment set to column type "8", under a toolbar whose close button
 * ends the activity. The fragment is added only on a fresh start.
 */
package com.pingan.smt.ui.activity.news;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garneren.business.workspace.util.BarUtils;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.pingan.smt.R;
import com.pingan.smt.ui.fragment.TestRvFragment;

/**
 * 有什么新鲜事activity
 */
public class SomethingNewActivity extends FragmentActivity {
    private PascToolbar toolbar;

    private void initFragment() {
        Fragment fragment = new TestRvFragment();
        Bundle bundle = new Bundle();
        // The column type is sent in the arguments bundle, which the fragment framework keeps when
        // the fragment is recreated.
        bundle.putString("news_column_type", "8");
        fragment.setArguments(bundle);

        // Uses add, so calling this a second time would stack a second list over the first.
        getSupportFragmentManager().beginTransaction().add(R.id.lin_content, fragment).commit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_something_new);
        BarUtils.setStatusBarLightMode(this, true);
        toolbar = (PascToolbar) findViewById(R.id.newscenter_common_fragment_title);
        toolbar.addCloseImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A recreated screen gets its list fragment back from the saved state.
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Exceptions from the superclass teardown are printed instead of being propagated.
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

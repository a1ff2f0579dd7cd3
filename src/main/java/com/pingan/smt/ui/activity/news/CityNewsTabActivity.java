/*
 * Hosts one news list fragment under a toolbar that has a search box. onCreate sets up the layout
 * and the close button and places the fragment in its container. It then wires the search box so
 * that the search key or Enter passes the trimmed text to the fragment and hides the keyboard.
 * Tapping the separate search area opens the search screen through ARouter with fixed entrance
 * extras. onDestroy removes the fragment before the normal teardown.
 */
package com.pingan.smt.ui.activity.news;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garneren.business.workspace.util.BarUtils;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.pingan.smt.R;
import com.pingan.smt.ui.fragment.CityRvFragment;

public class CityNewsTabActivity extends FragmentActivity {
    private LinearLayout mLayout;
    private PascToolbar toolbar;
    /**
     * Created with the activity and kept, so performSearch passes keywords to the same instance
     * that initFragment put on screen.
     */
    private CityRvFragment fragment = new CityRvFragment();
    private EditText mEditText;

    private void initEditText() {
        mEditText = findViewById(R.id.et_search);
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            // The search key arrives as IME_ACTION_SEARCH, and a hardware Enter arrives as a key
            // event; event is null for plain IME actions, hence the null check.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                performSearch();


                // Returning true marks the action as handled, so the editor does not apply its
                // default behavior.
                return true;
            }
            return false;
        });

    }

    private void initFragment() {
        // Uses replace rather than add, so whatever already sits in the container is removed
        // first.
        getSupportFragmentManager().beginTransaction().replace(R.id.linear, fragment).commit();
    }

    private void performSearch() {
        // An empty box gives an empty keyword, which is still passed to the fragment.
        String keyword = mEditText.getText().toString().trim();
        fragment.setKeyword(keyword);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icty_news_tab);
        BarUtils.setStatusBarLightMode(this, true);
        toolbar = findViewById(R.id.newscenter_common_fragment_title);
        toolbar.addCloseImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initFragment();
        initEditText();
        findViewById(R.id.linear_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });
    }

    /**
     * 启动搜索界面
     */
    private void startSearch() {
        // Logs the click event before routing; the bundle values tell the search screen where it
        // was opened from.
        StatisticsManager.getInstance().onEvent("首页-搜索-点击", null, "app", null);
        Bundle bundle = new Bundle();
        bundle.putString("entranceLocation", "1");
        bundle.putString("entranceId", "personal_home_page");
        ARouter.getInstance().build("/search/entrance/main")
                .with(bundle)
                .navigation();
    }

    @Override
    protected void onDestroy() {
        try {
            if (fragment != null) {
                FragmentManager fm = getSupportFragmentManager();
                // commitAllowingStateLoss does not throw if the activity state has already been
                // saved, whereas a plain commit would.
                if (fm != null && !fm.isDestroyed()) {
                    fm.beginTransaction()
                            .remove(fragment)
                            .commitAllowingStateLoss();
                }
                // Dropping the reference after removal means the activity no longer holds the
                // fragment.
                fragment = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Exceptions from the superclass teardown are caught and printed instead of crashing
            // the app.
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

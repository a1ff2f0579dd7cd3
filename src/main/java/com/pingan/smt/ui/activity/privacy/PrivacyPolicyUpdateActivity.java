/*
 * Asks the user to accept an updated privacy policy. Agreeing clears the pending update flag,
 * initializes the app and opens the home screen; disagreeing just closes this screen.
 */
package com.pingan.smt.ui.activity.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.smt.R;
import com.pingan.smt.TheApplication;
import com.pingan.smt.ui.activity.MainActivity;

/**
 * 隐私政策更新提示页：同意后进入首页，不同意则退出。
 */
public class PrivacyPolicyUpdateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy_update);
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            // Written with commit before init, so the cleared flag is stored before anything after
            // it runs.
            getSharedPreferences(PrivacyConst.SP_FILE_DEFAULT, MODE_PRIVATE).edit()
                    .putBoolean(PrivacyConst.HAS_PROTOCAL_UPDATE, false)
                    .commit();
            ((TheApplication) getApplication()).init(false);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
        findViewById(R.id.btn_disagree).setOnClickListener(v -> finish());
    }
}

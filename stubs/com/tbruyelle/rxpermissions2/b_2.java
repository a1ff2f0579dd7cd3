// Stand-in for RxPermissions (obfuscated name b_2): asks for runtime permissions and emits whether all are granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

public class b_2 {
    private static final AtomicInteger KEYS = new AtomicInteger();
    private final Activity activity;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    /** Emits true when every permission is granted; asks through the system request for those not yet granted. */
    public Observable<Boolean> l(final String... permissions) {
        return Observable.create(emitter -> {
            boolean granted = true;
            for (String p : permissions) {
                granted &= activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
            }
            if (granted || !(activity instanceof ComponentActivity)) {
                emitter.onNext(granted);
                emitter.onComplete();
                return;
            }
            @SuppressWarnings("unchecked")
            final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                    "rxpermissions#" + KEYS.incrementAndGet(), new ActivityResultContracts.RequestMultiplePermissions(),
                    (Map<String, Boolean> result) -> {
                        launcher[0].unregister();
                        boolean all = !result.isEmpty();
                        for (Boolean b : result.values()) {
                            all &= b;
                        }
                        emitter.onNext(all);
                        emitter.onComplete();
                    });
            launcher[0].launch(permissions);
        });
    }
}

/*
 * Reads every public constant of the app's own Manifest.permission class by reflection and checks
 * that the merged manifest declares each one with signature protection. The count of eight makes
 * adding or removing a constant fail here until the count is updated.
 */
package com.pingan.smt;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ManifestPermissionTest {
    @Test
    public void everyPermissionConstantIsDeclaredInTheManifest() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Field[] fields = Manifest.permission.class.getFields();
        assertEquals(8, fields.length);
        for (Field field : fields) {
            // The permission constants are static, so get takes null as its receiver.
            String name = (String) field.get(null);
            PermissionInfo info = pm.getPermissionInfo(name, 0); // throws NameNotFoundException if undeclared
            assertEquals(name, info.name);
            assertEquals(PermissionInfo.PROTECTION_SIGNATURE, info.getProtection());
        }
    }
}

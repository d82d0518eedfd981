/*
 * Robolectric tests of PermissionRequest's two Rx entry points on a FragmentActivity. requestEach
 * emits one result per permission. Permissions already granted are emitted as soon as it is
 * subscribed, and the rest come after the activity receives onRequestPermissionsResult. request
 * emits a single boolean for the whole set. The shadow activity exposes the last system request,
 * so a test can answer it by hand.
 */
package app.common.util.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    @Test
    public void grantedAtOnceAndAskedOnesAsTheUserAnswers() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only READ_PHONE_STATE is granted in advance, so it is the one result present right after
        // subscribing.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        List<String> results = new ArrayList<>();
        new PermissionRequest(activity)
                .requestEach(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(r -> results.add(r.permission.substring(19) + "=" + r.granted));
        assertEquals(List.of("READ_PHONE_STATE=true"), results);

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Only the two permissions not yet granted go into the system request.
        assertEquals(2, asked.requestedPermissions.length);
        // The answer grants the first and denies the second. Their results are added after the
        // earlier one, in the order requested.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("READ_PHONE_STATE=true", "READ_EXTERNAL_STORAGE=true", "WRITE_EXTERNAL_STORAGE=false"), results);
    }

    @Test
    public void requestIsTrueOnlyWhenEveryPermissionIsGranted() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> all = new ArrayList<>();
        new PermissionRequest(activity).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(all::add);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Granting afterwards makes the next request emit true with no system prompt, so the
        // earlier denial is not kept.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        new PermissionRequest(activity).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(all::add);
        assertEquals(List.of(false, true), all);
    }
}

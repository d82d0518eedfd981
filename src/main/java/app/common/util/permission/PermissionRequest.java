/*
 * Splits the requested permissions into those already granted and those still missing. Granted
 * ones are reported at once as granted results. Missing ones go to the system dialog through a
 * headless fragment, which is reused by tag or added new. The fragment's ReplaySubject emits one
 * result per answered permission and completes after the callback. requestEach appends that stream
 * after the granted results, so already-granted permissions come first, and request reduces the
 * whole stream to one boolean.
 */
package app.common.util.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for the permissions not yet granted, through a headless fragment that receives
 * the answers, and reports one result per permission.
 */
public class PermissionRequest {
    public static final String TAG = "PermissionRequest";
    public final FragmentActivity activity;

    public PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * True once every permission is granted.
     */
    public Observable<Boolean> request(String... permissions) {
        // all emits false as soon as any result is not granted, and true only once the stream
        // completes with every result granted; passing no permissions gives true.
        return requestEach(permissions).all(result -> result.granted).toObservable();
    }

    public Observable<PermissionResult> requestEach(String... permissions) {
        List<PermissionResult> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(new PermissionResult(permission, true));
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.fromIterable(granted);
        }
        // concatWith subscribes to the fragment's answers only after the granted results are
        // emitted; the ReplaySubject keeps answers that arrive before that subscription.
        return Observable.fromIterable(granted).concatWith(fragment().ask(missing.toArray(new String[0])));
    }

    public PermissionFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitNow attaches the fragment synchronously, so it is in the manager before ask
            // calls requestPermissions on it, and the tag lets later requests find the same
            // fragment.
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public static class PermissionFragment extends Fragment {
        public static final int REQUEST_CODE = 42;
        public ReplaySubject<PermissionResult> answers;

        public Observable<PermissionResult> ask(String[] permissions) {
            // A new subject is made for each ask, so answers from an earlier request are not
            // replayed to this one.
            answers = ReplaySubject.create();
            requestPermissions(permissions, REQUEST_CODE);
            return answers;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Callbacks with another request code are ignored, and so are callbacks that arrive
            // before any ask, when there is no subject to report into.
            if (requestCode != REQUEST_CODE || answers == null) {
                return;
            }
            // Each permission is paired with the grant result at the same index.
            for (int i = 0; i < permissions.length; i++) {
                answers.onNext(new PermissionResult(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }
            answers.onComplete();
        }
    }
}

/*
 * Wraps one launcher that is registered once, so the result handler can be chosen per launch
 * rather than at registration. launch stores the callback in a field and then starts the launcher.
 * When the result comes back, the lambda registered in the constructor reads that field, so only
 * the most recent callback runs.
 */
package id.co.renmerix.kururio.driver.myres;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * An activity-result launcher that takes its callback at launch time. Must be created before the
 * caller reaches STARTED (e.g. as a field initializer).
 */
public class BetterActivityResult<Input, Result> {

    public static BetterActivityResult<Intent, ActivityResult> registerActivityForResult(ActivityResultCaller caller) {
        return new BetterActivityResult<>(caller, new ActivityResultContracts.StartActivityForResult());
    }

    public interface OnActivityResult<O> {
        void onActivityResult(O result);
    }

    private final ActivityResultLauncher<Input> launcher;
    private OnActivityResult<Result> onActivityResult;

    private BetterActivityResult(ActivityResultCaller caller, ActivityResultContract<Input, Result> contract) {
        launcher = caller.registerForActivityResult(contract, result -> {
            // A result that arrives before any launch has set a callback is ignored.
            if (onActivityResult != null) onActivityResult.onActivityResult(result);
        });
    }

    public void launch(Input input, OnActivityResult<Result> callback) {
        // Set before launching so it is in place when the result lambda runs; a second launch
        // replaces the first callback.
        onActivityResult = callback;
        launcher.launch(input);
    }
}

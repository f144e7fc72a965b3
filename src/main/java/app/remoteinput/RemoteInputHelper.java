/*
 * Converts an array of RemoteInputHelper entries into an array of platform RemoteInput objects by
 * passing each entry through toRemoteInput, keeping the same order and length.
 */
package app.remoteinput;

import android.app.RemoteInput;

public final class RemoteInputHelper {

    static RemoteInput toRemoteInput(RemoteInputHelper remoteInput) {
        throw null;
    }

    static RemoteInput[] toRemoteInputs(RemoteInputHelper[] remoteInputs) {
        // A null array gives back null rather than an empty array, so callers must handle a null
        // result.
        if (remoteInputs == null) {
            return null;
        }
        // The result has one slot per input, filled at the same index, so three helpers give a
        // RemoteInput array of length three.
        RemoteInput[] results = new RemoteInput[remoteInputs.length];
        for (int i = 0; i < remoteInputs.length; i++) {
            RemoteInputHelper remoteInput = remoteInputs[i];
            results[i] = RemoteInputHelper.toRemoteInput(remoteInput);
        }
        return results;
    }
}

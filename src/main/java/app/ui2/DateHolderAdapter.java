/*
 * Background fetch task tied to a ScheduleFragment: when the inherited ScanFetchTask reports
 * success, it reloads the fragment's item statuses from BoothRepository.
 */
package app.ui2;

import android.content.Context;

import java.util.HashMap;

import app.model.BoothRepository;
import app.tasks.ScanFetchTask;

class DateHolderAdapter extends ScanFetchTask {
    final ScheduleFragment owner;

    DateHolderAdapter(ScheduleFragment scheduleFragment, Context context, HashMap hashMap, int n) {
        super(context, hashMap, n);
        this.owner = scheduleFragment;
    }

    @Override
    public void onSuccess() {
        // The statuses are replaced as a whole, not merged; requireContext needs the owning
        // fragment to still be attached when this runs.
        this.owner.itemStates = BoothRepository.loadStatuses(this.owner.requireContext(), 22);
    }
}

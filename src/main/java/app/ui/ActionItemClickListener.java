package app.ui;

import android.view.View;

import app.util.AppConfig;
import app.util.LinkOpener;

/**
 * Opens the item's location (strings 120 latitude and 121 longitude) in maps: with directions
 * set, the route to it; otherwise a pin with the item's title.
 */
class ActionItemClickListener implements View.OnClickListener {
    final BaseModuleFragment fragment;
    final int templateId;
    final int moduleId;
    final boolean directions;

    ActionItemClickListener(BaseModuleFragment fragment, int templateId, int moduleId, boolean directions) {
        this.fragment = fragment;
        this.templateId = templateId;
        this.moduleId = moduleId;
        this.directions = directions;
    }

    @Override
    public void onClick(View v) {
        AppConfig config = AppConfig.getInstance(fragment.getActivity());
        String latitude = config.getString(templateId, moduleId, 120);
        String longitude = config.getString(templateId, moduleId, 121);
        if (directions) {
            LinkOpener.openMapsAt(fragment.getActivity(), latitude, longitude);
        } else {
            LinkOpener.openGeoLocation(fragment.getActivity(), latitude, longitude, config.getString(templateId, moduleId, 1));
        }
    }
}

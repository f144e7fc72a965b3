/*
 * Data holder for one session row. It reports template 22 and the parent module's id to module
 * lookups.
 */
package app.ui2;

import app.model.Identifiable;

class SessionItem implements Identifiable {
    final ScheduleFragment2 screen;

    SessionItem(ScheduleFragment2 screen) {
        this.screen = screen;
    }

    public int parentModuleId;
    public int sessionId;
    /**
     * Status 0 to 4 selects the section and the click action in ScheduleFragment2.
     */
    public int status;

    @Override
    public int getTemplateId() {
        return 22;
    }

    @Override
    public int getModuleId() {
        return parentModuleId;
    }
}

/*
 * Reports a fixed template id of 22 and returns pageNumber2 as its module id, so it can be passed
 * wherever an Identifiable is expected.
 */
package app.ui2;

import app.model.Identifiable;

class BaseListFragment implements Identifiable {
    public int pageType;
    public int pageIndex;
    public int pageNumber2;

    final SessionListFragment2 owner;

    @Override
    public int getTemplateId() {
        return 22;
    }

    @Override
    public int getModuleId() {
        return pageNumber2;
    }

    BaseListFragment(SessionListFragment2 owner) {
        this.owner = owner;
    }

}

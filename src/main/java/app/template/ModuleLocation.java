/*
 * Gson-mapped pair of template id and module id that points to one page; the no-argument form sets
 * both to 0.
 */
package app.template;

import com.google.gson.annotations.SerializedName;

public class ModuleLocation {
    public ModuleLocation(){
        this.templateId = 0;
        this.moduleId = 0;
    }
    public ModuleLocation(int templateId, int moduleId) {
        this.templateId = templateId;
        this.moduleId = moduleId;
    }

    @SerializedName("templateId")
    int templateId;

    @SerializedName("moduleId")
    int moduleId;
}

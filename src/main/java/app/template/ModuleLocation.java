package app.template;

import app.json.annotations.JsonName;

/**
 * A template/module pair; both default to 0.
 */
public class ModuleLocation {
    public ModuleLocation(){
        this.templateId = 0;
        this.moduleId = 0;
    }
    public ModuleLocation(int templateId, int moduleId) {
        this.templateId = templateId;
        this.moduleId = moduleId;
    }

    @JsonName("templateId")
    int templateId;

    @JsonName("moduleId")
    int moduleId;
}

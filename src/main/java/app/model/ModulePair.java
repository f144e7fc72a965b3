/*
 * Pairs a module with a second module that is either given directly or built from the first
 * module's config values 132 (module id) and 131 (template id).
 */
package app.model;

import app.util.AppConfig;

/**
 * This class is a container for two
 * {@link app.model.Module} objects.
 */
public class ModulePair {
  public Module first;
  public Module second;

  public ModulePair(Module first, AppConfig config) {
    this.first = first;
    this.second =
        new Module(
            config.getInt(first.getTemplateId(), first.getModuleId(), 132),
            config.getInt(first.getTemplateId(), first.getModuleId(), 131));
  }

  public ModulePair(Module first, Module second) {
    this.first = first;
    this.second = second;
  }
}

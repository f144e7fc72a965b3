package app.model;

import android.content.Context;

import java.util.ArrayList;

import app.util.AppConfig;

/**
 * This class represents a unit of content
 */
public class Module implements Identifiable {
  private int moduleId;
  private int templateId;
  private int level;
  public ArrayList<Module> children;

  /**
   * Constructs a {@code Module} with the given module / template id.
   *
   * @param moduleId the ID of the module.
   * @param templateId the template ID of the module.
   */
  public Module(int moduleId, int templateId) {
    this.moduleId = moduleId;
    this.templateId = templateId;
    // A module made without a level starts at level 0.
    this.level = 0;
  }

  /**
   * Checks if a resource's template is restricted by the configuration and the
   * resource itself does not carry flag 8.
   *
   * @param context The application's context.
   * @param resource In an implementation of {@code Identifiable} encoding a resource.
   *
   * @return True if the resource is restricted, false otherwise.
   */
  public static boolean isRestricted(Context context, Identifiable resource) {
    // Only the four listed templates, each with its config flag set, can be restricted; flag 8 on
    // the resource lifts the restriction.
    AppConfig config = AppConfig.getInstance(context);
    int tid = resource.getTemplateId();
    if ((tid == 22 && config.isFlagSet(220, 1, 10)) ||
            (tid == 26 && config.isFlagSet(220, 1, 11)) ||
            (tid == 86 && config.isFlagSet(220, 1, 12)) ||
            (tid == 171 && config.isFlagSet(220, 1, 13))
    ) {
      return !ModuleQueries.isFlagSet(context, resource, 8);
    } else {
      return false;
    }
  }

  /**
   * Constructs a {@code Module} with the given module / template id.
   *
   * @param moduleId the ID of the module.
   * @param templateId the template ID of the module.
   * @param level the level of the module.
   */
  public Module(int moduleId, int templateId, int level) {
    this.moduleId = moduleId;
    this.templateId = templateId;
    this.level = level;
  }

  /* (non-Javadoc)
   * @see app.model.Identifiable#getTemplateId()
   */
  @Override
  public int getTemplateId() {
    return this.templateId;
  }

  /**
   * Gets the level of the module.
   *
   * @return The level of the module.
   */
  public int getLevel() {
    return this.level;
  }

  /* (non-Javadoc)
   * @see app.model.Identifiable#getModuleId()
   */
  @Override
  public int getModuleId() {
    return this.moduleId;
  }
}

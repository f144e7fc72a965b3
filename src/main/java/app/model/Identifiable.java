package app.model;

/**
 * Identifiable is a interface that specifies getters for the
 * (template, module) pair of resource types.
 */
public interface Identifiable {
  /**
   * A template id and module id together identify a resource.
   */
  public int getTemplateId();

  public int getModuleId();
}

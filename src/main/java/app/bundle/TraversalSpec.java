package app.bundle;

import w4.c_2;

/**
 * Depth limits child steps and width limits link steps from the module. Both at 0 means no
 * expansion.
 */
public class TraversalSpec {

    @c_2("templateId")
    public int templateId;

    @c_2("moduleId")
    public int moduleId;

    @c_2("queryDepth")
    public int queryDepth;

    @c_2("queryWidth")
    public int queryWidth;

    @c_2("includeParents")
    public boolean includeParents;
}

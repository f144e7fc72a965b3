/*
 * Queue entry: one module plus the child and link steps that reached it.
 */
package app.bundle;

class TraversalNode {

    final ViewModelBuilder owner;

    public int templateId;
    public int moduleId;
    public int queryDepth;
    public int queryWidth;

    TraversalNode(ViewModelBuilder owner) { this.owner = owner; }
}

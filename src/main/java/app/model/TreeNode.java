/*
 * Builds a tree of module ids through recursive queries. loadRootNodes turns the visible child
 * modules of the given type and parent into depth-1 roots, and each node then loads its own
 * visible children with resource type 5 until depth 5.
 */
package app.model;

import android.content.Context;

import java.util.ArrayList;

public class TreeNode {
  private Context context;
  public int id;
  private int depth;
  private int maxDepth = 5;
  public transient TreeNode parent = null;
  public ArrayList<TreeNode> children = new ArrayList<>();

  public static ArrayList<TreeNode> loadRootNodes(Context context, int resourceType, int parentId) {
    ArrayList<TreeNode> result = new ArrayList<>();
    ArrayList<Module> modules =
        ModuleQueries.loadVisibleChildModules(
            context, resourceType, parentId, 5);
    if (modules == null) {
      return result;
    }
    for (Module m : modules) {
      TreeNode node = new TreeNode(context, m.getModuleId(), 1);
      node.parent = null;
      node.loadChildren();
      result.add(node);
    }
    return result;
  }

  private void loadChildren() {
    // Recursion stops here, so nodes at depth 5 get no children; the two-argument constructor
    // leaves depth at 0.
    if (this.depth >= this.maxDepth) {
      return;
    }

    ArrayList<Module> modules =
        ModuleQueries.loadVisibleChildModules(
            context, 5, this.id, 5);
    if (modules == null) {
      return;
    }
    for (Module module : modules) {
      TreeNode child = new TreeNode(this.context, module.getModuleId(), this.depth + 1);
      // The parent link is set before recursing, and it is transient, so Java serialization skips
      // this back reference.
      child.parent = this;
      child.loadChildren();
      this.children.add(child);
    }
  }

  public TreeNode(Context context, int id) {
    this.context = context;
    this.id = id;
  }

  public TreeNode(Context context, int id, int depth) {
    this.context = context;
    this.id = id;
    this.depth = depth;
  }
}

/*
 * Builds and holds a tree of topics. Each node wraps a Topic, keeps its children in insertion
 * order and links back to its parent. buildTree turns a nested response into such a tree in one
 * recursive pass.
 */
package app.article;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import app.model.TopicNode;
import com.salesforce.android.knowledge.core.internal.http.response.c_2;

public final class TreeNode implements TopicNode {
    public final Topic item;
    public final LinkedHashSet<TreeNode> childSet = new LinkedHashSet<>();
    /**
     * Read-only view over childSet, so it reflects children added later.
     */
    public final Set<TopicNode> children;
    public TreeNode parent;

    public TreeNode(Topic item) {
      this.item = item;
      this.children = Collections.unmodifiableSet(this.childSet);
    }

    @Override
    public final Topic getItem() {
      return this.item;
    }

    @Override
    public final TreeNode getParent() {
      return this.parent;
    }

    @Override
    public final Set<TopicNode> getChildren() {
      return this.children;
    }

    /** Builds a node for the response and, recursively, for all of its children. */
    public static TreeNode buildTree(c_2.a_2 response, String detail) {
      String name = response.c();
      String label = response.b();
      int countChildren = response.a().size();
      // The count is the number of direct children in a(). Each child's detail is this node's
      // name, so only the root uses the detail argument; a root with two children gets count 2,
      // and both children get the root's name as detail.
      TreeNode node = new TreeNode(new Topic(name, countChildren, label, detail));
      for (c_2.a_2 childResponse : response.a()) {
        TreeNode childNode = buildTree(childResponse, node.item.name);
        // Unlinking any earlier parent keeps each node in at most one childSet. The set compares
        // nodes by identity.
        TreeNode previousNode = childNode.parent;
        if (previousNode != null) {
          previousNode.childSet.remove(childNode);
        }
        node.childSet.add(childNode);
        childNode.parent = node;
      }

      return node;
    }
  }

/*
 * Tri-state check entry for one category in a CategoryFilterDialog, kept in the dialog's flat
 * categoryNodes list. select and deselect change a node's whole subtree, then recompute each
 * ancestor from its children, then recompute the dialog's root node. Throughout, they keep the
 * dialog's selectedCategories list in step with the states. Nodes find each other by category id
 * through a linear search of that list.
 */
package app.popup;

import app.model.TreeNode;

public class SelectionNode {

	public int id;
	public transient TreeNode category;
	public CheckState state;
	public boolean expanded;
	public int depth;
	final CategoryFilterDialog owner;

	public SelectionNode(CategoryFilterDialog dialog){
		this.owner = dialog;
		this.state = CheckState.UNSELECTED;
		this.expanded = false;
	}

	/**
	 * Returns the first node whose id matches, or null for a null category or an id that is not in
	 * the list.
	 */
	final SelectionNode findNode(TreeNode category){
		if(category == null){
			return null;
		}
		for(int i = 0; i < owner.categoryNodes.size(); i++){
			if(owner.categoryNodes.get(i).id == category.id){
				return owner.categoryNodes.get(i);
			}
		}
		return null;
	}

	/**
	 * Any partial node makes the root partial at once; otherwise the count of selected nodes,
	 * skipping id 0, decides. E.g. with 3 nodes, 3 selected gives SELECTED, 0 gives UNSELECTED and
	 * 1 gives PARTIAL.
	 */
	public void updateParentState(){
		int selectedCount = 0;
		for(SelectionNode selectionNode : owner.categoryNodes){
			if(selectionNode.id == 0){
				// skip nodes with id 0
				continue;
			}
			if(selectionNode.state == CheckState.PARTIAL) {
				owner.rootNode.state = CheckState.PARTIAL;
				return;
			}else if(selectionNode.state == CheckState.SELECTED){
				selectedCount +=1;
			}
		}
		if(selectedCount == owner.categoryNodes.size()){
			owner.rootNode.state = CheckState.SELECTED;
		}else if(selectedCount == 0){
			owner.rootNode.state = CheckState.UNSELECTED;
		}else{
			owner.rootNode.state = CheckState.PARTIAL;
		}
	}

	/**
	 * Applies the state to the category and every descendant, adding them to selectedCategories
	 * when selecting and removing them otherwise. The contains checks keep the list free of
	 * duplicates, even when a child is handled both in the loop and at the start of its own
	 * recursive call.
	 */
	public void setSubtreeState(TreeNode category, CheckState state){
		SelectionNode node = findNode(category);
		if(node != null){
			node.state = state;
		}
		if(state == CheckState.SELECTED){
			if(!owner.selectedCategories.contains(category)){
				owner.selectedCategories.add(category);
			}
		}else if(owner.selectedCategories.contains(category)){
			owner.selectedCategories.remove(category);
		}
		for(int i = 0; i < category.children.size(); i++){
			node = findNode(category.children.get(i));
			if(node != null){
				node.state = state;
			}
			if(state == CheckState.SELECTED) {
				if (!owner.selectedCategories.contains(category.children.get(i))) {
					owner.selectedCategories.add(category.children.get(i));
				}
			}else{
				if(owner.selectedCategories.contains(category.children.get(i))){
					owner.selectedCategories.remove(category.children.get(i));
				}
			}
			if(category.children.get(i).children.size() > 0){
				setSubtreeState(category.children.get(i), state);
			}
		}
	}

	/**
	 * Walks from the category's parent up to a node with no parent. E.g. a parent with 3 children,
	 * 2 of them selected, becomes PARTIAL and stays in selectedCategories; only an all-unselected
	 * parent is removed.
	 */
	public void updateAncestors(TreeNode category){
		if(category.parent != null){
			int selectedCount = 0;
			boolean partialExists = false;
			for(int i = 0; i < category.parent.children.size(); i++){
				SelectionNode node = findNode(category.parent.children.get(i));
				if(node != null){
					if(node.state == CheckState.SELECTED){
						selectedCount += 1;
					}else if(node.state == CheckState.PARTIAL){
						partialExists = true;
					}
				}
			}
			SelectionNode parentNode = findNode(category.parent);
			if(parentNode != null){
				if(selectedCount == 0 && !partialExists){
					parentNode.state = CheckState.UNSELECTED;
					if(owner.selectedCategories.contains(category.parent)){
						owner.selectedCategories.remove(category.parent);
					}
				}else if(selectedCount == category.parent.children.size() && !partialExists){
					parentNode.state = CheckState.SELECTED;
					if(!owner.selectedCategories.contains(category.parent)){
						owner.selectedCategories.add(category.parent);
					}
				}else{
					parentNode.state = CheckState.PARTIAL;
					if(!owner.selectedCategories.contains(category.parent)){
						owner.selectedCategories.add(category.parent);
					}
				}

			}
			updateAncestors(category.parent);
		}
	}

	public void select(){
		if(this.id != 0) {
			setSubtreeState(this.category, CheckState.SELECTED);
			updateAncestors(this.category);
			updateParentState();
		}else{
			// 'this' is rootNode
			for(int i = 0; i < owner.categories.size(); i++){
				SelectionNode node = findNode(owner.categories.get(i));
				if(node != null){
					node.select();
					if(!owner.selectedCategories.contains(node.category)){
						owner.selectedCategories.add(node.category);
					}
				}
			}
			// Set after the loop because each child's select ends by recomputing the root state.
			this.state = CheckState.SELECTED;
		}
	}

	public void deselect(){
		if(this.id != 0) {
			setSubtreeState(this.category, CheckState.UNSELECTED);
			updateAncestors(this.category);
			updateParentState();
		}else{
			// 'this' is rootNode
			for(int i = 0; i < owner.categories.size(); i++){
				SelectionNode node = findNode(owner.categories.get(i));
				if(node != null){
					node.deselect();
					if(owner.selectedCategories.contains(node.category)){
						owner.selectedCategories.remove(node.category);
					}
				}
			}
			this.state = CheckState.UNSELECTED;
		}
	}
}

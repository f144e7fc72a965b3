/*
 * Filter dialog that shows a category tree as a flat, indented check list and reports the chosen
 * categories to a subclass through onFiltersApplied. The constructor flattens the tree into
 * SelectionNode entries. onCreate binds those entries to a RecyclerView and wires the touch and
 * button listeners. SelectionNode methods then update node states and selectedCategories in place.
 * Each time the dialog is shown, show takes a snapshot of the current selection.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.welvavan.stmary.R;

import java.util.ArrayList;

import app.model.TreeNode;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.RecyclerTouchListener;

public abstract class CategoryFilterDialog extends Dialog {

	/**
	 * Every category in depth-first pre-order: each top-level category is followed by its
	 * descendants at increasing depth.
	 */
	ArrayList<SelectionNode> categoryNodes = new ArrayList<SelectionNode>();
	ArrayList<SelectionNode> savedNodes = new ArrayList<SelectionNode>();
	/**
	 * TreeNode references that are currently checked or partially checked; SelectionNode keeps
	 * this list free of duplicates.
	 */
	ArrayList<TreeNode> selectedCategories = new ArrayList<TreeNode>();
	ArrayList<TreeNode> savedSelected = new ArrayList<TreeNode>();
	String title;
	ArrayList<TreeNode> categories = new ArrayList<>();
	/**
	 * Synthetic root with id 0 that stands for all categories; its state summarises the whole
	 * list.
	 */
	SelectionNode rootNode = new SelectionNode(this);
	private LinearLayout clearFiltersView;

	public CategoryFilterDialog(Context context, ArrayList<TreeNode> categories, String title) {
		super(context);

		this.title = title;
		this.categories = categories;

		this.rootNode = new SelectionNode(this);
		this.rootNode.id = 0;
		this.rootNode.depth = 0;
		this.rootNode.category = new TreeNode(getContext(), 0);
		for(TreeNode category : categories){
			SelectionNode node = new SelectionNode(this);
			node.id = category.id;
			node.depth = 0;
			node.category = category;
			this.categoryNodes.add(node);
			// Descendants start at depth 1, one level below their top-level category.
			addChildNodes(category, 1);
		}
	}

	private void addChildNodes(TreeNode category, int depth){
		for(TreeNode child : category.children){
			SelectionNode node = new SelectionNode(this);
			node.id = child.id;
			node.depth = depth;
			node.category = child;
			this.categoryNodes.add(node);
			this.addChildNodes(child, depth+1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.category_dialog);

		// Tablets get a narrower window, 40% of screen width against 90% on phones, and both use
		// 80% of the height; e.g. a 1080 px wide phone screen gives a 972 px wide window.
		boolean isTablet = getContext().getResources().getBoolean(R.bool.is_tablet);
		if(isTablet){
			Window window = getWindow();
			window.setLayout(
					(int)(getContext().getResources().getDisplayMetrics().widthPixels * 0.4f),
					(int)(getContext().getResources().getDisplayMetrics().heightPixels * 0.8f)
			);
		}else{
			Window window = getWindow();
			window.setLayout(
					(int)(getContext().getResources().getDisplayMetrics().widthPixels * 0.9f),
					(int)(getContext().getResources().getDisplayMetrics().heightPixels * 0.8f)
			);
		}

		TextView titleView = findViewById(R.id.title);
		titleView.setText(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CATEGORY_DIALOG_TITLE));

		this.clearFiltersView = findViewById(R.id.clear_filters);

		RecyclerView recyclerView = findViewById(R.id.recycler_view);

		CategoryAdapter categAdapter = new CategoryAdapter(this, this.categoryNodes);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(categAdapter);

		TextView cancelView = findViewById(R.id.cancel);
		cancelView.setText(AppConfig.getInstance(getContext()).getMenuString(40));

		AppConfig config = AppConfig.getInstance(getContext());
		TextView tv = findViewById(R.id.filter);
		tv.setText(config.getMenuString(AppLogger.FILTER_LABEL));

		tv = findViewById(R.id.clear_text_term);
		tv.setText(config.getMenuString(AppLogger.CODE_343));

		// touch handling for the list items
		recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new PopupTouchHandler(this, categAdapter)));
		// The filter label gets ConfirmClickListener, the cancel label gets ApplyClickListener,
		// and the clear row gets ClearSelectionClickListener; only the last two receive the
		// adapter.
		findViewById(R.id.filter).setOnClickListener(new ConfirmClickListener(this));
		findViewById(R.id.cancel).setOnClickListener(new ApplyClickListener(this, categAdapter));
		this.clearFiltersView.setOnClickListener(new ClearSelectionClickListener(this, categAdapter));
	}

	@Override
	public void show() {
		super.show();

		// save current selections
		this.savedNodes = new ArrayList<SelectionNode>();
		for(SelectionNode categoryNode : this.categoryNodes){
			SelectionNode savedNode = new SelectionNode(this);
			savedNode.state = categoryNode.state;
			savedNode.expanded = categoryNode.expanded;
			this.savedNodes.add(savedNode);
		}
		this.savedSelected = new ArrayList<>();
		for(int i = 0; i < this.selectedCategories.size(); i++){
			this.savedSelected.add(this.selectedCategories.get(i));

		}
	}

	@Override
	protected void onStart() {}

	/**
	 * Receives the filter result as a list of TreeNode categories.
	 */
	public abstract void onFiltersApplied(ArrayList<TreeNode> selectedCategories);

	@Override
	public void cancel() {
		super.cancel();
	}

}

package au.com.welvavan.evie.Views.Floorplan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.welvavan.stmary.R;

import java.util.ArrayList;
import java.util.List;

import app.model.BoothRepository;
import app.model.Module;
import app.model.ModuleQueries;
import app.util.AppConfig;

/**
 * Search panel over the floor plan: a text filter over the exhibitors (template 86), whose rows
 * show a module on the map or pick it as an end of the route, depending on the page's mode.
 */
public class FloorplanSearch extends OverlayView {

    MapListener mapListener;
    EditText searchInput;
    ImageView icon;
    View emptyView;
    FloorplanSearchAdapter adapter;
    List<Module> modules = new ArrayList<>();
    ArrayList<Module> filtered = new ArrayList<>();
    private RecyclerView list;
    private View locateButton;

    public FloorplanSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.floorplan_search, this, true);
        searchInput = (EditText) findViewById(R.id.floorplan_search_input);
        icon = (ImageView) findViewById(R.id.floorplan_search_icon);
        emptyView = findViewById(R.id.floorplan_search_empty);
        list = (RecyclerView) findViewById(R.id.floorplan_search_list);
        locateButton = findViewById(R.id.floorplan_search_locate);
        list.setLayoutManager(new LinearLayoutManager(context));
        if (!isInEditMode()) {
            ((TextView) emptyView).setText(AppConfig.getInstance(context).getMenuString(6));
        }
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        icon.setOnClickListener(new SearchClearClickListener(this));
        findViewById(R.id.floorplan_search_back).setOnClickListener(new SearchPrimaryActionListener(this));
        locateButton.setOnClickListener(new SearchSecondaryActionListener(this));
        findViewById(R.id.floorplan_search_camera).setOnClickListener(new SearchTertiaryActionListener(this));
    }

    public void setFloorplanSearchCallback(MapListener mapListener) {
        this.mapListener = mapListener;
    }

    /**
     * A picked row is shown on the map; finding the user's own position is not offered.
     */
    public void enterPointMode() {
        locateButton.setVisibility(View.GONE);
    }

    /**
     * A picked row becomes an end of the route, so finding the user's own position by beacons is
     * offered as well.
     */
    public void enterLocationMode() {
        locateButton.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the exhibitors, bookmarks and visits afresh each time the panel is shown; where visits
     * are tracked, the visits made elsewhere are fetched from the server as well.
     */
    @Override
    public void prepare() {
        modules = ModuleQueries.loadVisibleModulesForTemplate(getContext(), 86);
        filtered = new ArrayList<>(modules);
        boolean tracked = BoothRepository.isTracked(getContext(), 86);
        adapter = new FloorplanSearchAdapter(this, filtered, new ArrayList<>(BoothRepository.loadStatuses(getContext(), 86).values()), tracked);
        list.setAdapter(adapter);
        emptyView.setVisibility(filtered.size() == 0 ? View.VISIBLE : View.GONE);
        if (tracked) {
            new SearchLoadTask(this, getContext(), BoothRepository.loadStatuses(getContext(), 86), 86).execute();
        }
    }

    @Override
    public void reset() {
        searchInput.setText("");
        searchInput.clearFocus();
        hideKeyboard();
    }

    /**
     * A scanned item is picked as if its row had been tapped.
     */
    @Override
    public void moveTo(int templateId, int moduleId) {
        if (mapListener != null) {
            mapListener.onRouteSelected(templateId, moduleId);
        }
    }

    void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
    }

    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }
}

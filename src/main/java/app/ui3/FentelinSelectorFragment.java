/*
 * Lets the user pick a start and a destination on a map graph, then opens the route map once both
 * are valid. onCreateView wires the buttons, restores the module and node ids from the arguments
 * bundle, and starts the map download. When the download reports back, onResult sets the start
 * from startName, queues missing floor-plan images and builds the lists of places. The start can
 * come from the place list or from a scanned code (onFeedback), and the destination from a
 * filtered list or from an event search (searchEvents, then parseEvents). startNode and endNode
 * hold the chosen node ids, with 0 meaning none, and the continue arrow checks them and passes
 * them on.
 */
package app.ui3;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import au.com.welvavan.evie.SharedUI.FentelinActivity;
import au.com.welvavan.evie.Views.IconButton;
import au.com.welvavan.stmary.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.popup.AppAlertDialog;
import app.popup.SearchDialog;
import app.tasks.AssetDownloader;
import app.ui.BaseActivity;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.LocationUtils;
import app.fentelin.MapFloor;
import app.fentelin.MapGraph;
import app.fentelin.MapNode;
import app.fentelin.Place;

/**
 * Screen for selection of start and destination for fentelin
 */
public class FentelinSelectorFragment extends Fragment implements app.popup.FeedbackListener, app.fentelin.DownloadCallback, View.OnClickListener {
    /**
     * Shows the name of the chosen start node; onResult and onFeedback write to it.
     */
    TextView startText;
    TextView destText;
    /**
     * Holds the most recent dialog built by showSpaceList; each call replaces it.
     */
    SearchDialog destDialog;
    private View startBox;
    private View destBox;

    private IconButton startButton;
    private IconButton qrButton;
    private IconButton destButton;
    private IconButton destEventButton;

    /**
     * Picks the module's config block in section 160, which supplies the map id, the title and the
     * list of valid destinations.
     */
    private int moduleId;
    /**
     * Identifies the map graph to download and its asset folder; also checked against the middle
     * part of scanned codes.
     */
    private String fentelinId;
    /**
     * Matched against map nodes only after the graph has loaded, in onResult.
     */
    private String startName;

    /**
     * Every selectable node as a place; the fallback list for the destination and always the list
     * for the start.
     */
    private ArrayList<Place> allSpaces;
    /**
     * Only the nodes whose externalReference is in the module's valid list, or null when there is
     * no list or nothing matched.
     */
    private ArrayList<Place> filteredSpaces;
    /**
     * Rebuilt by every successful event search; holds only events whose anchor space exists on the
     * map.
     */
    private ArrayList<Place> eventSpaces;

    /**
     * Chosen node ids; any value below 1 counts as not chosen, which the continue arrow relies on.
     */
    int startNode = 0;
    int endNode = 0;

    public FentelinSelectorFragment() {
    }

    /**
     * Also rewrites the arguments, so the id survives fragment recreation and onCreateView can
     * read it back.
     */
    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
        putArgs();
    }

    /**
     * Replaces the whole arguments bundle with the current moduleId, startNode and endNode, so all
     * three are restored together.
     */
    private void putArgs(){
        Bundle bundle = new Bundle();
        bundle.putInt("moduleId", moduleId);
        bundle.putInt("startNode", startNode);
        bundle.putInt("endNode", endNode);
        this.setArguments(bundle);
    }


    //-----------------------------------------------------------------------------------
    //
    //                     event search
    //
    //-----------------------------------------------------------------------------------
    private boolean isNearDestination(){
        // Decides whether the event search may run. It returns true when the config flag is clear,
        // when the current Wi-Fi SSID matches a configured line ignoring case, or when the last
        // known location lies within the configured range of the target point. Any exception, such
        // as unparsable coordinates, makes it return false.
        try {
            AppConfig config = AppConfig.getInstance(getActivity());

            if (!config.isFlagSet(11, 1, 4)) {
                return true;
            }

            String wifiName = config.getWifiSsid(getActivity());
            if (!TextUtils.isEmpty(wifiName)) {
                wifiName = wifiName.toLowerCase();
                String list = config.getString(11, 1, 3);
                if (!TextUtils.isEmpty(list)) {
                    // Splitting on an optional CR before LF lets lists with either line ending
                    // match.
                    String[] ssids = list.split("\\r?\\n");
                    for (int i=0; i<ssids.length; i++) {
                        String name = ssids[i].toLowerCase();
                        if (name.equals(wifiName)) {
                            return true;
                        }
                    }
                }
            }

            // If these config values do not parse as numbers, the exception is caught below and
            // the method returns false.
            double targetLat = Double.parseDouble(config.getString(11, 1, 120));
            double targetLng = Double.parseDouble(config.getString(11, 1, 121));

            double[] thisLoc = new double[2];
            // Index 0 is used as latitude and index 1 as longitude in the distance call below.
            if (LocationUtils.requestLocationAccess(getActivity()) && LocationUtils.getLastLocation(getActivity(), thisLoc)) {
                float[] results = new float[1];
                Location.distanceBetween(thisLoc[0], thisLoc[1], targetLat, targetLng, results);
                int range = config.getInt(11, 1, 5);
                // Location.distanceBetween gives metres, and the comparison is strict. With a
                // range of 200, a distance of 150.3 passes but exactly 200 does not.
                if (results[0] < range) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    private void searchEvents() {
        // Without a campus id the search cannot run, so the error dialog is shown and no progress
        // indicator is started.
        String campusId = AppConfig.getInstance(getActivity()).getString(11, 1, 6);
        if (TextUtils.isEmpty(campusId)) {
            showErrorDialog();
            return;
        }

        showLoading();

        ArrayResultListener listener = new ArrayResultListener(this, campusId);
        listener.execute();
    }

    /**
     * Turns a JSON array of events into destination choices. Each item must have EventName and
     * AnchorSpace; a missing key throws, and the error dialog is shown instead of a partial list.
     * Events whose anchor matches no map node are dropped. For example, three events with one
     * unknown anchor give a list of two, and zero matches shows the error dialog.
     */
    protected void parseEvents(JSONArray results) {
        try {
            eventSpaces = new ArrayList<>();
            for (int i = 0; i<results.length(); i++) {
                JSONObject item = results.getJSONObject(i);
                Place space = new Place();
                space.name = item.getString("EventName");
                // Stays 0 unless the anchor resolves to a node, in which case it takes that node's
                // id.
                space.id = 0;
                space.label = item.getString("AnchorSpace");
                space.selected = true;

                MapNode node = MapGraph.getInstance().findNode(space.label);
                if (node != null) {
                    space.id = node.id;
                    eventSpaces.add(space);
                }
            }

            if (eventSpaces.size() > 0) {
                showSpaceList(false, true);
            } else {
                showErrorDialog();
            }

        } catch (Exception e) {
            showErrorDialog();
        }
    }

    private void showEventNotFound() {
        // Shown when isNearDestination fails; it has only an OK button, which DismissClickListener
        // handles.
        AppAlertDialog dialog = new AppAlertDialog(getActivity());
        dialog.setTitle(AppConfig.getInstance(getContext()).getMenuString(301));
        dialog.setMessage(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_490));
        dialog.hideCancelButton();
        dialog.setOkButton(AppConfig.getInstance(getContext()).getMenuString(34), new DismissClickListener(this, dialog));
        dialog.show();
    }

    //-----------------------------------------------------------------------------------
    //
    //                     loading
    //
    //-----------------------------------------------------------------------------------
    /**
     * Called when main loading task is complete
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void onResult(boolean status) {
        // On failure this only hides progress, through onLoadFailed. On success it applies
        // startName if that names a node, then starts the asset download, which hides progress
        // itself when nothing needs fetching. It then builds the place lists. An exception while
        // building them also ends in onLoadFailed.
        try {
            if (status) {
                if (!TextUtils.isEmpty(startName)) {
                    MapNode startSpace = MapGraph.getInstance().findNode(startName);
                    if (startSpace != null) {
                        startText.setText(startSpace.name);
                        startNode = startSpace.id;
                    }
                }
                downloadAssets();
            } else {
                onLoadFailed();
                return;
            }

            // Both place lists are built from the graph's selectable nodes, so their ids match
            // MapGraph node ids.
            ArrayList<MapNode> nodes = MapGraph.getInstance().selectableNodes;
            allSpaces = new ArrayList<>();
            // The valid list holds one external reference per line and is compared ignoring case.
            // For example, the list "A1\nb2" keeps the nodes whose references are "a1" or "B2".
            String validList = AppConfig.getInstance(getActivity()).getString(160, moduleId,3);
            if (!TextUtils.isEmpty(validList)) {
                String[] valid = validList.split("\\r?\\n");
                HashSet<String> validSet = new HashSet<>();
                filteredSpaces = new ArrayList<>();

                for (String tag : valid) {
                    validSet.add(tag.toLowerCase());
                }

                for (MapNode node : nodes) {
                    if (validSet.contains(node.externalReference.toLowerCase())) {
                        Place filteredSpace = new Place();
                        filteredSpace.name = node.name;
                        filteredSpace.id = node.id;
                        filteredSpaces.add(filteredSpace);
                    }
                }

                // An empty match becomes null so that showSpaceList falls back to allSpaces
                // instead of offering an empty list.
                if (filteredSpaces.size() == 0) {
                    filteredSpaces = null;
                }
            }

            // Filled with every node, whatever the filter, so the start list is never narrowed.
            for (MapNode node : nodes) {
                Place selectableSpace = new Place();
                selectableSpace.name = node.name;
                selectableSpace.id = node.id;
                allSpaces.add(selectableSpace);
            }
        } catch(Exception e) {
            onLoadFailed();
        }
    }

    /**
     * Failure handling only hides the progress indicator through exitScreen; no message is shown
     * from here.
     */
    private void onLoadFailed() {
        exitScreen();
    }

    /**
     * Hides the progress indicator of the hosting activity
     */
    final void exitScreen() {
        ((BaseActivity)getActivity()).hideProgress();
    }

    //-----------------------------------------------------------------------------------
    //
    //                     asset downloading
    //
    //-----------------------------------------------------------------------------------

    /**
     * Download any floor plan files we don't have
     */
    private void downloadAssets() {
        // Walks every floor by index through keyAt and queues each floor-plan file that is not
        // cached yet. It starts the downloader only when something is queued, otherwise it hides
        // progress at once.
        MapGraph graph = MapGraph.getInstance();

        ((BaseActivity)getActivity()).setStatusText(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_493));

        AssetDownloader downloader = new DownloadTask(this, getActivity());
        for (int i=0; i<graph.floorsById.size(); i++) {
            MapFloor floor = graph.floorsById.get(graph.floorsById.keyAt(i));

            String assetFile = floor.fileName;
            if (!ImageLoader.isCached(assetFile, getActivity())) {
                // The base comes from a system property with a fixed default; the path adds the
                // Assets folder and this map's fentelinId.
                String url = String.format(Locale.ENGLISH, "%s/Assets/%s/", System.getProperty("stmary.fentelin", "http://fentelin.example"), fentelinId);
                downloader.addDownload(url, assetFile);
            }
        }

        if (downloader.getPendingCount() > 0) {
            downloader.start();
        } else {
            exitScreen();
        }
    }

    //-----------------------------------------------------------------------------------
    //
    //                     message handling
    //
    //-----------------------------------------------------------------------------------
    /**
     * Work when start space is scanned
     *
     */
    @Override
    public void onFeedback(String message) {
        // A scanned code must split on "~" into exactly three parts: the literal "sm", the current
        // fentelinId, and a node name the graph can find. Any mismatch throws and shows a toast,
        // leaving the start unchanged. String.split drops trailing empty parts, so "sm~id~" yields
        // two parts and is rejected.
        try {
            String [] words = message.split("~");
            if (words.length != 3) {
                throw new Exception();
            }
            if (!words[0].equals("sm")) {
                throw new Exception();
            }
            if (!words[1].equals(fentelinId)) {
                throw new Exception();
            }
            if (TextUtils.isEmpty(words[2])) {
                throw new Exception();
            }
            MapNode node = MapGraph.getInstance().findNode(words[2]);
            if (node == null) {
                throw new Exception();
            }

            startNode = node.id;
            startText.setText(node.name);
        } catch (Exception e) {
            Toast.makeText(getActivity(), AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_487), Toast.LENGTH_SHORT).show();
        }
    }

    //-----------------------------------------------------------------------------------
    //
    //                     UI handling
    //
    //-----------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        // The continue arrow checks the start first and shakes its box if it is unset. It then
        // shakes the destination box if the destination is unset or equals the start; start 5 with
        // end 5 shakes the destination. Only when both checks pass does it open the map.
        switch(v.getId())
        {
            case R.id.wfs_button_start:
                showSpaceList(true, false);
                break;
            case R.id.wfs_button_dest:
                showSpaceList(false, false);
                break;
            case R.id.wfs_button_qr:
                openQrScanner();
                break;
            case R.id.wfs_button_dest_event:
                // The event search runs only when the user is near the destination; otherwise the
                // not-found dialog appears.
                if (isNearDestination()) {
                    searchEvents();
                } else {
                    showEventNotFound();
                }
                break;
            case R.id.wfs_continue_arrow:
                if (startNode < 1) {
                    Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                    startBox.startAnimation(shake);
                } else if (endNode < 1 || endNode == startNode) {
                    Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                    destBox.startAnimation(shake);
                } else {
                    openFentelinMap();
                }
                break;
        }
    }

    private void openQrScanner() {
        ((BaseActivity)getActivity()).showScanResult(this);
    }

    private void openFentelinMap() {
        // The route screen gets both node ids and the map id as extras; nothing else from this
        // fragment is passed.
        Intent intent = new Intent(getActivity(), FentelinActivity.class);
        intent.putExtra("startNode", startNode);
        intent.putExtra("endNode", endNode);
        intent.putExtra("fentelinId", fentelinId);
        getActivity().startActivity(intent);
    }

    /**
     * Used when the campus id is missing and when the event search yields nothing or fails;
     * ErrorDismissClickListener handles OK.
     */
    final void showErrorDialog() {
        AppAlertDialog dialog = new AppAlertDialog(getActivity());
        dialog.setTitle(AppConfig.getInstance(getContext()).getMenuString(301));
        dialog.setMessage(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_489));
        dialog.hideCancelButton();
        dialog.setOkButton(AppConfig.getInstance(getContext()).getMenuString(34), new ErrorDismissClickListener(this, dialog));
        dialog.show();
    }

    private void showSpaceList(boolean isStart, boolean isEvent){
        // The start always draws from allSpaces. The destination draws from eventSpaces after an
        // event search, otherwise from filteredSpaces, falling back to allSpaces when that is
        // null.
        ArrayList<Place> dataSource = allSpaces;
        if (!isStart) {
            if (isEvent) {
                dataSource = eventSpaces;
            } else {
                dataSource = filteredSpaces;
                if (dataSource == null) {
                    dataSource = allSpaces;
                }
            }
        }

        // ItemClickListener is told whether this pick is for the start or the destination.
        destDialog = new SearchDialog(
                getActivity(),
                dataSource,
                new ItemClickListener(this, isStart));
    }

    //-----------------------------------------------------------------------------------
    //
    //                     fragment stuff
    //
    //-----------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the screen, then restores the state and starts loading.
        View parentView = inflater.inflate(R.layout.fentelin_selector, null);
        AppConfig config = AppConfig.getInstance(getActivity());

        // Buttons
        startButton = (IconButton) parentView.findViewById(R.id.wfs_button_start);
        qrButton = (IconButton) parentView.findViewById(R.id.wfs_button_qr);
        destButton = (IconButton) parentView.findViewById(R.id.wfs_button_dest);
        destEventButton = (IconButton) parentView.findViewById(R.id.wfs_button_dest_event);

        startButton.setText(config.getMenuString(AppLogger.CODE_715));
        startButton.setIcon(R.drawable.fentelin_search);

        qrButton.setIcon(R.drawable.fentelin_qrscan);
        qrButton.setText(config.getMenuString(AppLogger.CODE_748));

        destButton.setText(config.getMenuString(AppLogger.CODE_715));
        destButton.setIcon(R.drawable.fentelin_search);

        destEventButton.setIcon(R.drawable.fentelin_event);

        startButton.setClickable(true);
        startButton.setOnClickListener(this);

        qrButton.setClickable(true);
        qrButton.setOnClickListener(this);

        destButton.setClickable(true);
        destButton.setOnClickListener(this);

        // Without a campus id the event button stays invisible, still taking its space, and gets
        // no listener.
        String eventsCampus = config.getString(11, 1, 6);
        if (TextUtils.isEmpty(eventsCampus)) {
            destEventButton.setVisibility(View.INVISIBLE);
        } else {
            destEventButton.setClickable(true);
            destEventButton.setOnClickListener(this);
        }
        destEventButton.setText(config.getMenuString(AppLogger.CODE_750));

        startBox = parentView.findViewById(R.id.wfs_start_box);
        destBox = parentView.findViewById(R.id.wfs_dest_box);

        destText = (TextView)parentView.findViewById(R.id.wfs_dest_text);
        destText.setText(config.getMenuString(AppLogger.CODE_724));

        startText = (TextView)parentView.findViewById(R.id.wfs_start_text);

        // headings
        TextView tv = (TextView)parentView.findViewById(R.id.wfs_start_header);
        tv.setTextColor(config.getColor(11));
        tv.setText(config.getMenuString(AppLogger.CODE_732));

        tv = (TextView)parentView.findViewById(R.id.wfs_dest_header);
        tv.setTextColor(config.getColor(11));
        tv.setText(config.getMenuString(AppLogger.CODE_749));

        // title
        tv = (TextView)parentView.findViewById(R.id.wfs_name);
        tv.setBackgroundColor(config.getColor(8));
        tv.setTextColor(config.getColor(9));

        // The status bar height is added to the title's top padding so the title text sits below
        // the status bar.
        int statusOffset = AppUtils.getStatusBarHeight(getActivity());
        if (statusOffset > 0) {
            tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop() + statusOffset, tv.getPaddingRight(), tv.getPaddingBottom());
        }

        // button
        ImageView imv = (ImageView)parentView.findViewById(R.id.wfs_continue_arrow);
        imv.setImageBitmap(ImageLoader.tintResource(getActivity(), R.drawable.vote_arrow, AppConfig.getInstance(getActivity()).getColor(11)));
        imv.setClickable(true);
        imv.setOnClickListener(this);

        // The arguments are read only while fentelinId is unset, so an instance that already has
        // an id keeps its current node choices. This relies on the arguments having been set, as
        // setModuleId does.
        if (TextUtils.isEmpty(fentelinId)) {
            Bundle b = this.getArguments();
            moduleId = b.getInt("moduleId");
            startNode = b.getInt("startNode");
            endNode = b.getInt("endNode");

            fentelinId = config.getString(160, moduleId,2);
        }
        tv.setText(config.getString(160, moduleId, 1));

        // Runs last because the load result writes to startText and uses fentelinId, both set
        // above.
        loadFentelin();

        return parentView;
    }

    /**
     * Sets the name of the initial place, applied once the map has loaded
     * @param placeName name of the start place
     */
    public void setStartName(String placeName) {
        // Kept until onResult, which applies it only if a node with this name exists.
        startName = placeName;
    }

    private void loadFentelin() {
        showLoading();
        try {
            // The result arrives in onResult; exceptions thrown while starting the download are
            // logged, and progress is hidden.
            MapGraph.download(getActivity(), this, fentelinId);
        } catch (Exception e) {
            String errMsg = e.getMessage();
            AppLogger.logMessageIfNotEmpty(errMsg);
            exitScreen();
            return;
        }
    }

    private void showLoading() {
        BaseActivity activity = (BaseActivity)getActivity();
        activity.showProgress(AppConfig.getInstance(getContext()).getMenuString(8), false);
    }

    /**
     * Clears the shared MapGraph that loadFentelin filled when this fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MapGraph.clearInstance();
    }
}

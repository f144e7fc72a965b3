package app.fentelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Route steps over the venue's graph as the fentelin host serves it (stubs/server/data/fentelin). */
@RunWith(RobolectricTestRunner.class)
public class MapGraphTest {

    private static JSONObject venue() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/fentelin/stmary-centre/graph.json")), StandardCharsets.UTF_8));
    }

    /** The venue with the escalator's link (Ground 4 - Level 1 6) given as node1, node2, dir. */
    private static MapGraph withEscalator(int node1, int node2, int dir) throws Exception {
        JSONObject json = venue();
        JSONArray links = json.getJSONArray("links");
        for (int i = 0; i < links.length(); i++) {
            JSONObject link = links.getJSONObject(i);
            if (link.getInt("type") == 2) {
                link.put("node1", node1).put("node2", node2).put("dir", dir);
            }
        }
        return new MapGraph(RuntimeEnvironment.getApplication(), json, 1);
    }

    /** Each step as "floor: node, node ... (up|down|last)", then its description. */
    private static List<String> describe(ArrayList<RouteStep> steps) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < steps.size(); i++) {
            RouteStep step = steps.get(i);
            StringBuilder line = new StringBuilder(step.floor.name).append(':');
            for (MapNode node : step.nodes) line.append(' ').append(node.name);
            line.append(step.last ? " (last)" : step.up ? " (up)" : " (down)");
            out.add(line + " - " + MapGraph.describeStep(steps, i));
        }
        return out;
    }

    @Test
    public void stepsSplitAtEachFloorAndOneWayLinksAreTakenOnlyTheirWay() throws Exception {
        // dir 1: node1 to node2 only, the escalator goes up
        MapGraph up = withEscalator(4, 6, 1);
        assertEquals(List.of(
                "Ground floor: Entrance Foyer Escalator (up) - Take the Escalator up to Level 1",
                "Level 1: Escalator Room 10 (last) - Walk to Room 10"), describe(up.getRouteSteps(1, 9)));
        assertEquals(List.of(
                "Level 1: Room 10 Room 2 Lift (down) - Take the Lift down to Ground floor",
                "Ground floor: Lift Foyer Entrance (last) - Walk to Entrance"), describe(up.getRouteSteps(9, 1)));

        // dir 2: node2 to node1 only, the same link now comes down
        MapGraph down = withEscalator(4, 6, 2);
        assertEquals(List.of(
                "Ground floor: Entrance Foyer Lift (up) - Take the Lift up to Level 1",
                "Level 1: Lift Room 2 Room 10 (last) - Walk to Room 10"), describe(down.getRouteSteps(1, 9)));
        assertEquals(List.of(
                "Level 1: Room 10 Escalator (down) - Take the Escalator down to Ground floor",
                "Ground floor: Escalator Foyer Entrance (last) - Walk to Entrance"), describe(down.getRouteSteps(9, 1)));

        // a place on the same floor: one step, first and last
        ArrayList<RouteStep> hall = up.getRouteSteps(1, 8);
        assertEquals(List.of("Ground floor: Entrance Foyer Main hall (last) - Walk to Main hall"), describe(hall));
        assertTrue(hall.get(0).first);
    }

    @Test
    public void noWayThereGivesNoSteps() throws Exception {
        JSONObject json = venue();
        JSONArray links = json.getJSONArray("links");
        JSONArray kept = new JSONArray();
        for (int i = 0; i < links.length(); i++) {
            if (links.getJSONObject(i).getInt("type") != 1) kept.put(links.getJSONObject(i)); // the lift is out of order
        }
        MapGraph graph = new MapGraph(RuntimeEnvironment.getApplication(), json.put("links", kept), 1);

        assertEquals(2, graph.getRouteSteps(1, 9).size());
        // up the escalator only: no way down
        assertEquals(0, graph.getRouteSteps(9, 1).size());
        // already there
        assertEquals(0, graph.getRouteSteps(8, 8).size());
    }
}

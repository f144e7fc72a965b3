package app.fentelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PathfinderTest {

    private static MapNode node(int id, int x, int y, MapFloor floor) throws Exception {
        MapNode node = new MapNode(new JSONObject().put("name", "n" + id).put("id", id).put("x", x).put("y", y)
                .put("priority", 1).put("externalReference", ""), 1);
        node.floor = floor;
        return node;
    }

    @Test
    public void routeTakesOneWayLinkOnlyForwardAndChangesFloor() throws Exception {
        MapFloor ground = new MapFloor(new JSONObject().put("id", 1).put("name", "G").put("filename", "g.png").put("level", 0), 1);
        MapFloor upper = new MapFloor(new JSONObject().put("id", 2).put("name", "1").put("filename", "u.png").put("level", 1), 1);
        MapNode a = node(1, 0, 0, ground), b = node(2, 100, 0, ground);
        MapNode c = node(3, 100, 0, upper), d = node(4, 0, 10, upper);
        // a<->b and c<->d on their floors, b<->c the lift between them, a->d a one-way shortcut
        List<Edge> edges = Arrays.asList(new Edge(a, b), new Edge(b, a), new Edge(b, c), new Edge(c, b),
                new Edge(c, d), new Edge(d, c), new Edge(a, d));

        Pathfinder forward = new Pathfinder(edges);
        forward.compute(a);
        assertEquals(Arrays.asList(a, d), forward.pathTo(d));

        Pathfinder back = new Pathfinder(edges);
        back.compute(d);
        assertEquals(Arrays.asList(d, c, b, a), back.pathTo(a));

        Pathfinder cut = new Pathfinder(Arrays.asList(new Edge(a, d)));
        cut.compute(d);
        assertNull(cut.pathTo(a));
    }
}

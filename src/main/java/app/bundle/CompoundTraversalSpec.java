package app.bundle;

import java.util.ArrayList;

import w4.c_2;

/**
 * Its sub-queries run in order after its own expansion, each one expanding everything gathered so
 * far.
 */
public class CompoundTraversalSpec extends TraversalSpec {
    @c_2("subQueries")
    public ArrayList<TraversalSpec> subQueries = new ArrayList<TraversalSpec>();
}

package app.util;

/**
 * Immutable pair of two values with value-based equality. equals and hashCode call methods on both
 * members, so neither may be null.
 */
public class Pair<L,R> {

    private final L first;
    private final R second;

    public Pair(L first, R second){
        this.first = first;
        this.second = second;
    }

    public boolean equals(Object other){
        if(!(other instanceof Pair)){
            return false;
        }

        Pair otherPair = (Pair) other;
        return this.first.equals(otherPair.getFirst()) &&
                this.second.equals(otherPair.getSecond());
    }

    public L getFirst(){
        return first;
    }

    public R getSecond(){
        return second;
    }

    public int hashCode(){
        // XOR is symmetric, so a pair and its swapped form get the same hash, though they are not
        // equal.
        return first.hashCode() ^ second.hashCode();
    }
}

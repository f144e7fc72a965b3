package e2;

import com.google.android.datatransport.Priority;

/**
 * A value with an assigned priority.
 */
public abstract class c_2<T> {

  /**
   * @return the value associated with this.
   */
  public abstract T b();

  /**
   * @return the priority of {@link #b()}.
   */
  public abstract Priority c();

  /**
   * @return the order.
   */
  public abstract Integer a();

  /**
   * Wraps a value with very low priority.
   *
   * @return the value that is very low priority.
   */
  public static <T> c_2<T> d(final T value) {
    // The first argument is null, so no order is set.
    return new PrioritizedValue<>(null, value, Priority.VERY_LOW);
  }

}

package e2;

import com.google.android.datatransport.Priority;

/**
 * The plain holder that {@link c_2#d} returns: an order (may be null), a value and its priority.
 */
final class PrioritizedValue<T> extends c_2<T> {

  private final Integer order;
  private final T value;
  private final Priority priority;

  PrioritizedValue(Integer order, T value, Priority priority) {
    this.order = order;
    this.value = value;
    this.priority = priority;
  }

  @Override
  public T b() {
    return value;
  }

  @Override
  public Priority c() {
    return priority;
  }

  @Override
  public Integer a() {
    return order;
  }
}

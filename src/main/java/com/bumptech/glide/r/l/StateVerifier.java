package com.bumptech.glide.r.l;

/**
 * Verifies that an object isn't used after it has been recycled.
 */
public abstract class StateVerifier {
  /**
   * Each call makes a fresh verifier, so recycled state is never shared between pooled objects.
   */
  public static StateVerifier newInstance() {
    return new DefaultStateVerifier();
  }

  private static class DefaultStateVerifier extends StateVerifier {
    /**
     * Volatile so a release on one thread is seen by a check on another without extra locking.
     */
    private volatile boolean isReleased;

    /**
     * Only newInstance calls this constructor.
     */
    DefaultStateVerifier() {}

    @Override
    public void setRecycled(boolean isRecycled) {
      // Passing false clears an earlier release, so a pooled object can be used again after reuse.
      this.isReleased = isRecycled;
    }

    @Override
    public void throwIfRecycled() {
      // A release on another thread after this read is not caught by this call.
      if (isReleased) {
        throw new IllegalStateException("Already released");
      }
    }
  }

  /**
   * Private constructor keeps the only subclass the nested one, so instances come from newInstance
   * alone.
   */
  private StateVerifier() {}

  /**
   * Sets the current recycled state, clearing any existing state if isRecycled is false or
   * overriding any existing state if isRecycled is true.
   */
  abstract void setRecycled(boolean isRecycled);

  /**
   * If the most recently set recycled status was true, throws an {@link IllegalStateException},
   * otherwise no-ops.
   */
  public abstract void throwIfRecycled();
}

/*
 * Checks that StateVerifier throws IllegalStateException from throwIfRecycled only while it is
 * marked as recycled. Clearing the mark makes the same instance pass again, so one verifier can go
 * through repeated reuse.
 */
package com.bumptech.glide.r.l;

import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class StateVerifierTest {
  @Test
  public void throwsOnlyWhileRecycled() {
    StateVerifier verifier = StateVerifier.newInstance();
    verifier.throwIfRecycled();
    // The verifier passes before any mark is set and fails only once it is set.
    verifier.setRecycled(true);
    assertThrows(IllegalStateException.class, verifier::throwIfRecycled);
    verifier.setRecycled(false);
    verifier.throwIfRecycled();
  }
}

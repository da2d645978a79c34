/*
 * Checks that setEnabled(true) made while ExtendedTimeBar is force-disabled leaves it disabled,
 * and takes effect once the force is lifted.
 */
package com.brentvatne.exoplayer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ExtendedTimeBarTest {

  @Test
  public void liftingTheForceDisableRestoresTheLastRequestedState() {
    ExtendedTimeBar timeBar = new ExtendedTimeBar(RuntimeEnvironment.getApplication(), null);
    timeBar.setForceDisabled(true);
    timeBar.setEnabled(true);
    assertEquals(false, timeBar.isEnabled());
    timeBar.setForceDisabled(false);
    assertEquals(true, timeBar.isEnabled());
  }
}

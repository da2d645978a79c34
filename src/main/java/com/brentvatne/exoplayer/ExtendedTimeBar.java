/*
 * A time bar whose enabled state a force-disable flag can override while it keeps the enabled
 * state last requested.
 */
package com.brentvatne.exoplayer;

import android.content.Context;
import android.util.AttributeSet;

public class ExtendedTimeBar extends com.google.android.exoplayer2.ui.DefaultTimeBar {

  /**
   * The last requested state, kept so it can be restored.
   */
  private boolean enabled;
  private boolean forceDisabled;

  public ExtendedTimeBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    // With forceDisabled true, setEnabled(true) still passes false.
    super.setEnabled(!forceDisabled && enabled);
  }

  public void setForceDisabled(boolean forceDisabled) {
    this.forceDisabled = forceDisabled;
    // Reapplies the stored request, so clearing the flag restores it.
    this.setEnabled(enabled);
  }
}

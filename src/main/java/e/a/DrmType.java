/*
 * DRM scheme names; getKey lowercases with Locale.ROOT, e.g. MARLIN gives marlin on any device
 * locale.
 */
package e.a;

import java.util.Locale;

public enum DrmType
{
  MARLIN, WIDEVINE, PLAYREADY, CLEARKEY, FAIRPLAY;

  public String getKey()
  {
    return name().toLowerCase(Locale.ROOT);
  }
}

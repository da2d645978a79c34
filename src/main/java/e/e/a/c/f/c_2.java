/*
 * Storage choices; e.e.a.a.d maps them by ordinal, so reordering changes which folder each picks.
 */
package e.e.a.c.f;

public enum c_2 {
  INTERNAL, SDCARD, USB
}

package e.e.a.c.e;

/** The DRM CA provider: a() the Widevine CA, b() the PlayReady CA. */
public interface a {
  String a();

  String b();
}

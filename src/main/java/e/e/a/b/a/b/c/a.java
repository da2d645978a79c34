package e.e.a.b.a.b.c;

import okhttp3.OkHttpClient;

/** Network settings: a() the asset key, b() the user key, c() the client of each content call. */
public interface a {
  String a();

  String b();

  OkHttpClient c();
}

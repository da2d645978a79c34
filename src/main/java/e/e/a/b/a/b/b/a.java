package e.e.a.b.a.b.b;

/** Hears the content API's answer: a(body) on success, b(cause) on failure. */
public interface a {
  void a(String response);

  void b(Throwable t);
}

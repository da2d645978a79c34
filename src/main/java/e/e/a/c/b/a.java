/*
 * Receives the id DownloadManager assigns when e.e.a.a.q enqueues a download.
 */
package e.e.a.c.b;

public interface a {
  void a(long id);
}

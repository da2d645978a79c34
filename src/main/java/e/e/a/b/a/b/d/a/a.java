/*
 * Input of e.e.a.a.i, whose url, resolutions, downloadPathType and quality form the GET URL.
 */
package e.e.a.b.a.b.d.a;

import java.util.List;

public record a(String url, List<String> resolutions, String downloadPathType, int quality, boolean flag) {
}

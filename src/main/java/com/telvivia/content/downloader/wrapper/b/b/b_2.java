/*
 * Holds the download entries, which Gson writes as a JSON array under downloads.
 */
package com.telvivia.content.downloader.wrapper.b.b;

import java.util.List;

public record b_2(List<c_2> downloads) {
}

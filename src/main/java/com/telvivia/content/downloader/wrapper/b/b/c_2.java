/*
 * One download's id, status label and percentage, all kept as text.
 */
package com.telvivia.content.downloader.wrapper.b.b;

public record c_2(String id, String status, String percentage) {
}

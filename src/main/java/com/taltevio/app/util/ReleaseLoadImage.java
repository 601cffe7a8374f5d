/*
 * An empty class with no fields or methods of its own.
 */
package com.taltevio.app.util;

public class ReleaseLoadImage {
}

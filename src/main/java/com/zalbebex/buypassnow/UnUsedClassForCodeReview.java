/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalbebex.buypassnow;

public class UnUsedClassForCodeReview {
}

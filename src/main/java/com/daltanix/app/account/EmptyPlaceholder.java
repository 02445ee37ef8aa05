/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.daltanix.app.account;

class EmptyPlaceholder {
}

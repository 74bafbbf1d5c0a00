/*
 * A final class that declares no fields, methods or constructors.
 */
package com.dorrolor;

public final class EmptyHolder {
}

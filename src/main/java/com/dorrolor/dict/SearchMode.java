/*
 * Declares three search modes as plain constants with no fields or behaviour.
 */
package com.dorrolor.dict;

public enum SearchMode {
 FuzzySearch,
 PreciseSearch,
 FrontMatchSearch
}

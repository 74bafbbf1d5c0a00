/*
 * Lists the four dictionary categories that IndexedDictionary stores through setCategory.
 */
package com.dorrolor.dict;

public enum DictionaryKind {
 Jpict,
 CnDict,
 EnDict,
 None
}

/*
 * Serves kanji lookups by sending every search kind to the exact-key search. searchEx takes the
 * parent's detail-loading exact lookup and wraps each entry in a ConciseEntry, and lookupExact
 * returns that same wrapped list. query searches by its second argument only and returns null if
 * the search throws.
 */
package com.dorrolor.dict;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Kanjidic2Dictionary extends IndexedDictionary {

 public Kanjidic2Dictionary(String path, Boolean cacheEnabled, DictionaryKind kind, Boolean disabled) throws IOException {
  super(path, cacheEnabled, kind, disabled);
  super.setEngine(DictType.Kanjidic2);
  super.setDisplayName("Kanjidic2");
 }

 @Override
 public final WordItem postProcess(WordItem wi) {
  return wi;
 }

 @Override
 public final List query(String text, String zhuYin) {
  List rv = null;
  try {
   rv = searchEx(zhuYin);
  } catch (Exception e) {}
  return rv;
 }

 @Override
 public final List searchFw(String text) throws IOException {
  return searchEx(text);
 }

 @Override
 public final List searchCh(String ch) throws IOException {
  return searchEx(ch);
 }

 @Override
 public final List searchEx(String text) throws IOException {
  // The super qualifier matters: this class's lookupExact calls searchEx, so an unqualified call
  // would recurse without end.
  List found = super.lookupExact(text);
  List rv = new ArrayList();
  for (Iterator iterator = found.iterator(); iterator.hasNext(); ) {
   DetailedEntry entry = (DetailedEntry)iterator.next();
   rv.add(new ConciseEntry(entry));
  }
  return rv;
 }

 @Override
 public final List lookupExact(String text) throws IOException {
  return searchEx(text);
 }

}

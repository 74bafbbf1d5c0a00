/*
 * Wraps indexed dictionary results as AudioEntry objects, converting each search text to hiragana
 * before it reaches the parent's lookups. Each search kind maps to the parent's detail-loading
 * lookup of the same style (prefix, containing, exact or query), and wrapAudioEntries wraps every
 * DetailedEntry returned. The audio directory path is kept with a trailing slash.
 */
package com.dorrolor.dict;

import app.utility.KanaConverter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NhkAccentDictionary extends IndexedDictionary {
 
 public String directory;
 
 public NhkAccentDictionary(String csvPath, Boolean cacheEnabled, DictionaryKind kind, Boolean disabled, String audioPath) throws IOException {
  super(csvPath, cacheEnabled, kind, disabled);
  super.setEngine(DictType.NHKAccent);
  directory = audioPath;
  super.setDisplayName("NHK ACCENT");
  // Makes the path end in a slash, so "sounds" becomes "sounds/".
  if (!directory.endsWith("/")) directory = directory + "/";
 }

 private static List wrapAudioEntries(List lst) {
  // A null list (the dictionary is off) stays null, as in the other dictionaries' searches.
  if (lst == null) return null;
  List newLst;
  newLst = new ArrayList();
  AudioEntry audioEntry = null;
  Iterator ii = lst.iterator();
  while (ii.hasNext()) {
   DetailedEntry detailedEntry = (DetailedEntry)ii.next();
   // Builds one AudioEntry per DetailedEntry and keeps the input order.
   audioEntry = new AudioEntry(detailedEntry);
   newLst.add(audioEntry);
  }
  return newLst;
 }

 @Override
 public final WordItem postProcess(WordItem wi) {
  return wi;
 }

 @Override
 public final List query(String text, String zhuYin) {
  // Both arguments are converted before the parent's query, which clears zhuYin when it equals
  // text, so the two are compared in the same kana form.
  text = KanaConverter.toHiragana(text);
  zhuYin = KanaConverter.toHiragana(zhuYin);
  List rv = null;
  try {
   // Any exception, including an I/O failure, is swallowed and null is returned, the same result
   // as a disabled dictionary.
   rv = wrapAudioEntries(super.query(text, zhuYin));
  } catch (Exception e) {}
  return rv;
 }

 @Override
 public final List searchFw(String text) throws IOException {
  text = KanaConverter.toHiragana(text);
  return wrapAudioEntries(super.lookupByPrefix(text));
 }

 @Override
 public final List searchCh(String ch) throws IOException {
  ch = KanaConverter.toHiragana(ch);
  return wrapAudioEntries(super.lookupContaining(ch));
 }

 @Override
 public final List searchEx(String text) throws IOException {
  text = KanaConverter.toHiragana(text);
  return wrapAudioEntries(super.lookupExact(text));
 }

 @Override
 public final List lookupExact(String text) throws IOException {
  text = KanaConverter.toHiragana(text);
  // Uses super.lookupExact, as searchEx does, so both methods return the same wrapped list.
  return wrapAudioEntries(super.lookupExact(text));
 }

}

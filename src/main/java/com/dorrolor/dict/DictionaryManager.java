/*
 * Groups Dictionary objects under a title and sends each search to every member, merging all
 * non-empty result lists into one list. The prefix, containing and exact searches sort the merged
 * list with ResultComparator. The containing search then moves entries whose key equals the query
 * to the front. The filter search returns the merged list unsorted. distributeLimits divides a
 * result budget across the members, and collectAllItems flattens the members of every manager in
 * MyApp.dictionaries.
 */
package com.dorrolor.dict;

import com.dorrolor.MyApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class DictionaryManager {

 private String name;
 private List dictionaries;
 
 /**
  * Returns the manager's own list rather than a copy, so adding to it changes this manager's
  * membership.
  */
 public final List getDictionaries() {
  return this.dictionaries;
 }
 
 public final String getName() {
  return this.name;
 }
 
 public DictionaryManager() {
  name = "";
  dictionaries = new ArrayList();
 }

 public DictionaryManager(String title) {
  name = title;
  dictionaries = new ArrayList();
 }

 /**
  * Sorts in place and returns the same list object.
  */
 private List sortResults(List lst) {
  Collections.sort(lst, new ResultComparator(this));
  return lst;
 }

 // moves the entries whose key equals the matcher to the front of the list
 private static void moveMatchesFirst(List lst, String matcher) {
  List wordList = new ArrayList();
  List positionList = new ArrayList();
  for (int i = 0; i < lst.size(); i++) {
   WordItem wi = (WordItem)(lst.get(i));
   if (matcher.equals(wi.getKey())) {
    wordList.add(wi);
    positionList.add(i);
   }
  }
  // removeAll takes the matched items out and addAll puts them back at index 0 in their sorted
  // order, so the other items keep their relative order; for example, keys [a, ab, b] with matcher
  // ab become [ab, a, b].
  if (positionList.size() > 0) {
   lst.removeAll(wordList);
   lst.addAll(0, wordList);
  }
 }
 
 /**
  * Gathers the dictionaries of every manager in MyApp.dictionaries, following that map's key
  * order.
  */
 public static List collectAllItems() {
  List items = new ArrayList();
  Iterator i = MyApp.dictionaries.keySet().iterator();
  while (i.hasNext()) {
   String key = (String)i.next();
   DictionaryManager dm = MyApp.dictionaries.get(key);
   List mbr = dm.getDictionaries();
   for (int j = 0; j < mbr.size(); j++) items.add(mbr.get(j));
  }
  return items;
 }

 public final List searchFront(String text) throws IOException {
  // Empty or whitespace-only text returns null instead of an empty list; the other searches do not
  // make this check.
  if (text.trim().equals("")) return null;
  List entries = new ArrayList();
  for (int i = 0; i < dictionaries.size(); i++) {
   List found = ((Dictionary)dictionaries.get(i)).searchFw(text);
   // A member can return null (an IndexedDictionary does while disabled), so null and empty lists
   // are skipped and one disabled dictionary does not stop the merge.
   if (found != null && found.size() > 0) entries.addAll(found);
  }
  return sortResults(entries);
 }

 public final List searchContaining(String text) throws IOException {
  List entries = new ArrayList();
  for (int i = 0; i < dictionaries.size(); i++) {
   List found = ((Dictionary)dictionaries.get(i)).searchCh(text);
   if (found != null && found.size() > 0) entries.addAll(found);
  }
  List rv = sortResults(entries);
  // Runs after sorting, so exact-key hits come first and the rest stay in comparator order.
  moveMatchesFirst(rv, text);
  return rv;
 }

 public final List searchExact(String text) throws IOException {
  List entries = new ArrayList();
  for (int i = 0; i < dictionaries.size(); i++) {
   List found = ((Dictionary)dictionaries.get(i)).searchEx(text);
   if (found != null && found.size() > 0) entries.addAll(found);
  }
  return sortResults(entries);
 }
 
 public final List searchByFilter(String term, String reading) throws IOException {
  List entries = new ArrayList();
  for (int i = 0; i < dictionaries.size(); i++) {
   List found = ((Dictionary)dictionaries.get(i)).query(term, reading);
   if (found != null && found.size() > 0) entries.addAll(found);
  }
  // Not sorted: results follow member order, then each member's own order.
  return entries;
 }

 // shares 100 results among the dictionaries, at least 5 each
 public final void distributeLimits() {
  // Returning early on an empty list also avoids dividing by zero below.
  if (dictionaries == null || dictionaries.size() <= 0) return;
  int newLimit;
  // With 3 dictionaries each gets 100 / 3 = 33. With 30 dictionaries the share 3 is raised to 5,
  // so the total becomes 150 and can go over 100.
  newLimit = 100 / dictionaries.size();
  if (newLimit < 5) newLimit = 5;
  for (int i = 0; i < dictionaries.size(); i++)
   ((Dictionary)dictionaries.get(i)).setMaxResults(newLimit);
 }
 
 public final void addDictionary(Dictionary dic) {
  // A null dictionary is ignored without error.
  if (dic != null) dictionaries.add(dic);
 }
 
 /**
  * Counts the dictionaries whose getDisabled() is false.
  */
 public final int countActive() {
  int activeCount = 0;
  Iterator ix = dictionaries.iterator();
  while (ix.hasNext()) {
   Dictionary dicx = (Dictionary)ix.next();
   if (dicx.getDisabled() == false) activeCount = activeCount + 1;
  }
  return activeCount;
 }
 
}

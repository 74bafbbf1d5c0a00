/*
 * Orders WordItems by getKey and breaks ties with getHeading, both through
 * StringUtils.compareStrings; DictionaryManager sorts merged search results with it.
 */
package com.dorrolor.dict;

import app.utility.StringUtils;
import java.util.Comparator;

final class ResultComparator implements Comparator {

 final DictionaryManager owner;

 ResultComparator(DictionaryManager dicman) {
  owner = dicman;
 }

 @Override
 public final int compare(Object a, Object b) {
  WordItem a1 = (WordItem)a;
  WordItem b1 = (WordItem)b;
  int queryStringDiff = StringUtils.compareStrings(a1.getKey(), b1.getKey());
  if (queryStringDiff == 0) {
   return StringUtils.compareStrings(a1.getHeading(), b1.getHeading());
  }
  return queryStringDiff;
 }
 
}
